/*
 * Shows one tab of the account screen, chosen by the position argument: registration (0), ID
 * proofs (1), bank details (2) or address (3). onCreateView reveals only that section's container
 * in the shared layout, binds its widgets and starts a load. Loads and saves run through
 * MelbeNixAsyncTask: process() calls a syncher and stores the result in a field, and
 * afterPostExecute() reads that field to fill views and cache copies in MelbeNixPreferences. Child
 * activities report back through onActivityResult, which reloads the matching list or fills the
 * address boxes. The host activity calls passDataToFragment to unlock filled sections for editing.
 */
package com.pridalix.suzuki.pridalix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.adapter.BankDetailsAdapter;
import com.adapter.IdProofAdapter;
import com.melbenix.helpers.MelbeNixAsyncTask;
import com.melbenix.helpers.MelbeNixPreferences;
import com.dataobjects.Address;
import com.dataobjects.BankerDetails;
import com.dataobjects.ProfileDetails;
import com.dataobjects.SaveResult;
import com.dataobjects.User;
import com.dataobjects.UserIdProof;
import com.datetimedialog.SlideDateTimeListener;
import com.datetimedialog.SlideDateTimePicker;
import com.obvivik.ActivityCommunicator;
import com.obvivik.FragementCommunicator;
import com.obvivik.NotifyingScrollView;
import com.obvivik.ScrollTabHolderFragment;
import com.seltara.AddressSyncher;
import com.seltara.BankDetailsSyncher;
import com.seltara.UserIdProofSyncher;
import com.seltara.UserSyncher;
import com.utils.FontTypes;
import com.utils.HttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 
 * Account Details :
 * 
 * 	provide Registration,Banking,Address,IdProof details
 *  
 * 
 */
public class AccountDetailsFragement extends ScrollTabHolderFragment implements NotifyingScrollView.OnScrollChangedListener, View.OnClickListener,FragementCommunicator,AdapterView.OnItemClickListener{
    /**
     * Bundle key for the tab index; newInstance writes it and onCreate reads it back.
     */
    private static final String ARG_POSITION = "position";
    /**
     * Tab index from the arguments. It selects the section in onCreateView and is passed along
     * with every forwarded scroll event. A value outside 0 to 3 reveals no section.
     */
    private int mPosition;
    /**
     * Holds the same scroll view as mScrollView and serves as the anchor for every snackbar.
     */
    NotifyingScrollView mainLayout;
    private NotifyingScrollView mScrollView; 
    /**
     * Written by process() on the worker side and read by afterPostExecute(), so each save
     * overwrites the previous result.
     */
    SaveResult saveResult;
    FontTypes fontTypes;
    private CardView cardView;
    /**
     * Static, so one value is shared by every instance of this fragment. Each tab's instance
     * stores the widgets of its own section here.
     */
    static Button registerButton;
    PopupWindow countryCodePopUp,currencyCodePopUp;
    CheckBox termsCheckBox;
    TextView termsConditionText;
    private ActivityCommunicator activityCommunicator;
    static Button countryCode,dateOfBirth,currencyType;
    static EditText firstName,lastName,displayName,emailId,phoneNumber;
    static EditText 
    floore_house_edittext,
    town_city_edittext,
    district_edittext,
    province_state_edittext,
    country_edittext;
    
    static Button addressSaveButton;
    User personalDetails;
    List<UserIdProof> userIdProof;
    /**
     * Address parts kept as strings. They are filled from setAddressInfo or from the address
     * picker result, and latitude and longitude are parsed to float when posting.
     */
    String city,fullAddress,district,state,country,latitude,longitude;
    List<BankerDetails> bankDetails;
    BankDetailsAdapter bankDetailsAdapter;
    List<Address> addresses;
    @SuppressWarnings("deprecation")
    private SimpleDateFormat dateFormatter;
    /**
     * Request codes that onActivityResult uses to tell which child activity returned.
     */
    private static final int ID_PROOF_REQUEST_CODE = 100;
    private static final int BANK_DETAILS_REQUEST_CODE = 200; 
    private static final int ADDRESS_DETAILS_REQUEST_CODE = 300;
    static ImageButton service_ioffer_track;
    IdProofAdapter adapter;
    FloatingActionButton fab,bankFloatingButton;
    Activity context;
    ListView idProoflistView,bankdetailsListview;
    // set mFormatter as you need. If you are trying to parse string to date object,format must be like this, else it will through an exception.
    SimpleDateFormat mFormatter = new SimpleDateFormat("dd-MM-yyyy");
    /**
    *
    * @param position 
    * @return A new instance of fragment AccountDetailsFragement.
    */
   public static Fragment newInstance(int position, int addNewButton) {
	   // The position goes into the argument bundle rather than a field, so it survives when the
	   // system recreates the fragment. addNewButton is not stored.
	   AccountDetailsFragement f = new AccountDetailsFragement();	    
	   Bundle b = new Bundle();
	   b.putInt(ARG_POSITION, position);
	   f.setArguments(b);
	   Log.d("Account fragement", "newInstance");
	   return f;
   }

   /**
    * When creating, retrieve this instance's number from its arguments.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       // getArguments() must be non-null here, so instances are expected to come from newInstance.
       mPosition = getArguments().getInt(ARG_POSITION);      
       Log.d("Account fragement", "onCreate");
    }
	/**
	 * Keeps the host activity and registers this fragment as its fragment communicator.
     * @param activity
     */
	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {		 
	     super.onAttach(activity);	     
	     this.context = activity;	     
	     // The host must implement ActivityCommunicator and also be an AccountDetailsActivity, or
	     // these casts throw ClassCastException. The next line puts this fragment in the
	     // activity's single fragmentCommunicator slot, so the most recently attached instance
	     // receives passDataToFragment.
	     activityCommunicator = (ActivityCommunicator)getActivity();
	     ((AccountDetailsActivity)getActivity()).fragmentCommunicator = this;	 
	     Log.d("Account fragement", "onAttach");
	}
   /**
    * The CreateView Method 
    */
   @Override 
	  public View onCreateView(LayoutInflater inflater, ViewGroup container,
	      Bundle savedInstanceState) {
		 Log.d("Account fragement", "onCreateView");
		  // Inflate the xml template
	      View v = inflater.inflate(R.layout.account_details_fragement, null);
	     
	      // Created before the section branches because each branch applies typefaces through it.
	      fontTypes = new FontTypes(this.getContext());
	      // Called before the section setup below, which reads MelbeNixPreferences.
	      MelbeNixPreferences.setPref(this.getActivity());
		  // SCROLL view 
	      mScrollView = (NotifyingScrollView) v.findViewById(R.id.scrollview);
	      mainLayout = (NotifyingScrollView)v.findViewById(R.id.scrollview);
	      // Scroll changes go to onScrollChanged, which forwards them with this tab's position.
	      mScrollView.setOnScrollChangedListener(this);

	      dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
		  // Exactly one branch runs, so each instance binds only the widgets of its own section.
		  if(mPosition == 0){ 
			  // Add Layout TO EXISTING UI Layout
			   initializeRegistrationLayoutIds(v);		   
		   } 
		   else if(mPosition == 1){
			   View footerLayout = v.findViewById(R.id.id_proof_main);
			    footerLayout.setVisibility(View.VISIBLE);
				   //fab button
				fab = (FloatingActionButton) footerLayout.findViewById(R.id.floating_button);
				fab.setOnClickListener(this);
				idProoflistView = (ListView)footerLayout.findViewById(R.id.listView);
				// Starts the ID-proof fetch. The list is sized and filled later in
				// afterPostExecute.
				getIdProofDetails();

		   }
		   else if(mPosition == 2){
			   View footerLayout = v.findViewById(R.id.bank_details_main);
			   footerLayout.setVisibility(View.VISIBLE);
			   bankFloatingButton = (FloatingActionButton) footerLayout.findViewById(R.id.bank_floating_button);
			   bankFloatingButton.setOnClickListener(this);
			   bankdetailsListview = (ListView)footerLayout.findViewById(R.id.bank_details_listview);
			   // A row click opens the bank-details editor for that row, see onItemClick.
			   bankdetailsListview.setOnItemClickListener(this);			   
			   loadBankDetails();
		   }
		   else if(mPosition == 3){
		       View footerLayout = v.findViewById(R.id.address_main);
			   footerLayout.setVisibility(View.VISIBLE);	
			   floore_house_edittext = (EditText)footerLayout.findViewById(R.id.floore_house_edittext);
			   town_city_edittext = (EditText)footerLayout.findViewById(R.id.town_city_edittext);
			   district_edittext = (EditText)footerLayout.findViewById(R.id.district_edittext);
			   country_edittext = (EditText)footerLayout.findViewById(R.id.country_edittext);
			   province_state_edittext = (EditText)footerLayout.findViewById(R.id.province_state_edittext);
			   service_ioffer_track = (ImageButton)footerLayout.findViewById(R.id.track_icon);
			   service_ioffer_track.setOnClickListener(this);
			   addressSaveButton = (Button)footerLayout.findViewById(R.id.done);
			   addressSaveButton.setOnClickListener(this);
			   
			   fontTypes.setTypeface(floore_house_edittext, town_city_edittext,district_edittext, province_state_edittext, country_edittext);
			   fontTypes.setBoldTypeface(addressSaveButton);
			   // When the server already has an address with a city, this fills and locks the
			   // fields once the load finishes.
			   getAddressDetails();
			   } 
		   return v; 
		}
	
	/**
	 * Reads only the first element, so the list must hold at least one address. It copies the
	 * values into both the text boxes and the cached fields, so a later save reuses the stored
	 * latitude and longitude. For example, latitude 12.5f becomes "12.5", which Float.parseFloat
	 * turns back into 12.5f. It ends by disabling the boxes and detaching the save and track
	 * listeners. passDataToFragment restores them.
	 */
	void setAddressInfo(List<Address> details){
		floore_house_edittext.setText(details.get(0).getLine2());
		town_city_edittext.setText(details.get(0).getCity());
		district_edittext.setText(details.get(0).getLine3());
		province_state_edittext.setText(details.get(0).getStateProvince());
		country_edittext.setText(details.get(0).getCountry());
		
		this.city = details.get(0).getCity();
		this.fullAddress = details.get(0).getLine2();
		this.district = details.get(0).getLine3();
		this.state = details.get(0).getStateProvince();
		this.country = details.get(0).getCountry();
		this.latitude = details.get(0).getLatitude()+"";
		this.longitude = details .get(0).getLongitude()+""; 
		setEnabledDetailsFalse(floore_house_edittext, town_city_edittext, district_edittext, province_state_edittext, country_edittext);
		addressSaveButton.setOnClickListener(null);
		service_ioffer_track.setOnClickListener(null);	
	}
	
	@Override
	 public void onActivityCreated(Bundle savedInstanceState) {
	      super.onActivityCreated(savedInstanceState); 
	      Log.d("Account fragement", "onActivityCreated");
	   }
	
	@SuppressLint("NewApi")
	@Override
	public boolean adjustScroll(int scrollHeight, int headerTranslationY) {
		// Converts the header offset into a scroll position: with headerTranslationY -40 and
		// scrollHeight -200, the target is 160. ScrollView clamps the offset to its content, so
		// the method returns false when the content is too short to reach the target.
		int inputScroll = headerTranslationY - scrollHeight;
		mScrollView.setScrollY(inputScroll);
		int outputScroll = mScrollView.getScrollY();
		return outputScroll == inputScroll;
	}

	@Override
	public void onScrollChanged(ScrollView view, int l, int t, int oldl, int oldt) {
		// The listener comes from the superclass and may be null, in which case the event is
		// dropped.
		if (mScrollOnScrollListener != null) {
			mScrollOnScrollListener.onScroll(view, l, t, oldl, oldt, mPosition);
		}
	}

	// View click Event for all Registration,Banking,Address,IdProof details
 
	@Override
	public void onClick(View v) {		
		// One handler serves every section. It dispatches on the clicked view's id, so each id
		// must be unique across the section layouts.
		switch (v.getId()) {
		case R.id.done:
			// The address is posted only if the five address boxes pass validateContactDetails.
			// Otherwise only a snackbar is shown.
			if(validateContactDetails(floore_house_edittext, town_city_edittext, district_edittext, province_state_edittext, country_edittext))
				new MelbeNixAsyncTask(getActivity()) {																															
					@Override
					public void process() {
						AddressSyncher syncher = new AddressSyncher();
						Address address = new Address();
						address.setCity(town_city_edittext.getText().toString());
						address.setLine1("");
						address.setLine2(floore_house_edittext.getText().toString());
						address.setLine3(district_edittext.getText().toString());
						address.setStateProvince(province_state_edittext.getText().toString());
						address.setCountry(country_edittext.getText().toString());
						
						// An empty or null coordinate becomes 0.0f. A non-numeric string would
						// throw NumberFormatException inside process().
						address.setLatitude(latitude != null && !latitude.isEmpty() ? Float.parseFloat(latitude):0.0f);
						address.setLongitude(longitude != null && !longitude.isEmpty() ? Float.parseFloat(longitude):0.0f);
						
						saveResult = syncher.postAddress(address);
					}
					@Override
					public void afterPostExecute() {					
						// On success the boxes are locked, the save listener is removed and a
						// one-element list is cached, the same shape that getAddressDetails
						// stores.
						if (saveResult.isSuccess() == true) {
							setSnackBarValidation("Address details successfully posted");
							setEnabledDetailsFalse(floore_house_edittext, town_city_edittext, district_edittext, province_state_edittext, country_edittext);
							addressSaveButton.setOnClickListener(null);
							
							// The cached copy is built from the text boxes, as the post was.
							Address address = new Address();
							address.setCity(town_city_edittext.getText().toString());
							address.setLine1("");
							address.setLine2(floore_house_edittext.getText().toString());
							address.setLine3(district_edittext.getText().toString());
							address.setStateProvince(province_state_edittext.getText().toString());
							address.setCountry(country_edittext.getText().toString());
							address.setLatitude(latitude != null && !latitude.isEmpty() ? Float.parseFloat(latitude):0.0f);
							address.setLongitude(longitude != null && !longitude.isEmpty() ? Float.parseFloat(longitude):0.0f);
							List<Address> addressList = new ArrayList<Address>();
							addressList.add(address);							
							MelbeNixPreferences.setAccountAddressDetails(addressList);
						}

						else 							
							setSnackBarValidation(saveResult.getErrorMessage());
					}
				}.execute();
			else
				setSnackBarValidation("please fill complete address details");
			break;
		case R.id.bank_floating_button:			
			// Id 1 opens the editor empty for a new entry. onItemClick uses Id 2 with the row
			// attached.
			Intent intent = new Intent(getActivity(),BankDetailsActivity.class);
			intent.putExtra("Id", 1);
			startActivityForResult(intent, BANK_DETAILS_REQUEST_CODE);
			break;
		case R.id.floating_button:		
			Intent idProof_intent = new Intent(getActivity(),IdProofDetailsActivity.class);			
			startActivityForResult(idProof_intent, ID_PROOF_REQUEST_CODE);
			break;
		case R.id.date_of_birth_edittext:
			getDateTimeDialog(dateOfBirth, getActivity());
			break;
		case R.id.country_code:
			// Shown just below the button, shifted 5 px to the left.
			countryCodePopUp.showAsDropDown(v, -5, 0);
			break;
		case R.id.currency_code:
			currencyCodePopUp.showAsDropDown(v, -5, 0);
			break;
		case R.id.register:
			// Required fields are first name, display name, date of birth and email. Last name is
			// read but not checked. The terms box is checked only after these pass.
			if(validateContactDetails(firstName, displayName,dateOfBirth,emailId))
			{		 
				if (termsCheckBox.isChecked()) 
					{
						new MelbeNixAsyncTask(getActivity()) {																															
							@Override
							public void process() {
								User user = new User();																	
								user.setFirstName(firstName.getText().toString());
								user.setLastName(lastName.getText().toString());
								user.setDisplayName(displayName.getText().toString());
								user.setEmail(emailId.getText().toString());
								// The button text, in the picker's dd-MM-yyyy form, is converted
								// to a Date by HttpUtils.
								user.setDob(HttpUtils.convertStringToDate(dateOfBirth.getText().toString()));
								user.setCurrencyCode(currencyType.getText().toString());
								UserSyncher syncher = new UserSyncher();	
								saveResult = syncher.updateUserDetails(user);
							}
							@Override
							public void afterPostExecute() {
								// Guarded for null, so a missing result shows nothing. On success
								// only the stored profile's user name changes, the section is
								// locked and the host activity closes.
								if (saveResult!=null && saveResult.isSuccess() == true) 
								{																
									// update displayname as custom name with same mobile number...
									ProfileDetails profileDetails = MelbeNixPreferences.getProfileDetails();
									profileDetails.setUserName(displayName.getText().toString());
									// Only the display name is replaced. The mobile number and
									// country code stay as stored.
									profileDetails.setMobileNumber(MelbeNixPreferences.getProfileDetails().getMobileNumber());
									MelbeNixPreferences.setProfileDetails(profileDetails);
									setEnabledDetailsFalse(firstName, lastName, displayName, emailId, dateOfBirth, countryCode, phoneNumber, currencyType);
									setSnackBarValidation(" Completed Successfully.");
									getActivity().finish();
								} 
								else if(saveResult!=null)
									setSnackBarValidation(saveResult.getErrorMessage());
							}
						}.execute();
					} 
				else 
					setSnackBarValidation("Accept Terms and Conditions.");										
			}
			else
				setSnackBarValidation("Incomplete Details. Name, Email, Phone Number and Password are mandatory.");
			break;
		// Falls through to default, which only breaks.
		case R.id.terms_condition_text:
			Intent termsConditionIntent = new Intent(getActivity(), TermsConditions.class);
			startActivity(termsConditionIntent);
		default:
			break;
		}		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The ID-proof and bank branches refresh from the server only on RESULT_OK. The address
		// branch instead expects result code 1, not RESULT_OK (-1), so the address picker must set
		// exactly 1.
		super.onActivityResult(requestCode, resultCode, data);
		/*
		 * Receive ID PROOF IMAGE DETAILS 
		 */
		if (requestCode == ID_PROOF_REQUEST_CODE && resultCode == Activity.RESULT_OK) {			
			getIdProofDetails();
		}
		
		/*
		 * Receive Banking Details 
		 */
		else if (requestCode == BANK_DETAILS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			loadBankDetails();
		}
		
		/*
		 * Receive Address Details
		 */
		else if (requestCode == ADDRESS_DETAILS_REQUEST_CODE && resultCode == 1) {
				// A null intent is ignored. Otherwise the picker values fill both the cached
				// fields, used later for latitude and longitude, and the text boxes. Nothing is
				// posted until the save button is pressed.
				if(data!=null){
					Bundle extras = data.getExtras();
					fullAddress = extras.getString("FullAddress");
					latitude = extras.getString("Latitude");
					longitude = extras.getString("Longitude");
					
					city = extras.getString("City");
					district = extras.getString("District");
					state = extras.getString("State");
					country = extras.getString("Country");
					
					floore_house_edittext.setText(extras.getString("FullAddress"));
					town_city_edittext.setText(extras.getString("City"));
					district_edittext.setText(extras.getString("District"));
					province_state_edittext.setText(extras.getString("State"));
					country_edittext.setText(extras.getString("Country"));
				}
				
			}
	}

	// initialize Registration Details

	void initializeRegistrationLayoutIds(View v) {
		// Reveals the registration container, then binds its widgets before any data arrives.
		View footerLayout = v.findViewById(R.id.registration_main);
		footerLayout.setVisibility(View.VISIBLE);										
		currencyType = (Button)footerLayout.findViewById(R.id.currency_code);											
		currencyType.setOnClickListener(AccountDetailsFragement.this);
		firstName = (EditText)footerLayout.findViewById(R.id.first_name);
		lastName = (EditText)footerLayout.findViewById(R.id.last_name);
		displayName = (EditText)footerLayout.findViewById(R.id.display_name);
		emailId = (EditText)footerLayout.findViewById(R.id.email);
		dateOfBirth = (Button)footerLayout.findViewById(R.id.date_of_birth_edittext);
		phoneNumber = (EditText)footerLayout.findViewById(R.id.phone_number);
		
		//Assign value from stored profile details
		ProfileDetails profileDetails = MelbeNixPreferences.getProfileDetails();		
		// The phone number and country code come from the stored profile and are locked: the phone
		// box is disabled and the country code button gets no listener.
		phoneNumber.setText(profileDetails.getMobileNumber());
		phoneNumber.setEnabled(false);
		countryCode = (Button)footerLayout.findViewById(R.id.country_code);
		countryCode.setText(profileDetails.getCountryCode());
		countryCode.setOnClickListener(null);
		termsCheckBox = (CheckBox)footerLayout.findViewById(R.id.accept_reg_terms);
		termsConditionText = (TextView)footerLayout.findViewById(R.id.terms_condition_text);
		termsConditionText.setOnClickListener(this);
		registerButton = (Button)footerLayout.findViewById(R.id.register);
		dateOfBirth.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		fontTypes.setTypeface(firstName,lastName,displayName,emailId,phoneNumber,countryCode,dateOfBirth,currencyType,termsConditionText);
		fontTypes.setBoldTypeface(registerButton);
		
		//Set currency pop up code
		currencyCodePopUp = getCurrenyList(currencyType,MelbeNixPreferences.getCurrencyCountryCodeDetails());
		//Set country code pop up code
		countryCodePopUp = getCountryCodeWithMobileCount(countryCode,MelbeNixPreferences.getCurrencyCountryCodeDetails(), phoneNumber);
		// Runs last because its afterPostExecute writes into the widgets bound above.
		getAllAccountInfoDetails();
	}
	
	/**
	 * If the fetch returns null, the fields keep whatever they held. A missing date of birth shows
	 * as empty text, not as a formatted date.
	 */
	void getAllAccountInfoDetails(){
		new MelbeNixAsyncTask(getActivity()) {																															
			@Override
			public void process() {
				UserSyncher syncher = new UserSyncher();				
				personalDetails = syncher.getPersonalDetails();
			}
			@Override
			public void afterPostExecute() {
				if (personalDetails != null) {
					firstName.setText(personalDetails.getFirstName());
					lastName.setText(personalDetails.getLastName());
					displayName.setText(personalDetails.getDisplayName());
					emailId.setText(personalDetails.getEmail());
					dateOfBirth.setText(personalDetails.getDob()!=null ? HttpUtils.getFormatedDate(personalDetails.getDob()):"");
					currencyType.setText(personalDetails.getCurrencyCode());
				}
			}
		}.execute();
	}
	/*
	 * Get id proof details
	 */
	void getIdProofDetails(){
		// Keeps only the first returned proof, and only when its back image string is non-empty.
		// In that case it caches a one-element list and passes it to getIdProofListviewItemHeight
		// for the list view. An empty list, or a first proof without a back image, leaves the list
		// untouched.
		new MelbeNixAsyncTask(getActivity()) {																															
			@Override
			public void process() {
				UserIdProofSyncher syncher = new UserIdProofSyncher();				
				userIdProof = syncher.getUserIdProof();
			}
			@Override
			public void afterPostExecute() {				
				if(userIdProof!=null && !userIdProof.isEmpty() && userIdProof.get(0).getBackImage()!=null && userIdProof.get(0).getBackImage().length() > 0){
					List<UserIdProof> list = new ArrayList<UserIdProof>();
					list.add(userIdProof.get(0));
					MelbeNixPreferences.setIdProofDetails(list);
					getIdProofListviewItemHeight(list,idProoflistView);
				}
			}
		}.execute();
	}	
	
	/**
	 * The first returned address is always cached. The boxes are filled and locked only when its
	 * city is non-empty, so an address without a city leaves the section editable.
	 */
	void getAddressDetails(){
		new MelbeNixAsyncTask(getActivity()) {																															
			@Override
			public void process() {
				AddressSyncher aSyncher= new AddressSyncher();
				addresses = aSyncher.getAddresses();																				
			}
			@Override
			public void afterPostExecute() {				
				if(addresses != null && !addresses.isEmpty()){
					List<Address> details = new ArrayList<Address>();
					details.add(addresses.get(0));
					MelbeNixPreferences.setAccountAddressDetails(details);
					if(addresses.get(0).getCity().length() > 0)
						setAddressInfo(details);
				}
			}
		}.execute();		
	}
	
	
	/*
	 * Get Bank details
	 */
	void loadBankDetails(){
		// A null result leaves the list as it was. An empty list still goes through
		// getBankDetails, which sets the list height to 0.
		new MelbeNixAsyncTask(getActivity()) {																															
			@Override
			public void process() {
				BankDetailsSyncher aSyncher= new BankDetailsSyncher();
				bankDetails = aSyncher.getBankDetails();																				
			}
			@Override
			public void afterPostExecute() {				
				if(bankDetails != null)
					getBankDetails(bankDetails, bankdetailsListview); 
			}
		}.execute();		
	}
	
	@Override
	public void passDataToFragment(int translation,int stripHeight) {
		// Only EDIT_TRANSLATION has any effect. Registration fields unlock when the first name has
		// text. Address fields unlock when the floor/house box has text, and the save and track
		// listeners removed by setAddressInfo are reattached.
		if(translation == AccountDetailsActivity.EDIT_TRANSLATION){
			if(firstName.getText().toString()!=null && firstName.getText().toString().length()>0){
				setEnabledDetailsTrue(firstName, lastName, displayName, emailId, dateOfBirth,registerButton,currencyType);
			}
			if(floore_house_edittext.getText().toString() !=null && floore_house_edittext.getText().toString().length()>0){
				setEnabledDetailsTrue(floore_house_edittext, town_city_edittext, district_edittext, province_state_edittext, country_edittext);
				addressSaveButton.setOnClickListener(this);
				service_ioffer_track.setOnClickListener(this);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Sends the tapped row with Id 2, so the editor opens prefilled.
		BankerDetails item = bankDetailsAdapter.getItem(position);
		Intent intent = new Intent(getActivity(),BankDetailsActivity.class);
		intent.putExtra("Id", 2);
		intent.putExtra("BankDetails",item);		
		// A saved edit comes back as RESULT_OK and reloads the list, as an add does.
		startActivityForResult(intent, BANK_DETAILS_REQUEST_CODE);		
	}
	@Override
	public void getBankDetails(List<BankerDetails> bankDetailsList,
			ListView bankdetailsListview) {
		// Builds a new adapter on every call and sizes the list to show every row at once. The
		// first row is measured and its height is taken for all rows, plus one pixel per row. For
		// example, three rows of 120 px give 3*120+3 = 363 px. Taller later rows would be cut off.
		bankDetailsAdapter = new BankDetailsAdapter(getActivity(), R.layout.bank_details_item,
				bankDetailsList);
		int totalHeight = 0;
		if (bankDetailsAdapter.getCount() > 0) {
			View listItem = bankDetailsAdapter.getView(0, null, bankdetailsListview);
			// measure(0, 0) passes UNSPECIFIED specs, so the row reports its natural size.
			listItem.measure(0, 0);
			totalHeight = listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = bankdetailsListview.getLayoutParams();
		params.height = (bankDetailsAdapter.getCount() * totalHeight)+ bankDetailsAdapter.getCount();
		bankdetailsListview.setLayoutParams(params);
		bankdetailsListview.requestLayout();
		bankdetailsListview.setAdapter(bankDetailsAdapter);
		bankDetailsAdapter.notifyDataSetChanged();

	
	}  
	/**
	 * 
	 * Date&Time Picker Dialog
	 * 	  
	 */
	public void getDateTimeDialog(final Button edittext,Context context) {
		// The picker starts at today and limits the latest selectable date to today. The chosen
		// date is written into the given button in the dd-MM-yyyy pattern and echoed in a
		// snackbar.
		new SlideDateTimePicker.Builder(getFragmentManager())
				.setListener(new SlideDateTimeListener() {

					@Override
					public void onDateTimeSet(Date date) {
						setSnackBarValidation(mFormatter.format(date)+" ");
						edittext.setText(""+mFormatter.format(date));

					}
				}).setInitialDate(new Date()).setMaxDate(new Date())
				.setIs24HourTime(false).setTheme(1)
				.setIndicatorColor(Color.parseColor("#007FFF")).build().show();
	}

	
	/**
	 * Every message from this fragment goes through here: a long snackbar anchored on mainLayout,
	 * with a black background and centered text in a fixed colour.
	 */
	public void setSnackBarValidation(String validation) { 
		   Snackbar snackbar = Snackbar.make(mainLayout, validation,
                   Snackbar.LENGTH_LONG);             

	      View sbView = snackbar.getView();
	      sbView.setBackgroundColor(Color.BLACK);

	      TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
	      textView.setTextColor(Color.parseColor("#efc51b"));
	      textView.setGravity(Gravity.CENTER_HORIZONTAL);
	      snackbar.show();     
	}
	
}

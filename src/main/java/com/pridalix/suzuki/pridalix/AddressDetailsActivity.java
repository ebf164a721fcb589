/*
 * Lets the user edit their saved address and, for a booking, their name and email, before going on
 * to payment. onCreate reads RequestType from the intent extras, plus order id, currency and
 * amount when it is "Booking". It then binds the fields, prefills a locked phone number from the
 * stored profile, and calls getAddressDetails to fetch saved addresses and personal details into
 * the form. On the done button, onClick validates the fields, posts the address (and in booking
 * mode the user's name and email) in a MelbeNixAsyncTask, and caches the new address in
 * MelbeNixPreferences. Booking mode then opens WebViewActivity with payment extras; any other
 * request type finishes. Coordinates come only from the last fetched address and default to 0.
 */
package com.pridalix.suzuki.pridalix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.melbenix.helpers.MelbeNixAsyncTask;
import com.melbenix.helpers.MelbeNixPreferences;
import com.melbenix.helpers.ToastHelper;
import com.dataobjects.Address;
import com.dataobjects.ProfileDetails;
import com.dataobjects.SaveResult;
import com.dataobjects.User;
import com.seltara.AddressSyncher;
import com.seltara.BaseSyncher;
import com.seltara.UserSyncher;
import com.utils.FontTypes;

import java.util.ArrayList;
import java.util.List;

public class AddressDetailsActivity extends BaseActivity implements View.OnClickListener {
	private static final int ADDRESS_DETAILS_REQUEST_CODE = 300;
	/**
	 * order_id, currencyCode and amount are filled only in booking mode and are passed on to the
	 * payment screen.
	 */
	String RequestType, city, fullAddress, district, state, country, postalCode,
			currencyCode, amount, order_id;
	ImageButton service_ioffer_track;
	List<Address> addresses;
	User personalDetails;
	Address address;
	/**
	 * String forms of the last fetched address's coordinates; they stay null until setAddressInfo
	 * runs and are parsed back with Float.parseFloat when saving.
	 */
	String latitude, longitude, phoneNoString;
	Button countryCode;
	EditText firstName ,lastName ,emailId ,
			phoneNumber ,floore_house_edittext ,town_city_edittext, district_edittext,
			province_state_edittext,country_edittext,postal_code;

	Button addressSaveButton;
	Button currencyType;
	LinearLayout personalDetailsLayout;
	FontTypes fontTypes;
	SaveResult saveResult,usersaveResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_layout);
		getActionBarForAllScreens("Address", View.INVISIBLE);
		Bundle bundle = getIntent().getExtras();

		// The launching intent must carry a RequestType extra. It is compared case-insensitively
		// with "Booking" here and again in onClick.
		RequestType = bundle.getString("RequestType");
		if (RequestType.equalsIgnoreCase("Booking")) {
			order_id = bundle.getString("order_id");
			currencyCode = bundle.getString("currency");
			amount = bundle.getString("amount");
		}
		personalDetailsLayout = (LinearLayout) findViewById(R.id.personal_details_layout);
		floore_house_edittext = (EditText) findViewById(R.id.floore_house_edittext);
		town_city_edittext = (EditText) findViewById(R.id.town_city_edittext);
		district_edittext = (EditText) findViewById(R.id.district_edittext);
		country_edittext = (EditText) findViewById(R.id.country_edittext);

		province_state_edittext = (EditText) findViewById(R.id.province_state_edittext);
		service_ioffer_track = (ImageButton) findViewById(R.id.track_icon);
		postal_code = (EditText) findViewById(R.id.postal_code);
		service_ioffer_track.setOnClickListener(this);
		addressSaveButton = (Button) findViewById(R.id.done);
		addressSaveButton.setOnClickListener(this);

		firstName = (EditText) findViewById(R.id.first_name);
		lastName = (EditText) findViewById(R.id.last_name);
		emailId = (EditText) findViewById(R.id.email);
		phoneNumber = (EditText) findViewById(R.id.phone_number);

		ProfileDetails profileDetails = MelbeNixPreferences.getProfileDetails();
		phoneNumber.setText(profileDetails.getMobileNumber());
		// The phone number is shown but cannot be edited, and removing the country code button's
		// listener stops that from being changed too.
		phoneNumber.setEnabled(false);
		countryCode = (Button) findViewById(R.id.country_code);
		countryCode.setText(profileDetails.getCountryCode());
		countryCode.setOnClickListener(null);
		setFontType(R.id.floore_house_edittext, R.id.town_city_edittext,
				R.id.district_edittext, R.id.country_edittext,
				R.id.province_state_edittext, R.id.first_name, R.id.last_name,
				R.id.email, R.id.phone_number, R.id.country_code);
		setBoldFontType(R.id.done);

		// Called after every view is bound, because its completion callback writes into these
		// fields.
		getAddressDetails();

	}

	// Get Address and Personal Details
	void getAddressDetails() {

		// process runs both fetches and afterPostExecute applies them to the views; the fields
		// addresses and personalDetails carry the results between the two steps.
		new MelbeNixAsyncTask(this) {
			@Override
			public void process() {
				AddressSyncher aSyncher = new AddressSyncher();
				addresses = aSyncher.getAddresses();
				UserSyncher syncher = new UserSyncher();
				personalDetails = syncher.getPersonalDetails();
			}

			@Override
			public void afterPostExecute() {
				// Any non-empty list is cached, but the form is filled only when the last address
				// has a non-empty city. For example, with two addresses where the second has city
				// "", the list is stored and the fields stay blank.
				if (addresses!= null && addresses.size() > 0) {
					MelbeNixPreferences.setAccountAddressDetails(addresses);
					if (addresses.get(addresses.size() - 1).getCity().length() > 0) {
						AddressDetailsActivity.this.setAddressInfo(addresses);
					}
				}
				// The personal details section is shown only in booking mode, and only when the
				// user fetch returned something.
				if (personalDetails != null && RequestType.equalsIgnoreCase("Booking")) {
					personalDetailsLayout.setVisibility(View.VISIBLE);
					AddressDetailsActivity.this.setPersonalDetails(personalDetails);
				}
			}
		}.execute();
	}

	// Get fields of the last Address and set the values
	void setAddressInfo(List<Address> details) {
		// Only the last address is used. Line2 maps to the floor/house field and Line3 to the
		// district field.
		Address address = details.get(details.size() - 1);
		floore_house_edittext.setText(address.getLine2());
		town_city_edittext.setText(address.getCity());
		district_edittext.setText(address.getLine3());
		province_state_edittext.setText(address.getStateProvince());
		country_edittext.setText(address.getCountry());
		postal_code.setText(address.getPostalCode() + "");

		this.city = address.getCity();
		this.fullAddress = address.getLine2();
		this.district = address.getLine3();
		this.state = address.getStateProvince();
		this.country = address.getCountry();
		this.postalCode = address.getPostalCode() + "";
		// Appending "" turns each coordinate into text, so 12.5f is kept as "12.5" until it is
		// parsed again on save.
		this.latitude = address.getLatitude() + "";
		this.longitude = address.getLongitude() + "";

	}

	// Set personal details
	void setPersonalDetails(User personalDetails) {
		firstName.setText(personalDetails.getFirstName());
		lastName.setText(personalDetails.getLastName());
		// An email ending in "mobile.com" is shown blank, so in booking mode the user must type
		// one containing '@' before saving.
		if (!(personalDetails.getEmail().endsWith("mobile.com"))) {
			emailId.setText(personalDetails.getEmail());
		} else {
			emailId.setText("");
		}
		countryCode.setText(personalDetails.getCountryCode().trim());
		// These checks compare against the text "null", not a Java null. The phone field is
		// rewritten through mobileNumberValidation only when neither the number nor the country
		// code is that text.
		if (!"null".equals(personalDetails.getMobileNumber())) {
			phoneNoString = personalDetails.getMobileNumber().trim();
			if (!"null".equals(personalDetails.getCountryCode())) {
				phoneNumber.setText(mobileNumberValidation(personalDetails.getCountryCode().trim(), phoneNoString));
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.done:
				// Booking mode validates ten fields, including name, phone and email; the other
				// mode validates only the six address fields.
				if (RequestType.equalsIgnoreCase("Booking")) {
					if (validateContactDetails(firstName,lastName,phoneNumber,emailId,postal_code,floore_house_edittext,town_city_edittext,district_edittext,province_state_edittext,country_edittext)){
						// The only email check is that the text contains '@'.
						if (emailId.getText().toString().contains("@")){
							new MelbeNixAsyncTask(this){
								@Override
								public void process() {
									AddressSyncher syncher = new AddressSyncher();
									address = new Address();
									address.setCity(town_city_edittext.getText().toString());
									address.setLine1("");
									address.setLine2(floore_house_edittext.getText().toString());
									address.setLine3(district_edittext.getText().toString());
									address.setStateProvince(province_state_edittext.getText().toString());
									address.setCountry(country_edittext.getText().toString());
									address.setPostalCode(postal_code.getText().toString());
									// A missing or empty stored latitude or longitude is sent as
									// 0; otherwise, for example, "12.5" is sent as 12.5f.
									address.setLatitude((AddressDetailsActivity.this.latitude != null && !AddressDetailsActivity.this.latitude.isEmpty()) ? Float.parseFloat(AddressDetailsActivity.this.latitude) : 0);
									address.setLongitude((AddressDetailsActivity.this.longitude != null && !AddressDetailsActivity.this.longitude.isEmpty()) ? Float.parseFloat(AddressDetailsActivity.this.longitude) : 0);

									// The address is posted first and the user update second, and
									// both results are checked together afterwards; the user
									// update sends only first name, last name and email.
									saveResult = syncher.postAddress(address);

									User user = new User();
									user.setFirstName(firstName.getText().toString());
									user.setLastName(lastName.getText().toString());
									user.setEmail(emailId.getText().toString());
									UserSyncher userSyncher = new UserSyncher();
									usersaveResult = userSyncher.updateUserDetails(user);

								}

								@Override
								public void afterPostExecute() {
									// Both saves must succeed. Removing the click listener then
									// stops the done button from submitting a second time.
									if (saveResult.isSuccess() && usersaveResult.isSuccess()) {
										addressSaveButton.setOnClickListener(null);

										// The cached copy is rebuilt from the form fields without
										// coordinates.
										address = new Address();
										address.setCity(town_city_edittext.getText().toString());
										address.setLine1("");
										address.setLine2(floore_house_edittext.getText().toString());
										address.setLine3(district_edittext.getText().toString());
										address.setStateProvince(province_state_edittext.getText().toString());
										address.setCountry(country_edittext.getText().toString());
										address.setPostalCode(postal_code.getText().toString());

										List<Address> addressList = new ArrayList<>();
										addressList.add(address);

										// The cached address list is replaced with a list holding
										// only this address.
										MelbeNixPreferences.setAccountAddressDetails(addressList);
										Intent mainIntent = new Intent(AddressDetailsActivity.this, WebViewActivity.class);
										mainIntent.putExtra("UserName",firstName.getText().toString()+" "+lastName.getText().toString());
										mainIntent.putExtra("UserEmail", emailId.getText().toString());
										// The country code text and the number are joined with no
										// separator.
										mainIntent.putExtra("UserPhone",countryCode.getText().toString()+phoneNumber.getText().toString());

										mainIntent.putExtra("access_code","YOUR_ACCESS_CODE");
										mainIntent.putExtra("merchant_id","YOUR_MERCHANT_ID");
										mainIntent.putExtra("order_id",order_id);
										mainIntent.putExtra("currency",currencyCode);
										mainIntent.putExtra("amount",amount);
										// The redirect and cancel URLs both point at the same
										// response handler under BaseSyncher.PAYMENT_URL, while
										// the RSA key is fetched from a separate path.
										mainIntent.putExtra("redirect_url",BaseSyncher.PAYMENT_URL + "gateway/ccavResponseHandler");
										mainIntent.putExtra("cancel_url",BaseSyncher.PAYMENT_URL + "gateway/ccavResponseHandler");
										mainIntent.putExtra("rsa_key_url",BaseSyncher.PAYMENT_URL + "gateway/getrsa");
										startActivity(mainIntent);

									}else {
										// The message of whichever save failed, the address first.
										AddressDetailsActivity.this.setSnackBarValidation(!saveResult.isSuccess() ? saveResult.getErrorMessage() : usersaveResult.getErrorMessage());
									}
								}
							}.execute();
						}else {
							ToastHelper.yellowToast(this,"Please enter valid email.");
						}
					}else {
						ToastHelper.yellowToast(this,"Please fill complete address details");
					}

				}else {
					// Name, email and phone are not required outside booking mode.
					if (validateContactDetails(postal_code,floore_house_edittext,town_city_edittext,district_edittext,province_state_edittext, country_edittext)) {
						new MelbeNixAsyncTask(this){
							@Override
							public void process() {
								AddressSyncher syncher = new AddressSyncher();
								// This branch uses a local Address, unlike the booking branch,
								// which writes the field.
								Address address = new Address();
								address.setCity(town_city_edittext.getText().toString());
								address.setLine1("");
								address.setLine2(floore_house_edittext.getText().toString());
								address.setLine3(district_edittext.getText().toString());
								address.setStateProvince(province_state_edittext.getText().toString());
								address.setCountry(country_edittext.getText().toString());
								address.setPostalCode(postal_code.getText().toString());
								address.setLatitude((AddressDetailsActivity.this.latitude != null && !AddressDetailsActivity.this.latitude.isEmpty()) ? Float.parseFloat(AddressDetailsActivity.this.latitude) : 0);
								address.setLongitude((AddressDetailsActivity.this.longitude != null && !AddressDetailsActivity.this.longitude.isEmpty()) ? Float.parseFloat(AddressDetailsActivity.this.longitude) : 0);
								saveResult = syncher.postAddress(address);
							}

							@Override
							public void afterPostExecute() {
								// On success, the cached address here keeps the coordinates, and
								// finishing returns the user to the calling screen.
								if (saveResult.isSuccess()) {
									addressSaveButton.setOnClickListener(null);

									Address address = new Address();
									address.setCity(town_city_edittext.getText().toString());
									address.setLine1("");
									address.setLine2(floore_house_edittext.getText().toString());
									address.setLine3(district_edittext.getText().toString());
									address.setStateProvince(province_state_edittext.getText().toString());
									address.setCountry(country_edittext.getText().toString());
									address.setPostalCode(postal_code.getText().toString());
									address.setLatitude((AddressDetailsActivity.this.latitude != null && !AddressDetailsActivity.this.latitude.isEmpty()) ? Float.parseFloat(AddressDetailsActivity.this.latitude) : 0);
									address.setLongitude((AddressDetailsActivity.this.longitude != null && !AddressDetailsActivity.this.longitude.isEmpty()) ? Float.parseFloat(AddressDetailsActivity.this.longitude) : 0);
									List<Address> addressList = new ArrayList<>();
									addressList.add(address);

									MelbeNixPreferences.setAccountAddressDetails(addressList);

									finish();

								}else {
									// A failure shows the server's error message in a toast and
									// leaves the button active, so the user can try again.
									ToastHelper.yellowToast(AddressDetailsActivity.this, saveResult.getErrorMessage());
								}
							}
						}.execute();
					}else {
						ToastHelper.yellowToast(this,"Please fill complete address details");
					}
				}
				break;
			// The back icon closes the screen without saving.
			case R.id.back_or_search_icon:
				this.finish();
				break;
		}

	}
}

/*
 * Collects a new space listing from a form of text fields, picker buttons and gender toggles, and
 * posts it to a server. onCreate binds the views and sends every click to onClick, which
 * dispatches on view id. It also prefills the location from GPS, attaches a location autocomplete
 * and starts a category fetch. Picker buttons open getDialog, which writes the chosen string into
 * the button's own text, and postNewspace later validates and reads those texts back. Posting
 * first loads the user; a user without a profile is sent to registration with request 300, and
 * onActivityResult resumes postNewspace on success.
 */
package com.pridalix.suzuki.pridalix;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.adapter.AddSpaceDialogAdapter;
import com.melbenix.helpers.MelbeNixAsyncTask;
import com.melbenix.helpers.MelbeNixPreferences;
import com.melbenix.helpers.MelbeNixTextWatcher;
import com.melbenix.helpers.GPSTracker;
import com.melbenix.helpers.ToastHelper;
import com.dataobjects.AddSpace;
import com.dataobjects.Category;
import com.dataobjects.LocationDetails;
import com.dataobjects.SaveResult;
import com.dataobjects.User;
import com.seltara.CategorySyncher;
import com.seltara.LocationSyncher;
import com.seltara.SpaceSyncher;
import com.seltara.UserSyncher;
import com.cyretix.ChipBubbleText;
import com.utils.FontTypes;
import com.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class AddNewSpaceActivity extends BaseActivity implements android.view.View.OnClickListener
{
	
    /**
     * Picker buttons whose visible text is also their stored value: getDialog or the date dialog
     * writes into them, and postNewspace compares them to placeholder strings and parses them.
     */
    Button startDateButton, endDateButton,fromAge,toAge,dimensionHeight,dimensionWidth,dimensionMeasure,currencyType,numberofDays,categoryButton;
     
    LinearLayout genberMaleLayout,genderFemaleLayout;
	Button postButton, cancelButton;
	EditText descriptionEdittext, landmarkEdittext,priceEdittext,mimimunCommitment;
	TextView price_button1;
	ImageView cameraImageView;
	TextView termsConditionsText,maleText,femaleText;
	AutoCompleteTextView locationEdittext;
    /**
     * Encoded form of the picked image, set in onActivityResult; while it is empty, postNewspace
     * refuses to post and shows "select Image".
     */
    String bitMapToString="";
    GPSTracker gpsTracker;
    
    
    /**
     * Built once at the end of onCreate; onClick only shows it, and skips it when it is null.
     */
    PopupWindow currencyTypePopupWindow;
    /**
     * Replaced as a whole by each finished location lookup in onPostExecute, not appended to.
     */
    List<String> locations=new ArrayList<String>();
    String key="";
    
    ImageView maleImageView,femaleImageView;
    /**
     * Both start true, meaning not selected; a tap sets a flag false when it selects that gender,
     * so postNewspace sends the negated values.
     */
    boolean genderMale=true,genderFemale=true;
    /**
     * Set alongside the flags to "Male"/"Female" on selection and to an empty string on
     * deselection; both start null.
     */
    String genderM,gendreF;
    /**
     * Written on the worker thread of the post task and read in its afterPostExecute.
     */
    User user;
    MultiAutoCompleteTextView tagSelect;
    
    
    
    /**
     * Written by the posting task's process() and read in afterPostExecute; if it stays null, no
     * message is shown.
     */
    SaveResult saveResult;
    
    /**
     * Child categories returned by the server; childCList holds their titles in the same order for
     * the category dialog.
     */
    List<Category> childCategories=new ArrayList<>();
    
    /**
     * Empty until getCategoryData finishes, so a category tap before that opens an empty dialog.
     */
    List<String> childCList=new ArrayList<>();

    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_new_space_layout);
		
		 //Setting up custom toolbar
	    View actionBarView=findViewById(R.id.toolbar_layout);
        // The toolbar lives inside the included toolbar layout, so its views are looked up on that
        // layout rather than on the activity.
        Toolbar topToolBar = (Toolbar)actionBarView.findViewById(R.id.toolbar_support);
        
        setSupportActionBar(topToolBar);
        TextView shopTxt=(TextView)actionBarView.findViewById(R.id.shop_text);
        TextView heading=(TextView)actionBarView.findViewById(R.id.adz_text);
        heading.setText("");
        shopTxt.setText("Add New Space");
        
        setFontType(R.id.shop_text);

        
        heading.setTextColor(Color.parseColor("#FFFFFF"));
        
        locationEdittext=(AutoCompleteTextView) findViewById(R.id.location_edittext);
               
        landmarkEdittext=(EditText) findViewById(R.id.landmark_edittext);
        
        descriptionEdittext=(EditText) findViewById(R.id.description_edittext);
        
      	        
        categoryButton=(Button) findViewById(R.id.category_button);
        
        fromAge=(Button) findViewById(R.id.age_from);
        
        toAge=(Button) findViewById(R.id.age_to);
            
      
        
       	genberMaleLayout = (LinearLayout)findViewById(R.id.male_layout);
       	
       	genderFemaleLayout = (LinearLayout)findViewById(R.id.female_layout);
       	
    	tagSelect=(MultiAutoCompleteTextView) findViewById(R.id.tags);
    	
    	
    	
    	dimensionHeight=(Button) findViewById(R.id.dimension_height);

    	dimensionWidth=(Button) findViewById(R.id.dimension_width);
    	
    	dimensionMeasure=(Button) findViewById(R.id.dimension_measure);
        
       
    	
    	startDateButton=(Button) findViewById(R.id.start_date_button);
        
        endDateButton=(Button) findViewById(R.id.end_date_button);
        
        
        mimimunCommitment=(EditText) findViewById(R.id.minimum_commitment_edittext);
               
        priceEdittext=(EditText) findViewById(R.id.price_edittext);
        
               

    	currencyType=(Button) findViewById(R.id.currency_button);
    	
    	price_button1=(TextView) findViewById(R.id.price_button1);
        
    	numberofDays=(Button) findViewById(R.id.day_button);
        
        cameraImageView=(ImageView) findViewById(R.id.camera_image_view);
      

        
        postButton=(Button) findViewById(R.id.post_button);
        
        cancelButton=(Button) findViewById(R.id.cancel_button);
           	
       	maleImageView = (ImageView)findViewById(R.id.male_image);
       	
       	femaleImageView = (ImageView)findViewById(R.id.female_image);
       	
       	maleText = (TextView)findViewById(R.id.male_text);
       	
       	femaleText = (TextView)findViewById(R.id.female_text);
        
       	termsConditionsText=(TextView) findViewById(R.id.terms_condition_text);
        
        // Every clickable view uses this activity as listener; onClick tells them apart by id, and
        // the date images share cases with their date buttons.
        maleImageView.setOnClickListener(this);
        
        femaleImageView.setOnClickListener(this);
        
        maleText.setOnClickListener(this);
        
        femaleText.setOnClickListener(this);
        
        categoryButton.setOnClickListener(this);
        
        fromAge.setOnClickListener(this);
        
        toAge.setOnClickListener(this);
                        
      
       	
       	genberMaleLayout.setOnClickListener(this);
       	
       	genderFemaleLayout.setOnClickListener(this);
    	
    	

    	dimensionHeight.setOnClickListener(this);

    	dimensionWidth.setOnClickListener(this);
    	
    	dimensionMeasure.setOnClickListener(this);
       	
       	startDateButton.setOnClickListener(this);
                
        endDateButton.setOnClickListener(this);
              

    	currencyType.setOnClickListener(this);
        
    	numberofDays.setOnClickListener(this);
    	
    	cancelButton.setOnClickListener(this);
    	
    	postButton.setOnClickListener(this);
    	
    	cameraImageView.setOnClickListener(this);
    	
    	termsConditionsText.setOnClickListener(this);

        findViewById(R.id.start_date_image).setOnClickListener(this);
        
        findViewById(R.id.end_date_image).setOnClickListener(this);

                

        
        
        // Fixed suggestion list handed to the chip field together with the tag
        // MultiAutoCompleteTextView.
        String[] values = {
        	     "Teacher",
        	     "Student",
        	     "Tutors",
        	     "ronaldo",
        	     "silva",
        	     "aguero"

        };
       
        
        

		ChipBubbleText cp=new ChipBubbleText(this, tagSelect, values, 1);
		 
		 cp.setChipColor("#efc51b");
			cp.setChipTextSize(20);
			cp.initialize();
	
		 gpsTracker=new GPSTracker(this);
		 // A reading of exactly 0.0 for latitude or longitude is treated as no fix, so the field
		 // stays empty; for example 12.9, 77.6 fills the address while 0.0, 77.6 does not.
		 if(gpsTracker.getLatitude()!=0.0 && gpsTracker.getLongitude()!=0.0)
		 {
			 locationEdittext.setText(gpsTracker.getLocationAddress());	 
		 }
		         
		// StrictMode.ThreadPolicy exists only from API 9 on. permitAll() lifts every main-thread
		// check, including disk and network access. The location lookups started from
		// setOnTextChangeListener() run in an AsyncTask.
		if (Build.VERSION.SDK_INT > 9) {
		// Applies to the thread that builds the policy, here the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		}
		  
		
		// Attached after the GPS prefill, so setting the prefilled address does not start a
		// location lookup.
		setOnTextChangeListener();//this method is for location search
		
		// Runs in the background; its titles are only ready some time after onCreate returns.
		getCategoryData();
		
		//to set font
		setFontType(R.id.shop_text,R.id.landmark_edittext,R.id.description_edittext,R.id.category_button,R.id.age_from,R.id.age_to,R.id.male_text,R.id.female_text,R.id.dimension_text,R.id.dimension_height,R.id.dimension_width,R.id.space_type_text,R.id.select_days_or_hours,R.id.dimension_measure,R.id.available_dates_text,R.id.start_date_button,
				R.id.end_date_button,R.id.minimum_commitment_edittext,R.id.price_text,R.id.price_button1,R.id.price_edittext,R.id.currency_button,R.id.day_button,R.id.add_premium_text,R.id.terms_condition_text,R.id.add_discount_text,R.id.resolution_text,
				R.id.post_button,R.id.cancel_button,R.id.checkBox,R.id.location_edittext,R.id.audiences_text,R.id.age_text,R.id.gender_text,R.id.number_of_views_text,R.id.audiences_textView,
				R.id.start_view_end_view_text,R.id.travel_distance_edittext);
		setBoldFontType(R.id.post_button,R.id.cancel_button,R.id.price_button1);
		
		// Built from the stored currency and country data, anchored to the currency button and
		// given price_button1.
		currencyTypePopupWindow = getCurrenyList(currencyType, MelbeNixPreferences.getCurrencyCountryCodeDetails(),price_button1);

	}
	
	/**
	 * process() runs the server call off the main thread and stores the child categories for id 1;
	 * afterPostExecute then appends their titles to childCList, which it never clears.
	 */
	void getCategoryData()
	{
		new MelbeNixAsyncTask(AddNewSpaceActivity.this)
		{
			@Override
			public void process()
			{
				CategorySyncher syncher=new CategorySyncher();
				childCategories=syncher.getChildCategories(1);
	    		
			}
			
			@Override
			public void afterPostExecute()
			{
				for(int i=0;i<childCategories.size();i++)
				{
					childCList.add(childCategories.get(i).getTitle());

				}
			}
		}.execute();
	}
	
	
	/**
	 * Single-choice dialog shared by all list pickers: tapping row n writes list item n into btn
	 * and closes the dialog. An empty list gives an empty dialog, and btn keeps its text if the
	 * dialog is dismissed.
	 */
	void getDialog(final List<String> list ,final TextView btn,String heading)
	{
		final Dialog dialog = new Dialog(this);
	
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		dialog.setContentView(R.layout.add_space_dialog);
		
		FontTypes fontTypes=new FontTypes(getApplicationContext());	
		TextView titleText=(TextView) dialog.findViewById(R.id.heading_text);
		titleText.setText(heading);
		fontTypes.setTypeface(dialog.findViewById(R.id.heading_text));
		ListView listView = (ListView)dialog.findViewById(R.id.dialogListView);
	    final AddSpaceDialogAdapter dialogAdapter = new AddSpaceDialogAdapter(this,R.layout.add_space_dialog_item,list);	   
	    listView.setAdapter(dialogAdapter);
	    
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
	    {
	        @Override
	        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) 
	        {
	        	// The button text becomes the stored value, so every list offered here must hold
	        	// what postNewspace later parses, such as numeric heights.
	        	btn.setText(dialogAdapter.getItem(position));
	        	
	        	dialog.cancel();	        			
	        }
	    });
	    
		dialog.show();
	}
	
	/**
	 * Offers camera or gallery and starts the matching activity for a result; the request code,
	 * 100 or 11111, tells onActivityResult how to read the returned image.
	 */
	void getCameraDialog()
	{
		final Dialog dialog = new Dialog(this);
	
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		dialog.setContentView(R.layout.add_space_dialog);
		
		FontTypes fontTypes=new FontTypes(getApplicationContext());			
		fontTypes.setTypeface(dialog.findViewById(R.id.heading_text));
		ListView listView = (ListView)dialog.findViewById(R.id.dialogListView);
	    
		List<String> galleryList=new ArrayList<String>();
		galleryList.add("Take Photo");
		galleryList.add("Choose From Gallery");
	    final AddSpaceDialogAdapter dialogAdapter = new AddSpaceDialogAdapter(this,R.layout.add_space_dialog_item,galleryList);	   
	    listView.setAdapter(dialogAdapter);
	    
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
	    {
	        @Override
	        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) 
	        {
	        	// Rows are matched by text, so the label here must stay equal to the one added to
	        	// galleryList.
	        	if(dialogAdapter.getItem(position).contains("Take Photo"))
	        	{
	        		 Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	                 startActivityForResult(takePicture, 100);
	        	}
	        	else
	        	{
	        		Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, 11111);
	        	}
	        	
	        	dialog.cancel();	        			
	        }
	    });
	    
		dialog.show();
		
		
		
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v)
	{
		// The base class handles the click first; the switch below only reacts to ids from this
		// layout.
		super.onClick(v);
		final int sdk = android.os.Build.VERSION.SDK_INT;
		List<String> list=new ArrayList<String>();
		
		switch (v.getId())
		{
		case R.id.terms_condition_text:
		{
			Intent intent=new Intent(getApplicationContext(), TermsConditions.class);
			startActivity(intent);
			break;				
		}
		
		case R.id.category_button:
			list.clear();
			// Passes the live childCList, so the rows shown are whatever titles the category fetch
			// has added by then.
			getDialog(childCList, categoryButton,"Select Category");
			break;			
		
		case R.id.dimension_height:
			
			list.clear();
			
			// Offered as strings but parsed with Double.parseDouble when posting, so "300" is sent
			// as 300.0.
			list.add("100");
			list.add("200");
			list.add("300");
			list.add("400");
			list.add("500");
			
			getDialog(list, dimensionHeight,"Select Height");
			
			break;
			
		case R.id.dimension_width:
			
			list.clear();
			
			list.add("100");
			list.add("200");
			list.add("300");
			list.add("400");
			list.add("500");
			
			getDialog(list, dimensionWidth,"Select Width");
			
			break;
			
		case R.id.dimension_measure:
			
			list.clear();
			

			list.add("CENTIMETERS");
			list.add("FOOT");
			list.add("INCHES");
			list.add("METERS");
			
			getDialog(list, dimensionMeasure,"Select Measure");
			
			break;
        
               
        case R.id.start_date_button:
        // The icon and the button open the same dialog, with the button as the field to fill.
        case R.id.start_date_image:
			
			getDateTimeDialog(startDateButton, getApplicationContext());
				
				break;
        case R.id.end_date_button:
        case R.id.end_date_image:
			
			getDateTimeDialog(endDateButton, getApplicationContext());
				
				break;
        

        		
        case R.id.currency_button:
        	
        	if(currencyTypePopupWindow!=null)
    		{
    		// Offset five pixels left of the tapped button.
    		currencyTypePopupWindow.showAsDropDown(v,-5, 0);
    		}
   
        	
        	
        	break;
			
        case R.id.day_button:
			
			list.clear();
			
			list.add("1 Day");
			list.add("2 Days");
			list.add("3 Days");
			list.add("4 Days");
			
			getDialog(list, numberofDays,"Select Days");
			break;
			
        case R.id.camera_image_view:
			
			getCameraDialog();
			break;
			
        case R.id.post_button:
			
			// The user is loaded on a worker thread; a null user ends the flow silently. A user
			// with a profile posts at once. Otherwise registration starts with request 300, and a
			// later RESULT_OK there calls postNewspace.
			new MelbeNixAsyncTask(AddNewSpaceActivity.this)
			{

				@Override
				public void process()
				{
					UserSyncher syncher=new UserSyncher();
	    			
			   		user=syncher.getuserDetails();
				}
				
				@Override
				public void afterPostExecute()
				{
					if(user!=null)
		    		{
		    			if(user.isProfileGiven())
		    			{
		    				postNewspace();
		    			}
		    			else
		    			{
		    				Intent intent=new Intent(getApplicationContext(), LoginRegistrationActivity.class);
		    				startActivityForResult(intent, 300);
		    				setSnackBarValidation("Need to Register to proceed this operation");
		    			}
		    		}
				}
				
				
			}.execute();
			
		
			
				break;
			
				
		case R.id.cancel_button:
			
			finish();
			
			break;
			
			
			
		case R.id.male_layout:
		case R.id.male_image:
		case R.id.male_text:
			// First tap highlights the layout and selects the gender by setting the flag false;
			// the next tap restores the shape drawable and sets the flag true again.
			if(genderMale)
            {
			    genberMaleLayout.setBackgroundColor(Color.parseColor("#efc51b"));
				
			    genderMale=false;
			    genderM="Male";

            }
            else
            {
    			// setBackground exists only from Jelly Bean, so older devices use the deprecated
    			// setBackgroundDrawable for the same drawable.
    			if (sdk < Build.VERSION_CODES.JELLY_BEAN)
    		    {
    				genberMaleLayout.setBackgroundDrawable(getResources().getDrawable( R.drawable.rectangle_shape) );
    		    }
    		    else if(sdk>=Build.VERSION_CODES.JELLY_BEAN)
    		    {
    		    	genberMaleLayout.setBackground(getResources().getDrawable( R.drawable.rectangle_shape));
    		    }
    		    
    		    genderM="";
                genderMale=true;
            }
			
			break;
			
			
		case R.id.female_layout:
		case R.id.female_image:
		case R.id.female_text:
			// Same toggle as the male case, applied to the female layout, flag and label.
			if(genderFemale)
            {
			    genderFemaleLayout.setBackgroundColor(Color.parseColor("#efc51b"));
				
			    genderFemale=false;
			    gendreF="Female";
            }
            else
            {
    			if (sdk < Build.VERSION_CODES.JELLY_BEAN)
    		    {
    				genderFemaleLayout.setBackgroundDrawable(getResources().getDrawable( R.drawable.rectangle_shape) );

    		    }
    		    else if(sdk>=Build.VERSION_CODES.JELLY_BEAN)
    		    {
    		    	genderFemaleLayout.setBackground(getResources().getDrawable( R.drawable.rectangle_shape));

    		    }
    		    
                genderFemale=true;
                gendreF="";
            }
			
			break;
			
		
		case R.id.age_from:
			
			list.clear();
			
			list.add("10");
			list.add("20");
			list.add("30");
			list.add("40");
			list.add("50");
			
			getDialog(list, fromAge,"Select From Age");
			
			
			break;
			
		case R.id.age_to:
			
			list.clear();
			
			list.add("10");
			list.add("20");
			list.add("30");
			list.add("40");
			list.add("50");
			
			// Keeps only ages strictly above the chosen from-age: from "20" leaves 30, 40 and 50,
			// and from "50" leaves an empty list. parseInt is safe here because the from-age text
			// can only come from its own picker list.
			List<String> shortList=new ArrayList<>();
			for(int i=0;i<list.size();i++)
			{
				if(!fromAge.getText().toString().equalsIgnoreCase("From"))
				{
					if(Integer.parseInt(fromAge.getText().toString())<Integer.parseInt(list.get(i)))
	        		{
						shortList.add(list.get(i));
	        		}
				}
				else
				{
					shortList.add(list.get(i));
				}
			}
			
			// Without a from-age the dialog is not opened and a snackbar asks for one instead.
			if(!fromAge.getText().toString().equalsIgnoreCase("From"))
			{
				getDialog(shortList, toAge,"Select To Age");
			}
			else
			{
				setSnackBarValidation("Please select from age.");
			}
			
			
			break;
			
		
		}
	
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100 && resultCode == RESULT_OK) 
        {
            // The camera returns only a small bitmap in the "data" extra; gallery picks go through
            // HttpUtils instead, and both paths are encoded into bitMapToString.
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            cameraImageView.setImageBitmap(bitmap);
             
             bitMapToString=HttpUtils.BitMapToString(bitmap);
        }
        else if (requestCode == 11111 && resultCode == RESULT_OK) 
        {
        	Bitmap bitmap=HttpUtils.getBitmapFromCameraData(data, this);
            cameraImageView.setImageBitmap(bitmap);
              
            bitMapToString=HttpUtils.BitMapToString(bitmap);
        	
        }
        else if (resultCode == RESULT_CANCELED)
        {
        	cameraImageView.setBackgroundResource(R.drawable.camera_icon);
        }
        else if (requestCode == 300 && resultCode == RESULT_OK)
        {
        	// Returning from registration with RESULT_OK resumes the post that onClick could not
        	// finish.
        	postNewspace();
        }
        
    }
	
	
	private void setOnTextChangeListener()
	{
		// Every text change starts a new lookup task, and each task that finishes replaces the
		// suggestions, so the last task to finish decides what is shown.
		locationEdittext.addTextChangedListener(new MelbeNixTextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s)
			{
				new AsyncTask<String, Void, List<String>>()
				{

					@Override
					protected List<String> doInBackground(String... params)
					{
						// The lookup runs here on the worker thread, into the task's own list.
						// Lookups start at three characters, to keep one- and two-letter input from
						// querying LocationSyncher; shorter input clears the suggestions.
						return params[0].length()>=3 ? new LocationSyncher(params[0]).getLocations() : new ArrayList<String>();
					}

					@Override
					protected void onPostExecute(List<String> found) 
					{
						// Assigned on the main thread in onPostExecute, then copied into a fresh
						// array adapter so the dropdown shows only this result.
						locations=found;
						String[] suggestions = locations.toArray(new String[locations.size()]);
				        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.package_spinner_item, suggestions);	    
				        locationEdittext.setAdapter(arrayAdapter);
					}
					
				}.execute(locationEdittext.getText().toString());
		        
				
			}
		});
		
		locationEdittext.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
		@Override
		public void onItemClick(AdapterView<?> p, View v, int pos, long id)
		{
			
			}
		});
	}
	
	/**
	 * Passes for a non-null field with any text, including only spaces; a null or empty field
	 * shows the given message and fails.
	 */
	@Override
	public boolean validateTextDetails(TextView textView, String validation) 
	{
		boolean status = false;
		if (textView != null && !textView.getText().toString().isEmpty()) 
		{
			status = true;
		}
		else 
		{
			
			setSnackBarValidation(validation);
		}
		return status;
	}
	
	/**
	 * Fails when the text still equals the placeholder, ignoring case, so "category" and
	 * "Category" both count as not chosen.
	 */
	@Override
	public boolean validateButtonText(TextView textView, String hint,String validation) 
	{
		boolean status = false;
		if (textView.getText().toString().equalsIgnoreCase(hint)) 
		{
			
			setSnackBarValidation(validation);
		}
		else 
		{
			status = true;
		}
		return status;
	}
	
	/**
	 * Shows the message in white, centred, on a red snackbar anchored to main_layout for the long
	 * duration.
	 */
	@Override
	public void setSnackBarValidation(String validation)
	{
		Snackbar snackbar;

		snackbar = Snackbar.make(findViewById(R.id.main_layout), validation, Snackbar.LENGTH_LONG);
		View sbView = snackbar.getView();
		sbView.setBackgroundColor(Color.RED);
		TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
		textView.setTextColor(Color.WHITE);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		snackbar.show();
	}
	
	
	public void postNewspace()
	{

       	
       	// The checks are joined by &&, so they stop at the first failure and only that field's
       	// message shows. The order shown is the order the user is asked to fix fields.
       	if(validateTextDetails(locationEdittext,"Enter Location") && validateTextDetails(landmarkEdittext, "Enter landmark") && 
       			validateButtonText(categoryButton, "Category", "Select Category") 
       			&& validateTextDetails(descriptionEdittext,"Enter description.")
       			&&	 
				validateButtonText(dimensionHeight, "Height", "Select dimension height") 
				&& validateButtonText(dimensionWidth, "Width", "Select dimension Width") 
				&& validateButtonText(dimensionMeasure, "Measure", "Select dimension Measure") 
				&& validateButtonText(startDateButton, "Start Date", "Select Start Date") 
				&& validateButtonText(endDateButton, "End date", "Select end date"))
           
           	{

       		// Image is checked only after all the field checks pass.
       		if(bitMapToString.length()>0)
       		{
       			
       			new MelbeNixAsyncTask(AddNewSpaceActivity.this)
				{
					@SuppressWarnings("deprecation")
					@Override
					public void process()
					{
						SpaceSyncher syncher=new SpaceSyncher();
		    			
				   		LocationSyncher syncher1=new LocationSyncher();
				   		
				   		// The typed location text is resolved by name on the worker thread to get
				   		// the coordinates sent with the space.
				   		LocationDetails locationDetailsByName = syncher1.getLocationDetailsByName(locationEdittext.getText().toString());
				   		
				   		AddSpace addSpace = new AddSpace();
				   		
				   		addSpace.setLatitude(locationDetailsByName.getLattitude());
				   		
				   		addSpace.setLongitude(locationDetailsByName.getLongitude());

				   		addSpace.setLocation(locationEdittext.getText().toString());
				   		
				   		addSpace.setAddress(landmarkEdittext.getText().toString());
				   		
				   		addSpace.setCategoryName("Outdoor");

				   		// A selected gender holds its flag false (see onClick), so the flags are
				   		// sent inverted.
				   		addSpace.setMale(!genderMale);
				   		
				   		addSpace.setFemale(!genderFemale);

				   		addSpace.setSubCategoryName(categoryButton.getText().toString());
				   		
				   		addSpace.setDescription(descriptionEdittext.getText().toString());
				   		
				   		// Safe to parse only because validation has rejected the placeholder, and
				   		// the remaining values come from the numeric height and width lists.
				   		addSpace.setHeight(Double.parseDouble(dimensionHeight.getText().toString()));
				   		
				   		addSpace.setWidth(Double.parseDouble(dimensionWidth.getText().toString()));
				   		
				   		addSpace.setMeasurements(dimensionMeasure.getText().toString());

				   		addSpace.setStartDate(startDateButton.getText().toString());
				   		
				   		addSpace.setEndDate(endDateButton.getText().toString());
				   		
				   		addSpace.setMinCommitment(2);

				   		addSpace.setImage(bitMapToString);
				   		
			   			// The result is kept in saveResult because afterPostExecute runs
			   			// separately and reads it from there.
			   			saveResult=syncher.postAddSpaces(addSpace);
			   			
					}
					
					@Override
					public void afterPostExecute()
					{
						if(saveResult!=null)
				   		{
				   			// Success closes the activity after the toast; failure keeps the form
				   			// open so it can be posted again.
				   			if(saveResult.isSuccess())
				   			{
				   				ToastHelper.redToast(AddNewSpaceActivity.this, "Successfully posted.");
				   				
				   				finish();
				   				
				   			}
				   			else
				   			{
				   				ToastHelper.redToast(AddNewSpaceActivity.this, "Failed to post data.");
				   			}
				   		}
					}
				}.execute();
           		
           	}
       		else
       		{
       			setSnackBarValidation("select Image");
       		}
       		
           	}
	}
}

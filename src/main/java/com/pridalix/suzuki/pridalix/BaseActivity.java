/*
 * Base activity that screens extend to get shared UI helpers. It offers field validation that
 * reports failures in a styled snackbar, and a custom action bar whose back and settings icons
 * send clicks to this class's onClick. It also offers font helpers, and date pickers that write
 * dd-MM-yyyy text into buttons. Most of the rest builds popups or bottom dialogs for picking a
 * currency, country code, package or list item. Each picker writes the chosen item's fields into
 * views the caller passes in, then closes itself. Most helpers look views up by id, so the current
 * layout or dialog must contain the ids they expect.
 */
package com.pridalix.suzuki.pridalix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.adapter.AddSpaceDialogAdapter;
import com.adapter.CountryCurrencyCodeAdapter;
import com.adapter.CurrencyCodeAdapter;
import com.adapter.CurrencyCountryNameAdapter;
import com.adapter.CurrencySpinnerAdapter;
import com.adapter.SpinnerAdapter;
import com.melbenix.helpers.MelbeNixPreferences;
import com.melbenix.helpers.MelbeNixTextWatcher;
import com.dataobjects.BankAccountType;
import com.dataobjects.CurrencyTypes;
import com.datetimedialog.SlideDateTimeListener;
import com.datetimedialog.SlideDateTimePicker;
import com.seltara.LocationSyncher;
import com.utils.FontTypes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Holds the most recent suggestion list from the location lookup; onPostExecute replaces it
	 * wholesale instead of appending to it.
	 */
	List<String> locations = new ArrayList<String>();
	/**
	 * Shared by all three date pickers, so every picked date is written as two-digit day and month
	 * plus four-digit year, and the time of day is dropped.
	 */
	SimpleDateFormat mFormatter = new SimpleDateFormat("dd-MM-yyyy");

	/**
	 * Single-field check: a null view or empty text shows the message and returns false. Text made
	 * only of spaces counts as filled.
	 */
	public boolean validateTextDetails(TextView tv, String validation) {
		if (tv == null || tv.getText().toString().isEmpty()) {

			setSnackBarValidation(validation);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Treats a view whose text still equals its hint as unfilled, ignoring case, so "Select" and
	 * "select" both fail. Unlike validateTextDetails, a null view throws here.
	 */
	public boolean validateButtonText(TextView tv, String hint,
			String validation) {
		boolean status = false;
		if (tv.getText().toString().equalsIgnoreCase(hint)) {
			setSnackBarValidation(validation);
		} else
			status = true;
		return status;
	}

	/**
	 * snack bar validation sets
	 * 
	 * @param validation
	 *            - error text to be set in snack bar
	 */
	public void setSnackBarValidation(String validation) {
		// Needs a view with id main_layout in the current layout.
		Snackbar snackbar = Snackbar
				.make(findViewById(R.id.main_layout), validation, Snackbar.LENGTH_LONG);
		// The snackbar's own text view is found by the design library id so it can be recolored,
		// centered and given the app font.
		View sbView = snackbar.getView();
		sbView.setBackgroundColor(Color.BLACK);
		TextView textView = (TextView) sbView
				.findViewById(android.support.design.R.id.snackbar_text);
		textView.setTextColor(Color.YELLOW);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		FontTypes fontTypes=new FontTypes(getApplicationContext());
		fontTypes.setTypeface(sbView.findViewById(android.support.design.R.id.snackbar_text));
		snackbar.show();
	}

	/**
	 * To inflate custom title text
	 * 
	 * @param titleValue
	 *            - title string
	 */
	void getActionBarForAllScreens(String titleValue) {

		// The result is used without a null check, so the activity's theme must provide a support
		// action bar.
		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		View mCustomView = LayoutInflater.from(this).inflate(
				R.layout.actionbar_title_layout, null);
		TextView mTitleTextView = (TextView) mCustomView
				.findViewById(R.id.title_text);
		mTitleTextView.setText(titleValue);
		new FontTypes(getApplicationContext()).setTypeface(mTitleTextView);

		// Title clicks reach onClick's default branch, so they do nothing unless a subclass
		// overrides onClick.
		mTitleTextView.setOnClickListener(this);

		ImageView backButton = (ImageView) mCustomView
				.findViewById(R.id.back_or_search_icon);
		ImageView settingButton = (ImageView) mCustomView
				.findViewById(R.id.settings_icon);

		// Both icons route to this activity's onClick, where back calls finish and settings starts
		// SettingsActivity.
		backButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);
	}


	/**
	 * Same wiring as getActionBarForAllScreens(String), but with the layout that has a spinner.
	 * Nothing here touches that spinner, so the subclass must set it up.
	 */
	void getActionBarWithSpinner(String titleValue) {

		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		View mCustomView = LayoutInflater.from(this).inflate(
				R.layout.actionbar_title_withspinner_layout, null);
		TextView mTitleTextView = (TextView) mCustomView
				.findViewById(R.id.title_text);
		mTitleTextView.setText(titleValue);
		new FontTypes(getApplicationContext()).setTypeface(mTitleTextView);

		mTitleTextView.setOnClickListener(this);

		ImageView backButton = (ImageView) mCustomView
				.findViewById(R.id.back_or_search_icon);
		ImageView settingButton = (ImageView) mCustomView
				.findViewById(R.id.settings_icon);

		backButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);
	}

	/**
	 * To inflate custom title text
	 * 
	 * @param titleValue
	 *            - title string
	 */
	void getActionBarForAllScreens(String titleValue, int visibility) {

		// Variant that also sets the settings icon's visibility. Unlike the one-argument version,
		// it adds no click listener to the title.
		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		View mCustomView = LayoutInflater.from(this).inflate(
				R.layout.actionbar_title_layout, null);
		TextView mTitleTextView = (TextView) mCustomView
				.findViewById(R.id.title_text);
		mTitleTextView.setText(titleValue);
		FontTypes tf = new FontTypes(getApplicationContext());
		tf.setTypeface(mTitleTextView, tf.tfRegular);
		// Runs after the regular typeface above, so whatever setFontType applies to the view it
		// finds under this id is applied last.
		setFontType(R.id.title_text);

		ImageView backButton = (ImageView) mCustomView
				.findViewById(R.id.back_or_search_icon);
		ImageView settingButton = (ImageView) mCustomView
				.findViewById(R.id.settings_icon);
		// Takes a View visibility constant such as View.GONE. The listener is still attached, but
		// a hidden icon receives no clicks.
		settingButton.setVisibility(visibility);

		backButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);
	}

	/**
	 * To validate edit text status
	 * 
	 * @param tv
	 *            - textview fields
	 * @return - boolean validation status
	 */
	public boolean validateTextDetails(TextView... tv) {
		// Multi-field check: it stops at the first null or empty view and returns false, without
		// showing any snackbar. With no arguments it returns true.
		boolean status = true;
		for (TextView tview : tv) {
			if (tview == null || tview.getText().toString().isEmpty()) {
				status = false;
				break;
			}

		}

		return status;
	}

	/**
	 * To set font type for views
	 * 
	 * @param viewId
	 *            - view id
	 */
	public void setFontType(int... viewId) {
		// Every id must name a TextView, or a subclass of it, in the current layout. An id that is
		// not found passes null to setTypeface.
		FontTypes fontType = new FontTypes(getApplicationContext());
		for (int id : viewId) {
			TextView textview = (TextView) findViewById(id);
			fontType.setTypeface(textview);
		}
	}

	/**
	 * to set bold font to selected text views
	 * 
	 * @param viewId
	 *            - reference id
	 */
	public void setBoldFontType(int... viewId) {
		FontTypes fontType = new FontTypes(getApplicationContext());
		for (int id : viewId) {
			TextView textview = (TextView) findViewById(id);
			// An id that is not found gives null here, and calling setTypeface on it throws
			// NullPointerException.
			textview.setTypeface(fontType.tfBold);
		}
	}

	/**
	 * To avoid exceptionsby accessing network on main thread
	 */
	void getNetWorkAccessOnMainThread() {
		// StrictMode exists only from API 9. permitAll lifts every thread-policy check, including
		// network and disk access, on whichever thread calls this.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
	}

	/**
	 * to set regular font type for button
	 */
	public void setFontTypeToButton(int... viewId) {
		FontTypes fontType = new FontTypes(getApplicationContext());
		for (int id : viewId) {
			// Each id must be a Button, because the cast fails on any other view type.
			Button button = (Button) findViewById(id);
			fontType.setRegularFontToButtons(button);
		}
	}

	/**
	 * The date icons of a dialog open the date dialogs of the dialog's own buttons.
	 */
	void openDateButtonsFromIcons(final Dialog dialog) {
		// Each date image forwards to its button's performClick, so the button's own listener
		// opens the picker. The dialog must contain all four ids.
		dialog.findViewById(R.id.start_date_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.findViewById(R.id.start_date_button).performClick();
			}
		});
		dialog.findViewById(R.id.end_date_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.findViewById(R.id.end_date_button).performClick();
			}
		});
	}

	public void hideKeyBoard(Activity form) {
		// Sets the always-hidden mode for later focus changes, then hides the keyboard that is
		// open now. With no focused view, only the mode changes.
		form.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		InputMethodManager inputManager = (InputMethodManager) form
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View cur_focus = form.getCurrentFocus();
		if (cur_focus != null) {
			inputManager.hideSoftInputFromWindow(cur_focus.getWindowToken(), 0);
		}
	}

	/*
	 * Location textchanged Listener
	 */
	void setLocationTextChangedListener(
			final AutoCompleteTextView locationEdittext, final Context context) {

		// Each edit starts its own AsyncTask, and whichever task finishes last sets the adapter.
		locationEdittext.addTextChangedListener(new MelbeNixTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// The current text is passed as params[0]. Running the lookup in doInBackground
				// keeps LocationSyncher's work off the main thread.
				new AsyncTask<String, Void, List<String>>() {
					@Override
					protected List<String> doInBackground(String... params) {
						// The lookup runs here on the worker thread; keys shorter than three
						// characters look nothing up and clear the suggestions.
						return params[0].length() >= 3 ? new LocationSyncher(params[0]).getLocations() : new ArrayList<String>();
					}

					@Override
					protected void onPostExecute(List<String> found) {
						// Replaces the shared field, then copies it into an array for a fresh
						// ArrayAdapter. Short input gives an empty adapter, which clears the
						// suggestions.
						locations = found;
						String[] suggestions = locations.toArray(new String[locations.size()]);
						ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
								getApplicationContext(),
								R.layout.package_spinner_item, suggestions);
						locationEdittext.setAdapter(arrayAdapter);

					}
				}.execute(locationEdittext.getText().toString());

			}
		});

		locationEdittext.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {
				// The context must be an Activity, or this cast throws ClassCastException.
				hideKeyBoard((Activity) context);
			}
		});

	}
	/*
	 * Date & Time picker
	 */
	public void getDateTimeDialog(final Button edittext, final Context context) {

		// The minimum date is now, so past dates cannot be picked; this suits future start or end
		// dates.
		new SlideDateTimePicker.Builder(getSupportFragmentManager())
				.setListener(new SlideDateTimeListener() {

					@Override
					public void onDateTimeSet(Date date) {
						// Only the formatted date reaches the button, even though the picker also
						// chooses a time.
						edittext.setText("" + mFormatter.format(date));

					}
				}).setInitialDate(new Date()).setMinDate(new Date()).setIs24HourTime(true).setTheme(1).setIndicatorColor(Color.parseColor("#007FFF"))
				.build().show();
	}

	public void getFilterDateTimeDialog(final Button edittext, final Context context) {

		// Sets neither a minimum nor a maximum, so a filter can use any past or future date.
		new SlideDateTimePicker.Builder(getSupportFragmentManager())
				.setListener(new SlideDateTimeListener() {

					@Override
					public void onDateTimeSet(Date date) {
						edittext.setText("" + mFormatter.format(date));
					}
				}).setInitialDate(new Date()).setTheme(1).setIndicatorColor(Color.parseColor("#007FFF"))
				.build().show();
	}

	public void getDateOfBirthDialog(final Button edittext, final Context context) {

		// The maximum date is now, so a birth date can never be in the future.
		new SlideDateTimePicker.Builder(getSupportFragmentManager())
				.setListener(new SlideDateTimeListener() {
					public void onDateTimeSet(Date date) {
						edittext.setText("" + mFormatter.format(date));
					}
				}).setInitialDate(new Date()).setMaxDate(new Date()).setIs24HourTime(true).setTheme(1).setIndicatorColor(Color.parseColor("#007FFF"))
				.build().show();
	}

	/**
	 * To polulate pupup window for currency list
	 * 
	 * @return - popup window object
	 */
	public PopupWindow getCurrenyList(final Button fromButton,
			final List<CurrencyTypes> currencyTypes,final TextView packageValue) {
		// Builds but does not show the popup. The caller shows the returned PopupWindow, for
		// example anchored to fromButton.
		final PopupWindow popupWindow = new PopupWindow(this);
		ListView listView = new ListView(this);
		final CurrencySpinnerAdapter adapter = new CurrencySpinnerAdapter(getApplicationContext(),
				R.layout.spinner_row, currencyTypes);
		listView.setAdapter(adapter);
		try {
			// Preselects the currency code stored in preferences, falling back to index 0 when
			// nothing matches. If the list is empty or anything throws, the catch keeps the views'
			// current text.
			int index = getCurrencyCodeIndex(
					MelbeNixPreferences.getCurrencyCode(), currencyTypes);
			fromButton.setText(adapter.getItem(index).getDescription());
			packageValue.setText(adapter.getItem(index).getCurrencySymbolConverted());

		} catch (Exception e) {
		}
		// A tap writes the description to the button and the converted symbol to packageValue,
		// then closes the popup.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CurrencyTypes currencyType = adapter.getItem(position);
				fromButton.setText(currencyType.getDescription());
				packageValue.setText(currencyType.getCurrencySymbolConverted());
				popupWindow.dismiss();
			}
		});

		// Focusable lets the list take touch and key input while it is open. Width fills the
		// screen and height is fixed at 400.
		popupWindow.setFocusable(true);
		popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(400);
		popupWindow.setContentView(listView);

		return popupWindow;
	}

	/**
	 * To get index Currency type object from Array List
	 * 
	 * @param description
	 *            - Currency description to look for
	 * @param currencyTypes
	 *            - Array List object
	 * @return - index value of ArrayList
	 */
	int getCurrencyCodeIndex(String description, List<CurrencyTypes> currencyTypes) {

		// Defaults to 0, so an unknown or missing code selects the first entry. The first
		// case-insensitive match on the description wins among duplicates. A null description throws.
		int result = 0;
		// Example: with entries USD then EUR and a stored "eur", the loop stops at index 1. With
		// "GBP" it returns the default 0.
		for (int index = 0; index < currencyTypes.size(); index++) {
			if (description.equalsIgnoreCase(currencyTypes.get(index)
					.getDescription())) {
				result = index;
				break;
			}
		}
		return result;
	}

	/**
	 * To get country code dialog
	 * 
	 * @param countryCodeButton
	 *            - Button value where country code to be set
	 * @param mobileNumber
	 *            - Mobile Number edittext
	 * @param context
	 *            - current context value
	 */
	void getCountrycodeDialog(final Button countryCodeButton,
			final EditText mobileNumber, final Context context) {

		// Builds a searchable country-code dialog from preferences. Picking a row sets the code on
		// the button and caps the mobile number's length.
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.country_code_filter_layout);
		FontTypes fontTypes = new FontTypes(getApplicationContext());
		ListView listView = (ListView) dialog.findViewById(R.id.dialogListView);
		EditText searchText = (EditText) dialog
				.findViewById(R.id.search_edittext);
		fontTypes.setTypeface(dialog.findViewById(R.id.heading_text),
				searchText);

		final CurrencyCountryNameAdapter dialogAdapter = new CurrencyCountryNameAdapter(
				context, R.layout.gallery_layout,
				MelbeNixPreferences.getCurrencyCountryCodeDetails());

		listView.setAdapter(dialogAdapter);
		searchText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Filters the adapter on every keystroke, so clearing the search box shows the
				// full list again.
				dialogAdapter.getFilter().filter(s.toString());
				dialogAdapter.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View v, int pos,
					long id) {

				CurrencyTypes currencyType = dialogAdapter.getItem(pos);
				countryCodeButton.setText(currencyType.getCountryCode());
				InputFilter[] FilterArray = new InputFilter[1];
				// Parses the entry's digit count, so a value of "10" limits the field to 10
				// characters; a non-numeric value throws NumberFormatException. setFilters
				// replaces any filters the field already had.
				FilterArray[0] = new InputFilter.LengthFilter(
						Integer.parseInt(currencyType.getMobileNumberCount()));
				mobileNumber.setFilters(FilterArray);
				dialog.cancel();
			}
		});
		dialog.show();

	}

	/**
	 * To show pop up for country code
	 * 
	 * @param countryButton
	 *            - Button where country code to be updated
	 * @param allCurrencyTypes
	 *            - array list object
	 * @param mobileNumber
	 *            - Mobile Number
	 * @return popup window object
	 */
	public PopupWindow getCountryCodeWithMobileCount(final Button countryButton, final List<CurrencyTypes> allCurrencyTypes,
			final EditText mobileNumber) {
		// Like getCurrenyList, this returns an unshown popup, but it preselects from the phone
		// network's country instead of stored preferences.
		final PopupWindow popupWindow = new PopupWindow(this);
		ListView listView = new ListView(this);
		final CountryCurrencyCodeAdapter adapter = new CountryCurrencyCodeAdapter(getApplicationContext(),
				R.layout.spinner_country_code_row, allCurrencyTypes);
		listView.setAdapter(adapter);
		TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(
				Context.TELEPHONY_SERVICE);

		// getNetworkCountryIso is compared case-insensitively with each entry's system country
		// code, and a miss selects the first entry. There is no try block here, so an empty list
		// throws.
		int index = getCountryIndex(tm.getNetworkCountryIso(), allCurrencyTypes);
		countryButton.setText(adapter.getItem(index).getCountryCode());
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(
				Integer.parseInt(adapter.getItem(index).getMobileNumberCount()));
		mobileNumber.setFilters(FilterArray);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				CurrencyTypes currencyType = adapter.getItem(position);
				countryButton.setText(currencyType.getCountryCode());
				InputFilter[] FilterArray = new InputFilter[1];
				FilterArray[0] = new InputFilter.LengthFilter(
						Integer.parseInt(currencyType.getMobileNumberCount()));
				mobileNumber.setFilters(FilterArray);
				popupWindow.dismiss();
			}
		});

		popupWindow.setFocusable(true);
		popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(400);
		popupWindow.setContentView(listView);

		return popupWindow;
	}

	/**
	 * Country counterpart of getCurrencyCodeIndex: the first case-insensitive match on
	 * getSysCountryCode wins, otherwise it returns 0. A null country throws.
	 */
	int getCountryIndex(String country, List<CurrencyTypes> currencyTypes) {

		int result = 0;
		for (int index = 0; index < currencyTypes.size(); index++) {
			if (country.equalsIgnoreCase(currencyTypes.get(index)
					.getSysCountryCode())) {
				result = index;
				break;
			}
		}
		return result;
	}

	/**
	 * To validate edit text status
	 * 
	 * @param tv
	 *            - textview fields
	 * @return - boolean validation status
	 */
	public boolean validateContactDetails(TextView... tv) {
		// Same rule as validateTextDetails(TextView...): false at the first null or empty view,
		// true when all are filled or none are passed.
		boolean status = true;
		for (TextView tview : tv) {
			if (tview == null || tview.getText().toString().isEmpty()) {
				status = false;
				break;
			}

		}

		return status;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_or_search_icon:
			finish();
			break;
		case R.id.settings_icon:
		// Started from the application context rather than from this activity.
		startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Copies each entry's account type in list order into a String array. An empty list gives an
	 * empty array.
	 */
	public String[] getValidBankType(List<BankAccountType> accountTypesList)
	{
		 List<String> AccountType=new ArrayList<String>();
		 for(int i=0;i<accountTypesList.size();i++)
		 {
			 AccountType.add(accountTypesList.get(i).getAccountType());
		 }
		 String[] AccountTypeArray=new String[AccountType.size()];
		 for(int i=0;i<AccountTypeArray.length;i++)
			 AccountTypeArray[i]= AccountType.get(i);
		return AccountTypeArray;
	}
	
	public String getCurrencySymbol(String countryCode) {
		
		String result ="";
		// Loaded before the argument check, so preferences are read even when countryCode is null
		// or empty.
		List<CurrencyTypes> currencyList=MelbeNixPreferences.getCurrencyCountryCodeDetails();	
		if(countryCode !=null && countryCode.length()>0)
		{
			for (int i = 0; i < currencyList.size(); i++) {
				// Matches the code against the description case-sensitively, unlike
				// getCurrencyCodeIndex. No match, or a null or empty code, returns "".
				if (countryCode.equals(currencyList.get(i).getDescription())) {
					result = currencyList.get(i).getCurrencySymbolConverted();
					break;
				}
			}
		}
		return result;
	}


	
	/**
	 * To polulate pupup window for package details
	 * 
	 * @return - popup window object
	 */
	public PopupWindow popupWindowPackageDetails(final Button packageButton,String packageNames[]) {
		  
		 
		final PopupWindow popupWindow = new PopupWindow(this);
		ListView listView = new ListView(this);
		final SpinnerAdapter adapter = new SpinnerAdapter(getApplicationContext(),
				R.layout.spinner_row, packageNames);
		listView.setAdapter(adapter);
		// Preselects the first package name, so the button never shows a blank choice while the
		// popup is closed.
		packageButton.setText(adapter.getItem(0));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				packageButton.setText(adapter.getItem(position));
	                popupWindow.dismiss();
			}
		});

		popupWindow.setFocusable(true);
		popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(400);
		popupWindow.setContentView(listView);

		return popupWindow;
	}
	public void setEnabledDetailsFalse(TextView... tv)
	{
		for (TextView EnableStatus : tv) {
			// A null element in the arguments throws NullPointerException here.
			EnableStatus.setEnabled(false);
		}
		
	}

	public void setEnabledDetailsTrue(TextView... tv)
	{
		for (TextView EnableStatus : tv) {
			// Reverses setEnabledDetailsFalse for the same views.
			EnableStatus.setEnabled(true);
		}
		
	}

	/**
	 * To get currency code dialog
	 * @param countryCodeButton
	 * @param currencySymol
	 * @param context
     */
	void getCurrencycodeDialog(final Button countryCodeButton,
			final TextView currencySymol, final Context context) {

		// Reuses the country-code filter layout as a full-width bottom sheet with the
		// DialogAnimation style, and changes the heading text.
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().getAttributes().windowAnimations =   R.style.DialogAnimation;
		dialog.getWindow().setLayout( WindowManager.LayoutParams.MATCH_PARENT , WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.setContentView(R.layout.country_code_filter_layout);
		// Built from the passed context, not the application context used by getCountrycodeDialog.
		FontTypes fontTypes = new FontTypes(context);
		ListView listView = (ListView) dialog.findViewById(R.id.dialogListView);
		EditText searchText = (EditText) dialog
				.findViewById(R.id.search_edittext);
		TextView heading_text= (TextView) dialog
				.findViewById(R.id.heading_text);

		heading_text.setText("Select Currency");
		fontTypes.setTypeface(dialog.findViewById(R.id.heading_text),
				searchText);

		final CurrencyCodeAdapter dialogAdapter = new CurrencyCodeAdapter(
				context, R.layout.gallery_layout,
				MelbeNixPreferences.getCurrencyCountryCodeDetails());

		listView.setAdapter(dialogAdapter);
		searchText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				dialogAdapter.getFilter().filter(s.toString());
				dialogAdapter.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view, int pos,
									long id) {

				// Hides the keyboard first, because the search box may still have focus when the
				// dialog closes. The context must be an Activity.
				hideKeyBoard((Activity) context);
				CurrencyTypes currencyType = dialogAdapter.getItem(pos);
				countryCodeButton.setText(currencyType.getDescription());
				currencySymol.setText(currencyType.getCurrencySymbolConverted());

				dialog.cancel();
			}
		});
		dialog.show();

	}
	
	/**
	 * Strips the leading country code from the phone number when present
	 * @param phoneNo - mobileNumber
	 * @return mobileNumber without the country code
	 */
	String mobileNumberValidation(String countryCode,String phoneNo)
	{
		// Example: code "44" and phone "4412345" give "12345", while "12345" comes back unchanged.
		// An empty code or number skips stripping, and a null argument throws.
		String validatedPhoneNumber="";
		if(countryCode.length()>0 && phoneNo.length()>0 &&phoneNo.startsWith(countryCode))
		{
			validatedPhoneNumber=phoneNo.substring(countryCode.length(), phoneNo.length());
		}
		else
		{
			validatedPhoneNumber=phoneNo;
		}
		return validatedPhoneNumber;
	}
	
	/**
	 * Dialog box to pick an item from a list
	 * 
	 * @param context
	 *            - current activity context
	 */
	public void getDialog(List<String> list, final TextView btn,String heading,
			final Context context) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog.getWindow().setLayout( WindowManager.LayoutParams.MATCH_PARENT  , WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.setContentView(R.layout.add_space_dialog);
		// Copies the window's current attributes so the gravity and animation set above survive
		// when the full-width size is applied again.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		lp.copyFrom(window.getAttributes());
		//This makes the dialog take up the full width
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);

		FontTypes fontTypes = new FontTypes(context);
		TextView titleText = (TextView) dialog.findViewById(R.id.heading_text);
		titleText.setText(heading);
		fontTypes.setTypeface(dialog.findViewById(R.id.heading_text));

		ListView listView = (ListView) dialog.findViewById(R.id.dialogListView);
		final List<String> galleryList = list;
		// The caller's list is passed straight to the adapter under a new local name.
		final AddSpaceDialogAdapter dialogAdapter = new AddSpaceDialogAdapter(getApplicationContext(),
				R.layout.add_space_dialog_item, galleryList);
		listView.setAdapter(dialogAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long id) {
				// btn can be any TextView. A tap writes the chosen string into it and cancels the
				// dialog.
				btn.setText(dialogAdapter.getItem(position));
				dialog.cancel();
			}
		});
		dialog.show();
	}

}

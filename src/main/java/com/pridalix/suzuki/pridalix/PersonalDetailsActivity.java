/*
 * Edits the signed-in user's personal details. onCreate fills the phone number and country code
 * from the stored profile and locks them, then getAllAccountInfoDetails loads the server's copy in
 * the background and fills the form. Register validates the first name, display name and birth
 * date and needs the terms box ticked. It then sends the edited fields through UserSyncher and, on
 * success, writes the new display name into preferences and closes the screen. Birth date and
 * currency use base-class dialogs that write into their buttons.
 */
package com.pridalix.suzuki.pridalix;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbenix.helpers.MelbeNixAsyncTask;
import com.melbenix.helpers.MelbeNixPreferences;
import com.dataobjects.ProfileDetails;
import com.dataobjects.SaveResult;
import com.dataobjects.User;
import com.obvivik.ActivityCommunicator;
import com.seltara.UserSyncher;
import com.utils.FontTypes;
import com.utils.HttpUtils;

import java.text.SimpleDateFormat;

public class PersonalDetailsActivity extends BaseActivity implements View.OnClickListener
{
    TextView price_button;
    User personalDetails;
    Button countryCode, currencyType, dateOfBirth, registerButton;
    CheckBox termsCheckBox;
    TextView termsConditionText;
    RelativeLayout mainLayout;
    ActivityCommunicator activityCommunicator;
    FontTypes fontTypes;
    EditText firstName, lastName, displayName, emailId, phoneNumber;
    String countryCodeString, phoneNoString;
    DatePickerDialog dateOfbirthDialog;
    SaveResult saveResult;

    SimpleDateFormat dateFormatter;
    PopupWindow countryCodePopUp;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.account_registration_layout);
        getActionBarForAllScreens("Personal Details", View.INVISIBLE);
        setFontType(R.id.title_text);
        currencyType = (Button)findViewById(R.id.currency_code);
        currencyType.setOnClickListener(this);
        firstName = (EditText)findViewById(R.id.first_name);
        price_button = (TextView)findViewById(R.id.price_button);
        lastName = (EditText)findViewById(R.id.last_name);
        displayName = (EditText)findViewById(R.id.display_name);
        emailId = (EditText)findViewById(R.id.email);
        dateOfBirth = (Button)findViewById(R.id.date_of_birth_edittext);
        phoneNumber = (EditText)findViewById(R.id.phone_number);
        // Phone and country code are prefilled from the stored profile and disabled; neither is
        // part of the update sent on register.
        ProfileDetails profileDetails = MelbeNixPreferences.getProfileDetails();
        phoneNumber.setText(profileDetails.getMobileNumber());
        phoneNumber.setEnabled(false);
        countryCode = (Button)findViewById(R.id.country_code);
        countryCode.setText(profileDetails.getCountryCode());
        countryCode.setOnClickListener(null);



        termsCheckBox = (CheckBox)findViewById(R.id.accept_reg_terms);
        termsConditionText = (TextView)findViewById(R.id.terms_condition_text);
        termsConditionText.setOnClickListener(this);
        registerButton = (Button)findViewById(R.id.register);
        mainLayout = (RelativeLayout)findViewById(R.id.main_layout);
        dateOfBirth.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        setFontType(R.id.first_name, R.id.last_name, R.id.display_name, R.id.email, R.id.date_of_birth_edittext,
                R.id.phone_number, R.id.country_code, R.id.currency_code, R.id.modify, R.id.price_button, R.id.terms_condition_text);
        setBoldFontType(R.id.register);
        // The popup is bound to the country code button and phone field and kept for the
        // country_code case in onClick.
        countryCodePopUp = getCountryCodeWithMobileCount(countryCode, MelbeNixPreferences.getCurrencyCountryCodeDetails(), phoneNumber);
        getAllAccountInfoDetails();
        setEnabledDetailsFalse(countryCode,phoneNumber);
    }

    void getAllAccountInfoDetails() {

        MelbeNixAsyncTask asyncTask = new MelbeNixAsyncTask(this) {
            @Override
            public void process() {

                UserSyncher userSyncher = new UserSyncher();
                personalDetails = userSyncher.getPersonalDetails();

            }

            @Override
            public void afterPostExecute() {
                // A null result leaves the form as onCreate set it.
                if (personalDetails != null) {
                    firstName.setText(personalDetails.getFirstName());
                    lastName.setText(personalDetails.getLastName());
                    displayName.setText(personalDetails.getDisplayName());
                    // An email ending in "mobile.com" is shown as an empty field instead; getEmail
                    // must not return null here.
                    if(personalDetails.getEmail().endsWith("mobile.com"))
                    {
                       emailId.setText("");
                    }
                    else {
                        emailId.setText(personalDetails.getEmail());
                    }
                    // A missing birth date gives empty button text instead of a formatted date.
                    String date = personalDetails.getDob() != null ?
                            HttpUtils.getFormatedDate(personalDetails.getDob()) : "";
                    dateOfBirth.setText(date);
                    currencyType.setText(personalDetails.getCurrencyCode());
                    // Normalises the code to one leading plus after trimming: " 44 " becomes
                    // "+44", and "+44 " becomes "+44".
                    if(personalDetails.getCountryCode().trim().startsWith("+"))
                    {
                        countryCode.setText(personalDetails.getCountryCode().trim());

                    }
                    else {
                        countryCode.setText("+"+personalDetails.getCountryCode().trim());
                    }

                    // Skips the phone update when the number is the text "null" (not a Java null);
                    // the field then keeps its onCreate value.
                    if(!"null".equals(personalDetails.getMobileNumber()))
                    {
                        phoneNoString = personalDetails.getMobileNumber().trim();

                        // The number is reformatted with the country code only when that code is
                        // also not the text "null".
                        if(!"null".equals(personalDetails.getCountryCode()))
                        {
                            phoneNumber.setText(mobileNumberValidation(personalDetails.getCountryCode().trim(), phoneNoString));
                        }
                    }

                }
            }
        };

        asyncTask.execute();
    }

    @Override
    public void onClick(View v)
    {

        // Lets the base class see the click before this screen's own cases.
        super.onClick(v);
        switch (v.getId())
        {
          case R.id.date_of_birth_edittext:
              getDateOfBirthDialog(dateOfBirth, this);
              break;

          case R.id.country_code:
              // Opens the popup just below the tapped view, shifted 5 pixels left.
              countryCodePopUp.showAsDropDown(v, -5, 0);
              break;
            case R.id.currency_code:
                getCurrencycodeDialog(currencyType, price_button, this);
                break;

            case R.id.register:
                // Checks run in order: the three required fields first, then the terms box, and
                // only then is the update sent.
                if(validateContactDetails(firstName, displayName, dateOfBirth))
                {
                    if(termsCheckBox.isChecked())
                    {
                        MelbeNixAsyncTask asyncTask = new MelbeNixAsyncTask(this)
                        {
                            @Override
                            public void process() {
                             // Built from the current form text inside process(); phone and
                             // country code are not set, and name repeats the display name.
                             User user = new User();
                             user.setFirstName(firstName.getText().toString());
                             user.setLastName(lastName.getText().toString());
                             user.setDisplayName(displayName.getText().toString());
                             user.setEmail(emailId.getText().toString());
                             // The birth date is parsed back from the button text written by the
                             // date dialog or by the load above.
                             user.setDob(HttpUtils.dateOFBirthconvertStringToDate(dateOfBirth.getText().toString()));
                             user.setCurrencyCode(currencyType.getText().toString());
                             user.setName(displayName.getText().toString());
                             UserSyncher userSyncher = new UserSyncher();
                             saveResult = userSyncher.updateUserDetails(user);
                             }

                            @Override
                            public void afterPostExecute() {
                                    // A null saveResult shows nothing; a failed save shows the
                                    // result's error message and keeps the screen open.
                                    if(saveResult != null && saveResult.isSuccess())
                                    {
                                        // The stored profile takes the new user name; its
                                        // mobile number and country code stay.
                                        ProfileDetails profileDetails = MelbeNixPreferences.getProfileDetails();
                                        profileDetails.setUserName(displayName.getText().toString());
                                        profileDetails.setMobileNumber(MelbeNixPreferences.getProfileDetails().getMobileNumber());
                                        MelbeNixPreferences.setProfileDetails(profileDetails);

                                        User userDetails = new User();
                                        userDetails.setName(displayName.getText().toString());
                                        // Stores a User holding only the display name as the given
                                        // profile.
                                        MelbeNixPreferences.setUserProfileGiven(userDetails);

                                        setEnabledDetailsFalse(countryCode,phoneNumber);
                                        setSnackBarValidation(" Completed Successfully.");
                                        // finish() only schedules the close, so the button hide
                                        // after it still runs on this instance.
                                        finish();
                                        registerButton.setVisibility(View.GONE);
                                    }
                                    else if (saveResult != null)
                                    {
                                        setSnackBarValidation(saveResult.getErrorMessage());
                                    }
                            }
                        };
                        asyncTask.execute();
                    }
                    else
                    {
                        setSnackBarValidation("Accept terms and conditions.");
                    }


                }
                else
                    {
                        // Shown when first name, display name or birth date fails validation.
                        setSnackBarValidation("Incomplete Details. Name, Email, Phone Number and Password are mandatory.");
                    }
                break;

            case R.id.terms_condition_text:
                // Opens the terms screen on top of this one.
                Intent intent = new Intent(this, TermsConditions.class);
                startActivity(intent);
                break;

            // The toolbar's back icon closes the screen without saving anything.
            case R.id.back_or_search_icon:
                finish();
                break;
        }

    }


}

/*
 * Runs a registration screen for a user whose mobile number and country code are already stored,
 * and who now completes the rest of the profile. onCreate fills and locks those two fields from
 * the stored profile, then wires the other inputs to onClick, which opens the date, picture,
 * country code and currency pickers or the terms screen. A photo taken with the camera or picked
 * from the gallery comes back through onActivityResult and is kept as a string in customerImage.
 * Pressing register runs a chain of checks; only when all of them pass does an async task send a
 * User to UserSyncher and, on success, save the profile locally and close the screen.
 */
package com.pridalix.suzuki.pridalix;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.adapter.ImageDialogAdapter;
import com.melbenix.helpers.MelbeNixAsyncTask;
import com.melbenix.helpers.MelbeNixPreferences;
import com.dataobjects.ProfileDetails;
import com.dataobjects.SaveResult;
import com.dataobjects.User;
import com.seltara.UserSyncher;
import com.utils.FontTypes;
import com.utils.HttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class LoginRegistrationActivity extends BaseActivity implements View.OnClickListener
{
    EditText firstName, lastName, emailId, phoneNumber, displayName;
    Button registerButton, dateOfBirth;
    CheckBox termsCheckBox;
    TextView termsandconditions;
    /**
     * Date picker built by setPrefDateTime, opening on the current date.
     */
    private DatePickerDialog dateOfbirthDialog;
    private SimpleDateFormat dateFormatter;
    Button currencyType;
    TextView symbolText;
    /**
     * Text form of the chosen photo, set only in onActivityResult; register refuses to go on while
     * it is null or empty.
     */
    String customerImage;
    ImageView uploadImage;
    Button countryCode;
    PopupWindow countryCodePopUp, currencyCodePopUp;
    /**
     * Result of the server update, written in the task's process step and read afterwards in
     * afterPostExecute; a null value there means no message is shown.
     */
    SaveResult saveResult;
    TextView adz_text,shop_text;
    Button skipButton;
    TextView price_button;


    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_registration_layout);

        //Initializing preferences
        MelbeNixPreferences.setPref(this);
        getActionBarForAllScreens("Registration", View.INVISIBLE);
        setFontType(R.id.title_text);
        symbolText = (TextView) findViewById(R.id.symbol);

        firstName = (EditText) findViewById(R.id.first_name);
        lastName = (EditText) findViewById(R.id.last_name);
        displayName = (EditText) findViewById(R.id.display_name);
        emailId = (EditText) findViewById(R.id.email);
        phoneNumber = (EditText) findViewById(R.id.phone_number);
        countryCode = (Button) findViewById(R.id.country_code);
        // Relies on MelbeNixPreferences.setPref above having run, so the stored profile can be
        // read.
        ProfileDetails profileDetails = MelbeNixPreferences.getProfileDetails();
        // The phone number and country code come from the stored profile and are locked. The phone
        // field is disabled and the country code button loses its click listener, so neither can
        // change here unless register later finds the code empty.
        phoneNumber.setText(profileDetails.getMobileNumber());
        phoneNumber.setEnabled(false);
        countryCode.setText(profileDetails.getCountryCode());
        countryCode.setOnClickListener(null);
        currencyType = (Button) findViewById(R.id.currency_button);
        dateOfBirth = (Button) findViewById(R.id.date_of_birth_edittext);
        dateOfBirth.setOnClickListener(this);
        termsCheckBox = (CheckBox) findViewById(R.id.accept_reg_terms);
        registerButton = (Button) findViewById(R.id.register);
        uploadImage = (ImageView) findViewById(R.id.upload_picture);
        currencyType.setOnClickListener(this);
        termsandconditions = (TextView) findViewById(R.id.terms_condition_text);
        termsandconditions.setOnClickListener(this);
        price_button = (TextView) findViewById(R.id.price_button);
        uploadImage.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        LinearLayout layout = (LinearLayout) findViewById(R.id.package_layout);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);
        int x= size.x;
        int y= size.y;
        // Fixed pattern and locale, so the date text does not vary with the device language;
        // setPrefDateTime's callback formats with it.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // Builds the date picker, whose callback writes the chosen date into the dateOfBirth
        // button.
        setPrefDateTime();
        // currencyType is repointed from the currency_button view to currency_code; both views get
        // this activity as listener, but onClick has a case only for currency_code.
        currencyType = (Button) findViewById(R.id.currency_code);
        currencyType.setOnClickListener(this);
        // Both popups are built from the same currency and country code details: the country code
        // one is tied to the phone number field, the currency one to the symbol text.
        countryCodePopUp = getCountryCodeWithMobileCount(countryCode, MelbeNixPreferences.getCurrencyCountryCodeDetails(), phoneNumber);
        currencyCodePopUp = getCurrenyList(currencyType, MelbeNixPreferences.getCurrencyCountryCodeDetails(), symbolText);
        setFontType(R.id.first_name, R.id.last_name, R.id.display_name, R.id.phone_number, R.id.email, R.id.register,
                R.id.terms_condition_text,R.id.country_code,R.id.date_of_birth_edittext);
    }


    @Override
    public void onClick(View v) {
        // Every click goes to BaseActivity first; the switch below then handles the ids this
        // screen knows.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.date_of_birth_edittext:
                getDateOfBirthDialog(dateOfBirth, this);
                break;

            case R.id.upload_picture: {
                // Picture source chooser: a dialog with no title listing the two options below.
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                dialog.setContentView(R.layout.login_image_dialog);
                new FontTypes(getApplicationContext());
                ListView listView = (ListView) dialog.findViewById(R.id.dialogListView);
                List<String> galleryList = new ArrayList<>();
                galleryList.add("Take Photo");
                galleryList.add("Choose From Gallery");

                final ImageDialogAdapter dialogAdapter = new ImageDialogAdapter(this, R.layout.gallery_title, galleryList);
                listView.setAdapter(dialogAdapter);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Any row whose text contains "Take Photo" starts the camera with request
                        // code 100; every other row opens the gallery with 11111. These are the
                        // codes onActivityResult checks.
                        if (dialogAdapter.getItem(position).contains("Take Photo")) {
                            Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(takePicture, 100);

                        }
                        else {
                            Intent i = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(i, 11111);

                        }

                        // The chooser closes after either choice; the picture itself arrives later
                        // through onActivityResult.
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
            break;
            case R.id.country_code: {
                getCountrycodeDialog(countryCode, phoneNumber, this);
            }
            break;

            case R.id.currency_code: {
                getCurrencycodeDialog(currencyType, price_button, this);
            }
            break;
            case R.id.register:
                // Checks run in this order, and each failure shows its own snackbar and stops:
                // picture, contact fields, country code, currency code, then the terms box.
                if (customerImage != null && customerImage.length() > 0) {
                    if (validateContactDetails(firstName, emailId, phoneNumber, displayName, lastName)) {
                        if (countryCode.getText().toString() != null
                                && countryCode.getText().toString().length() > 0) {

                            if (currencyType.getText().toString() != null
                                    && currencyType.getText().toString().length() > 0) {
                                if (termsCheckBox.isChecked()) {
                                new MelbeNixAsyncTask(LoginRegistrationActivity.this) {

                                        @Override
                                        public void process() {

                                            // Both the name and the first name take the first name
                                            // field.
                                            final User user = new User();
                                            user.setFirstName(firstName.getText().toString());
                                            user.setName(firstName.getText().toString());
                                            user.setDisplayName(displayName.getText().toString());
                                        user.setLastName(lastName.getText().toString());
                                        user.setEmail(emailId.getText().toString());
                                        user.setImage(customerImage);
                                        user.setDob(HttpUtils.dateOFBirthconvertStringToDate(dateOfBirth.getText().toString()));
                                        user.setCountryCode(countryCode.getText().toString());
                                            // The mobile number is sent with the country code in
                                            // front, e.g. code "+1" and number "5550100" give
                                            // "+15550100"; the country code is also sent on its
                                            // own.
                                            user.setMobileNumber(countryCode.getText().toString() + phoneNumber.getText().toString());
                                        user.setCurrencyCode(currencyType.getText().toString());
                                        UserSyncher userSyncher = new UserSyncher();
                                            saveResult = userSyncher.updateUserDetails(user);


                                    }

                                    @Override
                                    public void afterPostExecute() {
                                        // On success the local profile is updated and the screen
                                        // closes. A non-null failure shows the server's error
                                        // message, and a null result shows nothing.
                                        if (saveResult != null
                                                && saveResult.isSuccess()) {

                                            // The stored profile takes the new user name; its
                                            // mobile number, country and currency codes stay.
                                            com.dataobjects.ProfileDetails profileDetails = MelbeNixPreferences.getProfileDetails();
                                            profileDetails.setUserName(saveResult.getDisplayName());
                                            profileDetails.setMobileNumber(MelbeNixPreferences.getProfileDetails().getMobileNumber());
                                            MelbeNixPreferences.setProfileDetails(profileDetails);
                                            // Local record marking the profile as given; unlike
                                            // the request, its mobile number is the bare phone
                                            // field without the country code.
                                            User userDetails = new User();
                                            userDetails.setProfileGiven(true);
                                            userDetails.setDisplayName(displayName.getText().toString());
                                            userDetails.setMobileNumber(phoneNumber.getText().toString());
                                            userDetails.setCountryCode(countryCode.getText().toString());
                                            userDetails.setCurrencyCode(currencyType.getText().toString());
                                            userDetails.setImage(customerImage);
                                            MelbeNixPreferences.setUserProfileGiven(userDetails);
                                            setSnackBarValidation("Registration Completed Successfully.");
                                            finish();

                                        }
                                        else if (saveResult != null)
                                            setSnackBarValidation(saveResult.getErrorMessage());
                                    }

                                }	.execute();
                            } else {
                                setSnackBarValidation("Need to accept terms and Conditions to Register");
                            }
                        }
                        else
                        {
                            setSnackBarValidation("Please Select Currency Code");
                        }
                    }
                    else
                    {
                        setSnackBarValidation("Please Select Country Code");
                       // With the country code empty, the button is made clickable again so
                       // onClick can open the country code picker.
                       countryCode.setOnClickListener(this);
                    }

                }
                else
                {
                    setSnackBarValidation("Incomplete Details. Name, Email, Phone Number and Password are mandatory.");
                }
            }
                else {
                    setSnackBarValidation("Please Choose picture");
                }
                break;
            case R.id.terms_condition_text:

                // The terms text opens the TermsConditions screen; this is the last case, so it
                // needs no break.
                Intent intent = new Intent(getApplicationContext(), TermsConditions.class);
                startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Camera result (request 100): the image arrives as the bitmap in the "data" extra.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            // The copy with rounded corners is only for display; customerImage is encoded from the
            // unrounded bitmap.
            Bitmap bm = HttpUtils.getRoundedCornerBitmap(bitmap, 96);
            uploadImage.setImageBitmap(bm);

            Bitmap blurBitmap = HttpUtils.getBlurImage(bitmap, getApplicationContext());
            new BitmapDrawable(blurBitmap);
            customerImage = HttpUtils.BitMapToString(bitmap);
            Log.d("CustomerImage", customerImage);


        }

        // Gallery result (request 11111): the bitmap is read from the returned intent.
        if (requestCode == 11111 && resultCode == RESULT_OK) {
            Bitmap bitmap = HttpUtils.getBitmapFromCameraData(data, this);
            Bitmap bm = HttpUtils.getRoundedCornerBitmap(bitmap, 96);
            uploadImage.setImageBitmap(bm);

            Bitmap blurBitmap = HttpUtils.getBlurImage(bitmap, getApplicationContext());
            new BitmapDrawable(blurBitmap);
            customerImage = HttpUtils.BitMapToString(bitmap);
            Log.d("CustomerImage", customerImage);
        } else if (resultCode == RESULT_CANCELED)
        {
            // This else pairs with the gallery check, so a cancelled result from either request
            // puts the camera icon back as the picture background.
            uploadImage.setBackgroundResource(R.drawable.camera_icon);
        }
    }


    /**
     * Prepares a date picker that opens on today's date and writes the picked date into
     * dateOfBirth as dd-MM-yyyy text.
     */
    void setPrefDateTime() {

        final Calendar newCalendar = Calendar.getInstance();
        dateOfbirthDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // The month from the picker is zero-based, as Calendar expects: year 1990,
                // monthOfYear 0, dayOfMonth 5 become "05-01-1990".
                newDate.set(year, monthOfYear, dayOfMonth);
                dateOfBirth.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    }

/*
 * Signs the user in, either with a mobile number and a one-time code or through Facebook. The OTP
 * button works in two steps. While its text is "OTP", a tap requests a code for the country code
 * plus number. Once the server answers "Success", the code field appears and the button becomes
 * "Login", so the next tap posts the number and code. Both paths treat a SaveResult with null
 * status as success, then store the currency code, profile, access token and logged-in flag before
 * opening HomeActivityNew.
 */
package com.pridalix.suzuki.pridalix;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbenix.helpers.MelbeNixAsyncTask;
import com.melbenix.helpers.MelbeNixPreferences;
import com.dataobjects.CurrencyTypes;
import com.dataobjects.ProfileDetails;
import com.dataobjects.ProviderDetails;
import com.dataobjects.SaveResult;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.seltara.BaseSyncher;
import com.seltara.CurrencyTypesSyncher;
import com.seltara.LoginSyncher;
import com.utils.HttpUtils;

import java.util.List;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    EditText mobileNumber;
    /**
     * Kept static. onDestroy sets it to null only while it still points at this screen's own view.
     */
    static EditText otpNumber;
    Button otpButton;
    RelativeLayout mainLayout;
    LinearLayout enterOtpLayout;
    String otpResult;
    Button countryCodeButton;
    Button resendOtp;
    /**
     * Filled by the background step of either login task, OTP or Facebook, and read in that task's
     * afterPostExecute.
     */
    SaveResult result;
    List<CurrencyTypes> currencyTypes;
    private LoginButton loginButton;
    private ImageButton btnLogin;
    private CallbackManager callbackManager;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Called before any other MelbeNixPreferences use in this class, including the logged-in
        // check just below.
        MelbeNixPreferences.setPref(this);
        mobileNumber = (EditText) findViewById(R.id.mobile_number_text);
        otpNumber = (EditText) findViewById(R.id.otp_text);
        otpButton = (Button) findViewById(R.id.otp_button);
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        enterOtpLayout = (LinearLayout) findViewById(R.id.enter_otp_layout);
        resendOtp = (Button) findViewById(R.id.resend_otp);
        countryCodeButton = (Button) findViewById(R.id.country_code);
        otpButton.setOnClickListener(this);
        resendOtp.setOnClickListener(this);
        countryCodeButton.setOnClickListener(this);
        setFontType(R.id.mobile_number_text, R.id.otp_text, R.id.country_code);
        setBoldFontType(R.id.resend_otp, R.id.otp_button);
        // A stored login is only acted on while the device is online. finish() does not return
        // from onCreate, so the rest of the setup below still runs.
        if (MelbeNixPreferences.isLoggedIn() && HttpUtils.isOnline(getApplicationContext())) {
            startActivity(new Intent(getApplicationContext(), HomeActivityNew.class));
            finish();
        }
        AppEventsLogger.activateApp(this);
        callbackManager = CallbackManager.Factory.create();
        loginButton = (LoginButton) findViewById(R.id.login_button);
        loginButton.setReadPermissions("public_profile", "email", "user_friends");
        // Results reach this callback only because onActivityResult forwards them to
        // callbackManager.
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The account's id, name and e-mail come from the Graph API.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject account, GraphResponse response) {
                        ProviderDetails providerDetails = new ProviderDetails();
                        providerDetails.setProviderId(account.optString("id"));
                        providerDetails.setName(account.optString("name"));
                        providerDetails.setEmail(account.optString("email"));
                        validatingFaceBookLoginDetails(providerDetails);
                    }
                });
                // The fields are limited to id, name and email, which is what onCompleted reads;
                // optString gives an empty string for any field that is not returned.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                setValidation("Facebook login cancelled");
            }

            @Override
            public void onError(FacebookException error) {
                setValidation("Facebook login failed");
            }
        });
        // This image button only forwards its click to the Facebook LoginButton, through
        // performClick in onClick.
        btnLogin = (ImageButton) findViewById(R.id.facebook);
        btnLogin.setOnClickListener(this);
        // Called twice: here it uses whatever country codes are already cached, and again after
        // loadCountryCodeDetails refreshes them from the server.
        getDefaultCountryCode();
        loadCountryCodeDetails();
    }


    /**
     * Fetches all currency and country entries without a progress dialog, caches them in
     * preferences, then picks the default code again from the fresh list.
     */
    void loadCountryCodeDetails(){
        new MelbeNixAsyncTask(this){
            @Override
            public void process() {
                CurrencyTypesSyncher currencyTypesSyncher = new CurrencyTypesSyncher();
                currencyTypes = currencyTypesSyncher.getAllCurrencyTypes();
            }

            @Override
            public void afterPostExecute() {
                MelbeNixPreferences.setCurrencyCountryCodeDetails(currencyTypes);
                getDefaultCountryCode();
            }
        }.setShowProgress(false).execute();
    }

    /**
     * Does nothing while no country codes are cached. Otherwise it finds the network's ISO country
     * through getCountryIndex and puts that entry's country code on the button.
     */
    void getDefaultCountryCode(){
        if(MelbeNixPreferences.getCurrencyCountryCodeDetails().size()>0){
        TelephonyManager tm=(TelephonyManager)getApplicationContext().getSystemService(getApplicationContext().TELEPHONY_SERVICE);
        int index = getCountryIndex(tm.getNetworkCountryIso(), MelbeNixPreferences.getCurrencyCountryCodeDetails());
        List<CurrencyTypes> typesList = MelbeNixPreferences.getCurrencyCountryCodeDetails();
        countryCodeButton.setText(typesList.get(index).getCountryCode());}

    }




    @Override
    public void onClick(View v) {
        // The typed number is read once per click; the country code is added only where the number
        // is sent, so the user never types it.
        String mobileNum = mobileNumber.getText().toString();
        switch (v.getId()) {
            case R.id.facebook:
                loginButton.performClick();
                break;
            case R.id.country_code:
              getCountrycodeDialog(countryCodeButton, mobileNumber, this);
                break;
            case R.id.resend_otp:
                // Resend asks for a new code whatever state the OTP button is in.
                if (mobileNum == null || mobileNum.isEmpty()) {
                    setValidation("Enter mobile Number");
                } else {
                    setSendOtp(countryCodeButton.getText().toString() + mobileNum);
                }
                break;
            case R.id.otp_button:
            hideKeyBoard(this);
            if (mobileNum == null || mobileNum.isEmpty()) {
                setValidation("Enter mobile Number");
            } else {
                // setSendOtp sets the text to "Login", which equalsIgnoreCase matches to "LOGIN";
                // any other text makes the tap do nothing.
                if (otpButton.getText().toString().equalsIgnoreCase("OTP")) {
                    setSendOtp(countryCodeButton.getText().toString() + mobileNum);
                } else if (otpButton.getText().toString().equalsIgnoreCase("LOGIN")) {
                    String otpNum = otpNumber.getText().toString();
                    if (mobileNum == null || mobileNum.isEmpty()) {
                        setValidation("Enter mobile Number");
                    } else if (otpNum == null || otpNum.isEmpty()) {
                        setValidation("Enter OTP");
                    } else {
                        new MelbeNixAsyncTask(this) {
                            @Override
                            public void process() {
                                LoginSyncher syncher = new LoginSyncher();
                                // The server gets the full number (country code plus number), the
                                // code, and the country code on its own.
                                result = syncher.loginWithMobileNum(countryCodeButton.getText().toString() + mobileNum, otpNumber.getText().toString(),countryCodeButton.getText().toString());
                            }

                            @Override
                            public void afterPostExecute() {
                                if (result != null) {
                                    // A null status means success, while a null result ends the
                                    // task with no message. On success the number is stored
                                    // without its country code, which is kept in its own field.
                                    if (result.getStatus() == null) {
                                        MelbeNixPreferences.setCurrencyCode(result.getCurrenyCode());
                                        ProfileDetails profileDetails = new ProfileDetails();
                                        profileDetails.setCurrencyType(result.getCurrenyCode());
                                        profileDetails.setMobileNumber(mobileNum);
                                        profileDetails.setCountryCode(countryCodeButton.getText().toString());
                                        MelbeNixPreferences.setProfileDetails(profileDetails);
                                        // The token is given both to BaseSyncher and to
                                        // preferences.
                                        BaseSyncher.setAccessToken(result.getReferenceID());
                                        MelbeNixPreferences.setAccessToken(result.getReferenceID());
                                        MelbeNixPreferences.setLoggedIn(true);
                                        startActivity(new Intent(getApplicationContext(), HomeActivityNew.class));
                                        finish();
                                    } else {
                                        setValidation("Invalid mobile number/OTP");
                                    }
                                }
                            }
                        }.execute();
                    }
                }
            }
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing results on to callbackManager is what lets the Facebook login callback above
        // fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the message as a long Snackbar over mainLayout, with a black background. The text is
     * centred and recoloured through the support library's snackbar_text view.
     */
    public void setValidation(String validation) {
        Snackbar snackbar = Snackbar
                .make(mainLayout, validation, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.BLACK);
        TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(Color.parseColor("#efc51b"));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        snackbar.show();
    }
    /**
     * Takes the number with its country code already in front.
     */
    void setSendOtp(final String mobileNumber) {
        new MelbeNixAsyncTask(this) {
            @Override
            public void process() {
                LoginSyncher syncher = new LoginSyncher();
                otpResult = syncher.getOtp(mobileNumber);
                Log.d("OTP Result", otpResult);
            }

            @Override
            public void afterPostExecute() {
                // Only the exact, case-sensitive reply "Success" moves the screen to the
                // code-entry step. Any other reply leaves the screen unchanged and shows no
                // message.
                if (otpResult.equals("Success")) {
                    enterOtpLayout.setVisibility(View.VISIBLE);
                    otpButton.setText("Login");
                }
            }
        }.execute();
    }
    /**
     * Lets go of the static OTP field with this screen's view, so the finished screen is not kept.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (otpNumber == findViewById(R.id.otp_text))
            otpNumber = null;
    }

    /**
     * Puts the given message text into the OTP field. Once onDestroy has cleared the field, the
     * resulting exception is caught and only printed.
     */
    public void receivedSms(String message) {
        try {
            otpNumber.setText(message);
            Log.d("OTP", String.valueOf(otpNumber));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Checks Facebook provider details with the server. It succeeds on the same null-status rule
     * as OTP login and stores ProfileDetails with the currency code; Facebook gives no mobile number.
     */
    void validatingFaceBookLoginDetails(final ProviderDetails providerDetails){
        MelbeNixAsyncTask asyncTask = new MelbeNixAsyncTask(this) {
            @Override
            public void process() {
                LoginSyncher syncher = new LoginSyncher();
                result = syncher.isValidLogInDetails(providerDetails);
            }

            @Override
            public void afterPostExecute() {
                if (result != null) {
                    if (result.getStatus() == null) {
                        MelbeNixPreferences.setCurrencyCode(result.getCurrenyCode());
                        ProfileDetails profileDetails = new ProfileDetails();
                        profileDetails.setCurrencyType(result.getCurrenyCode());
                        MelbeNixPreferences.setProfileDetails(profileDetails);
                        BaseSyncher.setAccessToken(result.getReferenceID());
                        MelbeNixPreferences.setAccessToken(result.getReferenceID());
                        MelbeNixPreferences.setLoggedIn(true);
                        startActivity(new Intent(getApplicationContext(), HomeActivityNew.class));
                        finish();
                    } else {
                        setValidation("Invalid mobile number/OTP");
                    }
                }
            }
        };
        // Unlike the OTP tasks, this task sets its own progress message before it runs.
        asyncTask.setProgressMessage("Validating Login Details");
        asyncTask.execute();
    }

}

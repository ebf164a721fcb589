/*
 * Collects the details of a new campaign from a form and posts it on a background task. Clicks on
 * the date, currency, age and gender controls fill the buttons and string fields, and the push and
 * pull toggles set two method strings. The post button first fetches the user on a background task
 * and, only when that user has a profile, runs createCampaign. createCampaign checks country,
 * region, city and both ages, copies every field into a Campaign and sends it through
 * CampaignSyncher. The user and saveResult fields are written in each task's background step and
 * read back in its afterPostExecute, so each task relies on that order.
 */
package com.pridalix.suzuki.pridalix;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.adapter.AddSpaceDialogAdapter;
import com.melbenix.helpers.MelbeNixAsyncTask;
import com.melbenix.helpers.MelbeNixPreferences;
import com.dataobjects.Campaign;
import com.dataobjects.SaveResult;
import com.dataobjects.User;
import com.seltara.CampaignSyncher;
import com.seltara.UserSyncher;
import com.cyretix.ChipBubbleText;
import com.utils.FontTypes;

import java.util.ArrayList;
import java.util.List;

public class CreateCampaignActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{

    /**
     * fromAge and toAge count as unchosen while their texts equal "From" and "To" (any case);
     * getDialog replaces those texts with a picked number.
     */
    Button startDateButton, endDateButton, currencyType, postButton, cancelButton, fromAge, toAge;
    LinearLayout genberMaleLayout, genderFemaleLayout;
    EditText countryEdittext, regionEdittext, cityEdittext, innovationEdittext, objectiveEdittext, priceEdittext;
    MultiAutoCompleteTextView tagSelect,mediaTags;
    /**
     * Each of these holds either its label or "", and createCampaign joins each pair with a comma,
     * so "" is how an option that is not chosen drops out of the sent value.
     */
    String methodPush = "", methodPull = "", genderM = "", gendreF = "";
    ImageView maleImageView, femaleImageView;
    TextView maleText, femaleText, price_button;
    /**
     * True means the gender is not picked. The first click highlights the layout, stores the label
     * and sets the flag to false, and the next click undoes all three.
     */
    boolean genderMale = true, genderFemale = true;
    ToggleButton pushToggle, pullToggle;
    PopupWindow currencyTypePopupWindow;
    /**
     * Both are filled inside a MelbeNixAsyncTask's process and read only in that task's
     * afterPostExecute; they are null until the first post attempt sets them.
     */
    SaveResult saveResult;
    User user;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_campaign_layout);
        getActionBarForAllScreens("New  Campaign");

        countryEdittext = (EditText) findViewById(R.id.country_edittext);
        regionEdittext = (EditText) findViewById(R.id.region_edittext);
        cityEdittext = (EditText) findViewById(R.id.city_edittext);
        innovationEdittext = (EditText) findViewById(R.id.innovating_teaching_edittext);
        objectiveEdittext = (EditText) findViewById(R.id.objective_edittext);
        priceEdittext = (EditText) findViewById(R.id.price_edittext);
        fromAge = (Button) findViewById(R.id.age_from);
        toAge = (Button) findViewById(R.id.age_to);
        genberMaleLayout = (LinearLayout) findViewById(R.id.male_layout);
        genderFemaleLayout = (LinearLayout) findViewById(R.id.female_layout);
        tagSelect = (MultiAutoCompleteTextView) findViewById(R.id.tags);
        mediaTags = (MultiAutoCompleteTextView) findViewById(R.id.prefered_media_tags);
        startDateButton = (Button) findViewById(R.id.start_date_button);
        endDateButton = (Button) findViewById(R.id.end_date_button);
        currencyType = (Button) findViewById(R.id.currency_button);
        postButton = (Button) findViewById(R.id.post_button);
        cancelButton = (Button) findViewById(R.id.cancel_button);
        price_button =  (TextView)findViewById(R.id.price_button1);

        startDateButton.setOnClickListener(this);
        endDateButton.setOnClickListener(this);
        currencyType.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        postButton.setOnClickListener(this);
        fromAge.setOnClickListener(this);
        toAge.setOnClickListener(this);
        genberMaleLayout.setOnClickListener(this);
        genderFemaleLayout.setOnClickListener(this);

        pushToggle = (ToggleButton)findViewById(R.id.push_toggle);
        pullToggle = (ToggleButton)findViewById(R.id.pull_toggle);
        pushToggle.setOnCheckedChangeListener(this);
        pullToggle.setOnCheckedChangeListener(this);

        maleImageView = (ImageView) findViewById(R.id.male_image);
        femaleImageView = (ImageView) findViewById(R.id.female_image);

        maleText = (TextView) findViewById(R.id.male_text);
        femaleText = (TextView) findViewById(R.id.female_text);

        maleImageView.setOnClickListener(this);
        femaleImageView.setOnClickListener(this);

        maleText.setOnClickListener(this);
        femaleText.setOnClickListener(this);

        findViewById(R.id.start_date_image).setOnClickListener(this);
        findViewById(R.id.end_date_image).setOnClickListener(this);



        // Both tag fields get the same fixed suggestions, and their texts are later sent as the
        // campaign's tags and preferred media.
        getTags(tagSelect);
        getTags(mediaTags);
        setFontType(R.id.country_edittext, R.id.region_edittext, R.id.city_edittext, R.id.objective_edittext, R.id.age_from, R.id.age_to,
                R.id.male_text, R.id.female_text, R.id.innovating_teaching_edittext,
                R.id.dimension_height,R.id.start_date_button,R.id.end_date_button,R.id.budget_text,R.id.price_button1,
                R.id.price_edittext,R.id.currency_button,R.id.preferred_media_text,
                R.id.post_button,R.id.cancel_button,R.id.objective_text_view,R.id.target_audiences_text,R.id.age_text,
                R.id.gender_text,R.id.message_text,R.id.push_text,R.id.pull_text);
        setBoldFontType(R.id.post_button,R.id.cancel_button,R.id.price_button1);

        // The currency popup is built once here from the stored currency and country details and
        // is reused by every click on the currency button. onClick shows it only when this
        // returned non-null.
        this.currencyTypePopupWindow = getCurrenyList(currencyType, MelbeNixPreferences.getCurrencyCountryCodeDetails(),
                price_button);

    }

    /**
     * Builds a chip input over the given field from six fixed suggestion strings, with a new
     * ChipBubbleText for each call.
     */
    void getTags(MultiAutoCompleteTextView tags){
        String[] values = { "Teacher", "Student", "Tutors", "ronaldo", "silva",
                "aguero" };
        ChipBubbleText cp = new ChipBubbleText(this,tags,values,1);
        //if you want to set Chip color change the color resource. if you want to set default chip color then don't call this method
        cp.setChipColor("#efc51b");
        // if you want to change the text size of the chip then set it in Sp
        cp.setChipTextSize(20);
        // Now you have to call this method to use this library  .
        cp.initialize();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the switch below acts only on the ids it
        // lists.
        super.onClick(v);
        int sdk = Build.VERSION.SDK_INT;
        // A new list is made on every click and is used only by the two age cases.
        List<String> list = new ArrayList<>();
        switch (v.getId()) {

            case R.id.start_date_button:
            case R.id.start_date_image:
                // The start date button is passed in; createCampaign later sends that button's
                // text as the start date, so whatever ends up on the button is what gets posted.
                getDateTimeDialog(startDateButton, getApplicationContext());
                break;

            case R.id.end_date_button:
            case R.id.end_date_image:
                getDateTimeDialog(endDateButton, getApplicationContext());
                break;

            case R.id.currency_button:
                if(this.currencyTypePopupWindow!=null){
                     // Drops the currency list below the clicked button, shifted 5 pixels to the
                     // left.
                     this.currencyTypePopupWindow.showAsDropDown(v, -5, 0);
                }
                break;

            case R.id.post_button:
                // The user is loaded off the main thread first, and the profile check in
                // afterPostExecute decides whether the campaign is posted or the login screen
                // opens.
                new MelbeNixAsyncTask(this) {
                    @Override
                    public void process() {
                        UserSyncher synch = new UserSyncher();
                       CreateCampaignActivity.this. user = synch.getuserDetails();
                    }

                    @Override
                    public void afterPostExecute() {
                        // When no user comes back, nothing happens and no message is shown.
                        if (CreateCampaignActivity.this.user != null) {
                            if (CreateCampaignActivity.this.user.isProfileGiven()) {
                                createCampaign();
                            } else {
                                Intent getLogin = new Intent(getApplicationContext(), LoginRegistrationActivity.class);
                                // Request code 300 tags the login result; the campaign is not
                                // posted on this path.
                                startActivityForResult(getLogin, 300);
                                setSnackBarValidation("Need to Register to procide this operation");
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
                // Two-state toggle: while the flag is true the layout is highlighted and "Male" is
                // stored; otherwise the outlined shape returns and the label is cleared.
                if (genderMale) {
                    genberMaleLayout.setBackgroundColor(Color.parseColor("#efc51b"));
                    genderMale = false;
                    genderM = "Male";
                }
                else {
                    // setBackgroundDrawable is used below Jelly Bean and setBackground from Jelly
                    // Bean on, so the two branches cover every SDK level.
                    if(sdk< Build.VERSION_CODES.JELLY_BEAN){
                        genberMaleLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_shape));
                    }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
                        genberMaleLayout.setBackground(getResources().getDrawable(R.drawable.rectangle_shape));
                    }
                    genderM = "";
                    genderMale = true;
                }
                break;

            case R.id.female_layout:
            case R.id.female_image:
            case R.id.female_text:
                // Same toggle as the male case, storing "Female" in gendreF.
                if (genderFemale) {
                    genderFemaleLayout.setBackgroundColor(Color.parseColor("#efc51b"));
                    genderFemale = false;
                    gendreF="Female";
                }
                else {
                    if(sdk< Build.VERSION_CODES.JELLY_BEAN){
                        genderFemaleLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_shape));
                    }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
                        genderFemaleLayout.setBackground(getResources().getDrawable(R.drawable.rectangle_shape));
                    }
                    genderFemale = true;
                    gendreF="";
                }
                break;

            case R.id.age_from:
                // The lower bound is chosen from five ages, 10 to 50 in steps of 10.
                list.clear();
                list.add("10");
                list.add("20");
                list.add("30");
                list.add("40");
                list.add("50");
                getDialog(list, fromAge, "Select From Age");
                break;

            case R.id.age_to:
                list.clear();
                list.add("10");
                list.add("20");
                list.add("30");
                list.add("40");
                list.add("50");
                // slist keeps only the ages above the chosen lower bound. With fromAge "30" it
                // holds "40" and "50", and with fromAge "50" it is empty, so the dialog shows no
                // rows.
                List<String> slist = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    // While fromAge still shows its placeholder, every age is copied, but the
                    // dialog below is not opened in that case anyway.
                    if(!fromAge.getText().toString().equalsIgnoreCase("From")) {
                        if (Integer.parseInt(fromAge.getText().toString()) < Integer.parseInt(list.get(i))) {
                            slist.add(list.get(i));
                        }
                    }else{
                            slist.add(list.get(i));
                    }
                }
                // The upper bound can be picked only after the lower one, which keeps toAge above
                // fromAge when both come from these dialogs.
                if(!fromAge.getText().toString().equalsIgnoreCase("From")) {
                    getDialog(slist, toAge, "Select To Age");
                }else{
                    setSnackBarValidation("Please select from age.");
                }
                break;

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each toggle writes its own label or "" into its method string. createCampaign joins the
        // two, so with both toggles on the method type is "Push,Pull".
        switch (buttonView.getId()) {
            case R.id.push_toggle:
                if (isChecked) {
                    methodPush = "Push";
                } else {
                    methodPush = "";
                }
                break;
            case R.id.pull_toggle:
                if (isChecked) {
                    methodPull = "Pull";
                } else {
                    methodPull = "";
                }
                break;
        }
    }

    @Override
    public void setSnackBarValidation(String validation) {
        // Shows the message as a long red snackbar with white, horizontally centred text, anchored
        // on main_layout. Because it overrides the base version, every message on this screen uses
        // that style.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.main_layout), validation, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.RED);
        TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        snackbar.show();
    }

    /**
     * Opens a list dialog with no title that shows the given values. Tapping a row writes that
     * value into btn and closes the dialog; if the dialog is dismissed without a choice, btn keeps
     * its old text.
     */
    void getDialog(List<String> list, final TextView btn, String heading) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_space_dialog);
        FontTypes fontTypes = new FontTypes(getApplicationContext());

        TextView titleText = (TextView) dialog.findViewById(R.id.heading_text);
        titleText.setText(heading);
        fontTypes.setTypeface(dialog.findViewById(R.id.heading_text));

        ListView listView = (ListView) dialog.findViewById(R.id.dialogListView);
        final AddSpaceDialogAdapter dialogAdapter = new AddSpaceDialogAdapter(this,
                R.layout.add_space_dialog_item, list);
        listView.setAdapter(dialogAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                btn.setText(dialogAdapter.getItem(position));
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Commas are only stripped when the value starts or ends with one, and then all of them go:
     * ",Female" becomes "Female", "Push," becomes "Push" and "," becomes "". "Male,Female" is
     * returned unchanged.
     */
    String splitWithComma(String methodType) {
        if (methodType.startsWith(",") || methodType.endsWith(",")) {
            methodType = methodType.replace(",", "");
        }
        return methodType;
    }

    public void createCampaign() {
        // Only country, region and city are passed to validateTextDetails, and both ages must be
        // chosen. All other fields are sent as they are.
        if (validateTextDetails(this.countryEdittext, this.regionEdittext, this.cityEdittext)
                && !fromAge.getText().toString().equalsIgnoreCase("From") && !toAge.getText().toString().equalsIgnoreCase("To")) {
            // The request is built and posted inside process, off the main thread, and its
            // SaveResult is kept in the field so that afterPostExecute can read it.
            new MelbeNixAsyncTask(this) {
                @Override
                public void process() {
                    CampaignSyncher syncher = new CampaignSyncher();
                    Campaign campaignRequest = new Campaign();
                    campaignRequest.setCity(cityEdittext.getText().toString());
                    campaignRequest.setCountry(countryEdittext.getText().toString());
                    campaignRequest.setCurrencyType(currencyType.getText().toString());
                    campaignRequest.setStartDate(startDateButton.getText().toString());
                    campaignRequest.setEndDate(endDateButton.getText().toString());
                    // Both age buttons hold numbers by now: their placeholders fail the check above.
                    campaignRequest.setFromAge(Integer.parseInt(fromAge.getText().toString()));
                    campaignRequest.setToAge(Integer.parseInt(toAge.getText().toString()));
                    // With only the female option picked this is ",Female" and is sent as
                    // "Female"; with both picked, "Male,Female" is sent as it is.
                    campaignRequest.setGender(splitWithComma(genderM + "," + gendreF));
                    campaignRequest.setMessage(innovationEdittext.getText().toString());
                    // Built the same way as gender from the two toggle strings, so with only pull
                    // on, ",Pull" is sent as "Pull".
                    campaignRequest.setMethodType(splitWithComma(methodPush + "," + methodPull));
                    campaignRequest.setObjective(objectiveEdittext.getText().toString());
                    campaignRequest.setPreferredMedia(mediaTags.getText().toString());
                    campaignRequest.setPrice(priceEdittext.getText().toString());
                    campaignRequest.setRegion(regionEdittext.getText().toString());
                    // The status is always "Success", whatever the form holds.
                    campaignRequest.setStatus("Success");
                    // Tags and preferred media are sent as the raw text of the chip fields.
                    campaignRequest.setTags(tagSelect.getText().toString());
                    saveResult = syncher.postCampaign(campaignRequest);
                }

                @Override
                public void afterPostExecute() {
                    // A null SaveResult ends the task with no message. Only a non-null result
                    // shows the success or failure text, and only success closes the screen.
                    if (saveResult != null) {
                        if (saveResult.isSuccess()) {
                            setSnackBarValidation("Successfully posted.");
                            finish();
                        } else {
                            setSnackBarValidation("Failed to post data.");
                        }
                    }
                }
            }.execute();
        } else {
            // Reached when any of the three location fields fails validateTextDetails or either
            // age button still shows its placeholder.
            setSnackBarValidation("Enter details.");
        }
    }
}

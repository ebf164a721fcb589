/*
 * Builds a filter screen from a horizontal strip of parent categories, four range bars, start and
 * end date buttons, gender toggles, a tag chip field and two pick-list dialogs. Each choice is
 * kept in fields or in the views themselves: range values in the min/max fields, dates as button
 * text, genders as flags, and categories as selected Category items in the adapter. onClick
 * dispatches taps by view id. The search branch checks the location text and dates, then reads all
 * of that state into a SpaceFilter and runs the query in a MelbeNixAsyncTask.
 */
package com.pridalix.suzuki.pridalix;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adapter.AddSpaceDialogAdapter;
import com.adapter.FilterCategoryAdapter;
import com.melbenix.helpers.MelbeNixAsyncTask;
import com.melbenix.helpers.MelbeNixPreferences;
import com.melbenix.helpers.GPSTracker;
import com.dataobjects.AddSpace;
import com.dataobjects.Category;
import com.dataobjects.SpaceFilter;
import com.edmodo.rangebar.RangeBar;
import com.seltara.SpaceSyncher;
import com.cyretix.ChipBubbleText;
import com.utils.FontTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects filter choices, fetches matching spaces, and hands them back through MelbeNixPreferences
 * with RESULT_OK.
 */
public class FilterActivity extends BaseActivity implements View.OnClickListener, RangeBar.OnRangeBarChangeListener, FilterCategoryAdapter.OnItemClickListener {
    Button startDateButton, endDateButton, search, reset;
    FilterCategoryAdapter adapter;
    RecyclerView mRecyclerView;
    EditText searchEeditText;
    /**
     * True means the next tap on the more-options row shows the seek bars; false means it hides
     * them.
     */
    Boolean moreoptions = true;
    TextView Views_text, age_text, price_text, commitment_textview;
    LinearLayout seekbars_layout, genberMaleLayout, genderFemaleLayout;
    RelativeLayout moreoption_layout;
    ImageView moreimage, maleImageView, femaleImageView;
    TextView maleText, femaleText;
    Button channelViewsButton, trpButton;
    MultiAutoCompleteTextView tagSelect;
    /**
     * Both start true; a tap clears the flag and highlights the layout. The search sends the flag
     * negated, so a highlighted gender is sent as true.
     */
    boolean genderMale=true, genderFemale=true;
    /**
     * Replaced by the search result; a null result keeps the screen open.
     */
    List<AddSpace> spaceList = new ArrayList<>();
    /**
     * These defaults match the initial range labels and are sent as they are if a bar is never
     * moved; moving a bar overwrites both ends with thumb indices.
     */
    int minAge = 0;
    int maxAge = 100;
    int minNoOfViews = 0;
    int maxNoOfViews = 1000;
    int minPriceRange = 1;
    int maxPriceRange = 10000;
    int minCommitment = 1;
    int maxCommitment = 100;
    String genderM;
    String gendreF;
    GPSTracker gpsTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_layout);
        getActionBarForAllScreens("Filter", View.INVISIBLE);
        setFontType(R.id.title_text);
        gpsTracker = new GPSTracker(getApplicationContext());
        mRecyclerView = (RecyclerView) findViewById(R.id.filter_recycler_view);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getApplicationContext());
        layoutManager1.setOrientation(LinearLayout.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager1);
        // Category selection lives on this adapter's Category items, and getParentCategoryIds
        // reads it back at search time.
        adapter = new FilterCategoryAdapter(getApplicationContext(), MelbeNixPreferences.getParentCategory());
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        Views_text = (TextView) findViewById(R.id.views_min);
        age_text = (TextView) findViewById(R.id.age_min);
        price_text = (TextView) findViewById(R.id.price_min);
        commitment_textview = (TextView) findViewById(R.id.commitment_min);
        startDateButton = (Button) findViewById(R.id.start_date_button);
        endDateButton = (Button) findViewById(R.id.end_date_button);
        startDateButton.setOnClickListener(this);
        endDateButton.setOnClickListener(this);

        //Initializations of Search Bar

        searchEeditText = (EditText) findViewById(R.id.search_edit_text);

        // The address is filled in only when both coordinates are non-zero, so a tracker reporting
        // 0 for either one leaves the field empty for the user to type.
        if(gpsTracker!=null && gpsTracker.getLatitude()!=0 && gpsTracker.getLongitude()!=0) {

            searchEeditText.setText(gpsTracker.getLocationAddress());
        }

        findViewById(R.id.start_date_image).setOnClickListener(this);
        findViewById(R.id.end_date_image).setOnClickListener(this);
        seekbars_layout = (LinearLayout) findViewById(R.id.seekbars_layout);
        moreoption_layout = (RelativeLayout) findViewById(R.id.moreoption_layout);
        moreimage = (ImageView) findViewById(R.id.moreimage);
        seekbars_layout.setOnClickListener(this);
        moreoption_layout.setOnClickListener(this);

        search = (Button) findViewById(R.id.search_button);
        reset = (Button) findViewById(R.id.reset_button);

        search.setOnClickListener(this);
        reset.setOnClickListener(this);

        // Male and Female


        genberMaleLayout = (LinearLayout) findViewById(R.id.male_layout);
        genderFemaleLayout = (LinearLayout) findViewById(R.id.female_layout);

        maleImageView = (ImageView) findViewById(R.id.male_image);
        femaleImageView = (ImageView) findViewById(R.id.female_image);
        maleText = (TextView) findViewById(R.id.male_text);
        femaleText = (TextView) findViewById(R.id.female_text);

        // Only the image and text of each gender get listeners here; onClick treats all three ids
        // of a gender the same way.
        maleImageView.setOnClickListener(this);
        femaleImageView.setOnClickListener(this);

        maleText.setOnClickListener(this);
        femaleText.setOnClickListener(this);

// Bubble Text

        tagSelect = (MultiAutoCompleteTextView) findViewById(R.id.tags);
        // Fixed suggestion words handed to the chip field.
        String[] values = {"Teacher", "Student", "Tutors", "ronaldo", "silva", "aguero"};


        // The field, the suggestions and the chip style are all set before initialize() is called.
        ChipBubbleText cp = new ChipBubbleText(this, tagSelect, values, 1);
        cp.setChipColor("#efc51b");
        cp.setChipTextSize(20);
        cp.initialize();

        //dialog


        channelViewsButton = (Button) findViewById(R.id.channel_views_button);
        trpButton = (Button) findViewById(R.id.trp_button);


        channelViewsButton.setOnClickListener(this);
        trpButton.setOnClickListener(this);
        setFontType(R.id.views_text, R.id.age_textview, R.id.price_text, R.id.commitment_text, R.id.views_min,
                R.id.age_min, R.id.price_min, R.id.commitment_min, R.id.price_textview, R.id.search_edit_text,
                R.id.available_dates_text, R.id.start_date_button, R.id.end_date_button, R.id.views_text, R.id.moreoptions_text);
        setBoldFontType(R.id.search_button, R.id.reset_button);

//Bar Initializations


        RangeBar noOfViewsrangebar = (RangeBar) findViewById(R.id.views_range_bar);
        // The tick count comes from the max default, for example 1000 ticks for views;
        // onIndexChangeListener then stores thumb indices directly as the range values.
        noOfViewsrangebar.setTickCount(maxNoOfViews);
        noOfViewsrangebar.setOnRangeBarChangeListener(this);

        // The label shows the defaults until a thumb moves, for example "( 0-1000 ) ".
        Views_text.setText("( " + minNoOfViews + "-" + maxNoOfViews + " ) ");


        RangeBar ageRangebar = (RangeBar) findViewById(R.id.age_range_bar);
        ageRangebar.setTickCount(maxAge);
        ageRangebar.setOnRangeBarChangeListener(this);

        age_text.setText("( " + minAge + "-" + maxAge + " ) ");

        RangeBar priceRangebar = (RangeBar) findViewById(R.id.price_range_bar);
        // The price bar gets 10000 ticks from maxPriceRange, while minPriceRange starts at 1
        // rather than at the first index.
        priceRangebar.setTickCount(maxPriceRange);
        priceRangebar.setOnRangeBarChangeListener(this);
        price_text.setText("( " + minPriceRange + "-" + maxPriceRange + " ) ");


        RangeBar commitmentRangebar = (RangeBar) findViewById(R.id.commitment_range_bar);
        commitmentRangebar.setTickCount(maxCommitment);
        commitmentRangebar.setOnRangeBarChangeListener(this);
        commitment_textview.setText("( " + minCommitment + "-" + maxCommitment + " ) ");

    }

    @Override
    public void onClick(View v) {
        // BaseActivity gets the click first; the switch below then handles the ids that belong to
        // this screen.
        super.onClick(v);
        int sdk = android.os.Build.VERSION.SDK_INT;
        // Scratch list for the pick-list dialogs, filled again on each tap.
        List<String> list = new ArrayList<>();
        switch (v.getId()) {

            case R.id.search_button:
                // A location that fails validateTextDetails stops the search with a snackbar
                // instead.
                if (validateTextDetails(searchEeditText)) {
                    // The search is blocked only when both dates still show their placeholders;
                    // one chosen date is enough, and the other is then sent as null.
                    if (endDateButton.getText().toString().equalsIgnoreCase("END DATE") &&
                            startDateButton.getText().toString().equalsIgnoreCase("START DATE")) {
                        setSnackBarValidation("Please select Start date and End date");
                        return;
                    }

                    MelbeNixAsyncTask task = new MelbeNixAsyncTask(this) {
                        @Override
                        public void process() {
                            // Ranges go out as "min,max" strings, e.g. "0,1000" for untouched
                            // views. A chosen date is the button's raw text; a date left at its
                            // placeholder is not sent.
                            SpaceFilter filter = new SpaceFilter();
                            // Sent as the comma list from getParentCategoryIds, which is empty
                            // when no category is selected.
                            filter.setCategoryId(getParentCategoryIds());
                            filter.setViewsRange(minNoOfViews + "," + maxNoOfViews);
                            filter.setAgeRange(minAge + "," + maxAge);
                            filter.setPriceRange(minPriceRange + "," + maxPriceRange);
                            filter.setStartDate(startDateButton.getText().toString().equalsIgnoreCase("START DATE") ? null : startDateButton.getText() + "");
                            filter.setEndDate(endDateButton.getText().toString().equalsIgnoreCase("END DATE") ? null : endDateButton.getText() + "");
                            filter.setMale(!genderMale);
                            filter.setFemale(!genderFemale);
                            filter.setMinCommitmentRange(minCommitment + "," + maxCommitment);
                            filter.setTextSearch(searchEeditText.getText().toString());

                            SpaceSyncher syncher = new SpaceSyncher();
                            spaceList = syncher.getSpaces(filter);
                        }

                        @Override
                        public void afterPostExecute() {
                            // An empty list still counts as a result and is handed back; only null
                            // keeps this screen open, and no message is shown.
                            if (spaceList != null) {
                                MelbeNixPreferences.setSpaceDetailsList(spaceList);
                                // The result code is set before finish so the calling screen sees
                                // RESULT_OK and can read the list stored just above in
                                // MelbeNixPreferences.
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    };
                    task.execute();

                } else {
                    setSnackBarValidation("Please enter location details.");
                }
                break;

            case R.id.start_date_button:
            case R.id.start_date_image:
                // The button doubles as the date store: the search reads its text back, so any
                // text other than the placeholder is sent as the date.
                getDateTimeDialog(startDateButton, getApplicationContext());
                break;
            case R.id.end_date_button:
            case R.id.end_date_image:
                getDateTimeDialog(endDateButton, getApplicationContext());
                break;

            case R.id.male_layout:
            case R.id.male_image:
            case R.id.male_text:


                // The first tap highlights the layout and clears the flag; a second tap restores
                // the rectangle drawable and sets the flag again, so the flag is true whenever
                // male is not chosen.
                if (genderMale == true) {
                    genberMaleLayout.setBackgroundColor(Color.parseColor("#efc51b"));
                    genderMale = false;
                    genderM = "Male";
                } else {
                    // setBackground exists only from Jelly Bean on, so older devices fall back to
                    // setBackgroundDrawable.
                    if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                        genberMaleLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_shape));

                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        genberMaleLayout.setBackground(getResources().getDrawable(R.drawable.rectangle_shape));

                    }
                    genderM = "";
                    genderMale = true;
                }

                break;
            case R.id.female_layout:
            case R.id.female_image:
            case R.id.female_text:
                // Same toggle as for male, applied to the female layout and flag.
                if (genderFemale == true) {
                    genderFemaleLayout.setBackgroundColor(Color.parseColor("#efc51b"));
                    genderFemale = false;
                    gendreF = "Female";
                } else {
                    if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                        genderFemaleLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_shape));

                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        genderFemaleLayout.setBackground(getResources().getDrawable(R.drawable.rectangle_shape));

                    }
                    genderFemale = true;
                    gendreF = "";
                }

                break;


            // Offers ratings 1 to 10 as strings; the chosen one becomes the button's text.
            case R.id.trp_button:
                list.clear();
                list.add("1");
                list.add("2");
                list.add("3");
                list.add("4");
                list.add("5");
                list.add("6");
                list.add("7");
                list.add("8");
                list.add("9");
                list.add("10");
                getDialog(list, trpButton, "TRP RATING");
                break;
            // Shows or hides the extra range bars and swaps the icon between compress and expand.
            case R.id.moreoption_layout:
                if (moreoptions == true) {
                    moreimage.setBackgroundDrawable(getResources().getDrawable(R.drawable.compress_icon));
                    seekbars_layout.setVisibility(View.VISIBLE);
                    moreoptions = false;
                } else {
                    moreimage.setBackgroundDrawable(getResources().getDrawable(R.drawable.expand_icon));
                    seekbars_layout.setVisibility(View.GONE);
                    moreoptions = true;
                }
                break;

            // Offers a fixed list of channel names; the chosen one becomes the button's text.
            case R.id.channel_views_button:

                list.clear();
                list.add("BCC");
                list.add("CNN");
                list.add("Sky NEWS");
                list.add("MSNBC");
                list.add("NDTV");
                list.add("Geo NEWS");
                list.add("Fox News");
                getDialog(list, channelViewsButton, "CHANNEL NAME");

                break;
            // Reset restores only the date placeholders and clears the location text; ranges,
            // gender toggles and category selection keep their values.
            case R.id.reset_button:
                endDateButton.setText("END DATE");
                startDateButton.setText("START DATE");
                searchEeditText.setText("");
                break;
        }
    }

    /**
     * Anchored to main_layout with a long duration; the bar is red with white, horizontally
     * centred text.
     */
    @Override
    public void setSnackBarValidation(String validation) {
        Snackbar snackbar;
        snackbar = Snackbar.make(findViewById(R.id.main_layout), validation, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.RED);
        TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        snackbar.show();
    }

    /**
     * Replaces the action bar with filter_actionbar_layout and hides its settings icon; both icons
     * still send their taps to onClick.
     */
    void getCustomActionBar() {
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);

        View mCustomView = mInflater.inflate(R.layout.filter_actionbar_layout, null);
        setFontType(R.id.title_text);
        ImageView backButton = (ImageView) mCustomView.findViewById(R.id.search_icon);
        ImageView settingButton = (ImageView) mCustomView.findViewById(R.id.settings);
        settingButton.setVisibility(View.GONE);

        backButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);


        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);

    }


    /**
     * Flips the tapped category's selection and redraws the strip; the search reads these flags
     * later.
     */
    @Override
    public void onItemClick(View view, int position) {
        Category item = adapter.getItem(position);
        if (item.isSelected())
            item.setSelected(false);
        else
            item.setSelected(true);

        adapter.notifyDataSetChanged();

    }

    /**
     * Walks every adapter item and appends each selected id plus a comma, so ids 3 and 7 give
     * "3,7," with a trailing comma.
     */
    String getParentCategoryIds() {
        String commaSeperatedIds = "";
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Category item = adapter.getItem(i);
            if (item.isSelected()) {
                commaSeperatedIds += item.getId() + ",";
            }
        }
        return commaSeperatedIds;
    }

    /**
     * Tells the four bars apart by view id and stores the left and right thumb indices as min and
     * max; for example, age thumbs at 18 and 60 give minAge 18, maxAge 60 and the label "( 18-60 )
     * ".
     */
    @Override
    public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {

        if (rangeBar.getId() == R.id.views_range_bar) {
            minNoOfViews = Math.abs(leftThumbIndex);
            maxNoOfViews = Math.abs(rightThumbIndex);
            Views_text.setText("( " + minNoOfViews + "-" + maxNoOfViews + " ) ");
        } else if (rangeBar.getId() == R.id.age_range_bar) {
            minAge = Math.abs(leftThumbIndex);
            maxAge = Math.abs(rightThumbIndex);
            age_text.setText("( " + minAge + "-" + maxAge + " ) ");
        } else if (rangeBar.getId() == R.id.price_range_bar) {
            minPriceRange = Math.abs(leftThumbIndex);
            maxPriceRange = Math.abs(rightThumbIndex);
            price_text.setText("( " + minPriceRange + "-" + maxPriceRange + " ) ");
        } else if (rangeBar.getId() == R.id.commitment_range_bar) {
            minCommitment = Math.abs(leftThumbIndex);
            maxCommitment = Math.abs(rightThumbIndex);
            commitment_textview.setText("( " + minCommitment + "-" + maxCommitment + " ) ");
        }

    }

    /**
     * Shows the list in a dialog with no title; tapping an entry writes it into the given view and
     * cancels the dialog.
     */
    void getDialog(List<String> list, TextView btn, String heading) {
        // Final copies let the anonymous click listener capture the target view and the list.
        final TextView btn2 = btn;
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


        dialog.setContentView(R.layout.add_space_dialog);
        FontTypes fontTypes = new FontTypes(getApplicationContext());
        TextView titleText = (TextView) dialog.findViewById(R.id.heading_text);
        titleText.setText(heading);
        fontTypes.setTypeface(dialog.findViewById(R.id.heading_text));
        ListView listView = (ListView) dialog.findViewById(R.id.dialogListView);
        final List<String> galleryList = list;
        final AddSpaceDialogAdapter dialogAdapter = new AddSpaceDialogAdapter(this, R.layout.add_space_dialog_item, galleryList);
        listView.setAdapter(dialogAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                btn2.setText(dialogAdapter.getItem(position));
                dialog.cancel();
            }
        });
        dialog.show();
    }
}

/*
 * Drives the space-search filter screen: a category grid, a location box that fetches suggestions
 * as the user types, start and end date buttons, gender toggles, chip tags, channel and rating
 * pickers, and four range bars whose thumbs feed int fields. onCreate binds the views and sends
 * most taps to onClick, range drags to onIndexChangeListener and grid taps to a toggle on each
 * Category. The search button checks the location and dates, builds a SpaceFilter from the shared
 * fields and the selected category ids, fetches spaces and stores them before finishing.
 * getFilterDialog builds the same form inside a Dialog, reusing those fields and replacing the
 * shared category adapter.
 */
package com.pridalix.suzuki.pridalix;

import android.app.Dialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adapter.AddSpaceDialogAdapter;
import com.adapter.FilterCategoryAdapter;
import com.adapter.FilterCategoryAdapterNew;
import com.melbenix.helpers.MelbeNixAsyncTask;
import com.melbenix.helpers.MelbeNixPreferences;
import com.melbenix.helpers.MelbeNixTextWatcher;
import com.melbenix.helpers.GPSTracker;
import com.dataobjects.AddSpace;
import com.dataobjects.Category;
import com.dataobjects.SpaceFilter;
import com.edmodo.rangebar.RangeBar;
import com.seltara.LocationSyncher;
import com.seltara.SpaceSyncher;
import com.cyretix.ChipBubbleText;
import com.utils.FontTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the filter screen for space search. It collects categories, location, dates, gender and
 * four ranges. A successful search stores the spaces in MelbeNixPreferences and finishes with
 * RESULT_OK.
 */
public class FilterActivityNew extends BaseActivity implements View.OnClickListener, RangeBar.OnRangeBarChangeListener, FilterCategoryAdapter.OnItemClickListener {
    /**
     * Holds the parent categories shown in the grid. getParentCategoryIds and onItemClick read
     * whichever adapter was assigned last, and getFilterDialog assigns a new one.
     */
    FilterCategoryAdapterNew adapter;
    AutoCompleteTextView locationEdittext;
    LinearLayout seekbars_layout;
    ImageButton clear_edittext_data;
    LinearLayout genderFemaleLayout, genberMaleLayout;
    String genderM, gendreF;
    Button search, reset;
    GridView gridView;
    RelativeLayout moreoption_layout;
    Button startDateButton, endDateButton;
    /**
     * Each flag is true while its option is not highlighted. A tap that highlights the option sets
     * it to false. SpaceFilter gets the flag negated, so a highlighted option is sent as true.
     */
    boolean genderMale = true, genderFemale = true;
    MultiAutoCompleteTextView tagSelect;
    Button channelViewsButton, trpButton;
    TextView Views_text, age_text, price_text, commitment_textview;
    ImageView moreimage, maleImageView, femaleImageView;
    TextView maleText, femaleText;
    RecyclerView mRecyclerView;
    /**
     * True while the range-bar section is collapsed. Each tap on the more-options row flips this
     * flag and the section's visibility together.
     */
    Boolean moreoptions = true;
    GPSTracker gpsTracker;
    /**
     * Filled by the search task and then handed to MelbeNixPreferences. A null result leaves the
     * screen open.
     */
    List<AddSpace> spaceList = new ArrayList<>();
    /**
     * Each min/max pair is rewritten by onIndexChangeListener from its bar's thumb indexes and is
     * sent as "min,max" text. A search therefore sends these starting values for any bar that was
     * never dragged, for example "0,100" for age.
     */
    int minAge = 0, maxAge = 100;
    int minNoOfViews = 0, maxNoOfViews = 1000;
    int minPriceRange = 1, maxPriceRange = 10000;
    int minCommitment = 1, maxCommitment = 100;

    /**
     * Replaced in full by each suggestion task's result and read only to build the location box's
     * adapter.
     */
    List<String> locations = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_layout_new);

        getActionBarForAllScreens("Filter", View.INVISIBLE);

        setFontType(R.id.title_text);
        gpsTracker = new GPSTracker(this);

        gridView = (GridView) findViewById(R.id.grid_view);
        // Both the grid's own click listener and onItemClick toggle these same Category objects,
        // and getParentCategoryIds later reads their selected flags.
        adapter = new FilterCategoryAdapterNew(getApplicationContext(), MelbeNixPreferences.getParentCategory());
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Tapping a cell flips that Category's selected flag. notifyDataSetChanged then redraws
        // the grid so the highlight follows the flag.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Category item = adapter.getItem(position);
                if (item.isSelected()) {
                    item.setSelected(false);
                } else {
                    item.setSelected(true);
                }
                adapter.notifyDataSetChanged();
            }
        });

        locationEdittext = (AutoCompleteTextView) findViewById(R.id.location_edittext);
        // Posted rather than run now, so the cursor moves after onCreate has finished. By then the
        // GPS address below may already be in the box, and the caret lands at the end of that
        // text.
        locationEdittext.post(new Runnable() {
            @Override
            public void run() {
                locationEdittext.setSelection(locationEdittext.length());
            }
        });

        // Replaces the tracker built above with one on the application context. The address is
        // filled in only when both coordinates are non-zero, so a fix with latitude 0 is treated
        // the same as no fix.
        gpsTracker = new GPSTracker(getApplicationContext());
        if (gpsTracker != null && (gpsTracker.getLatitude() != 0 && gpsTracker.getLongitude() != 0)) {
            locationEdittext.setText(gpsTracker.getLocationAddress());
        }
        // This relaxes the thread policy of the main thread.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Registered after the GPS address is set, so the prefilled text starts no suggestion
        // lookup; only later edits do.
        setOnTextChangeListener();

        Views_text = (TextView) findViewById(R.id.views_min);
        age_text = (TextView) findViewById(R.id.age_min);
        price_text = (TextView) findViewById(R.id.price_min);
        commitment_textview = (TextView) findViewById(R.id.commitment_min);

        startDateButton = (Button) findViewById(R.id.start_date_button);
        endDateButton = (Button) findViewById(R.id.end_date_button);
        startDateButton.setOnClickListener(this);
        endDateButton.setOnClickListener(this);
        findViewById(R.id.start_date_image).setOnClickListener(this);
        findViewById(R.id.end_date_image).setOnClickListener(this);

        seekbars_layout = (LinearLayout) findViewById(R.id.seekbars_layout);
        moreoption_layout = (RelativeLayout) findViewById(R.id.moreoption_layout);
        moreimage = (ImageView) findViewById(R.id.moreimage);
        seekbars_layout.setOnClickListener(this);
        moreoption_layout.setOnClickListener(this);

        clear_edittext_data = (ImageButton) findViewById(R.id.clear_edittext_data);
        clear_edittext_data.setOnClickListener(this);

        search = (Button) findViewById(R.id.search_button);
        reset = (Button) findViewById(R.id.reset_button);
        search.setOnClickListener(this);
        reset.setOnClickListener(this);

        genberMaleLayout = (LinearLayout) findViewById(R.id.male_layout);
        genderFemaleLayout = (LinearLayout) findViewById(R.id.female_layout);
        maleImageView = (ImageView) findViewById(R.id.male_image);
        femaleImageView = (ImageView) findViewById(R.id.female_image);
        maleText = (TextView) findViewById(R.id.male_text);
        femaleText = (TextView) findViewById(R.id.female_text);
        maleImageView.setOnClickListener(this);
        femaleImageView.setOnClickListener(this);
        maleText.setOnClickListener(this);
        femaleText.setOnClickListener(this);

        tagSelect = (MultiAutoCompleteTextView) findViewById(R.id.tags);
        // These fixed words are the only choices the chip input offers.
        String[] values = {"Teacher", "Student", "Tutors", "ronaldo", "silva", "aguero"};

        ChipBubbleText cp = new ChipBubbleText(this, tagSelect, values, 1);
        cp.setChipColor("#efc51b");
        cp.setChipTextSize(20);
        cp.initialize();

        channelViewsButton = (Button) findViewById(R.id.channel_views_button);
        trpButton = (Button) findViewById(R.id.trp_button);
        channelViewsButton.setOnClickListener(this);
        trpButton.setOnClickListener(this);

        setFontType(R.id.views_text, R.id.age_textview, R.id.price_text, R.id.commitment_text, R.id.views_min, R.id.age_min, R.id.price_min, R.id.commitment_min, R.id.price_textview, R.id.search_edit_text,
                R.id.available_dates_text, R.id.start_date_button, R.id.end_date_button, R.id.views_text, R.id.moreoptions_text);
        setBoldFontType(R.id.search_button, R.id.reset_button);

        // Each bar's tick count is set to its field's maximum. The label shows the starting pair
        // until the first drag calls onIndexChangeListener.
        RangeBar noOfViewsrangebar = (RangeBar) findViewById(R.id.views_range_bar);
        noOfViewsrangebar.setTickCount(maxNoOfViews);
        noOfViewsrangebar.setOnRangeBarChangeListener(this);
        Views_text.setText("( " + minNoOfViews + "-" + maxNoOfViews + " ) ");

        RangeBar ageRangebar = (RangeBar) findViewById(R.id.age_range_bar);
        ageRangebar.setTickCount(maxAge);
        ageRangebar.setOnRangeBarChangeListener(this);
        age_text.setText("( " + minAge + "-" + maxAge + " ) ");

        RangeBar priceRangebar = (RangeBar) findViewById(R.id.price_range_bar);
        priceRangebar.setTickCount(maxPriceRange);
        priceRangebar.setOnRangeBarChangeListener(this);
        price_text.setText("( " + minPriceRange + "-" + maxPriceRange + " ) ");

        RangeBar commitmentRangebar = (RangeBar) findViewById(R.id.commitment_range_bar);
        commitmentRangebar.setTickCount(maxCommitment);
        commitmentRangebar.setOnRangeBarChangeListener(this);
        commitment_textview.setText("( " + minCommitment + "-" + maxCommitment + " ) ");

    }

    /**
     * Single handler for every view registered with this activity. The layout, image and text of
     * each gender or date control share one case, so a tap on any part of the control acts the
     * same. The list is built fresh on each call, and only the channel and rating cases fill it
     * before passing it to getDialog.
     */
    @Override
    public void onClick(View v) {
        final int sdk = Build.VERSION.SDK_INT;
        List<String> list = new ArrayList<>();
        switch (v.getId()) {
            case R.id.back_or_search_icon:
                getFilterDialog();
                break;
            case R.id.clear_edittext_data:
                locationEdittext.setText("");
                break;
            case R.id.moreoption_layout:
                // The first tap shows the range bars with the compress icon, and the next tap
                // hides them again with the expand icon.
                if (moreoptions) {
                    moreimage.setBackgroundDrawable(getResources().getDrawable(R.drawable.compress_icon));
                    seekbars_layout.setVisibility(View.VISIBLE);
                    moreoptions = false;
                } else {
                    moreimage.setBackgroundDrawable(getResources().getDrawable(R.drawable.expand_icon));
                    seekbars_layout.setVisibility(View.GONE);
                    moreoptions = true;
                }
                break;
            case R.id.male_layout:
            case R.id.male_image:
            case R.id.male_text:
                // A highlighted option gets the accent colour and a label string. A second tap
                // clears both and restores the plain background.
                if (genderMale) {
                    genberMaleLayout.setBackgroundColor(Color.parseColor("#efc51b"));
                    genderMale = false;
                    genderM = "Male";
                } else {
                    // Unhighlighting restores the rectangle drawable: through
                    // setBackgroundDrawable below Jelly Bean and through setBackground from Jelly
                    // Bean up.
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
                if (genderFemale) {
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
            case R.id.channel_views_button:
                list.clear();
                list.add("BCC");
                list.add("CNN");
                list.add("Sky NEWS");
                list.add("MSNBC");
                list.add("NDTV");
                list.add("Geo NEWS");
                list.add("Fox News");
                // Picking a channel only changes this button's text; the dialog keeps no other
                // record of the choice.
                getDialog(list, channelViewsButton, "CHANNEL NAME");
                break;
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
            case R.id.end_date_button:
            case R.id.end_date_image:
                // Each date control passes its own button to getDateTimeDialog, and the search
                // later reads that button's text.
                getDateTimeDialog(endDateButton, getApplicationContext());
                break;
            case R.id.start_date_button:
            case R.id.start_date_image:
                getDateTimeDialog(startDateButton, getApplicationContext());
                break;
            case R.id.search_button:
                // Search runs only when validateTextDetails accepts the location box. The date
                // check then blocks only when both buttons still show their placeholders, so one
                // chosen date is enough and the other goes out as null. For example, with a start
                // date picked and the end left at "END DATE", the filter gets a start date and a
                // null end date.
                if (validateTextDetails(locationEdittext)) {
                    if (endDateButton.getText().toString().equalsIgnoreCase("END DATE") && startDateButton.getText().toString().equalsIgnoreCase("START DATE")) {
                        setSnackBarValidation("Please select Start date and End date");
                    } else {
                        // process builds the filter from whatever the fields hold at that moment.
                        // afterPostExecute hands the result to MelbeNixPreferences and closes with
                        // RESULT_OK.
                        new MelbeNixAsyncTask(this) {
                            @Override
                            public void process() {
                                // The filter mixes live view text with the int fields kept by
                                // onIndexChangeListener and the gender flags kept by onClick, so
                                // it reflects their state at the moment process runs.
                                SpaceFilter spaceFilter = new SpaceFilter();
                                spaceFilter.setCategoryId(getParentCategoryIds());
                                spaceFilter.setViewsRange(minNoOfViews + "," + maxNoOfViews);
                                spaceFilter.setAgeRange(minAge + "," + maxAge);
                                spaceFilter.setPriceRange(minPriceRange + "," + maxPriceRange);
                                // A date left at its placeholder is not sent.
                                spaceFilter.setStartDate(startDateButton.getText().toString().equalsIgnoreCase("START DATE") ? null : startDateButton.getText() + "");
                                spaceFilter.setEndDate(endDateButton.getText().toString().equalsIgnoreCase("END DATE") ? null : endDateButton.getText() + "");
                                spaceFilter.setMale(!genderMale);
                                spaceFilter.setFemale(!genderFemale);
                                spaceFilter.setMinCommitmentRange(minCommitment + "," + maxCommitment);
                                spaceFilter.setTextSearch(locationEdittext.getText().toString());
                                SpaceSyncher syncher = new SpaceSyncher();
                                // The value getSpaces returns replaces spaceList outright, and
                                // afterPostExecute reads this field to decide whether to finish.
                                spaceList = syncher.getSpaces(spaceFilter);
                            }

                            @Override
                            public void afterPostExecute() {
                                // A null result leaves the screen open with no message. Any list,
                                // even an empty one, is stored and closes the screen.
                                if (spaceList != null) {
                                    MelbeNixPreferences.setSpaceDetailsList(spaceList);
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }
                        }.execute();
                    }
                } else {
                    setSnackBarValidation("Please enter location details.");
                }

                break;
            case R.id.reset_button:
                // Restores only the date placeholders and the location box. Ranges, gender toggles
                // and category selections keep their current values.
                endDateButton.setText("END DATE");
                startDateButton.setText("START DATE");
                locationEdittext.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Shows the message on the main layout for Snackbar.LENGTH_LONG, on a black background with
     * yellow centred text. It restyles the text by looking up the Snackbar's own snackbar_text
     * view.
     */
    @Override
    public void setSnackBarValidation(String validation) {
        Snackbar snackbar = Snackbar
                .make(findViewById(R.id.main_layout), validation, Snackbar.LENGTH_LONG);

        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.BLACK);
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        snackbar.show();
    }

    /**
     * Replaces the action bar title with an inflated custom view. The settings icon is hidden, and
     * taps on the search icon go to onClick.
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

    @Override
    public void onItemClick(View view, int position) {
        Category item = adapter.getItem(position);
        if (item.isSelected()) {
            item.setSelected(false);
        } else {
            item.setSelected(true);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the category parameter by appending each selected id and a comma, in grid order. Ids
     * 3 and 7 selected give "3,7," with a trailing comma, and no selection gives an empty string.
     */
    String getParentCategoryIds() {
        String commaSeperatedIds = "";
        for (int index = 0; index < (adapter.getCount()); index++) {
            Category category = adapter.getItem(index);
            if (category.isSelected()) {
                commaSeperatedIds = commaSeperatedIds + category.getId() + ",";
            }
        }
        return commaSeperatedIds;

    }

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
     * Shows a list dialog with no title bar under the given heading. Picking a row writes that
     * row's text onto btn and cancels the dialog, so the chosen value lives only in the button
     * text.
     */
    void getDialog(List<String> list, final TextView btn, String heading) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_space_dialog);
        FontTypes fontTypes = new FontTypes(getApplicationContext());
        TextView titleText = ((TextView) dialog.findViewById(R.id.heading_text));
        titleText.setText(heading);
        fontTypes.setTypeface(new View[]{dialog.findViewById(R.id.heading_text)});

        ListView listView = (ListView) dialog.findViewById(R.id.dialogListView);
        List<String> galleryList = list;
        final AddSpaceDialogAdapter dialogAdapter = new AddSpaceDialogAdapter(this, R.layout.add_space_dialog_item, galleryList);
        listView.setAdapter(dialogAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem reads from the same adapter that fills the list, so the text written
                // matches the tapped row.
                btn.setText(dialogAdapter.getItem(position));
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Makes each edit of the location box fetch fresh suggestions for its current text. Picks from
     * the dropdown run an empty listener, so choosing a suggestion only replaces the box's text.
     */
    private void setOnTextChangeListener() {
        locationEdittext.addTextChangedListener(new MelbeNixTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each text change starts a new task on the text as typed, and every task's
                // onPostExecute sets the one locations field. When tasks overlap, the adapter
                // built by the last onPostExecute to run is the one that stays.
                new AsyncTask<String, Void, List<String>>() {
                    @Override
                    protected List<String> doInBackground(String... params) {
                        // The lookup runs here on the worker thread; keys shorter than three
                        // characters look nothing up and clear the suggestions.
                        return params[0].length() >= 3 ? new LocationSyncher(params[0]).getLocations() : new ArrayList<String>();
                    }

                    // Runs on the main thread once the lookup returns, so it can swap the box's
                    // adapter directly.
                    @Override
                    protected void onPostExecute(List<String> found) {
                        locations = found;
                        // we need to update the UI after doing some back-end work
                        // here we add some search-terms into the AutoCompleteTextView.
                        String[] suggestions = locations.toArray(new String[(locations.size())]);
                        // A new adapter on each result replaces the previous suggestions instead
                        // of merging with them.
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.package_spinner_item, suggestions);
                        locationEdittext.setAdapter(arrayAdapter);
                    }
                }.execute(locationEdittext.getText().toString());
            }
        });

        locationEdittext.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    }
                });
    }

    /**
     * Builds a second copy of the filter form inside a full-width, centred Dialog from the same
     * layout. Its date buttons, location box and search button are locals bound to the dialog's
     * views. The category grid and adapter are stored in the activity's fields, so later category
     * reads use the dialog's grid. The ranges and gender flags sent come from the activity's
     * fields, as last set through onIndexChangeListener and onClick.
     */
    void getFilterDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.filter_layout_new);

        // Copies the window's current attributes, sets width to fill the screen and height to wrap
        // the content, then applies them back.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        FontTypes fontTypes = new FontTypes(getApplicationContext());
        fontTypes.setTypeface(new View[]{dialog.findViewById(R.id.heading)});
        Button button = (Button) dialog.findViewById(R.id.order_confirm);
        fontTypes.setBoldTypeface(dialog.findViewById(R.id.order_confirm));
        final Button startDateButton = (Button) dialog.findViewById(R.id.start_date_button);
        final AutoCompleteTextView locationEdittext = (AutoCompleteTextView) dialog.findViewById(R.id.location_edittext);
        openDateButtonsFromIcons(dialog);
        startDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDateTimeDialog(startDateButton, getApplicationContext());
            }
        });
        final Button endDateButton = (Button) dialog.findViewById(R.id.end_date_button);
        endDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDateTimeDialog(endDateButton, getApplicationContext());
            }
        });
        final ImageButton clear_edittext_data = (ImageButton) dialog.findViewById(R.id.clear_edittext_data);
        clear_edittext_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locationEdittext.setText("");
            }
        });
        final Button search = (Button) dialog.findViewById(R.id.search_button);
        Button reset = (Button) dialog.findViewById(R.id.reset_button);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mixed-case placeholder still passes the search check, because that check
                // compares with equalsIgnoreCase.
                endDateButton.setText("End DATE");
                startDateButton.setText("START DATE");
                locationEdittext.setText("");
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same validation and search as the activity's search button, using the dialog's
                // date buttons and location box. The dialog is dismissed after every tap, whether
                // the search started or a snackbar was shown.
                if (validateTextDetails(locationEdittext)) {
                    if (endDateButton.getText().toString().equalsIgnoreCase("END DATE") && startDateButton.getText().toString().equalsIgnoreCase("START DATE")) {
                        setSnackBarValidation("Please select Start date and End date");
                    } else {
                        new MelbeNixAsyncTask(FilterActivityNew.this) {
                            @Override
                            public void process() {
                                SpaceFilter spaceFilter = new SpaceFilter();
                                spaceFilter.setCategoryId(getParentCategoryIds());
                                spaceFilter.setViewsRange(minNoOfViews + "," + maxNoOfViews);
                                spaceFilter.setAgeRange(minAge + "," + maxAge);
                                spaceFilter.setPriceRange(minPriceRange + "," + maxPriceRange);
                                // A date left at its placeholder is not sent.
                                spaceFilter.setStartDate(startDateButton.getText().toString().equalsIgnoreCase("START DATE") ? null : startDateButton.getText() + "");
                                spaceFilter.setEndDate(endDateButton.getText().toString().equalsIgnoreCase("END DATE") ? null : endDateButton.getText() + "");
                                spaceFilter.setMale(!genderMale);
                                spaceFilter.setFemale(!genderFemale);
                                spaceFilter.setMinCommitmentRange(minCommitment + "," + maxCommitment);
                                spaceFilter.setTextSearch(locationEdittext.getText().toString());
                                SpaceSyncher syncher = new SpaceSyncher();
                                spaceList = syncher.getSpaces(spaceFilter);
                            }

                            @Override
                            public void afterPostExecute() {
                                if (spaceList != null) {
                                    MelbeNixPreferences.setSpaceDetailsList(spaceList);
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }
                        }.execute();
                    }
                } else {
                    setSnackBarValidation("Please enter location details.");
                }
                dialog.dismiss();

            }
        });
        // Overwrites the activity's grid and adapter fields, so getParentCategoryIds and
        // onItemClick then work on this new list of parent categories.
        gridView = (GridView) dialog.findViewById(R.id.grid_view);
        adapter = new FilterCategoryAdapterNew(getApplicationContext(), MelbeNixPreferences.getParentCategory());
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Category item = adapter.getItem(position);
                if (item.isSelected()) {
                    item.setSelected(false);
                } else {
                    item.setSelected(true);
                }
                adapter.notifyDataSetChanged();
            }
        });

        locationEdittext.post(new Runnable() {
            @Override
            public void run() {
                locationEdittext.setSelection(locationEdittext.length());
            }
        });

        // Also replaces the activity's tracker field. The dialog's location box is prefilled only
        // when both coordinates are non-zero, and the watcher is added afterwards, so the prefill
        // starts no lookup.
        gpsTracker = new GPSTracker(getApplicationContext());
        if (gpsTracker != null && (gpsTracker.getLatitude() != 0 && gpsTracker.getLongitude() != 0)) {
            locationEdittext.setText(gpsTracker.getLocationAddress());
        }
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Same suggestion lookup as setOnTextChangeListener, bound to the dialog's location box
        // but writing the shared locations field.
        locationEdittext.addTextChangedListener(new MelbeNixTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                new AsyncTask<String, Void, List<String>>() {
                    @Override
                    protected List<String> doInBackground(String... params) {
                        // The lookup runs here on the worker thread; keys shorter than three
                        // characters look nothing up and clear the suggestions.
                        return params[0].length() >= 3 ? new LocationSyncher(params[0]).getLocations() : new ArrayList<String>();
                    }

                    @Override
                    protected void onPostExecute(List<String> found) {
                        locations = found;
                        // we need to update the UI after doing some back-end work
                        // here we add some search-terms into the AutoCompleteTextView.
                        String[] suggestions = locations.toArray(new String[(locations.size())]);
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                                getApplicationContext(),
                                R.layout.package_spinner_item, suggestions);
                        locationEdittext.setAdapter(arrayAdapter);
                    }
                }.execute(locationEdittext.getText().toString());
            }
        });

        locationEdittext.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    }
                });

        // Shown only after every control in the dialog has its listener, so the first tap already
        // reaches a handler.
        dialog.show();
    }
}

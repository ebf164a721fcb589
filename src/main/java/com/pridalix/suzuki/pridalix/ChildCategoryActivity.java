/*
 * Lists spaces for the city group and category named in the launching intent, and lets the user
 * open a space, open its booking dates, or toggle it as a favourite. loadSpaces runs the fetches
 * in a MelbeNixAsyncTask, and getSpaceDetailsAdapterHeight binds the result to a new
 * ChildCategoryAdapter and sizes the ListView to hold every row. The settings icon opens a filter
 * dialog that searches by location, date range and selected parent categories, then rebinds the
 * list with those results. The fields spacesList, spaceList and saveResult are written in
 * process() and read in afterPostExecute(), so each is meaningful only once its task has finished.
 */
package com.pridalix.suzuki.pridalix;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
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
import android.widget.TextView;

import com.adapter.ChildCategoryAdapter;
import com.adapter.FilterCategoryAdapterNew;
import com.melbenix.helpers.MelbeNixAsyncTask;
import com.melbenix.helpers.MelbeNixPreferences;
import com.melbenix.helpers.MelbeNixTextWatcher;
import com.melbenix.helpers.GPSTracker;
import com.dataobjects.AddSpace;
import com.dataobjects.Category;
import com.dataobjects.LocationDetails;
import com.dataobjects.SaveResult;
import com.dataobjects.SpaceFilter;
import com.seltara.CategorySyncher;
import com.seltara.LocationSyncher;
import com.seltara.SpaceSyncher;
import com.utils.FontTypes;

import java.util.ArrayList;
import java.util.List;

public class ChildCategoryActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{

    private ListView categoryListView;
    FloatingActionButton addFloatButton;
    /**
     * Holds the listing for the intent's city group and category; spaceList below holds results
     * from the filter dialog's search instead.
     */
    List<AddSpace> spacesList=new ArrayList<AddSpace>();
    ChildCategoryAdapter adapter;
    int cityGroupId;
    int categoryId;
    List<Category> parentCategories=new ArrayList<Category>();
    List<String> citiesList = new ArrayList<String>();
    List<String> locations = new ArrayList<String>();
    List<AddSpace> spaceList=new ArrayList<AddSpace>();
    FilterCategoryAdapterNew filterCategoryAdapterNew;
    /**
     * Result of the most recent favourite add or remove, shared between that task's two steps.
     */
    SaveResult saveResult;
    /**
     * Created anew each time the filter dialog opens, only to prefill the location field.
     */
    GPSTracker gpsTracker;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_layout);
        getActionBarWithSpinner(MelbeNixPreferences.getPlaceTitle());
        setFontType(R.id.title_text);
        MelbeNixPreferences.setPref(this);
        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras, or getExtras() returns null; a missing key reads as 0.
        cityGroupId = bundle.getInt("CityGroupId");
        categoryId = bundle.getInt("CategoryId");
        categoryListView = (ListView) findViewById(R.id.category_listView);
        categoryListView.setOnItemClickListener(this);
        addFloatButton = (FloatingActionButton) findViewById(R.id.floating_button);
        addFloatButton.setOnClickListener(this);
        loadSpaces();
    }

    void loadSpaces() {
        new MelbeNixAsyncTask(ChildCategoryActivity.this) {

            @Override
            public void process() {
                SpaceSyncher syncher = new SpaceSyncher();
                SpaceFilter filter = new SpaceFilter();
                filter.setCityGroupId(cityGroupId);
                // The category goes in as a single id in text form, so 7 becomes "7"; the dialog
                // search instead sends a comma-separated list.
                filter.setCategoryId(""+categoryId);
                spacesList = syncher.getSpaces(filter);
                CategorySyncher categorySyncher = new CategorySyncher();
                parentCategories=categorySyncher.getParentCategories();
                // Only the cities fetch is guarded; if it throws, citiesList keeps its earlier
                // value, which starts as an empty list.
                try{
                    citiesList=syncher.getCities();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void afterPostExecute() {
                // spacesList may be null here: getSpaceDetailsAdapterHeight then does nothing, but
                // the null is still stored in preferences.
                getSpaceDetailsAdapterHeight(spacesList);
                MelbeNixPreferences.setSpaceDetailsList(spacesList);
            }
        }.execute();
    }

    /**
     * Sizes the ListView so all rows fit without scrolling: it measures only the first row,
     * multiplies that height by the row count and adds 20 px. For example, 5 rows with a first row
     * 120 px tall give 5 × 120 + 20 = 620; an empty list gives 20. Rows taller than the first are
     * cut off, because every row is assumed to be the same height.
     */
    public void getSpaceDetailsAdapterHeight(List<AddSpace> spaces){
        if(spaces!=null){
            adapter=new ChildCategoryAdapter(ChildCategoryActivity.this,spaces);
            int totalHeight = 0;
            if (adapter.getCount() > 0){
                View listItem = adapter.getView(0, null, categoryListView);
                // Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so the row reports its
                // natural height.
                listItem.measure(0, 0);
                totalHeight = listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = categoryListView.getLayoutParams();
            params.height = adapter.getCount() * totalHeight + 20;
            categoryListView.setLayoutParams(params);
            categoryListView.requestLayout();
            categoryListView.setAdapter(adapter);
            // The refresh is posted through runOnUiThread; if this is already the UI thread, it
            // runs at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.floating_button:
                Intent addSpaceIntent=new Intent(getApplicationContext(),AddSpaceTabActivity.class);
                startActivity(addSpaceIntent);
                break;
            case R.id.back_or_search_icon:
                finish();
                break;
            case R.id.settings_icon:
                getFilterDialog();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final AddSpace item=adapter.getItem(position);
        // Branches on the id of the view the ListView passes for the clicked row; any id not
        // listed is ignored.
        switch (view.getId()){
            case R.id.main_frame_layout:
                MelbeNixPreferences.setSpaceDetails(item);
                startActivity(new Intent(getApplicationContext(), SpaceDescriptionActivity.class));
                // This activity is closed after the next one starts, so pressing back from there
                // does not return to this list.
                finish();
                break;
            case R.id.calender_image:
                MelbeNixPreferences.setSpaceDetails(item);
                startActivity(new Intent(getApplicationContext(), BookingAvailableDatesActivity.class));
                finish();
                break;
            case R.id.favourit_image:
                // Code 2 removes the space from favourites and 1 adds it, the opposite of its
                // current state.
                if(item.isFavorite()){
                    addRemoveFromFavourites(item.getSpaceId(), 2, item);
                }else{
                    addRemoveFromFavourites(item.getSpaceId(), 1, item);
                }
                break;
            default:
                break;
        }
    }
    /**
     * addorRemove 1 calls addToFavorite, and any other value calls deleteFromFavorites. The item's
     * flag changes only when saveResult is non-null and reports success; on failure nothing
     * changes and no message is shown.
     */
    void addRemoveFromFavourites(final int spaceId, final int addorRemove, final AddSpace item){
        new MelbeNixAsyncTask(ChildCategoryActivity.this){

            @Override
            public void process() {
                SpaceSyncher syncher=new SpaceSyncher();
                if(addorRemove==1){
                    saveResult=syncher.addToFavorite(spaceId);
                }
                else{
                    saveResult=syncher.deleteFromFavorites(spaceId);
                }
            }

            @Override
            public void afterPostExecute() {
                if(saveResult!=null&&saveResult.isSuccess()){
                    if(addorRemove==1){
                        item.setFavorite(true);
                        setSnackBarValidation("Successfully added to favourites.");
                    }
                    else{
                        item.setFavorite(false);
                        setSnackBarValidation("Successfully removed from favourites.");
                    }
                    // loadSpaces refetches and later binds a fresh adapter; notifyDataSetChanged
                    // updates the current rows with the new flag until that finishes.
                    loadSpaces();
                    adapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 200 with RESULT_OK rebinds, using the list saved in preferences;
        // unlike getSpaceDetailsAdapterHeight, it does not resize the ListView.
        if(requestCode==200 && resultCode==RESULT_OK){
            if(MelbeNixPreferences.getSpaceDetailsList().size()>0){
                adapter=new ChildCategoryAdapter(ChildCategoryActivity.this,MelbeNixPreferences.getSpaceDetailsList());
                categoryListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
            else{
                setSnackBarValidation("No data found");
            }
        }
    }
    @Override
    void getActionBarWithSpinner(String title) {
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.actionbar_title_withspinner_layout, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.title_text);
        mTitleTextView.setText(title);
        setFontType(R.id.title_text);
        ImageView backButton = (ImageView) mCustomView.findViewById(R.id.back_or_search_icon);
        ImageView settingButton = (ImageView) mCustomView.findViewById(R.id.settings_icon);
        backButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
    }
    /**
     * Builds a new dialog pinned to the top of the screen, with its own category adapter, each
     * time it is called. Search runs only when validateTextDetails accepts the location, at least
     * one category is selected, and both date buttons have left their placeholder text. Reset puts
     * the placeholders back and clears the location.
     */
    void getFilterDialog(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationTop;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.filter_layout_new);
        // The window attributes are copied and then widened to the full width, which overrides the
        // wrap-content width set above.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        FontTypes fontTypes = new FontTypes(getApplicationContext());
        fontTypes.setTypeface(dialog.findViewById(R.id.heading));
        final Button button = (Button) dialog.findViewById(R.id.order_confirm);
        fontTypes.setBoldTypeface(dialog.findViewById(R.id.order_confirm));
        final Button startDateButton = (Button) dialog.findViewById(R.id.start_date_button);
        final AutoCompleteTextView locationEdittext = (AutoCompleteTextView) dialog.findViewById(R.id.location_edittext);
        final LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.startdate_layout);
        final LinearLayout layout1 = (LinearLayout) dialog.findViewById(R.id.enddate_layout);
        openDateButtonsFromIcons(dialog);
        fontTypes.setTypeface(dialog.findViewById(R.id.location_edittext));
        fontTypes.setTypeface(dialog.findViewById(R.id.header_text));
        fontTypes.setTypeface(dialog.findViewById(R.id.available_dates_text));
        fontTypes.setTypeface(dialog.findViewById(R.id.start_date_button));
        fontTypes.setTypeface(dialog.findViewById(R.id.end_date_button));
        fontTypes.setTypeface(dialog.findViewById(R.id.search_button));
        fontTypes.setTypeface(dialog.findViewById(R.id.reset_button));
        startDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFilterDateTimeDialog(startDateButton, getApplicationContext());
            }
        });
        final Button endDateButton = (Button) dialog.findViewById(R.id.end_date_button);
        endDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFilterDateTimeDialog(endDateButton, getApplicationContext());
            }
        });
        final ImageButton clear_edittext_data=(ImageButton)dialog.findViewById(R.id.clear_edittext_data);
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
                // These placeholders are compared ignoring case in the search check, so "End DATE"
                // still counts as no date chosen.
                endDateButton.setText("End DATE");
                startDateButton.setText("START DATE");
                locationEdittext.setText("");
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validateTextDetails(locationEdittext)){
                // An empty string here means no category tile is selected.
                if(getParentCategoryIds().length()>0){
                    if(!endDateButton.getText().toString().equalsIgnoreCase("END DATE")
                            && !startDateButton.getText().toString().equalsIgnoreCase("START DATE")){
                        new MelbeNixAsyncTask(ChildCategoryActivity.this) {
                            @Override
                            public void process() {
                                LocationSyncher locationSyncher = new LocationSyncher();
                                // The typed text is resolved to coordinates by name, and the
                                // result is used without a null check.
                                LocationDetails locationDetails=locationSyncher.getLocationDetailsByName(locationEdittext.getText().toString());
                                SpaceFilter spaceFilter=new SpaceFilter();
                                // The ids keep their trailing comma, for example "3,5,".
                                spaceFilter.setCategoryId(""+getParentCategoryIds());
                                spaceFilter.setStartDate(""+startDateButton.getText());
                                spaceFilter.setEndDate("" + endDateButton.getText());
                                spaceFilter.setLatitude(locationDetails.getLattitude());
                                spaceFilter.setLongitude(locationDetails.getLongitude());
                                SpaceSyncher syncher=new SpaceSyncher();
                                spaceList=syncher.getSpaces(spaceFilter);
                            }
                            @Override
                            public void afterPostExecute() {
                                if(spaceList!=null){
                                    if(spaceList.size()>0){
                                        // The category listing is cleared and replaced by the
                                        // search results; an empty result keeps the old list and
                                        // only shows a message, and a null result does nothing.
                                        spacesList.clear();
                                        getSpaceDetailsAdapterHeight(spaceList);
                                    }else{
                                        setSnackBarValidation("No data found");
                                    }
                                }
                            }
                        }.execute();
                        // The dialog closes right after the search starts, before any results
                        // arrive.
                        dialog.dismiss();

                    }else{
                        setSnackBarValidation("Please select Start date and End date");
                    }
                }else{
                    setSnackBarValidation("Please select atleast one category.");
                }
            }else{
                    setSnackBarValidation("Please enter location details.");
                }
            }
        });
        GridView gridView=(GridView)dialog.findViewById(R.id.grid_view);
        filterCategoryAdapterNew =new FilterCategoryAdapterNew(getApplicationContext(), MelbeNixPreferences.getParentCategory());
        gridView.setAdapter(filterCategoryAdapterNew);
        filterCategoryAdapterNew.notifyDataSetChanged();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Category item=filterCategoryAdapterNew.getItem(position);
                // Each tap flips the tile's selection flag, and getParentCategoryIds reads these
                // flags when Search is pressed.
                if(item.isSelected()){
                    item.setSelected(false);
                }else{
                    item.setSelected(true);
                }
                filterCategoryAdapterNew.notifyDataSetChanged();
            }
        });
        // move the cursor to the end of the location text
        locationEdittext.post(new Runnable() {
            @Override
            public void run() {
                locationEdittext.setSelection(locationEdittext.length());
            }
        });
        gpsTracker=new GPSTracker(getApplicationContext());
        if(gpsTracker!=null){
            // A reading of exactly 0.0 in either coordinate is treated as no fix, so the field
            // stays empty.
            if(gpsTracker.getLatitude()!=0.0 && gpsTracker.getLongitude()!=0.0){
                locationEdittext.setText(gpsTracker.getLocationAddress());
            }
        }
        if (Build.VERSION.SDK_INT > 9) {
            // Sets a thread policy that permits all operations, so StrictMode no longer reports
            // disk or network access on this thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        locationEdittext.addTextChangedListener(new MelbeNixTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit starts its own task, so the suggestions come from whichever task
                // finishes last.
                new AsyncTask<String, Void, List<String>>() {
                    @Override
                    protected List<String> doInBackground(String... params) {
                        // The lookup runs here on the worker thread; keys shorter than three
                        // characters look nothing up and clear the suggestions.
                        return params[0].length() >= 3 ? new LocationSyncher(params[0]).getLocations() : new ArrayList<String>();
                    }
                    @Override
                    protected void onPostExecute(List<String> found) {
                        // For example, a result of ["Park Road", "Park Lane"] becomes a two-item
                        // dropdown for the field.
                        locations = found;
                        String[] suggestions = locations.toArray(new String[locations.size()]);
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.package_spinner_item, suggestions);
                        locationEdittext.setAdapter(adapter);
                    }
                }.execute(locationEdittext.getText().toString());
            }
        });
        locationEdittext.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p, View v, int pos, long id) {
                // Picking a suggestion fills the field, and the keyboard is hidden so the dialog's
                // buttons stay visible.
                hideKeyBoard(ChildCategoryActivity.this);
            }
        });
        dialog.show();
    }
    /**
     * Joins the ids of the selected tiles in adapter order, each followed by a comma: with tiles 3
     * and 5 selected the result is "3,5,", and with none it is "". It must run only after
     * getFilterDialog has created filterCategoryAdapterNew.
     */
    String getParentCategoryIds(){
        String commaSeperatedIds="";
        for(int index=0;index<filterCategoryAdapterNew.getCount();index++){
            Category categoryItem=filterCategoryAdapterNew.getItem(index);
            if(categoryItem.isSelected()){
                commaSeperatedIds=commaSeperatedIds+categoryItem.getId()+",";
            }
        }
        return commaSeperatedIds;
    }
}

/*
 * Runs a fragment form that lists a human advertising space, from loading its choices through
 * validating and posting it. onCreateView inflates the form and routes every clickable view to
 * onClick. It also starts getCategoryData, which loads the child categories, audience types,
 * premium types and periods in the background. Picking a human type in the category dialog fetches
 * that type's space types into the inherited categorySpaceTypes and builds one price row each. The
 * row order must match that list, because getMovingSpaceTypeDetails pairs them by index. The Post
 * button runs addNewSpace, which checks the fields in a fixed order, builds an AddSpace from the
 * form and shared fields, and finishes the host activity on success.
 */
package com.pridalix.suzuki.pridalix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adapter.PlaceTypeAdapter;
import com.adapter.SpaceImagesAdapter;
import com.melbenix.helpers.MelbeNixAsyncTask;
import com.melbenix.helpers.MelbeNixPreferences;
import com.melbenix.helpers.GPSTracker;
import com.melbenix.helpers.ToastHelper;
import com.melbenix.utils.HTTPUtils;
import com.dataobjects.AddSpace;
import com.dataobjects.AudienceType;
import com.dataobjects.Category;
import com.dataobjects.CategorySpaceType;
import com.dataobjects.LibraryImages;
import com.dataobjects.LocationDetails;
import com.dataobjects.Period;
import com.dataobjects.PremiumType;
import com.dataobjects.SaveResult;
import com.dataobjects.SpaceDiscount;
import com.dataobjects.SpacePremiumType;
import com.dataobjects.SpaceType;
import com.dataobjects.User;
import com.edmodo.rangebar.RangeBar;
import com.seltara.CategorySyncher;
import com.seltara.LocationSyncher;
import com.seltara.SpaceSyncher;
import com.cyretix.ChipBubbleText;
import com.utils.FontTypes;
import com.utils.HttpUtils;

import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as both the click listener and the range-bar listener, so each wired view or bar reports
 * back to onClick or onIndexChangeListener. Fields not declared here, such as imageList,
 * premiumMap, discountMap and categorySpaceTypes, come from BaseAddSpace.
 */
public class AddSpaceHumanFragement extends BaseAddSpace implements View.OnClickListener, RangeBar.OnRangeBarChangeListener {

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM1 = "position";
    private static final String ARG_PARAM2 = "categoryId";
    private static final String ARG_PARAM3 = "category";
    /**
     * Root of the inflated form; onClick reaches it as this.view because its own parameter is also
     * named view.
     */
    View view;
    AutoCompleteTextView locationEdittext;
    EditText landmarkEdittext, descriptionEdittext;
    Button categoryButton;
    MultiAutoCompleteTextView tagSelect;
    EditText dimensionHeight, dimensionWidth;
    Button dimensionMeasure;
    Button startDateButton, endDateButton;
    EditText mimimunCommitment, priceEdittext;
    ImageView minimumUp, minimumDown;
    Button currencyType, numberofDays;
    TextView price_button1;
    Button postButton, cancelButton;
    ImageView cameraImageView;
    TextView priceTextFroView;
    /**
     * Last value set by the commitment arrows; when the field is empty the up arrow steps this
     * stored value instead of zero, e.g. a stored 3 with a cleared field gives 4.
     */
    int mimimumCommitValue = 0;
    SpaceImagesAdapter adapter;
    Button selectDaysorHours;
    TextView noOfViewText;
    RelativeLayout mainLayout;
    PopupWindow currencyTypePopupWindow;
    // The human form offers no gender choice, so its spaces target both.
    boolean genderMale = true, genderFemale = true;
    /**
     * Loaded in getCategoryData and replaced there; the category dialog lists it and
     * getSubCategoryID searches it by title.
     */
    List<Category> childCategories = new ArrayList<>();
    /**
     * Titles of childCategories, in the same order, rebuilt after each load.
     */
    List<String> childCList = new ArrayList<>();
    RecyclerView imageRecycleView;
    private int mPosition;
    private int mCategoryId;
    private String mCategory;
    private OnFragmentInteractionListener mListener;
    GPSTracker gpsTracker;
    List<AudienceType> audienceTypesList = new ArrayList<>();
    /**
     * Sent as the age range; only a range bar with id rangebar1 changes them, and then to its raw
     * thumb indices.
     */
    int minAge = 0, maxAge = 100;
    /**
     * Shown as "( 100-1000 ) " until the view-count range bar first moves, after which they hold
     * its thumb indices.
     */
    int minNoOfViews = 100, maxNoOfViews = 1000;
    LinearLayout premiumAddLayout, discountAddLayout, premiumDiscountDynamicLayout;
    LinearLayout premiumLayout, discountLayout, addPremiumDiscountMainLayout;
    ImageView premiumPlusImage, discountPlusImage;
    /**
     * Filled by getCategoryData; the premium and discount dialogs read these, and addNewSpace uses
     * them to resolve premiumMap and discountMap.
     */
    List<PremiumType> premiumTypeList = new ArrayList<>();
    List<Period> periodLIst = new ArrayList<>();
    List<SpaceType> movingSpaceTypes = new ArrayList<>();
    /**
     * Written by the posting task's process() and read in its afterPostExecute(); it stays null if
     * the sync call returns null.
     */
    SaveResult saveResult;
    EditText dailyTravelDistanceEdittext, mediaNameEdittext;
    Button spaceTypeButton, mediaRangeButton, mediaTypeButton;
    TextView premiumText, discountText, terms_condition_text;
    EditText travelDistanceEdittext;
    String travelDistanceValidation = "Enter Daily travel distance.";
    LinearLayout spaceTypeDimensionLayout, spaceTypeMainLayout;
    /**
     * Last values set by the dimension arrows; they follow the same empty-field rule as
     * mimimumCommitValue.
     */
    int dimensionHeightValue = 0, dimensionWidthValue = 0;
    CheckBox termsCheckBox;
    boolean isDigitalMedia = false;

    public AddSpaceHumanFragement() {
        // Required empty public constructor
    }

    /**
     * Puts the arguments in a Bundle so they survive fragment recreation; onCreate copies them
     * into mPosition, mCategoryId and mCategory.
     */
    public static AddSpaceHumanFragement newInstance(int position, int categoryId, String category) {
        AddSpaceHumanFragement fragment = new AddSpaceHumanFragement();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, position);
        args.putInt(ARG_PARAM2, categoryId);
        args.putString(ARG_PARAM3, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the three fields keep 0 and null, and later category loads use id 0.
        if (getArguments() != null) {
            mPosition = getArguments().getInt(ARG_PARAM1);
            mCategoryId = getArguments().getInt(ARG_PARAM2);
            mCategory = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.add_new_space_human_layout, container, false);
        getNetWorkAccessOnMainThread();
        locationEdittext = (AutoCompleteTextView) view.findViewById(R.id.location_edittext);
        landmarkEdittext = (EditText) view.findViewById(R.id.landmark_edittext);
        descriptionEdittext = (EditText) view.findViewById(R.id.description_edittext);
        categoryButton = (Button) view.findViewById(R.id.category_button);
        tagSelect = (MultiAutoCompleteTextView) view.findViewById(R.id.tags);
        // Not focusable, so no keyboard opens; audiences are chosen only through the dialog opened
        // on touch.
        tagSelect.setFocusable(false);
        tagSelect.setOnClickListener(this);
        tagSelect.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Open the audience type dialog when the touch is released on the tags field
                if (MotionEvent.ACTION_UP == event.getAction() && v.getId() == R.id.tags) {
                    getAudienceTypeDialog(tagSelect, getActivity(), audienceTypesList);
                }
                // Returning false leaves the event to the view's normal handling, so the click
                // listener set above still reaches onClick.
                return false;
            }
        });
        dimensionHeight = (EditText) view.findViewById(R.id.dimension_height);
        dimensionWidth = (EditText) view.findViewById(R.id.dimension_width);
        dimensionMeasure = (Button) view.findViewById(R.id.dimension_measure);
        startDateButton = (Button) view.findViewById(R.id.start_date_button);
        endDateButton = (Button) view.findViewById(R.id.end_date_button);
        mimimunCommitment = (EditText) view.findViewById(R.id.minimum_commitment_edittext);
        priceEdittext = (EditText) view.findViewById(R.id.price_edittext);
        currencyType = (Button) view.findViewById(R.id.currency_button);
        price_button1 = (TextView) view.findViewById(R.id.price_button1);
        numberofDays = (Button) view.findViewById(R.id.day_button);
        cameraImageView = (ImageView) view.findViewById(R.id.camera_image_view);
        postButton = (Button) view.findViewById(R.id.post_button);
        cancelButton = (Button) view.findViewById(R.id.cancel_button);
        minimumUp = (ImageView) view.findViewById(R.id.minimum_up_arrow);
        minimumDown = (ImageView) view.findViewById(R.id.minimum_down_arrow);
        selectDaysorHours = (Button) view.findViewById(R.id.select_days_or_hours);
        spaceTypeButton = (Button) view.findViewById(R.id.space_type_button);
        dailyTravelDistanceEdittext = (EditText) view.findViewById(R.id.travel_distance_edittext);

        // Each of these views gets this fragment as click listener, so its id is handled in the
        // onClick switch.
        onClickForViews(spaceTypeButton, minimumUp, minimumDown, selectDaysorHours, categoryButton);
        onClickForViews(dimensionHeight, dimensionWidth, dimensionMeasure, startDateButton, endDateButton, currencyType,
                numberofDays, cancelButton, postButton, cameraImageView);

        view.findViewById(R.id.start_date_image).setOnClickListener(this);
        view.findViewById(R.id.end_date_image).setOnClickListener(this);

        addPremiumDiscountMainLayout = (LinearLayout) view.findViewById(R.id.add_premium_discount_layout);
        gpsTracker = new GPSTracker(getActivity());
        // Starts with an empty location; addNewSpace refuses to post until it is filled.
        locationEdittext.setText("");
        locationEdittext.setHint("WorkPlace/Residential place");
        // Same view id as dailyTravelDistanceEdittext, so both fields refer to one widget;
        // validation and posting read this one.
        travelDistanceEdittext = (EditText) view.findViewById(R.id.travel_distance_edittext);
        travelDistanceEdittext.setVisibility(View.VISIBLE);
        view.findViewById(R.id.space_type_text).setVisibility(View.VISIBLE);
        setOnTextChangeListener(locationEdittext);
        // Starts the background load that the category dialog, the audience chips and the
        // premium/discount dialogs depend on.
        getCategoryData();
        terms_condition_text = (TextView) view.findViewById(R.id.terms_condition_text);
        terms_condition_text.setOnClickListener(this);
        mainLayout = (RelativeLayout) view.findViewById(R.id.main_layout);
        setFontType(view, R.id.landmark_edittext, R.id.description_edittext, R.id.category_button,
                R.id.age_from, R.id.age_to, R.id.male_text, R.id.female_text, R.id.dimension_text, R.id.dimension_height, R.id.dimension_width,
                R.id.tags, R.id.space_type_text,
                R.id.select_days_or_hours, R.id.dimension_measure, R.id.available_dates_text, R.id.start_date_button, R.id.end_date_button,
                R.id.minimum_commitment_edittext, R.id.price_text, R.id.price_button1, R.id.price_edittext,
                R.id.currency_button, R.id.day_button, R.id.add_premium_text, R.id.add_discount_text,
                R.id.resolution_text, R.id.post_button, R.id.cancel_button, R.id.checkBox, R.id.location_edittext, R.id.number_of_views_text,
                R.id.start_view_end_view_text, R.id.travel_distance_edittext, R.id.space_type_button, R.id.terms_condition_text, R.id.audiences_textView);
        setBoldFontType(view, R.id.post_button, R.id.cancel_button, R.id.price_button1);
        currencyTypePopupWindow = getCurrenyList(currencyType, MelbeNixPreferences.getCurrencyCountryCodeDetails(), price_button1);
        noOfViewText = (TextView) view.findViewById(R.id.start_view_end_view_text);
        RangeBar noOfViewsrangebar = (RangeBar) view.findViewById(R.id.rangebar2);
        noOfViewsrangebar.setOnRangeBarChangeListener(this);
        // Shows the default range before the user moves the bar; onIndexChangeListener rewrites it
        // in the same format.
        noOfViewText.setText("( " + minNoOfViews + "-" + maxNoOfViews + " ) ");

        imageRecycleView = (RecyclerView) view.findViewById(R.id.image_recycleView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Selected images scroll in one horizontal strip.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageRecycleView.setLayoutManager(layoutManager);

        premiumLayout = (LinearLayout) view.findViewById(R.id.add_premium_layout);
        premiumPlusImage = (ImageView) view.findViewById(R.id.add_premium_plus_image_view);
        premiumText = (TextView) view.findViewById(R.id.add_premium_text);
        discountLayout = (LinearLayout) view.findViewById(R.id.add_discount_layout);
        discountPlusImage = (ImageView) view.findViewById(R.id.discount_plus_image_view);
        discountText = (TextView) view.findViewById(R.id.add_discount_text);
        premiumAddLayout = (LinearLayout) view.findViewById(R.id.premium_add_layout);
        discountAddLayout = (LinearLayout) view.findViewById(R.id.discount_add_layout);
        premiumDiscountDynamicLayout = (LinearLayout) view.findViewById(R.id.add_or_remove_premium_discount_layout);

        // The layouts, plus icons and labels for premium and discount, share onClick cases, so
        // tapping any part of a row opens the same dialog.
        onClickForViews(premiumLayout, premiumPlusImage, premiumText, discountLayout, discountPlusImage, discountText);
        spaceTypeDimensionLayout = (LinearLayout) view.findViewById(R.id.space_type_dimension_layout);
        // Rows are added here later by createSpaceTypePriceLayout; the two validation and
        // collection methods below read its children by index.
        spaceTypeDimensionLayout.setVisibility(View.VISIBLE);
        view.findViewById(R.id.dimension_height_down_arrow).setOnClickListener(this);
        view.findViewById(R.id.dimension_height_up_arrow).setOnClickListener(this);
        view.findViewById(R.id.dimension_width_down_arrow).setOnClickListener(this);
        view.findViewById(R.id.dimension_width_up_arrow).setOnClickListener(this);
        view.findViewById(R.id.clear_edittext_data).setOnClickListener(this);
        mediaNameEdittext = (EditText) view.findViewById(R.id.media_name_edittext);
        mediaRangeButton = (Button) view.findViewById(R.id.media_range_button);
        mediaRangeButton.setOnClickListener(this);
        mediaTypeButton = (Button) view.findViewById(R.id.media_type_button);
        mediaTypeButton.setOnClickListener(this);
        setFontType(view, R.id.media_type_button, R.id.media_range_button, R.id.media_category_button, R.id.media_name_edittext);
        priceTextFroView = (TextView) view.findViewById(R.id.price_text);
        spaceTypeMainLayout = (LinearLayout)view.findViewById(R.id.space_type_main_layout);
        termsCheckBox = (CheckBox) view.findViewById(R.id.checkBox);
        return view;
    }


    /**
     * Varargs helper that sets this fragment as click listener on every view passed; a null entry
     * would throw.
     */
    void onClickForViews(View... views) {
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }


    /**
     * Forwards a URI to the host only while one is attached; mListener is null before onAttach and
     * after onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * The host activity must implement OnFragmentInteractionListener; any other context fails fast
     * with a RuntimeException at attach time.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Drops the host reference, then uses reflection to null Fragment's private
     * mChildFragmentManager field. If the support library has no field with that name, the lookup
     * throws, and detach fails with an unchecked exception.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * process() fetches the child categories of mCategoryId, the audience types, premium types,
     * periods and space types, and replaces the list fields. afterPostExecute() then rebuilds
     * childCList, clears any space-type price rows and feeds the audience titles to the tags
     * field.
     */
    void getCategoryData() {
        new MelbeNixAsyncTask(getActivity()) {

            @Override
            public void process() {
                CategorySyncher categorySyncher = new CategorySyncher();
                childCategories = categorySyncher.getChildCategories(mCategoryId);
                SpaceSyncher spaceSyncher = new SpaceSyncher();
                audienceTypesList = spaceSyncher.getAudienceTypes();
                premiumTypeList = spaceSyncher.getPremiumTypes();
                periodLIst = spaceSyncher.getPeriods();
                movingSpaceTypes = spaceSyncher.getSpaceTypes(mCategoryId);

            }

            @Override
            public void afterPostExecute() {
                childCList.clear();
                for (int i = 0; i < childCategories.size(); i++) {
                    childCList.add(childCategories.get(i).getTitle());
                }
                spaceTypeDimensionLayout.removeAllViews();

                loadAudienceType();
            }

        }.execute();

    }

    /**
     * Copies audience titles into an array in list order and hands it to ChipBubbleText on
     * tagSelect; an empty list gives a zero-length array and no chips. The chip colour matches the
     * snackbar text colour.
     */
    void loadAudienceType() {
        String audicenceTitle[] = new String[audienceTypesList.size()];
        for (int i = 0; i < audienceTypesList.size(); i++) {
            audicenceTitle[i] = audienceTypesList.get(i).getTitle();
        }
        ChipBubbleText cp = new ChipBubbleText(getActivity(), tagSelect, audicenceTitle, 1);
        cp.setChipColor("#efc51b");
        cp.setChipTextSize(20);
        cp.initialize();
    }

    @Override
    public void onClick(View view) {
        // The base class gets the click first, so it can handle ids that are shared with it before
        // the switch below runs.
        super.onClick(view);
        int sdkVersion = Build.VERSION.SDK_INT;
        // Reused by the option-list cases; each case clears it before adding its own options.
        final List<String> list = new ArrayList<>();
        switch (view.getId()) {
            case R.id.terms_condition_text: {
                Intent terms_condition = new Intent(getContext(), TermsConditions.class);
                startActivity(terms_condition);
                break;
            }
            case R.id.clear_edittext_data: {
                locationEdittext.setText("");
                break;
            }
            // Opens a bottom, full-width dialog listing childCategories. Choosing one writes its
            // title on categoryButton, where addNewSpace later reads it as the sub-category. It
            // also fetches that category's space types and builds one price row each.
            case R.id.category_button: {
                list.clear();
                list.clear();
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(R.layout.add_space_dialog);
                // Copies the window's current attributes after setContentView and forces full
                // width and wrap-content height, keeping the other settings.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = dialog.getWindow();
                lp.copyFrom(window.getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
                FontTypes f = new FontTypes(getActivity());
                TextView headingText = (TextView) dialog.findViewById(R.id.heading_text);
                headingText.setText("Select Human Type");
                f.setTypeface(dialog.findViewById(R.id.heading_text));
                final ListView listView = (ListView) dialog.findViewById(R.id.dialogListView);
                final PlaceTypeAdapter dialogAdapter = new PlaceTypeAdapter(getActivity(), R.layout.add_space_dialog_item, childCategories);
                listView.setAdapter(dialogAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        final Category item = dialogAdapter.getItem(i);
                        categoryButton.setText(item.getTitle());
                        new MelbeNixAsyncTask(getActivity()) {
                            @Override
                            public void process() {
                                CategorySyncher categorySyncher = new CategorySyncher();
                                // Overwrites the inherited categorySpaceTypes;
                                // getMovingSpaceTypeDetails later indexes it in step with the rows
                                // built below.
                                categorySpaceTypes = categorySyncher.getSpaceTypes(item.getId());

                            }

                            @Override
                            public void afterPostExecute() {
                                spaceTypeDimensionLayout.removeAllViews();
                                // With no space types, the rows stay cleared and
                                // spaceTypeMainLayout keeps its current visibility.
                                if(categorySpaceTypes.size() > 0) {
                                    spaceTypeMainLayout.setVisibility(View.VISIBLE);
                                    for (int j = 0; j < categorySpaceTypes.size(); j++) {
                                        CategorySpaceType categorySpaceType = categorySpaceTypes.get(j);
                                        createSpaceTypePriceLayout(categorySpaceType);
                                    }
                                }
                            }

                        }.setShowProgress(false).execute();
                        // The dialog closes at once and does not wait for the space-type fetch to
                        // finish.
                        dialog.cancel();
                    }
                });
                dialog.show();
                break;
            }
            // Fixed option lists go to the inherited getDialog together with the button they
            // belong to and a title.
            case R.id.media_range_button: {
                list.clear();
                list.add("Local");
                list.add("National");
                getDialog(list, mediaRangeButton, "Select media range");
                break;
            }
            case R.id.space_type_button: {
                list.clear();
                list.add("Web Application");
                list.add("Mobile Application");
                getDialog(list, spaceTypeButton, "Select Space Type");
                break;
            }
            case R.id.media_type_button: {
                list.clear();
                list.add("Digital Media");
                list.add("Print Media");
                getDialog(list, mediaTypeButton, "Select Media Type");
                break;
            }
            // Parses the field, adds one and writes it back, e.g. "7" becomes "8". An empty field
            // steps the stored dimensionHeightValue instead. Text that is not an int makes
            // parseInt throw NumberFormatException.
            case R.id.dimension_height_up_arrow: {
                if (dimensionHeight.getText().toString() != null) {
                    if (dimensionHeight.getText().toString().length() > 0) {
                        dimensionHeightValue = Integer.parseInt(dimensionHeight.getText().toString());
                        dimensionHeight.setText("" + ++dimensionHeightValue);
                    } else {
                        dimensionHeight.setText("" + ++dimensionHeightValue);
                    }
                }
                break;
            }
            // Steps down only when the field holds a value above zero, so "1" becomes "0" and "0"
            // stays.
            case R.id.dimension_height_down_arrow: {
                if (dimensionHeight.getText().toString() != null
                        && dimensionHeight.getText().toString().length() > 0) {
                    if (Integer.parseInt(dimensionHeight.getText().toString()) > 0) {
                        dimensionHeightValue = Integer.parseInt(dimensionHeight.getText().toString());
                        dimensionHeight.setText("" + --dimensionHeightValue);
                    }
                }
                break;
            }
            // Same rules as the height arrows, applied to the width field and dimensionWidthValue.
            case R.id.dimension_width_up_arrow: {
                if (dimensionWidth.getText().toString() != null) {
                    if (dimensionWidth.getText().toString().length() > 0) {
                        dimensionWidthValue = Integer.parseInt(dimensionWidth.getText().toString());
                        dimensionWidth.setText("" + ++dimensionWidthValue);
                    } else {
                        dimensionWidth.setText("" + ++dimensionWidthValue);
                    }
                }
                break;
            }
            case R.id.dimension_width_down_arrow: {
                if (dimensionWidth.getText().toString() != null
                        && dimensionWidth.getText().toString().length() > 0) {
                    if (Integer.parseInt(dimensionWidth.getText().toString()) > 0) {
                        dimensionWidthValue = Integer.parseInt(dimensionWidth.getText().toString());
                        dimensionWidth.setText("" + --dimensionWidthValue);
                    }
                }
                break;
            }
            case R.id.dimension_measure: {
                list.clear();
                list.add("CENTIMETERS");
                list.add("FOOT");
                list.add("INCHES");
                list.add("METERS");
                getDialog(list, dimensionMeasure, "Select Measure");
                break;
            }
            // The date button and its icon both open the same calendar, which targets
            // startDateButton; addNewSpace later compares that button's text.
            case R.id.start_date_button:
            case R.id.start_date_image: {
                getCalenderDialog(view, startDateButton, getActivity());
                break;
            }
            case R.id.end_date_button:
            case R.id.end_date_image: {
                getCalenderDialog(view, endDateButton, getActivity());
                break;
            }
            // Same increment rules as the dimension arrows, applied to the minimum commitment and
            // mimimumCommitValue.
            case R.id.minimum_up_arrow: {
                if (mimimunCommitment.getText().toString() != null) {
                    if (mimimunCommitment.getText().toString().length() > 0) {
                        mimimumCommitValue = Integer.parseInt(mimimunCommitment.getText().toString());
                        mimimunCommitment.setText("" + ++mimimumCommitValue);
                    } else {
                        mimimunCommitment.setText("" + ++mimimumCommitValue);
                    }
                }
                break;
            }
            // Never goes below zero; an empty field is left unchanged.
            case R.id.minimum_down_arrow: {
                if (mimimunCommitment.getText().toString() != null
                        && mimimunCommitment.getText().toString().length() > 0) {
                    if (Integer.parseInt(mimimunCommitment.getText().toString()) > 0) {
                        mimimumCommitValue = Integer.parseInt(mimimunCommitment.getText().toString());
                        mimimunCommitment.setText("" + --mimimumCommitValue);
                    }
                }
                break;
            }
            case R.id.select_days_or_hours: {
                list.clear();
                list.add("Day");
                list.add("Hour");
                getDialog(list, selectDaysorHours, "Select Day or Hour");
                break;
            }
            case R.id.currency_button: {
                getCurrencycodeDialog(currencyType, price_button1, getActivity());
                break;
            }
            case R.id.day_button: {
                list.clear();
                list.add("1 Day");
                list.add("1 Week");
                list.add("1 Month");
                list.add("3 Months");
                getDialog(list, numberofDays, "Select Days");
                break;
            }
            // Clears focus from the four text fields before opening the dialog. The root view and
            // the tapped view are both passed, along with the loaded premium types and the layouts
            // the dialog fills.
            case R.id.add_premium_layout:
            case R.id.add_premium_plus_image_view:
            case R.id.add_premium_text: {

                locationEdittext.clearFocus();
                tagSelect.clearFocus();
                priceEdittext.clearFocus();
                mediaNameEdittext.clearFocus();
                getPremiumDialog(this.view, view, premiumTypeList, premiumDiscountDynamicLayout, priceTextFroView, premiumAddLayout);
                break;
            }
            // Same focus handling as the premium case; the discount dialog works from the loaded
            // periods.
            case R.id.add_discount_layout:
            case R.id.discount_plus_image_view:
            case R.id.add_discount_text: {
                locationEdittext.clearFocus();
                tagSelect.clearFocus();
                priceEdittext.clearFocus();
                mediaNameEdittext.clearFocus();
                getDiscountDialog(this.view, view, periodLIst, premiumDiscountDynamicLayout, priceTextFroView, discountAddLayout);
                break;
            }
            // At most five images; at five, the camera dialog is not opened and a message shows
            // instead.
            case R.id.camera_image_view: {
                if (imageList.size() < 5) {
                    getCameraDialog();
                } else {
                    setSnackBarValidation("Allow only five images.");
                }
                break;
            }
            case R.id.post_button: {
                addNewSpace();
                break;
            }
            // Closes the host activity without saving anything.
            case R.id.cancel_button: {
                getActivity().finish();
                break;
            }
        }
    }

    /**
     * The branches are tested in order, so any RESULT_CANCELED, for any request, resets the camera
     * icon before the request-500 branch is considered. A capture or gallery pick goes to cropping
     * first, and only a crop result adds the image to the strip.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == cameraImageCaptureRequestCode) && (resultCode == Activity.RESULT_OK)) {
            cropImageFromCamera(data);
        } else if ((requestCode == galleryImageCaptureRequestCode) && (resultCode == Activity.RESULT_OK)) {
            cropImageFromGallery(data);
        } else if ((requestCode == cropCameraImageRequestCode || requestCode == cropGalleryImageRequestCode)
                && (resultCode == Activity.RESULT_OK)) {
            cropImageFromCameraAndGallery(data, imageRecycleView);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            cameraImageView.setBackgroundResource(R.drawable.camera_icon);
        } else if (requestCode == 500 && resultCode == Activity.RESULT_OK) {
            // The pictures are downloaded in the background and shown once all are in.
            final List<String> picked = new ArrayList<>();
            // For each selected library image, process() downloads it and shrinks it to fit
            // 600x450 if either side is larger. An 800x400 image is resized; a 600x450 one is not.
            // It then encodes the result as a string. A malformed URL skips that image.
            new MelbeNixAsyncTask(getActivity()) {
                @Override
                public void process() {
                    List<LibraryImages> libraryImagesList = MelbeNixPreferences.getLibraryImages();
                    for (int i = 0; i < libraryImagesList.size(); i++) {
                        if (libraryImagesList.get(i).isSelected()) {
                            try {
                                URL url = new URL(libraryImagesList.get(i).getImage());
                                Bitmap imageBitmapFromUrl = HTTPUtils.getImageBitmapFromUrl(url);
                                Bitmap scaledBitmap = imageBitmapFromUrl;
                                if (imageBitmapFromUrl.getWidth() > 600 || imageBitmapFromUrl.getHeight() > 450) {
                                    scaledBitmap = resize(imageBitmapFromUrl, 600, 450);
                                }
                                // Also keeps the last encoded image in the inherited
                                // bitMapToString, which addNewSpace sends as the main image.
                                bitMapToString = HttpUtils.BitMapToString(scaledBitmap);
                                picked.add(bitMapToString);
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void afterPostExecute() {
                    // Replaces the whole list with the library picks, so camera or gallery images
                    // added earlier are dropped.
                    imageList.clear();
                    imageList.addAll(picked);
                    captureImagesFromCameraandGallery(imageRecycleView, imageList);
                }
            }.execute();
        }
    }

    /**
     * Returns true when the field has text. A null view or
     * empty text shows the message and returns false.
     */
    public boolean validateTextDetails(TextView editText, String message) {
        boolean status = false;
        if (editText == null || editText.getText().toString().isEmpty()) {
            setSnackBarValidation(message);
        } else {
            status = true;
        }
        return status;
    }

    /**
     * Treats a button still showing its placeholder text, compared case-insensitively, as not
     * chosen. For example, categoryButton still reading "Human Type" shows "Select Human Type" and
     * returns false.
     */
    public boolean validateButtonText(TextView textView, String checkText, String message) {
        boolean status = false;
        if (textView.getText().toString().equalsIgnoreCase(checkText)) {
            setSnackBarValidation(message);
        } else {
            status = true;
        }
        return status;
    }

    /**
     * Anchored to mainLayout, so it appears within this form; the support library's snackbar_text
     * id gives the label to recolour yellow and center.
     */
    public void setSnackBarValidation(String validation) {
        Snackbar snackbar;
        snackbar = Snackbar.make(mainLayout, validation, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.BLACK);
        TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(Color.parseColor("#efc51b"));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        snackbar.show();
    }

    /**
     * Interface for listening range change values.
     *
     * @param rangeBar
     * @param leftThumbIndex
     * @param rightThumbIndex
     */
    @Override
    public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
        // Uses the thumb indices directly as values. Thumbs at 3 and 40 on the view-count bar set
        // 3 and 40 and show "( 3-40 ) ". Indices not values are used, so the 100-1000 defaults
        // hold only until the first move.
        if (rangeBar.getId() == R.id.rangebar1) {
            minAge = Math.abs(leftThumbIndex);
            maxAge = Math.abs(rightThumbIndex);
        } else if (rangeBar.getId() == R.id.rangebar2) {
            minNoOfViews = Math.abs(leftThumbIndex);
            maxNoOfViews = Math.abs(rightThumbIndex);
            noOfViewText.setText("( " + minNoOfViews + "-" + maxNoOfViews + " ) ");
        }
    }

    public void addNewSpace() {
        final User userProfileGiven = MelbeNixPreferences.getUserProfileGiven();
        // The && chain stops at the first failing check, so only that check's message shows; the
        // order here sets which problem the user sees first. getSpaceTypesValidation sits in the
        // chain, so its check runs only if everything before it passes.
        if (validateTextDetails(locationEdittext, "Enter Location") &&
                validateTextDetails(landmarkEdittext, "Enter landmark") &&
                validateButtonText(categoryButton, "Human Type", "Select Human Type") &&
                validateTextDetails(travelDistanceEdittext, travelDistanceValidation) &&
                validateTextDetails(descriptionEdittext, "Enter description.") &&
                validateButtonText(mediaTypeButton, "Select Media Type", "Select Media Type") &&
                getSpaceTypesValidation() &&
                validateTextDetails(dimensionHeight, "Enter dimension height") &&
                validateTextDetails(dimensionWidth, "Enter dimension Width") &&
                validateButtonText(dimensionMeasure, "Measure", "Select dimension Measure") &&
                validateButtonText(startDateButton, "Start Date", "Select Start Date") &&
                validateButtonText(endDateButton, "End date", "Select end date") &&
                validateTextDetails(mimimunCommitment, "Enter Minimum Commitment")
                && validateTextDetails(tagSelect, "Select Audience Type."))
        {
            // Once the fields are filled, the checks run in turn: date order, then commitment
            // against the date span, then at least one image, then total image size, then terms,
            // then a completed profile. Each failure shows its own message.
            if(fromTodateValidation(startDateButton.getText().toString(),endDateButton.getText().toString())) {
                long noOfDays = HttpUtils.getDifferenceBetweenTwoDates(startDateButton.getText().toString(), endDateButton.getText().toString());
                // The commitment may not exceed the day count between the two dates. If they are
                // 10 days apart, 10 passes, and 11 is refused with a message ending in 10.
                if (Integer.parseInt(mimimunCommitment.getText().toString()) <= noOfDays) {
                    if (imageList.size() > 0) {
                        long imageSize = getCaptureImagesLength(imageList);
                        // getCaptureImagesLength totals the encoded images in imageList; the total
                        // must stay under 2000000 to post.
                        if (imageSize < 2000000) {
                            if (termsCheckBox.isChecked()) {
                                if (userProfileGiven.isProfileGiven()) {
                                    new MelbeNixAsyncTask(getActivity()) {
                                        @Override
                                        public void process() {

                                            SpaceSyncher spaceSyncher = new SpaceSyncher();
                                            LocationSyncher locationSyncher = new LocationSyncher();
                                            // The typed location is resolved to coordinates by
                                            // name inside the background task, and the view values
                                            // are read there too.
                                            LocationDetails locationDetails = locationSyncher.getLocationDetailsByName(locationEdittext.getText().toString());
                                            AddSpace addSpace = new AddSpace();
                                            addSpace.setFromAge(minAge);
                                            addSpace.setToAge(maxAge);
                                            // Fills a pre-sized array from imageList, so image
                                            // order follows the strip.
                                            String[] strings = new String[imageList.size()];
                                            strings = imageList.toArray(strings);

                                            addSpace.setImageIds(strings);
                                            addSpace.setLatitude(locationDetails.getLattitude());
                                            addSpace.setLongitude(locationDetails.getLongitude());
                                            addSpace.setLocation(locationEdittext.getText().toString());
                                            addSpace.setAddress(landmarkEdittext.getText().toString());
                                            addSpace.setCategoryId(mCategoryId);
                                            addSpace.setCategoryName(mCategory);
                                            addSpace.setMale(genderMale);
                                            addSpace.setFemale(genderFemale);
                                            addSpace.setTargetAudiences(tagSelect.getText().toString());
                                            addSpace.setCurrencyType(currencyType.getText().toString());
                                            // Maps the chosen title back to its id; -1 is sent if
                                            // the title matches no loaded child category.
                                            addSpace.setSubCategoryId(getSubCategoryID(categoryButton.getText().toString()));
                                            addSpace.setSubCategoryName(categoryButton.getText().toString());
                                            addSpace.setDescription(descriptionEdittext.getText().toString());
                                            addSpace.setStartViews(minNoOfViews);
                                            addSpace.setEndViews(maxNoOfViews);
                                            addSpace.setHeight(Double.parseDouble(dimensionHeight.getText().toString()));
                                            addSpace.setWidth(Double.parseDouble(dimensionWidth.getText().toString()));
                                            addSpace.setMeasurements(dimensionMeasure.getText().toString());
                                            addSpace.setStartDate(startDateButton.getText().toString());
                                            addSpace.setEndDate(endDateButton.getText().toString());
                                            addSpace.setMinCommitment(Integer.parseInt(mimimunCommitment.getText().toString()));
                                            // Converts the inherited premium and discount maps
                                            // into request objects using the loaded type and
                                            // period lists.
                                            List<SpacePremiumType> premiumTypesFromMap = getPremiumTypesFromMap(premiumMap, premiumTypeList);
                                            addSpace.setSpacePremiumTypes(premiumTypesFromMap);
                                            List<SpaceDiscount> discountFromMap = getDiscountFromMap(discountMap, periodLIst);
                                            addSpace.setSpaceDiscounts(discountFromMap);
                                            addSpace.setImage(bitMapToString);
                                            // Only checked rows with their prices are included;
                                            // getSpaceTypesValidation has already ensured that
                                            // each checked row has a price.
                                            List<SpaceType> list = getMovingSpaceTypeDetails();
                                            addSpace.setSpaceTypes(list);
                                            addSpace.setDailyTravelDistance(Integer.parseInt(travelDistanceEdittext.getText().toString()));
                                            addSpace.setBroadCastingRange("Test Range 1");
                                            addSpace.setSpaceProviderName("Test Name 1");
                                            addSpace.setMediaType(mediaTypeButton.getText().toString());
                                            saveResult = spaceSyncher.postAddSpaces(addSpace);
                                        }

                                        @Override
                                        public void afterPostExecute() {
                                            // A null result shows nothing. Success shows a toast
                                            // and closes the form; failure shows a toast and
                                            // leaves the form open for another try.
                                            if (saveResult != null) {
                                                if (saveResult.isSuccess()) {
                                                    ToastHelper.yellowToast(getActivity(), "Successfully posted.");
                                                    getActivity().finish();
                                                } else {
                                                    ToastHelper.yellowToast(getActivity(), "Failed to post data.");
                                                }
                                            }
                                        }

                                    }.execute();
                                } else {
                                    // Without a completed profile, nothing is posted and the
                                    // login/registration screen is opened with request code 300.
                                    Intent intent = new Intent(getActivity(), LoginRegistrationActivity.class);
                                    startActivityForResult(intent, 300);
                                }
                            } else {
                                setSnackBarValidation("Accept Terms and conditions.");
                            }
                        } else {
                            setSnackBarValidation("Image size is too large ");
                        }
                    } else {
                        setSnackBarValidation("Select atleast one image.");
                    }
                } else {
                    setSnackBarValidation("Minimum commitment value should be less than  are equal to " + noOfDays);
                }
            }else{
                setSnackBarValidation("To date should be greater than from date");
            }
        }
    }

    /**
     * Linear, case-insensitive search by title in which the first match wins; returns -1 for an
     * empty list or when nothing matches.
     */
    int getSubCategoryID(String subCategoryName) {
        int subCategoryId = -1;
        for (int i = 0; i < childCategories.size(); i++) {
            if (childCategories.get(i).getTitle().equalsIgnoreCase(subCategoryName)) {
                subCategoryId = childCategories.get(i).getId();
                break;
            }
        }
        return subCategoryId;
    }

    /**
     * Inflates one row with the space-type title, a price field and a checkbox, labels the price
     * with the stored currency's symbol plus "/day", and appends it. Rows therefore follow the
     * call order, which is categorySpaceTypes order.
     */
    private void createSpaceTypePriceLayout(CategorySpaceType priceDetails) {

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View includedLayout = inflater.inflate(R.layout.moving_spaces_layout, null, false);
        TextView movingSpaceType = (TextView) includedLayout.findViewById(R.id.title);
        FontTypes f = new FontTypes(getActivity());
        f.setTypeface(movingSpaceType, f.tfRegular);

        EditText pricePerDay = (EditText) includedLayout.findViewById(R.id.price_per_day);
        f.setTypeface(pricePerDay, f.tfRegular);
        final TextView pricePerDayText = (TextView) includedLayout.findViewById(R.id.price_per_day_lable);
        pricePerDayText.setText(HttpUtils.getCurrencySymbol(MelbeNixPreferences.getCurrencyCode()) + "/day");
        f.setTypeface(pricePerDayText, f.tfRegular);

        CheckBox movingSpaceCheckbox = (CheckBox) includedLayout.findViewById(R.id.spacecheckbox);
        movingSpaceCheckbox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });
        movingSpaceType.setText(priceDetails.getTitle());
        spaceTypeDimensionLayout.addView(includedLayout);

    }

    /**
     * Fails on the first checked row whose price is empty, showing one message. Unchecked rows are
     * ignored, and zero rows passes.
     */
    boolean getSpaceTypesValidation() {
        boolean flag = true;
        // get Checkbox layout Count
        int childCount = spaceTypeDimensionLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View movingspacesLayout = spaceTypeDimensionLayout.getChildAt(i);
            CheckBox movingSpaceCheckbox = (CheckBox) movingspacesLayout.findViewById(R.id.spacecheckbox);
            EditText pricePerDay = (EditText) movingspacesLayout.findViewById(R.id.price_per_day);
            boolean isCheck = movingSpaceCheckbox.isChecked();
            if (isCheck) {
                if (pricePerDay == null || pricePerDay.getText().toString().isEmpty()) {
                    setSnackBarValidation("Enter space type price.");
                    flag = false;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * Pairs row i with categorySpaceTypes.get(i), which holds only while the layout contains just
     * the rows built from that list in the same order. For rows A, B, C where only B is checked
     * with "25", it returns one SpaceType: price 25.0, title B, and the id of the second category
     * space type.
     */
    List<SpaceType> getMovingSpaceTypeDetails() {
        List<SpaceType> spaceTypes = new ArrayList<>();

        // get Checkbox layout Count
        int childCount = spaceTypeDimensionLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // get Checkbox layout view
            View movingspacesLayout = spaceTypeDimensionLayout.getChildAt(i);
            CheckBox movingSpaceCheckbox = (CheckBox) movingspacesLayout.findViewById(R.id.spacecheckbox);
            EditText pricePerDay = (EditText) movingspacesLayout.findViewById(R.id.price_per_day);
            TextView movingSpaceType = (TextView) movingspacesLayout.findViewById(R.id.title);
            boolean isCheck = movingSpaceCheckbox.isChecked();
            if (isCheck) {
                CategorySpaceType categorySpaceType = categorySpaceTypes.get(i);
                SpaceType spaceType = new SpaceType();
                // parseDouble relies on the earlier validation leaving no checked row empty;
                // non-numeric text would throw NumberFormatException.
                spaceType.setPrice(Double.parseDouble(pricePerDay.getText().toString()));
                spaceType.setTitle(movingSpaceType.getText().toString());
                spaceType.setSpaceTypeId(categorySpaceType.getId());
                spaceTypes.add(spaceType);
            }
        }
        return spaceTypes;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


}

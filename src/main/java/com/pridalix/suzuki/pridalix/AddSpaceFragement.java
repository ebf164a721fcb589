/*
 * Runs the form for listing an advertising space: it builds the form's views, loads lookup lists,
 * answers taps with choice dialogs and number steppers, and posts the result. onCreateView finds
 * the views and registers this fragment as the click and range-bar listener, then getCategoryData
 * fills the child categories, audience types, premium types and periods that later dialogs and the
 * post step read. Two flags decide which fields are required: isDigital is set once when the
 * position argument is 6, and isDigitalMedia follows the media-type dialog's choice. Images come
 * back through onActivityResult into the inherited imageList. addNewSpace checks the fields in a
 * fixed order, then builds an AddSpace and sends it through SpaceSyncher.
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
import android.text.InputFilter;
import android.text.InputType;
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

import com.adapter.AddSpaceDialogAdapter;
import com.melbenix.helpers.MelbeNixAsyncTask;
import com.melbenix.helpers.MelbeNixPreferences;
import com.melbenix.helpers.GPSTracker;
import com.melbenix.helpers.ToastHelper;
import com.melbenix.utils.HTTPUtils;
import com.dataobjects.AddSpace;
import com.dataobjects.AudienceType;
import com.dataobjects.Category;
import com.dataobjects.LibraryImages;
import com.dataobjects.LocationDetails;
import com.dataobjects.Period;
import com.dataobjects.PremiumType;
import com.dataobjects.SaveResult;
import com.dataobjects.SpaceDiscount;
import com.dataobjects.SpacePremiumType;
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
 * Activities that create an instance of this fragment must implement
 * the {@link AddSpaceFragement.OnFragmentInteractionListener} interface.
 * Use the {@link AddSpaceFragement#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AddSpaceFragement extends BaseAddSpace implements View.OnClickListener, RangeBar.OnRangeBarChangeListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "position";
    /**
     * Bundle keys for newInstance and onCreate; each key must match between the put and the get or
     * the value falls back to its default.
     */
    private static final String ARG_PARAM2 = "categoryId";
    private static final String ARG_PARAM3 = "category";

    /**
     * mPosition picks the form variant (6 is the digital variant set up in onCreateView);
     * mCategoryId drives the child-category lookup and is posted with the space.
     */
    private int mPosition, mCategoryId;
    private String mCategory;

    private OnFragmentInteractionListener mListener;
    Button mediaTypeButton, mediaTypeCategoryButton;
    EditText dailyTravelDistanceEdittext, descriptionEdittext, mimimunCommitment, priceEdittext,
            landmarkEdittext, mediaNameEdittext, dimensionWidth, dimensionHeight, travelDistanceEdittext;
    Button spaceTypeButton, postButton, cancelButton, selectDaysorHours, currencyType, dimensionMeasure,
            categoryButton, startDateButton, endDateButton, numberofDays;
    ImageView minimumUp, cameraImageView, minimumDown, maleImageView, femaleImageView;
    RelativeLayout mainLayout;
    TextView ageText, noOfViewText, terms_condition_text, maleText, femaleText;
    CheckBox checkBox;
    TextView priceTextFroView, price_button1;
    /**
     * Working value for the minimum-commitment stepper; it is re-parsed from the field before each
     * step, so typed edits are respected.
     */
    int mimimumCommitValue = 0;
    /**
     * Holds the encoded form of the last library image processed in onActivityResult; addNewSpace
     * posts it as the space's single main image.
     */
    String bitMapToString = "";
    List<String> locations = new ArrayList<>();
    MultiAutoCompleteTextView tagSelect;
    String key = "";
    /**
     * Independent toggles, so both, one or neither gender may be selected when posting.
     */
    boolean genderMale = false, genderFemale = false;
    /**
     * Filled by getCategoryData; childCList mirrors the titles in the same order, and
     * getSubCategoryID searches childCategories by title.
     */
    List<Category> childCategories = new ArrayList<>();
    List<String> childCList = new ArrayList<>();
    List<AudienceType> audienceTypesList = new ArrayList<>();
    /**
     * Defaults shown in the age label until the range bar moves; posted as they stand if the user
     * never touches it.
     */
    int minAge = 0, maxAge = 100;
    /**
     * Same role as the age bounds, for the number-of-views range bar.
     */
    int minNoOfViews = 100, maxNoOfViews = 1000;
    LinearLayout genberMaleLayout, genderFemaleLayout;
    PopupWindow currencyTypePopupWindow;
    CheckBox termsCheckBox;
    LinearLayout slotDynamicLayout, premiumAddLayout, discountAddLayout,
            premiumDiscountDynamicLayout;
    LinearLayout slotMainLayout, addPremiumDiscountMainLayout, priceLayout,
            discountLayout, premiumLayout;
    ImageView slotAddImageview, discountPlusImage, premiumPlusImage;
    Button slotAddButton;
    TextView discountText, premiumText;
    List<PremiumType> premiumTypeList = new ArrayList<>();
    List<Period> periodLIst = new ArrayList<>();
    AutoCompleteTextView locationEdittext;
    /**
     * isDigital marks the position-6 layout for the fragment's life; isDigitalMedia is true only
     * after "Digital Media" is picked, and it swaps the price requirement for a slot requirement.
     */
    boolean isDigital = false, isDigitalMedia = false;
    /**
     * Stepper values for the dimension fields; they keep their last value even when the field is
     * cleared.
     */
    int dimensionHeightValue = 0, dimensionWidthValue = 0;
    RecyclerView imageRecycleView;
    int count = 0;
    GPSTracker gpsTracker;
    View view;
    /**
     * Written by the posting task's process() and read in its afterPostExecute(); stays null if
     * posting produced no result.
     */
    SaveResult saveResult;
    String travelDistanceValidation = "";

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment AddSpaceFragement.
     */
    public static AddSpaceFragement newInstance(int position, int categoryId, String category) {
        // Arguments go into a Bundle so the framework can restore them when it recreates the
        // fragment, and onCreate reads them back.
        AddSpaceFragement fragment = new AddSpaceFragement();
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
        // Without arguments the fields keep their defaults (0, 0, null), so the fragment shows the
        // non-digital form.
        if (getArguments() != null) {
            mPosition = getArguments().getInt(ARG_PARAM1);
            mCategoryId = getArguments().getInt(ARG_PARAM2);
            mCategory = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is kept in a field because the slot, premium and discount helpers and
        // setIndoorOutdoorFont need it after this method returns.
        view = inflater.inflate(R.layout.add_new_space_layout, container, false);
        getNetWorkAccessOnMainThread();
        locationEdittext = (AutoCompleteTextView) view.findViewById(R.id.location_edittext);
        // Posting the caret move defers it until this method has finished, so the caret lands
        // after any address the GPS step below writes into the field.
        locationEdittext.post(new Runnable() {
            @Override
            public void run() {
                locationEdittext.setSelection(locationEdittext.length());
            }
        });
        landmarkEdittext = (EditText) view.findViewById(R.id.landmark_edittext);
        descriptionEdittext = (EditText) view.findViewById(R.id.description_edittext);
        categoryButton = (Button) view.findViewById(R.id.category_button);
        genberMaleLayout = (LinearLayout) view.findViewById(R.id.male_layout);
        genderFemaleLayout = (LinearLayout) view.findViewById(R.id.female_layout);
        tagSelect = (MultiAutoCompleteTextView) view.findViewById(R.id.tags);
        mediaNameEdittext = (EditText) view.findViewById(R.id.media_name_edittext);
        // The tag field cannot take focus, so no keyboard appears; audience types are chosen only
        // through the dialog opened on touch-up.
        tagSelect.setFocusable(false);
        tagSelect.setOnClickListener(this);
        tagSelect.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Reacting only to ACTION_UP opens the dialog once per tap; returning false lets
                // the view keep handling the event normally.
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    switch (v.getId()) {
                        case R.id.tags:
                            getAudienceTypeDialog(tagSelect, getActivity(), audienceTypesList);
                            break;
                    }
                }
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
        maleImageView = (ImageView) view.findViewById(R.id.male_image);
        femaleImageView = (ImageView) view.findViewById(R.id.female_image);
        maleText = (TextView) view.findViewById(R.id.male_text);
        femaleText = (TextView) view.findViewById(R.id.female_text);
        minimumUp = (ImageView) view.findViewById(R.id.minimum_up_arrow);
        minimumDown = (ImageView) view.findViewById(R.id.minimum_down_arrow);
        selectDaysorHours = (Button) view.findViewById(R.id.select_days_or_hours);
        spaceTypeButton = (Button) view.findViewById(R.id.space_type_button);
        dailyTravelDistanceEdittext = (EditText) view.findViewById(R.id.travel_distance_edittext);

        // Every view passed here routes taps to onClick, which tells them apart by view id.
        onClickForViews(spaceTypeButton, minimumUp, minimumDown, selectDaysorHours, maleImageView, femaleImageView, maleText, femaleText,
                categoryButton, genberMaleLayout, genderFemaleLayout);

        onClickForViews(dimensionMeasure, startDateButton, endDateButton, currencyType, numberofDays, cancelButton, postButton,
                cameraImageView);

        // The date icons get their own listeners and share the date buttons' cases in onClick.
        view.findViewById(R.id.start_date_image).setOnClickListener(this);
        view.findViewById(R.id.end_date_image).setOnClickListener(this);
        terms_condition_text = (TextView) view.findViewById(R.id.terms_condition_text);
        terms_condition_text.setOnClickListener(this);
        checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        checkBox.setOnClickListener(this);

        addPremiumDiscountMainLayout = (LinearLayout) view.findViewById(R.id.add_premium_discount_layout);

        gpsTracker = new GPSTracker(getActivity());
        // Zero latitude or longitude is taken to mean there is no fix, so the location field is
        // filled only when both coordinates are non-zero.
        if (gpsTracker != null && gpsTracker.getLatitude() != 0 && gpsTracker.getLongitude() != 0) {
            locationEdittext.setText(gpsTracker.getLocationAddress());
        }
        travelDistanceEdittext = (EditText) view.findViewById(R.id.travel_distance_edittext);

        // Position 6 turns the form into the digital variant: audience gender and age are hidden,
        // the hints change, and isDigital relaxes the provider-name check and lets the media-type
        // dialog offer both types without a space type.
        if (mPosition == 6) {
            travelDistanceEdittext.setVisibility(View.VISIBLE);
            view.findViewById(R.id.space_type_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.travel_distance_edittext).setVisibility(View.VISIBLE);
            view.findViewById(R.id.audience_gender_layout).setVisibility(View.GONE);
            view.findViewById(R.id.audience_age_layout).setVisibility(View.GONE);
            view.findViewById(R.id.number_of_views_layout);
            spaceTypeButton.setText("App Type");
            locationEdittext.setHint("Hosting Location");
            mediaNameEdittext.setHint("Web URL");
            spaceTypeButton.setVisibility(View.GONE);
            travelDistanceEdittext.setHint(" App Name");
            travelDistanceEdittext.setVisibility(View.GONE);
            travelDistanceEdittext.setSingleLine(false);
            // Caps the app-name input at 200 characters and makes it plain multi-line text instead
            // of the numeric distance field it replaces.
            travelDistanceEdittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
            travelDistanceEdittext.setInputType(InputType.TYPE_CLASS_TEXT);
            travelDistanceValidation = "Enter App Name";
            isDigital = true;
        }

        mainLayout = (RelativeLayout) view.findViewById(R.id.main_layout);
        // The currency popup is built from the stored currency details and writes into the
        // currency button and the price label.
        currencyTypePopupWindow = getCurrenyList(currencyType, MelbeNixPreferences.getCurrencyCountryCodeDetails(), price_button1);
        ageText = (TextView) view.findViewById(R.id.from_to_age_text);
        // Both range bars report to onIndexChangeListener, which tells them apart by view id.
        RangeBar rangebar = (RangeBar) view.findViewById(R.id.rangebar1);
        rangebar.setOnRangeBarChangeListener(this);
        noOfViewText = (TextView) view.findViewById(R.id.start_view_end_view_text);
        RangeBar noOfViewsrangebar = (RangeBar) view.findViewById(R.id.rangebar2);
        noOfViewsrangebar.setOnRangeBarChangeListener(this);
        // Initial labels reflect the field defaults, for example "( 0-100 ) " for age and "(
        // 100-1000 ) " for views.
        ageText.setText("( " + minAge + "-" + maxAge + " ) ");
        noOfViewText.setText("( " + minNoOfViews + "-" + maxNoOfViews + " ) ");
        imageRecycleView = (RecyclerView) view.findViewById(R.id.image_recycleView);
        // Picked images are laid out in a single horizontal strip.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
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

        onClickForViews(premiumLayout, premiumPlusImage, premiumText,
                discountLayout, discountPlusImage, discountText);

        // Arrow icons step the height and width fields up or down by one; see the matching onClick
        // cases.
        view.findViewById(R.id.dimension_height_down_arrow).setOnClickListener(this);
        view.findViewById(R.id.dimension_height_up_arrow).setOnClickListener(this);
        view.findViewById(R.id.dimension_width_down_arrow).setOnClickListener(this);
        view.findViewById(R.id.dimension_width_up_arrow).setOnClickListener(this);

        view.findViewById(R.id.clear_edittext_data).setOnClickListener(this);

        mediaTypeButton = (Button) view.findViewById(R.id.media_type_button);
        mediaTypeCategoryButton = (Button) view.findViewById(R.id.media_category_button);
        mediaTypeButton.setOnClickListener(this);
        mediaTypeCategoryButton.setOnClickListener(this);
        mediaNameEdittext = (EditText) view.findViewById(R.id.media_name_edittext);
        // setFontType is given the root view and a list of view ids to restyle.
        setFontType(view, R.id.media_type_button, R.id.media_range_button, R.id.media_category_button,
                R.id.media_name_edittext, R.id.slot_add_button);
        slotAddImageview = (ImageView) view.findViewById(R.id.slot_add_imageview);
        slotAddButton = (Button) view.findViewById(R.id.slot_add_button);
        slotDynamicLayout = (LinearLayout) view.findViewById(R.id.slot_expand_layout);
        slotMainLayout = (LinearLayout) view.findViewById(R.id.slot_layout);
        priceTextFroView = (TextView) view.findViewById(R.id.price_text);
        priceLayout = (LinearLayout) view.findViewById(R.id.price_layout);
        // termsCheckBox and checkBox refer to the same view; addNewSpace reads termsCheckBox.
        termsCheckBox = (CheckBox) view.findViewById(R.id.checkBox);
        onClickForViews(slotAddImageview, slotAddButton);
        setOnTextChangeListener(locationEdittext);
        // Starts loading the lookup lists; until it completes, the place-type, audience, premium
        // and discount dialogs have only empty lists.
        getCategoryData();
        setIndoorOutdoorFont();
        return view;
    }

    /**
     * Registers this fragment as click listener on each view given, in order.
     */
    void onClickForViews(View... v) {
        for (int i = 0; i < v.length; i++) {
            v[i].setOnClickListener(this);
        }
    }

    /**
     * Forwards the URI to the host activity only while attached; after onDetach mListener is null
     * and nothing is sent.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener interface; any other host makes attach fail
        // immediately with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so no callbacks reach a detached activity.
        mListener = null;
        try {
            // Uses reflection to set the support Fragment's private child fragment manager field
            // to null on detach; if the field is not found or cannot be written, detach fails with
            // a RuntimeException.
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
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * process() fetches the child categories for mCategoryId plus the audience types, premium
     * types and periods, replacing each field outright; afterPostExecute() then rebuilds the title
     * list and sets up the audience chips.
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
            }

            @Override
            public void afterPostExecute() {
                // Clearing first keeps childCList free of duplicates if the load runs more than
                // once.
                childCList.clear();
                for (int i = 0; i < childCategories.size(); i++) {
                    childCList.add(childCategories.get(i).getTitle());
                }
                // The chips need audienceTypesList, so they are set up only after the load has
                // filled it.
                loadAudienceType();
            }
        }.execute();
    }

    /**
     * Turns the audience types into a title array in list order and attaches a chip widget to the
     * tag field; with an empty list the widget gets no choices.
     */
    void loadAudienceType() {
        String[] audicenceTitle = new String[audienceTypesList.size()];
        for (int i = 0; i < audienceTypesList.size(); i++) {
            audicenceTitle[i] = audienceTypesList.get(i).getTitle();
        }
        final ChipBubbleText cp = new ChipBubbleText(getActivity(), tagSelect, audicenceTitle, 1);
        cp.setChipColor("#efc51b");
        cp.setChipTextSize(20);
        cp.initialize();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A fresh list per tap holds the choices for whichever dialog this tap opens.
        int apiLevel = Build.VERSION.SDK_INT;
        final List<String> list = new ArrayList<>();
        switch (v.getId()) {
            case R.id.male_layout:
            case R.id.male_image:
            case R.id.male_text:
                // Each tap flips the flag; the layout turns yellow while selected and goes back to
                // the rectangle shape when cleared.
                genderMale = !genderMale;
                genberMaleLayout.setBackgroundResource(genderMale ? R.color.yellow : R.drawable.rectangle_shape);
                break;
            case R.id.female_layout:
            case R.id.female_image:
            case R.id.female_text:
                genderFemale = !genderFemale;
                genderFemaleLayout.setBackgroundResource(genderFemale ? R.color.yellow : R.drawable.rectangle_shape);
                break;
            case R.id.terms_condition_text:
                Intent intent = new Intent(getContext(), TermsConditions.class);
                startActivity(intent);
                break;
            case R.id.clear_edittext_data:
                locationEdittext.setText("");
                break;
            case R.id.category_button:
                list.clear();
                // Offers the loaded child categories; the chosen title is later turned back into
                // an id by getSubCategoryID.
                getPlaceTypeDialog(childCategories, categoryButton, "Select Place Type");
                break;
            case R.id.space_type_button:
                list.clear();
                list.add("Web Application");
                list.add("Mobile Application");
                // getDialog writes the chosen entry into the button, and isDigitalFields later
                // compares that text with "App Type".
                getDialog(list, spaceTypeButton, "Select Space Type");
                break;
            case R.id.media_type_button:
                list.clear();
                // The position-6 layout offers both media types without consulting a space type.
                // Otherwise the media-type choices come from the selected space type, so a space
                // type must be chosen first. If the space type allows neither, the dialog opens
                // with an empty list.
                    if (isDigital || categorySpaceTypeItem.getTitle() != null && !categorySpaceTypeItem.getTitle().isEmpty()) {
                        // Because || binds looser than &&, isDigital alone passes the outer check,
                        // and each option is added when isDigital is true or the chosen space type
                        // allows it.
                        if (isDigital || categorySpaceTypeItem.isDigitalMedia()) {
                            list.add("Digital Media");
                        }
                        if (isDigital || categorySpaceTypeItem.isPrintMedia()) {
                            list.add("Print Media");
                        }
                        // A bottom-anchored, full-width dialog with no title bar; width and height
                        // are applied again through copied attributes after setContentView so the
                        // layout does not shrink it.
                        final Dialog dialog = new Dialog(getActivity());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setGravity(Gravity.BOTTOM);
                        //let's set some custom width and height to the dialog

                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);

                        dialog.setContentView(R.layout.add_space_dialog);
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        Window window = dialog.getWindow();
                        lp.copyFrom(window.getAttributes());
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(lp);

                        FontTypes fontTypes = new FontTypes(getActivity());
                        TextView titleText = (TextView) dialog.findViewById(R.id.heading_text);
                        titleText.setText("Select media type");
                        fontTypes.setTypeface(dialog.findViewById(R.id.heading_text));

                        ListView listView = (ListView) dialog.findViewById(R.id.dialogListView);
                        final AddSpaceDialogAdapter dialogAdapter = new AddSpaceDialogAdapter(getActivity(),
                                R.layout.add_space_dialog_item, list);
                        listView.setAdapter(dialogAdapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View view,
                                                    int position, long id) {

                                // Print Media hides the slot section, empties spaceSlotList and
                                // rebuilds the slot area with only the add button, then shows the
                                // price; Digital Media shows slots and hides price, and
                                // isDigitalMedia changes which checks addNewSpace runs.
                                mediaTypeButton.setText(dialogAdapter.getItem(position));
                                if (dialogAdapter.getItem(position).equalsIgnoreCase("Print Media")) {
                                    slotMainLayout.setVisibility(View.GONE);
                                    spaceSlotList.clear();
                                    slotDynamicLayout.removeAllViews();
                                    slotDynamicLayout.addView(slotAddButton);
                                    priceTextFroView.setVisibility(View.VISIBLE);
                                    priceLayout.setVisibility(View.VISIBLE);
                                    isDigitalMedia = false;
                                } else {
                                    slotMainLayout.setVisibility(View.VISIBLE);
                                    priceTextFroView.setVisibility(View.GONE);
                                    priceLayout.setVisibility(View.GONE);
                                    isDigitalMedia = true;
                                }
                                dialog.cancel();
                            }
                        });
                        dialog.show();
                    } else {
                        setSnackBarValidation("Select Space Type");
                    }
                break;
            case R.id.dimension_height_up_arrow:
                // With text, the value is parsed and raised by one ("12" becomes "13"); with an
                // empty field the step continues from the stored value, so clearing a field at 5
                // and tapping up shows 6.
                if (dimensionHeight.getText().toString() != null) {
                    if (dimensionHeight.getText().toString().length() > 0) {
                        dimensionHeightValue = Integer.parseInt(dimensionHeight.getText().toString());
                        dimensionHeight.setText(++dimensionHeightValue + "");
                    } else {
                        dimensionHeight.setText(++dimensionHeightValue + "");
                    }
                }
                break;
            case R.id.dimension_height_down_arrow:
                // Steps down only when the parsed value is above zero, so "1" becomes "0" and "0"
                // stays, keeping the field from going negative.
                if (dimensionHeight.getText().toString() != null && dimensionHeight.getText().toString().length() > 0 &&
                        Integer.parseInt(dimensionHeight.getText().toString()) > 0) {
                    dimensionHeightValue = Integer.parseInt(dimensionHeight.getText().toString());
                    dimensionHeight.setText(--dimensionHeightValue + "");
                }
                break;
            // Same stepping rules as height, applied to the width field and its own stored value.
            case R.id.dimension_width_up_arrow:
                if (dimensionWidth.getText().toString() != null) {
                    if (dimensionWidth.getText().toString().length() > 0) {
                        dimensionWidthValue = Integer.parseInt(dimensionWidth.getText().toString());
                        dimensionWidth.setText(++dimensionWidthValue + "");
                    } else {
                        dimensionWidth.setText(++dimensionWidthValue + "");
                    }
                }
                break;
            case R.id.dimension_width_down_arrow:
                if (dimensionWidth.getText().toString() != null && dimensionWidth.getText().toString().length() > 0 &&
                        Integer.parseInt(dimensionWidth.getText().toString()) > 0) {
                    dimensionWidthValue = Integer.parseInt(dimensionWidth.getText().toString());
                    dimensionWidth.setText(--dimensionWidthValue + "");
                }
                break;
            // The chosen unit replaces the button text; addNewSpace rejects the form while the
            // button still reads "Measure".
            case R.id.dimension_measure:
                list.clear();
                list.add("CENTIMETERS");
                list.add("FOOT");
                list.add("INCHES");
                list.add("METERS");
                getDialog(list, dimensionMeasure, "Select Measure");
                break;
            // Button and icon share the case so either opens the same calendar, which writes into
            // the start date button.
            case R.id.start_date_button:
            case R.id.start_date_image:
                getCalenderDialog(v, startDateButton, getActivity());
                break;
            case R.id.end_date_button:
            case R.id.end_date_image:
                getCalenderDialog(v, endDateButton, getActivity());
                break;
            // Same stepping rules as the dimensions: an empty field continues from the stored
            // value and the down arrow stops at zero.
            case R.id.minimum_up_arrow:
                if (mimimunCommitment.getText().toString() != null) {
                    if (mimimunCommitment.getText().toString().length() > 0) {
                        mimimumCommitValue = Integer.parseInt(mimimunCommitment.getText().toString());
                        mimimunCommitment.setText(++mimimumCommitValue + "");
                    } else {
                        mimimunCommitment.setText(++mimimumCommitValue + "");
                    }
                }
                break;
            case R.id.minimum_down_arrow:
                if (mimimunCommitment.getText().toString() != null &&
                        mimimunCommitment.getText().toString().length() > 0 &&
                        Integer.parseInt(mimimunCommitment.getText().toString()) > 0) {
                    mimimumCommitValue = Integer.parseInt(mimimunCommitment.getText().toString());
                    mimimunCommitment.setText(--mimimumCommitValue + "");
                }
                break;
            case R.id.select_days_or_hours:
                list.clear();
                list.add("Day");
                list.add("Hour");
                getDialog(list, selectDaysorHours, "Select Day or Hour");
                break;
            // Clears focus from the text fields before a new slot row is added to the slot layout.
            case R.id.slot_add_imageview:
                locationEdittext.clearFocus();
                tagSelect.clearFocus();
                priceEdittext.clearFocus();
                mediaNameEdittext.clearFocus();
                addSlotDynamically(view, v, slotMainLayout, getActivity(), slotDynamicLayout);
                break;
            case R.id.currency_button:
                getCurrencycodeDialog(currencyType, price_button1, getActivity());
                break;
            case R.id.day_button:
                list.clear();
                list.add("1 Day");
                list.add("1 Week");
                list.add("1 Month");
                list.add("3 Months");
                getDialog(list, numberofDays, "Select Days");
                break;
            // Opens the premium dialog with the loaded premium types; entries are added to the
            // shared premium/discount layout and priced against the price label.
            case R.id.add_premium_layout:
            case R.id.add_premium_plus_image_view:
            case R.id.add_premium_text:
                locationEdittext.clearFocus();
                tagSelect.clearFocus();
                priceEdittext.clearFocus();
                mediaNameEdittext.clearFocus();
                getPremiumDialog(view, v, premiumTypeList, premiumDiscountDynamicLayout, priceTextFroView, premiumAddLayout);
                break;
            // Same flow as premium, using the loaded periods for discounts.
            case R.id.add_discount_layout:
            case R.id.discount_plus_image_view:
            case R.id.add_discount_text:
                locationEdittext.clearFocus();
                tagSelect.clearFocus();
                priceEdittext.clearFocus();
                getDiscountDialog(view, v, periodLIst, premiumDiscountDynamicLayout, priceTextFroView, discountAddLayout);
                break;
            case R.id.camera_image_view:
                // At most five images: the picker opens only while fewer than five are held, so a
                // sixth attempt shows a message instead.
                if (imageList.size() < 5) {
                    getCameraDialog();
                } else {
                    setSnackBarValidation("Allow only five images.");
                }
                break;
            case R.id.post_button:
                addNewSpace();
                break;
            case R.id.cancel_button:
                // Cancel finishes the whole host activity, not only this fragment.
                getActivity().finish();
                break;
            case R.id.media_category_button:
                list.clear();
                // Space types come from categorySpaceTypes; while it is empty the user is asked to
                // pick a place type first.
                if (categorySpaceTypes.size() > 0) {
                    getSpaceTypeDialog(categorySpaceTypes, mediaTypeCategoryButton);
                } else {
                    setSnackBarValidation("Select Place Type");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Camera and gallery results go on to cropping, and a crop result is added to the image
        // strip; the branches are tested in order, so any cancel, whatever its request code, only
        // resets the camera icon.
        if (requestCode == cameraImageCaptureRequestCode && resultCode == Activity.RESULT_OK) {
            cropImageFromCamera(result);
        } else if (requestCode == galleryImageCaptureRequestCode && resultCode == Activity.RESULT_OK) {
            cropImageFromGallery(result);
        } else if ((requestCode == cropCameraImageRequestCode || requestCode == cropGalleryImageRequestCode) && resultCode == Activity.RESULT_OK) {
            cropImageFromCameraAndGallery(result, imageRecycleView);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            cameraImageView.setBackgroundResource(R.drawable.camera_icon);
        } else if (requestCode == 500 && resultCode == Activity.RESULT_OK) {
            // The pictures are downloaded in the background and shown once all are in.
            final List<String> picked = new ArrayList<>();
            // Library picks (request 500): each selected image is downloaded, shrunk if wider than
            // 600 or taller than 450, and encoded; an 800x400 image is resized because its width
            // exceeds 600.
            new MelbeNixAsyncTask(getActivity()) {
                @Override
                public void process() {
                    // A malformed image URL is logged and that image skipped; the rest still load.
                    List<LibraryImages> libraryImagesList = MelbeNixPreferences.getLibraryImages();
                    for (int i = 0; i < libraryImagesList.size(); i++) {
                        if (libraryImagesList.get(i).isSelected()) {
                            try {
                                URL url = new URL(libraryImagesList.get(i).getImage());
                                Bitmap bitmap = HTTPUtils.getImageBitmapFromUrl(url);
                                int maxHeight = 450;
                                int maxWidth = 600;
                                if (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight) {
                                    bitmap = resize(bitmap, maxWidth, maxHeight);
                                }
                                // bitMapToString is overwritten per image, so after the loop it
                                // holds the last picked image.
                                bitMapToString = HttpUtils.BitMapToString(bitmap);
                                picked.add(bitMapToString);
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void afterPostExecute() {
                    // The list is replaced rather than extended, so images added earlier from the
                    // camera or gallery are dropped when library images arrive.
                    imageList.clear();
                    imageList.addAll(picked);
                    captureImagesFromCameraandGallery(imageRecycleView, imageList);
                }
            }.execute();
        }
    }

    /**
     * Fails on a null view or empty text and shows the hint as the message; text of only spaces
     * counts as filled.
     */
    public boolean validateTextDetails(TextView v, String hintName) {
        boolean flag = false;
        if (v == null || v.getText().toString().isEmpty()) {
            setSnackBarValidation(hintName);
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Fails while the button still shows its placeholder, compared without regard to case, and
     * shows the hint as the message.
     */
    public boolean validateButtonText(TextView v, String buttonText, String hintName) {
        boolean flag = false;
        if (v.getText().toString().equalsIgnoreCase(buttonText)) {
            setSnackBarValidation(hintName);
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Anchored to mainLayout, so it can be called only after onCreateView has found that layout;
     * text is centred in yellow on black.
     */
    public void setSnackBarValidation(String msg) {
        Snackbar snackbar = Snackbar.make(mainLayout, msg, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.BLACK);
        TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(Color.parseColor("#efc51b"));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        FontTypes fontTypes = new FontTypes(getActivity());
        fontTypes.setTypeface(sbView.findViewById(android.support.design.R.id.snackbar_text));
        snackbar.show();
    }


    /**
     * Thumb indexes become the bounds, for example left 18 and right 40 give the label "( 18-40 )
     * "; Math.abs makes sure no negative index is stored.
     */
    @Override
    public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
        if (rangeBar.getId() == R.id.rangebar1) {
            minAge = Math.abs(leftThumbIndex);
            maxAge = Math.abs(rightThumbIndex);
            ageText.setText("( " + minAge + "-" + maxAge + " ) ");
        } else if (rangeBar.getId() == R.id.rangebar2) {
            minNoOfViews = Math.abs(leftThumbIndex);
            maxNoOfViews = Math.abs(rightThumbIndex);
            noOfViewText.setText("( " + minNoOfViews + "-" + maxNoOfViews + " ) ");
        }
    }

    /**
     * The checks short-circuit in order, so only the first failing field's message is shown; after
     * the field checks come date order, commitment against the date span, slots or images, total
     * image size, terms, and a filled-in profile.
     */
    public void addNewSpace() {
        User userProfile = MelbeNixPreferences.getUserProfileGiven();
        // Digital layout skips the provider name and digital media skips the price; every other
        // listed field is required.
        if (validateTextDetails(locationEdittext, "Enter Location") &&
                validateTextDetails(landmarkEdittext, "Enter landmark") &&
                (isDigital || validateTextDetails(mediaNameEdittext, "Enter Name of the Space Provider.")) &&
                validateButtonText(categoryButton, "Select Place Type", "Select Place Type") &&
                validateButtonText(mediaTypeCategoryButton, "Select Space Type", "Select Space Type") &&
                validateTextDetails(descriptionEdittext, "Enter description.") &&
                validateButtonText(mediaTypeButton, "Select Media Type", "Select Media Type") &&
                validateTextDetails(dimensionHeight, "Enter dimension height") &&
                validateTextDetails(dimensionWidth, "Enter dimension Width") &&
                validateButtonText(dimensionMeasure, "Measure", "Select dimension Measure") &&
                (isDigitalMedia || validateTextDetails(priceEdittext, "Enter Price")) &&
                validateButtonText(startDateButton, "Start Date", "Select Start Date") &&
                validateButtonText(endDateButton, "End date", "Select end date") &&
                validateTextDetails(mimimunCommitment, "Enter Minimum Commitment") &&
                validateTextDetails(tagSelect, "Select Audience Type.")) {
            // The end date must come after the start date before the day span is used.
            if (fromTodateValidation(startDateButton.getText().toString(), endDateButton.getText().toString())) {
                // The minimum commitment may not exceed the day span; with a 10-day span and a
                // commitment of 12 the message ends in 10.
                long days = HttpUtils.getDifferenceBetweenTwoDates(startDateButton.getText().toString(), endDateButton.getText().toString());
                if (Integer.parseInt(mimimunCommitment.getText().toString()) <= days) {
                    // Digital media needs at least one slot; print media has already been required
                    // to have a price.
                    if (isDigitalMedia && spaceSlotList.size() <= 0) {
                        setSnackBarValidation("Select slots.");
                    } else if (imageList.size() > 0) {
                        // The combined image size, as measured by getCaptureImagesLength, must
                        // stay under 2,000,000.
                        if (getCaptureImagesLength(imageList) < 2000000) {
                            if (termsCheckBox.isChecked()) {
                                // Without a filled-in profile the user is sent to
                                // login/registration (request 300) and nothing is posted.
                                if (userProfile.isProfileGiven()) {
                                    new MelbeNixAsyncTask(getActivity()) {
                                        @Override
                                        public void process() {
                                            SpaceSyncher spaceSyncher = new SpaceSyncher();
                                            LocationSyncher locationSyncher = new LocationSyncher();
                                            // Coordinates come from looking up the typed location
                                            // name, not from the GPS fix used to prefill the
                                            // field.
                                            LocationDetails locationDetails = locationSyncher.
                                                    getLocationDetailsByName(locationEdittext.getText().toString());
                                            AddSpace addSpace = new AddSpace();
                                            addSpace.setFromAge(minAge);
                                            addSpace.setToAge(maxAge);
                                            String[] imgArray = imageList.toArray(new String[imageList.size()]);
                                            addSpace.setImageIds(imgArray);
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
                                            // Price is parsed only for print media, matching the
                                            // validation step that required it.
                                            if (!isDigitalMedia) {
                                                addSpace.setPrice(Double.parseDouble(priceEdittext.getText().toString()));
                                            }
                                            // A place-type title that matches no child category is
                                            // posted as id -1.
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
                                            // Premium and discount entries gathered by the dialogs
                                            // are turned into lists using the loaded premium types
                                            // and periods.
                                            List<SpacePremiumType> premiumTypes = getPremiumTypesFromMap(premiumMap, premiumTypeList);
                                            addSpace.setSpacePremiumTypes(premiumTypes);
                                            List<SpaceDiscount> spaceDiscountList = getDiscountFromMap(discountMap, periodLIst);
                                            addSpace.setSpaceDiscounts(spaceDiscountList);
                                            // The digital layout posts a fixed app name and app
                                            // type rather than reading the hidden app-name field.
                                            if (isDigital) {
                                                addSpace.setAppName("Wifibees.com");
                                                addSpace.setAppType("Mobile App");
                                            }
                                            addSpace.setImage(bitMapToString);
                                            addSpace.setSpaceId(categorySpaceTypeItem.getId());
                                            addSpace.setMediaType(isDigitalMedia ? "Digital Media" : "Print Media");
                                            addSpace.setSpaceSlots(spaceSlotList);
                                            // Provider name is sent only for the non-digital
                                            // layout, the only one that required it.
                                            if (!isDigital) {
                                                addSpace.setSpaceProviderName(mediaNameEdittext.getText().toString());
                                            }

                                            saveResult = spaceSyncher.postAddSpaces(addSpace);
                                        }

                                        @Override
                                        public void afterPostExecute() {
                                            // A null result shows no message; success closes the
                                            // activity and failure leaves the form open for
                                            // another try.
                                            if (saveResult != null) {
                                                if (saveResult.isSuccess()) {
                                                    ToastHelper.redToast(getActivity(),
                                                            "Successfully posted.");
                                                    getActivity().finish();
                                                } else {
                                                    ToastHelper.redToast(getActivity(),
                                                            "Failed to post data.");
                                                }
                                            }
                                        }
                                    }.execute();
                                } else {
                                    Intent intent = new Intent(getActivity(),
                                            LoginRegistrationActivity.class);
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
                    setSnackBarValidation("Minimum commitment value should be less than  are equal to " + days);
                }
            } else {
                setSnackBarValidation("To date should be greater than from date");
            }
        }
    }

    /**
     * Returns the id of the first child category whose title matches, ignoring case, or -1 when
     * none does.
     */
    int getSubCategoryID(String name) {
        int subCategoryId = -1;
        for (int i = 0; i < childCategories.size(); i++) {
            if (childCategories.get(i).getTitle().equalsIgnoreCase(name)) {
                subCategoryId = childCategories.get(i).getId();
                break;
            }
        }
        return subCategoryId;
    }

    /**
     * Both checks must pass, and the second runs only if the first does, so at most one message is
     * shown.
     */
    boolean isDigitalFields() {
        return validateButtonText(spaceTypeButton, "App Type", "Select App Type") &&
                validateTextDetails(dailyTravelDistanceEdittext, "Enter App Name");
    }

    /**
     * Applies the regular typeface to the form's views by id.
     */
    void setIndoorOutdoorFont() {
        setFontType(view, R.id.landmark_edittext, R.id.description_edittext, R.id.category_button,
                R.id.age_from, R.id.age_to, R.id.male_text, R.id.female_text, R.id.dimension_text,
                R.id.dimension_height, R.id.dimension_width, R.id.space_type_text,
                R.id.select_days_or_hours, R.id.dimension_measure, R.id.available_dates_text,
                R.id.start_date_button, R.id.end_date_button, R.id.minimum_commitment_edittext,
                R.id.price_text, R.id.price_button1, R.id.price_edittext, R.id.currency_button,
                R.id.day_button, R.id.add_premium_text, R.id.add_discount_text, R.id.resolution_text,
                R.id.post_button, R.id.cancel_button, R.id.checkBox, R.id.location_edittext,
                R.id.audiences_text, R.id.age_text, R.id.gender_text, R.id.number_of_views_text,
                R.id.from_to_age_text, R.id.start_view_end_view_text, R.id.travel_distance_edittext,
                R.id.space_type_button, R.id.terms_condition_text, R.id.audiences_textView,
                R.id.tags);
        // These three ids also appear in the call above, so the bold call comes second and is the
        // last to apply to them.
        setBoldFontType(view, R.id.post_button, R.id.cancel_button, R.id.price_button1);
    }

}

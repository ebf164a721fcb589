/*
 * Builds and submits a form that lists advertising space on a moving vehicle. onCreateView binds
 * the widgets and starts a background load of child categories, audience types, premium types and
 * periods, and every click goes through onClick, which opens pickers and dialogs or calls
 * addNewSpace. Choosing a place type in the category dialog fetches its space types and adds one
 * price row per type to movingDimensionLayout. Validation and submission later read those rows
 * back by index against the inherited categorySpaceTypes list. addNewSpace runs a fixed chain of
 * checks, each showing a snackbar on failure, then builds an AddSpace in the background and posts
 * it through SpaceSyncher.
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link AddSpaceMovingFragement.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link AddSpaceMovingFragement#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AddSpaceMovingFragement extends BaseAddSpace implements View.OnClickListener, RangeBar.OnRangeBarChangeListener {

    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "position";
    private static final String ARG_PARAM2 = "categoryId";
    private static final String ARG_PARAM3 = "category";

    View view;
    private int mPosition;
    /**
     * Comes from the "categoryId" argument; it selects which child categories getCategoryData
     * loads and is posted as the space's category id.
     */
    private int mCategoryId;
    private String mCategory;
    /**
     * Last value parsed or set by the minimum-commitment arrows. When the field is empty, the up
     * arrow increments this remembered value instead of starting from the text.
     */
    int mimimumCommitValue = 0;
    CheckBox termsCheckBox;
    User user;
    SaveResult saveResult;
    GPSTracker gpsTracker;
    /**
     * Holds the encoded form of the last library image processed in onActivityResult; addNewSpace
     * sends it through setImage alongside the full imageList.
     */
    String bitMapToString = "";

    Button categoryButton, startDateButton, currencyType, numberofDays, endDateButton, postButton, cancelButton,
            movingPurposeButton, selectDaysorHours, mediaTypeButton;

    MultiAutoCompleteTextView tagSelect;
    RecyclerView imageRecycleView;

    EditText descriptionEdittext, mimimunCommitment, priceEdittext, landmarkEdittext, travelDistanceEdittext,
            mediaNameEdittext;

    PopupWindow currencyTypePopupWindow;

    LinearLayout genberMaleLayout, genderFemaleLayout, premiumLayout, discountLayout, premiumAddLayout,
            discountAddLayout, premiumDiscountDynamicLayout, addPremiumDiscountMainLayout, movingDimensionLayout;

    AutoCompleteTextView locationEdittext;

    List<String> locations = new ArrayList<>();

    ImageView cameraImageView, maleImageView, femaleImageView, premiumPlusImage, discountPlusImage, minimumUp,
            minimumDown;

    TextView maleText, femaleText, ageText, noOfViewText, premiumText, discountText, price_button1, priceTextFroView,
            spaceTypeText, terms_condition_text;

    List<String> listDataHeader;
    String key = "";
    boolean genderMale = false;
    boolean genderFemale = false;

    /**
     * Filled in the background by getCategoryData and used by the place-type dialog and
     * getSubCategoryID, so both see an empty list until that task finishes.
     */
    List<Category> childCategories = new ArrayList<>();
    List<String> childCList = new ArrayList<>();
    List<AudienceType> audienceTypesList = new ArrayList<>();
    /**
     * The age and view-count ranges start at these values, which onCreateView displays;
     * onIndexChangeListener replaces them with the range bar thumb indices.
     */
    int minAge = 0;
    int maxAge = 100;
    int minNoOfViews = 100;
    int maxNoOfViews = 1000;
    List<PremiumType> premiumTypeList = new ArrayList<>(); /* premium type list */
    List<Period> periodLIst = new ArrayList<>();
    /**
     * Maps each child-category title to that category's own children. LinkedHashMap keeps the load
     * order, and a repeated title keeps only the last list put under it.
     */
    HashMap<String, List<Category>> listDataChild = new LinkedHashMap<>();
    RelativeLayout mainLayout;
    /**
     * Never reassigned in this class, so addNewSpace posts 0 as the vehicle category id.
     */
    int vehicleID = 0;
    boolean isDigitalMedia = false;

    /**
     * Set in onAttach from the host context and cleared in onDetach; onButtonPressed forwards to
     * it only while it is non-null.
     */
    private OnFragmentInteractionListener mListener;

    public AddSpaceMovingFragement() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param position Parameter 1.
     * @param parentId Parameter 2.
     * @param category Parameter 3.
     * @return A new instance of fragment AddSpaceMovingFragement.
     */
    public static AddSpaceMovingFragement newInstance(int position,
                                                      int parentId, String category) {
        // The three values travel in the arguments Bundle rather than in constructor parameters,
        // and onCreate reads them back.
        AddSpaceMovingFragement fragment = new AddSpaceMovingFragement();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, position);
        args.putInt(ARG_PARAM2, parentId);
        args.putString(ARG_PARAM3, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: position and category id are 0 and
        // category is null.
        if (getArguments() != null) {
            mPosition = getArguments().getInt(ARG_PARAM1);
            mCategoryId = getArguments().getInt(ARG_PARAM2);
            mCategory = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.add_space_moving_layout, container, false);
        getNetWorkAccessOnMainThread();
        locationEdittext = (AutoCompleteTextView) view.findViewById(R.id.location_edittext);
        landmarkEdittext = (EditText) view.findViewById(R.id.landmark_edittext);
        descriptionEdittext = (EditText) view.findViewById(R.id.description_edittext);
        categoryButton = (Button) view.findViewById(R.id.category_button);
        movingPurposeButton = (Button) view.findViewById(R.id.moving_purpose_button);
        genberMaleLayout = (LinearLayout) view.findViewById(R.id.male_layout);
        genderFemaleLayout = (LinearLayout) view.findViewById(R.id.female_layout);
        tagSelect = (MultiAutoCompleteTextView) view.findViewById(R.id.tags);
        // The tag field is not focusable, so typing is blocked and audience types can only be
        // chosen through the dialog opened on touch release.
        tagSelect.setFocusable(false);
        tagSelect.setOnClickListener(this);
        tagSelect.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Reacts only on finger release, so one tap opens one dialog. Returning false lets
                // the view still handle the event, which also delivers the click to onClick.
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    if (view.getId() == R.id.tags) {
                        getAudienceTypeDialog(tagSelect, getActivity(), audienceTypesList);
                    }
                }
                return false;
            }
        });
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
        // Every view passed here shares this fragment's onClick, which tells them apart by id. The
        // male image, text and layout ids all lead to the same toggle, and so do the female ones.
        onClickForViews(movingPurposeButton, minimumUp, minimumDown, selectDaysorHours, maleImageView, femaleImageView,
                maleText, femaleText, categoryButton, genberMaleLayout, genderFemaleLayout);

        onClickForViews(startDateButton, endDateButton, currencyType, numberofDays,
                cancelButton, postButton, cameraImageView);
        view.findViewById(R.id.start_date_image).setOnClickListener(this);
        view.findViewById(R.id.end_date_image).setOnClickListener(this);

        terms_condition_text = (TextView) view.findViewById(R.id.terms_condition_text);
        terms_condition_text.setOnClickListener(this);
        gpsTracker = new GPSTracker(getActivity());
        // The location is prefilled only when the tracker reports both a non-zero latitude and a
        // non-zero longitude; otherwise the field stays empty for the user.
        if (gpsTracker != null && gpsTracker.getLatitude() != 0.0 && gpsTracker.getLongitude() != 0.0) {
            locationEdittext.setText(gpsTracker.getLocationAddress());
        }
        setOnTextChangeListener(locationEdittext);
        // Starts the background category and lookup load. Results arrive later, so the place-type
        // dialog and the chip input depend on it finishing.
        getCategoryData();

        mainLayout = (RelativeLayout) view.findViewById(R.id.main_layout);
        // Built once here from the stored currency country codes and kept for reuse.
        currencyTypePopupWindow = getCurrenyList(currencyType, MelbeNixPreferences.getCurrencyCountryCodeDetails(),
                price_button1);
        ageText = (TextView) view.findViewById(R.id.from_to_age_text);
        RangeBar rangebar = (RangeBar) view.findViewById(R.id.rangebar1);
        rangebar.setOnRangeBarChangeListener(this);

        noOfViewText = (TextView) view.findViewById(R.id.start_view_end_view_text);
        RangeBar noOfViewsrangebar = (RangeBar) view.findViewById(R.id.rangebar2);
        noOfViewsrangebar.setOnRangeBarChangeListener(this);

        // Shows the starting ranges before either bar is moved, e.g. "( 0-100 ) " for age and "(
        // 100-1000 ) " for views.
        ageText.setText("( " + minAge + "-" + maxAge + " ) ");
        noOfViewText.setText("( " + minNoOfViews + "-" + maxNoOfViews + " ) ");

        imageRecycleView = (RecyclerView) view.findViewById(R.id.image_recycleView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // A horizontal layout makes the picked images scroll sideways in one row.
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
        movingDimensionLayout = (LinearLayout) view.findViewById(R.id.moving_dimension_layout);
        premiumDiscountDynamicLayout = (LinearLayout) view.findViewById(R.id.add_or_remove_premium_discount_layout);
        onClickForViews(premiumLayout, premiumPlusImage, premiumText, discountLayout, discountPlusImage, discountText);
        addPremiumDiscountMainLayout = (LinearLayout) view.findViewById(R.id.add_premium_discount_layout);

        travelDistanceEdittext = (EditText) view.findViewById(R.id.travel_distance_edittext);
        view.findViewById(R.id.clear_edittext_data).setOnClickListener(this);
        mediaTypeButton = (Button) view.findViewById(R.id.media_type_button);
        mediaTypeButton.setOnClickListener(this);
        mediaNameEdittext = (EditText) view.findViewById(R.id.media_name_edittext);
        setFontType(view, R.id.media_type_button, R.id.media_name_edittext);

        priceTextFroView = (TextView) view.findViewById(R.id.price_text);
        spaceTypeText = (TextView) view.findViewById(R.id.dimension_text);
        termsCheckBox = (CheckBox) view.findViewById(R.id.checkBox);

        // Fonts are applied last, after all view references and listeners are set.
        setMovingFont();
        return view;
    }

    /**
     * Registers this fragment as the click listener for each view; a null view among the arguments
     * would throw.
     */
    void onClickForViews(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other context fails fast with a
        // RuntimeException at attach time.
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
        mListener = null;
        // Uses reflection to set the support Fragment's private mChildFragmentManager to null
        // after detaching. If the field is absent or inaccessible, the checked exception is
        // rethrown as a RuntimeException.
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

    void getCategoryData() {
        new MelbeNixAsyncTask(getActivity()) {
            @Override
            public void process() {
                // Clears the title list so a repeated load does not append duplicates.
                // listDataChild is not cleared, but its entries are overwritten key by key.
                childCList.clear();
                CategorySyncher categorySyncher = new CategorySyncher();
                childCategories = categorySyncher.getChildCategories(mCategoryId);
                for (int i = 0; i < childCategories.size(); i++) {
                    childCList.add(childCategories.get(i).getTitle());
                    // This local list shadows the field, so the field is reached through the
                    // qualified outer reference. Each title is mapped to that child's own
                    // children.
                    List<Category> childCategories = categorySyncher.getChildCategories(AddSpaceMovingFragement.this.childCategories.get(i).getId());
                    listDataChild.put(childCList.get(i), childCategories);
                }

                SpaceSyncher mSYncher = new SpaceSyncher();
                // The audience, premium and period lists load in the same task, so all of them are
                // ready together when afterPostExecute runs.
                audienceTypesList = mSYncher.getAudienceTypes();
                premiumTypeList = mSYncher.getPremiumTypes();
                periodLIst = mSYncher.getPeriods();
            }

            @Override
            public void afterPostExecute() {
                // Runs after the background work, so the chip input is built from the loaded
                // audience titles.
                loadAudienceType();
            }
        }.execute();
    }

    void loadAudienceType() {
        // Copies the titles in list order; an empty list yields an empty array and so no
        // suggestions.
        String[] audicenceTitle = new String[audienceTypesList.size()];
        for (int i = 0; i < audienceTypesList.size(); i++) {
            audicenceTitle[i] = audienceTypesList.get(i).getTitle();
        }

        ChipBubbleText cp = new ChipBubbleText(getActivity(), tagSelect, audicenceTitle, 1);
        cp.setChipColor("#efc51b");
        cp.setChipTextSize(20);
        cp.initialize();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the id switch below handles this fragment's
        // own views.
        super.onClick(v);
        int sdk = Build.VERSION.SDK_INT;
        // One scratch list is refilled for whichever option dialog the clicked view opens.
        List<String> list = new ArrayList<>();
        Intent intent;
        switch (v.getId()) {
            case R.id.male_layout:
            case R.id.male_image:
            case R.id.male_text:
                // Each tap flips the flag. The layout shows yellow while selected and the
                // rectangle shape otherwise, and both genders can be on at once.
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
                intent = new Intent(getContext(), TermsConditions.class);
                startActivity(intent);
                break;

            case R.id.clear_edittext_data:
                locationEdittext.setText("");
                break;

            case R.id.category_button:
                list.clear();
                // Builds a bottom-anchored, full-width dialog that lists the child categories
                // loaded by getCategoryData.
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setGravity(Gravity.BOTTOM);

                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                // The later setAttributes call sets the width to MATCH_PARENT again, on a copy of
                // the window attributes.
                dialog.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                dialog.setContentView(R.layout.add_space_dialog);

                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = dialog.getWindow();
                lp.copyFrom(window.getAttributes());

                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);

                FontTypes fontTypes = new FontTypes(getActivity());
                TextView titleText = (TextView) dialog.findViewById(R.id.heading_text);
                titleText.setText("Select Place Type");
                fontTypes.setTypeface(dialog.findViewById(R.id.heading_text));

                ListView listView = (ListView) dialog.findViewById(R.id.dialogListView);

                final PlaceTypeAdapter dialogAdapter = new PlaceTypeAdapter(getActivity(),
                        R.layout.add_space_dialog_item, childCategories);
                listView.setAdapter(dialogAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The chosen title is written to the button at once. validateButtonText
                        // then no longer sees the placeholder, and getSubCategoryID can look the
                        // category up by that title.
                        final Category item = dialogAdapter.getItem(position);
                        categoryButton.setText(item.getTitle());

                        new MelbeNixAsyncTask(getActivity()) {
                            @Override
                            public void process() {
                                CategorySyncher mSyncher = new CategorySyncher();
                                // Writes the inherited categorySpaceTypes list, which
                                // getMovingSpaceTypeDetails later indexes by row position.
                                categorySpaceTypes = mSyncher.getSpaceTypes(item.getId());
                            }

                            @Override
                            public void afterPostExecute() {
                                // Rows from an earlier choice are removed first, which keeps row i
                                // aligned with categorySpaceTypes element i. If the new list is
                                // empty, the section headers keep whatever visibility they had.
                                movingDimensionLayout.removeAllViews();
                                if (categorySpaceTypes.size() > 0) {
                                    spaceTypeText.setVisibility(View.VISIBLE);
                                    addPremiumDiscountMainLayout.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < categorySpaceTypes.size(); i++) {
                                        CategorySpaceType type = categorySpaceTypes.get(i);
                                        createSpaceTypePriceLayout(type);
                                    }
                                }
                            }
                        }.setShowProgress(false).execute();

                        // The dialog closes at once without waiting for the space-type fetch,
                        // which runs without a progress indicator.
                        dialog.cancel();
                    }
                });

                dialog.show();
                break;

            case R.id.media_type_button:
                list.clear();
                list.add("Digital Media");
                list.add("Print Media");
                getDialog(list, mediaTypeButton, "Select Media Type");
                break;

            case R.id.start_date_button:
            case R.id.start_date_image:
                // The button and its calendar image both open the same date picker for the start
                // date.
                getCalenderDialog(v, startDateButton, getActivity());
                break;

            case R.id.end_date_button:
            case R.id.end_date_image:
                getCalenderDialog(v, endDateButton, getActivity());
                break;

            case R.id.minimum_up_arrow:
                // An empty field increments the remembered mimimumCommitValue, so starting from 0
                // a tap shows "1". Otherwise the text is parsed first, so "4" becomes "5".
                if (mimimunCommitment.getText().toString() != null) {
                    if (mimimunCommitment.getText().toString().length() > 0) {
                        mimimumCommitValue = Integer.parseInt(mimimunCommitment.getText().toString());
                        mimimunCommitment.setText("" + ++mimimumCommitValue);
                    } else {
                        mimimunCommitment.setText("" + ++mimimumCommitValue);
                    }
                }
                break;

            case R.id.minimum_down_arrow:
                if (mimimunCommitment.getText().toString() != null) {
                    if (mimimunCommitment.getText().toString().length() > 0) {
                        // Decrements only when the parsed value is above zero, so "3" becomes "2"
                        // and "0" stays, which keeps the value non-negative. An empty field is
                        // left unchanged.
                        if (Integer.parseInt(mimimunCommitment.getText().toString()) > 0) {
                            mimimumCommitValue = Integer.parseInt(mimimunCommitment.getText().toString());
                            mimimunCommitment.setText("" + --mimimumCommitValue);
                        }
                    }
                }
                break;

            case R.id.select_days_or_hours:
                list.clear();
                list.add("Day");
                list.add("Hour");
                getDialog(list, selectDaysorHours, "Select Day or Hour");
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
            case R.id.add_premium_layout:
            case R.id.add_premium_plus_image_view:
            case R.id.add_premium_text:
                // Focus is cleared from the text inputs before the premium dialog opens, so none
                // of them keeps focus while the dialog is shown.
                locationEdittext.clearFocus();
                tagSelect.clearFocus();
                priceEdittext.clearFocus();
                mediaNameEdittext.clearFocus();
                getPremiumDialog(view, v, premiumTypeList, premiumDiscountDynamicLayout,
                        priceTextFroView, premiumAddLayout);
                break;

            case R.id.add_discount_layout:
            case R.id.discount_plus_image_view:
            case R.id.add_discount_text:
                locationEdittext.clearFocus();
                tagSelect.clearFocus();
                priceEdittext.clearFocus();
                mediaNameEdittext.clearFocus();
                getDiscountDialog(view, v, periodLIst, premiumDiscountDynamicLayout,
                        priceTextFroView, discountAddLayout);
                break;

            case R.id.camera_image_view:
                // Caps the images at five: with four already picked the camera dialog opens, and
                // with five a snackbar refuses.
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
                // Cancel ends the whole host activity, not only this fragment.
                getActivity().finish();
                break;

            case R.id.moving_purpose_button:
                list.clear();
                list.add("Public Transport");
                list.add("Private Transport");
                list.add("Company Hire");
                list.add("School Hire");

                getDialog(list, movingPurposeButton, "Select Moving Purpose");
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branches are tested in order: first the three image request codes with RESULT_OK,
        // then any cancellation, then request code 500 with RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        // handle result of pick image chooser
        if (requestCode == cameraImageCaptureRequestCode && resultCode == Activity.RESULT_OK) {

            cropImageFromCamera(data);

        } else if (requestCode == galleryImageCaptureRequestCode && resultCode == Activity.RESULT_OK) {
            cropImageFromGallery(data);
        } else if ((requestCode == cropCameraImageRequestCode || requestCode == cropGalleryImageRequestCode)
                && resultCode == Activity.RESULT_OK) {
            cropImageFromCameraAndGallery(data, imageRecycleView);

        /* If the result code is 0, camera icon will be set */
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Any cancelled result restores the camera icon, whatever its request code.
            cameraImageView.setBackgroundResource(R.drawable.camera_icon);
        } else if (requestCode == 500 && resultCode == Activity.RESULT_OK) {
            // The pictures are downloaded in the background and shown once all are in.
            final List<String> picked = new ArrayList<>();
            new MelbeNixAsyncTask(getActivity()) {
                @Override
                public void process() {
                    // Only entries flagged as selected in the stored library list are downloaded;
                    // each is decoded into a bitmap on the background thread.
                    List<LibraryImages> libraryImagesList = MelbeNixPreferences.getLibraryImages();
                    for (int i = 0; i < libraryImagesList.size(); i++) {
                        if (libraryImagesList.get(i).isSelected()) {
                            try {
                                URL url = new URL(libraryImagesList.get(i).getImage());
                                Bitmap bitmap1 = HTTPUtils.getImageBitmapFromUrl(url);
                                // Images wider than 600 or taller than 450 are resized before
                                // encoding. For example, an 800x400 image is resized, while a
                                // 600x450 image is encoded as is.
                                if (bitmap1.getWidth() > 600 || bitmap1.getHeight() > 450) {
                                    Bitmap bitmap = resize(bitmap1, 600, 450);
                                    bitMapToString = HttpUtils.BitMapToString(bitmap);
                                } else {
                                    bitMapToString = HttpUtils.BitMapToString(bitmap1);
                                }
                                picked.add(bitMapToString);
                            } catch (MalformedURLException e) {
                                // A malformed address skips that image only; the rest are still
                                // fetched.
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void afterPostExecute() {
                    // The downloaded images replace the current list rather than adding to it, and
                    // then the recycler view is refreshed.
                    imageList.clear();
                    imageList.addAll(picked);
                    captureImagesFromCameraandGallery(imageRecycleView, imageList);
                }
            }.execute();
        }
    }

    /**
     * to validate edittext is empty or not
     */
    public boolean validateTextDetails(TextView tv, String validation) {
        // Returns true only for a non-null view with non-empty text; otherwise it shows the given
        // message and returns false. Whitespace counts as text.
        boolean status = false;
        if (tv != null && !tv.getText().toString().isEmpty()) {
            status = true;
        } else {
            setSnackBarValidation(validation);
        }
        return status;
    }

    public boolean validateButtonText(TextView button, String existText, String displayValidation) {
        boolean validation = false;
        // A button still showing its placeholder, compared ignoring case, counts as unset; e.g.
        // "start date" fails against "Start Date".
        if (button.getText().toString().equalsIgnoreCase(existText)) {
            setSnackBarValidation(displayValidation);
        } else {
            validation = true;
        }
        return validation;
    }

    /**
     * snackbar for validation of edit text is empty or not
     * and all listitem click
     *
     * @param value to display the message
     */
    public void setSnackBarValidation(String value) {
        // Anchored on mainLayout, which must already be bound in onCreateView because the snackbar
        // needs a parent view.
        Snackbar snackbar = Snackbar.make(mainLayout, value, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.BLACK);
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.parseColor("#efc51b"));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        setFontType(textView);
        snackbar.show();
    }

    @Override
    public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex,
                                      int rightThumbIndex) {

        // The thumb indices are stored directly as the values, so moving the age thumbs to indices
        // 18 and 40 shows "( 18-40 ) ". Math.abs keeps the values non-negative.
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

    public void addNewSpace() {

        // The stored profile is read before validation but is only checked once every form check
        // has passed.
        User userProfileGiven = MelbeNixPreferences.getUserProfileGiven();
        // The checks short-circuit in this order, so only the first failing field shows its
        // message. For example, getSpaceTypesValidation runs only after the description check
        // passes.
        if (validateTextDetails(locationEdittext, "Enter Location") &&
                validateTextDetails(landmarkEdittext, "Enter landmark") &&
                validateTextDetails(mediaNameEdittext, "Enter Name of the Space Provider.") &&
                validateButtonText(categoryButton, "Moving Type", "Select Moving Type") &&
                validateButtonText(movingPurposeButton, "Moving Purpose", "Select Moving Purpose") &&
                validateTextDetails(travelDistanceEdittext, "Enter Daily travel distance.") &&
                validateTextDetails(descriptionEdittext, "Enter description.") &&
                getSpaceTypesValidation() &&
                validateButtonText(startDateButton, "Start Date", "Select Start Date") &&
                validateButtonText(endDateButton, "End date", "Select end date") &&
                validateTextDetails(mimimunCommitment, "Enter Minimum Commitment") &&
                validateTextDetails(tagSelect, "Select Audience Type.")) {

            // Once every field is filled, the dates must be in order and the minimum commitment
            // must not exceed the number of days between them.
            if (fromTodateValidation(startDateButton.getText().toString(), endDateButton.getText().toString())) {
                long d = HttpUtils.getDifferenceBetweenTwoDates(startDateButton.getText().toString(),
                        endDateButton.getText().toString());
                // For example, with a 30-day span a commitment of 30 passes, while 31 shows the
                // message ending in 30.
                if (Integer.parseInt(mimimunCommitment.getText().toString()) <= d) {
                    if (imageList.size() > 0) {
                        // The total size of the captured image strings, as measured by the
                        // inherited helper, must stay below 2000000.
                        long imageSize = getCaptureImagesLength(imageList);
                        if (imageSize < 2000000) {
                                if (termsCheckBox.isChecked()) {
                                    // Without a given profile, the login and registration screen
                                    // opens with request code 300 instead of posting.
                                    if (userProfileGiven.isProfileGiven()) {
                                        new MelbeNixAsyncTask(getActivity()) {

                                            @Override
                                            public void process() {

                                                SpaceSyncher syncher = new SpaceSyncher();
                                                LocationSyncher locationSyncher = new LocationSyncher();

                                                // The location text is resolved by name in the
                                                // background, and the returned details supply the
                                                // latitude and longitude.
                                                LocationDetails details = locationSyncher.getLocationDetailsByName(locationEdittext.getText().toString());
                                                AddSpace addSpace = new AddSpace();
                                                String[] stringImages = imageList.toArray(new String[imageList.size()]);
                                                addSpace.setImageIds(stringImages);
                                                addSpace.setLatitude(details.getLattitude());
                                                addSpace.setLongitude(details.getLongitude());
                                                addSpace.setLocation(locationEdittext.getText().toString());
                                                addSpace.setAddress(landmarkEdittext.getText().toString());
                                                addSpace.setCategoryId(mCategoryId);
                                                addSpace.setCategoryName(mCategory);
                                                addSpace.setMale(genderMale);
                                                addSpace.setFemale(genderFemale);
                                                addSpace.setFromAge(minAge);
                                                addSpace.setToAge(maxAge);
                                                addSpace.setStartViews(minNoOfViews);
                                                addSpace.setEndViews(maxNoOfViews);
                                                addSpace.setCurrencyType(currencyType.getText().toString());
                                                // The sub-category id is looked up by the button's
                                                // title; -1 is sent if no loaded child category
                                                // matches.
                                                addSpace.setSubCategoryId(getSubCategoryID(categoryButton.getText().toString()));
                                                addSpace.setTargetAudiences(tagSelect.getText().toString());
                                                addSpace.setSubCategoryName(categoryButton.getText().toString());
                                                addSpace.setDescription(descriptionEdittext.getText().toString());
                                                addSpace.setMovingPurpose(movingPurposeButton.getText().toString());
                                                // The travel distance and the minimum commitment are
                                                // parsed as integers here.
                                                addSpace.setDailyTravelDistance(Integer.parseInt(travelDistanceEdittext.getText().toString()));
                                                addSpace.setStartDate(startDateButton.getText().toString());
                                                addSpace.setEndDate(endDateButton.getText().toString());
                                                addSpace.setMinCommitment(Integer.parseInt(mimimunCommitment.getText().toString()));
                                                // Premiums and discounts are assembled from the
                                                // inherited maps that the premium and discount
                                                // dialogs fill.
                                                List<SpacePremiumType> spacePremiumTypes = getPremiumTypesFromMap(premiumMap, premiumTypeList);
                                                addSpace.setSpacePremiumTypes(spacePremiumTypes);
                                                List<SpaceDiscount> spaceDiscounts = getDiscountFromMap(discountMap, periodLIst);
                                                addSpace.setSpaceDiscounts(spaceDiscounts);
                                                addSpace.setImage(bitMapToString);
                                                // Reads the checked price rows; their order and ids
                                                // follow categorySpaceTypes.
                                                List<SpaceType> spaceTypes = getMovingSpaceTypeDetails();
                                                addSpace.setSpaceTypes(spaceTypes);
                                                addSpace.setVehicleCategoryId(vehicleID);
                                                addSpace.setSpaceProviderName(mediaNameEdittext.getText().toString());
                                                saveResult = syncher.postAddSpaces(addSpace);

                                            }

                                            @Override
                                            public void afterPostExecute() {
                                                // A null result shows nothing. Success shows a toast
                                                // and closes the activity, while failure keeps the
                                                // form open for another attempt.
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
                        setSnackBarValidation("select atleast one image.");
                    }
                } else {
                    setSnackBarValidation("Minimum commitment value should be less than  are equal to " + d);
                }
            } else {
                setSnackBarValidation("To date should be greater than from date");
            }
        }
    }


    private void createSpaceTypePriceLayout(CategorySpaceType priceDetails) {

        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates one row and appends it to movingDimensionLayout, so calling it in
        // categorySpaceTypes order keeps the row indices matching that list.
        View view = mInflater.inflate(R.layout.moving_spaces_layout, null, false);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        FontTypes fontType = new FontTypes(getActivity());
        fontType.setTypeface(titleView, fontType.tfRegular);

        EditText priceView = (EditText) view.findViewById(R.id.price_per_day);
        fontType.setTypeface(priceView, fontType.tfRegular);

        TextView pricePerDayText = (TextView) view.findViewById(R.id.price_per_day_lable);
        // The label joins the currency symbol for the stored currency code with "/day", so each
        // row's price reads per day.
        pricePerDayText.setText(HttpUtils.getCurrencySymbol(MelbeNixPreferences.getCurrencyCode()) + "/day");
        fontType.setTypeface(pricePerDayText, fontType.tfRegular);

        CheckBox checkBox = (CheckBox) view.findViewById(R.id.spacecheckbox);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        titleView.setText(priceDetails.getTitle());

        movingDimensionLayout.addView(view);
    }

    /**
     * to find the space type validation
     */
    boolean getSpaceTypesValidation() {

        boolean validation = true;

        // Scans every price row and fails at the first checked row with an empty price, showing a
        // single snackbar. Unchecked rows are ignored, so a form with no checked rows still
        // passes.
        int childCount = movingDimensionLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {

            View childAt = movingDimensionLayout.getChildAt(i);

            CheckBox checkBox = (CheckBox) childAt.findViewById(R.id.spacecheckbox);
            EditText priceView = (EditText) childAt.findViewById(R.id.price_per_day);
            boolean checked = checkBox.isChecked();
            if (checked) {
                if (priceView == null || priceView.getText().toString().isEmpty()) {
                    setSnackBarValidation("Enter spacetype price.");
                    validation = false;
                    break;
                }
            }
        }
        return validation;
    }

    /**
     * to get the space type details to post in the server
     */
    List<SpaceType> getMovingSpaceTypeDetails() {
        List<SpaceType> ls = new ArrayList<>();

        int childCount = movingDimensionLayout.getChildCount();
        // Row i is paired with categorySpaceTypes element i. This holds because rows are added in
        // list order after removeAllViews. Only checked rows are returned.
        for (int i = 0; i < childCount; i++) {

            View childAt = movingDimensionLayout.getChildAt(i);

            CheckBox checkBox = (CheckBox) childAt.findViewById(R.id.spacecheckbox);
            EditText priceView = (EditText) childAt.findViewById(R.id.price_per_day);
            TextView titleView = (TextView) childAt.findViewById(R.id.title);

            boolean checked = checkBox.isChecked();
            if (checked) {
                CategorySpaceType spaceType = categorySpaceTypes.get(i);
                SpaceType type = new SpaceType();
                // The price text is parsed as a double; getSpaceTypesValidation has already
                // ensured that a checked row's price is not empty.
                type.setPrice(Double.parseDouble(priceView.getText().toString()));
                type.setTitle(titleView.getText().toString());
                type.setSpaceTypeId(spaceType.getId());
                ls.add(type);
            }
        }
        return ls;
    }

    int getSubCategoryID(String subCategoryName) {
        int id = -1;
        // The first case-insensitive title match wins; with no match, or before the categories
        // have loaded, the result is -1.
        for (int i = 0; i < childCategories.size(); i++) {
            if (childCategories.get(i).getTitle().equalsIgnoreCase(subCategoryName)) {
                id = childCategories.get(i).getId();
                break;
            }
        }
        return id;
    }

    /**
     * to set font type for moving vehicles
     */

    void setMovingFont() {
        // Applies the regular typeface to every listed view id, then the bold one to the post,
        // cancel and price buttons, so those three end up bold.
        setFontType(view, R.id.landmark_edittext, R.id.description_edittext, R.id.category_button,
                R.id.age_from, R.id.age_to, R.id.male_text, R.id.female_text,
                R.id.dimension_text, R.id.available_dates_text, R.id.start_date_button,
                R.id.end_date_button, R.id.minimum_commitment_edittext, R.id.price_text,
                R.id.price_button1, R.id.price_edittext, R.id.currency_button, R.id.day_button, R.id.add_premium_text,
                R.id.add_discount_text, R.id.resolution_text, R.id.post_button, R.id.cancel_button, R.id.checkBox,
                R.id.location_edittext, R.id.audiences_text, R.id.age_text, R.id.gender_text, R.id.number_of_views_text,
                R.id.from_to_age_text, R.id.start_view_end_view_text, R.id.moving_purpose_button,
                R.id.travel_distance_edittext, R.id.terms_condition_text, R.id.select_days_or_hours);

        setBoldFontType(view, R.id.post_button, R.id.cancel_button, R.id.price_button1);
    }


    /**
     * Implemented by the host activity, which onAttach checks.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}

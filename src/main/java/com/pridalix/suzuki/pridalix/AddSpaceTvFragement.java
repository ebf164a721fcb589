/*
 * Builds the form for posting a listing with location, channel, broadcasting range, audience,
 * dates, minimum commitment, timed price slots and images, then sends it as an AddSpace.
 * onCreateView binds the views, points their clicks at the single onClick switch and starts
 * getCategoryData, which loads the category, audience, premium and period lists. onClick opens
 * picker dialogs, steps the commitment counter and shows the slot popup. The slot popup and the
 * nested TimePickerFragment share the static fromTime and toTime buttons. onActivityResult fills
 * the image list shared with BaseAddSpace, and addNewSpace checks every field in a fixed order
 * before posting and finishing the host activity on success.
 */
package com.pridalix.suzuki.pridalix;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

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
import com.dataobjects.SpaceSlot;
import com.dataobjects.User;
import com.edmodo.rangebar.RangeBar;
import com.seltara.CategorySyncher;
import com.seltara.LocationSyncher;
import com.seltara.SpaceSyncher;
import com.cyretix.ChipBubbleText;
import com.utils.HttpUtils;

import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Serves as the click listener for every bound view and as the range bar listener. Helpers such as
 * getDialog, getCalenderDialog, imageList and the crop methods are not declared here and are
 * reached through BaseAddSpace.
 */
public class AddSpaceTvFragement extends BaseAddSpace implements View.OnClickListener, RangeBar.OnRangeBarChangeListener {

    private Uri mCropImageUri;
    RelativeLayout mainLayout;
    Button postButton, cancelButton;
    View view;

    /**
     * These argument keys are written by newInstance and read back in onCreate. ARG_PARAM2 carries
     * the parentId argument, which becomes mCategoryId.
     */
    private static final String ARG_PARAM1 = "position";
    private static final String ARG_PARAM2 = "categoryId";
    private static final String ARG_PARAM3 = "category";
    private OnFragmentInteractionListener mListener;
    /**
     * Used only to decide whether onCreateView prefills the location from GPS.
     */
    private int mPosition;
    /**
     * Parent category used to fetch child categories and sent as the categoryId of the posted
     * space.
     */
    private int mCategoryId;
    private String mCategory;

    AutoCompleteTextView locationEdittext;
    EditText landmarkEdittext, descriptionEdittext, priceEdittext, mimimunCommitment;
    Button
            categoryButton, numberofDays,
            startDateButton,
            endDateButton, dimensionMeasure,
            dimensionHeight,

            dimensionWidth, currencyType, broadcastRangeButton;
    /**
     * Static so that the nested static TimePickerFragment can write the picked time into them.
     * Each opening of the slot popup rebinds them to that popup's buttons, so a picked time lands
     * in the most recently opened popup.
     */
    static Button fromTime, toTime;
    ImageView minimumUp, minimumDown;

    /**
     * Holds the last counter value. When the text field is empty, the up arrow counts on from this
     * stored value instead of from zero.
     */
    int mimimumCommitValue = 0;
    Button selectDaysorHours;
    ImageView cameraImageView;
    /**
     * Holds the string form of the last library image converted in onActivityResult. addNewSpace
     * sends it as the single image; it stays "" when no library image was picked.
     */
    String bitMapToString = "";

    Button slotAddButton;
    ImageView slotAddImageview;
    LinearLayout slotDynamicLayout;

    LinearLayout slotMainLayout;
    RecyclerView imageRecycleView;
    CheckBox termsCheckBox;
    GPSTracker gpsTracker;
    List<String> locations = new ArrayList<>();
    String key = "";
    MultiAutoCompleteTextView tagSelect;
    /**
     * Kept in step with childCList: childCList holds the titles shown in the category dialog, and
     * getSubCategoryID maps a chosen title back to an id through this list.
     */
    List<Category> childCategories = new ArrayList<>();
    List<String> childCList = new ArrayList<>();
    List<AudienceType> audienceTypesList = new ArrayList<>();
    /**
     * Written by the post task's process and read in its afterPostExecute; when it is null, no
     * toast is shown.
     */
    SaveResult saveResult;

    TextView noOfViewText;
    ImageView premiumPlusImage, discountPlusImage;
    TextView premiumText, discountText;
    LinearLayout premiumLayout, discountLayout;
    /**
     * Defaults used until the range bar moves: ages 0 to 100 and views 100 to 1000. After a move
     * they hold thumb indices, not these scaled values.
     */
    int minAge = 0, maxAge = 100, minNoOfViews = 100, maxNoOfViews = 1000;

    List<PremiumType> premiumTypeList = new ArrayList<>();

    LinearLayout premiumAddLayout, discountAddLayout;
    Button trpButton;
    List<Period> periodLIst = new ArrayList<>();
    PopupWindow currencyTypePopupWindow;
    TextView terms_condition_text;
    /**
     * Collects every slot confirmed in the popup; the list is sent whole with the space, and
     * addNewSpace refuses to post while it is empty.
     */
    List<SpaceSlot> spaceSlotList = new ArrayList<>();
    TextView price_button1;
    User user;

    /**
     * Natural size of the slot popup, measured just before it is shown; popupHeight sets its
     * vertical offset.
     */
    int popupHeight = 0, popupWidth = 0;

    /**
     * Packs position, parent category id and category name into the arguments, so they are
     * restored by onCreate when the fragment is recreated.
     */
    public static AddSpaceTvFragement newInstance(int position, int parentId, String category) {
        AddSpaceTvFragement fragment = new AddSpaceTvFragement();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, position);
        args.putInt(ARG_PARAM2, parentId);
        args.putString(ARG_PARAM3, category);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; the data
     * arrives through the arguments instead.
     */
    public AddSpaceTvFragement() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the three fields keep their defaults of 0, 0 and null.
        if (getArguments() != null) {
            mPosition = getArguments().getInt(ARG_PARAM1);
            mCategoryId = getArguments().getInt(ARG_PARAM2);
            mCategory = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.add_space_tv_layout, container, false);

        getNetWorkAccessOnMainThread();

        locationEdittext = (AutoCompleteTextView) view.findViewById(R.id.location_edittext);
        landmarkEdittext = (EditText) view.findViewById(R.id.landmark_edittext);
        descriptionEdittext = (EditText) view.findViewById(R.id.description_edittext);
        categoryButton = (Button) view.findViewById(R.id.category_button);
        tagSelect = (MultiAutoCompleteTextView) view.findViewById(R.id.tags);
        // Not focusable, so tapping opens no keyboard; audience types are chosen only through the
        // dialog opened by the touch listener.
        tagSelect.setFocusable(false);
        tagSelect.setOnClickListener(this);
        tagSelect.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Reacting only to ACTION_UP opens one dialog per tap. Returning false leaves the
                // event to the view's normal handling, including its click listener.
                if (MotionEvent.ACTION_UP == motionEvent.getAction() && view.getId() == R.id.tags) {
                    getAudienceTypeDialog(tagSelect, getActivity(), audienceTypesList);

                }
                return false;
            }
        });

        dimensionHeight = (Button) view.findViewById(R.id.dimension_height);
        dimensionWidth = (Button) view.findViewById(R.id.dimension_width);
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

        broadcastRangeButton = (Button) view.findViewById(R.id.broadcast_range_button);
        // Each view passed here is dispatched by id in onClick, so every view bound this way needs
        // its own case there or is handled only by the base class.
        onClickForViews(broadcastRangeButton, minimumUp, minimumDown, selectDaysorHours, categoryButton);

        onClickForViews(dimensionHeight, dimensionWidth, dimensionMeasure, startDateButton, endDateButton, currencyType,
                numberofDays, cancelButton, postButton, cameraImageView);

        // The date images share the date buttons' cases in onClick, so tapping either one opens
        // the same calendar.
        view.findViewById(R.id.start_date_image).setOnClickListener(this);
        view.findViewById(R.id.end_date_image).setOnClickListener(this);


        slotMainLayout = (LinearLayout) view.findViewById(R.id.slot_layout);
        gpsTracker = new GPSTracker(getActivity());
        // The field is prefilled from GPS for any position other than 7, and only when neither
        // coordinate is exactly 0.
        if (mPosition != 7) {
            if (gpsTracker != null) {
                if (gpsTracker.getLatitude() != 0 && gpsTracker.getLongitude() != 0) {
                    locationEdittext.setText(gpsTracker.getLocationAddress());

                }
            }

        }


        terms_condition_text = (TextView) view.findViewById(R.id.terms_condition_text);

        terms_condition_text.setOnClickListener(this);
        mainLayout = (RelativeLayout) view.findViewById(R.id.main_layout);

        // The currency popup is built once from the stored country codes and kept in
        // currencyTypePopupWindow.
        currencyTypePopupWindow = getCurrenyList(currencyType, MelbeNixPreferences.getCurrencyCountryCodeDetails(), price_button1);

        noOfViewText = (TextView) view.findViewById(R.id.start_view_end_view_text);

        RangeBar noOfViewsrangebar = (RangeBar) view.findViewById(R.id.rangebar2);
        // Only this range bar is registered here; its first text reads "( 100-1000 ) " to match
        // the view defaults.
        noOfViewsrangebar.setOnRangeBarChangeListener(this);
        noOfViewText.setText("( " + minNoOfViews + "-" + maxNoOfViews + " ) ");
        imageRecycleView = (RecyclerView) view.findViewById(R.id.image_recycleView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Horizontal list that the image helpers fill with the captured or picked images.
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

        onClickForViews(premiumLayout, premiumPlusImage, premiumText, discountLayout, discountPlusImage, discountText);

        trpButton = (Button) view.findViewById(R.id.trp_button);

        slotAddImageview = (ImageView) view.findViewById(R.id.slot_add_imageview);
        slotAddButton = (Button) view.findViewById(R.id.slot_add_button);
        slotDynamicLayout = (LinearLayout) view.findViewById(R.id.slot_expand_layout);

        onClickForViews(trpButton, slotAddImageview, slotAddButton);
        view.findViewById(R.id.clear_edittext_data).setOnClickListener(this);
        termsCheckBox = (CheckBox) view.findViewById(R.id.checkBox);
        setOnTextChangeListener(locationEdittext);
        // The category, audience, premium and period lists are empty until this load completes, so
        // dialogs opened earlier show empty lists.
        getCategoryData();
        setTelevisionFont();
        return view;
    }

    /**
     * Sets this fragment as the click listener of each view, so all clicks go through the id
     * switch in onClick.
     */
    void onClickForViews(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }


    /**
     * Forwards the URI to the host activity, and only while attached, since mListener is null
     * before onAttach and after onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener, otherwise attaching
        // throws a RuntimeException.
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
        try {
            // Uses reflection to set the support Fragment's private mChildFragmentManager field to
            // null on detach. If that field is renamed or cannot be accessed, detaching throws a
            // RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Fetches child categories for mCategoryId plus the audience types, premium types and periods
     * in process. afterPostExecute then builds the title list and the audience chips from them, so
     * both steps depend on the fetch having finished.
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
                childCList.clear();
                // Titles are added in the same order as childCategories, so position i in
                // childCList always matches position i in childCategories.
                for (int i = 0; i < childCategories.size(); i++) {
                    childCList.add(childCategories.get(i).getTitle());
                }
                loadAudienceType();

            }

        }.execute();
    }


    /**
     * Builds a title array in the order of audienceTypesList and attaches chips to tagSelect. The
     * colour and text size are set before initialize, which is called last.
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
        // The base class gets the click first, then the id switch below handles this form's own
        // views.
        super.onClick(view);
        int sdk = Build.VERSION.SDK_INT;
        // The choices for the dialog cases are built fresh into this list on each click.
        List<String> list = new ArrayList<>();
        switch (view.getId()) {
            case R.id.terms_condition_text:
                Intent intent = new Intent(getContext(), TermsConditions.class);
                startActivity(intent);
                break;
            case R.id.clear_edittext_data:
                locationEdittext.setText("");
                break;
            case R.id.category_button:
                list.clear();
                getDialog(childCList, categoryButton, "Select Category");
                break;
            // Falls through on purpose, so the button and its image both open the start date
            // calendar.
            case R.id.start_date_button:

            case R.id.start_date_image:

                getCalenderDialog(view, startDateButton, getActivity());
                break;

            case R.id.end_date_button:
            case R.id.end_date_image:
                getCalenderDialog(view, endDateButton, getActivity());
                break;

            // Parses the current text and adds one: for example "4" becomes "5", and an empty
            // field shows the stored value plus one.
            case R.id.minimum_up_arrow:


                if (mimimunCommitment.getText().toString() != null) {
                    if (mimimunCommitment.getText().toString().length() > 0) {

                        mimimumCommitValue = Integer.parseInt(mimimunCommitment.getText().toString());
                        mimimunCommitment.setText("" + (mimimumCommitValue = mimimumCommitValue + 1));
                    } else {
                        mimimunCommitment.setText("" + (mimimumCommitValue = mimimumCommitValue + 1));
                    }
                }


                break;

            // Lowers the value only when it is above 0, so the counter stops at 0: "1" becomes
            // "0", and "0" stays "0".
            case R.id.minimum_down_arrow:

                if (mimimunCommitment.getText().toString() != null) {
                    if (mimimunCommitment.getText().toString().length() > 0) {
                        if (Integer.parseInt(mimimunCommitment.getText().toString()) > 0) {
                            mimimumCommitValue = Integer.parseInt(mimimunCommitment.getText().toString());

                            mimimunCommitment.setText("" + (mimimumCommitValue = mimimumCommitValue - 1));
                        }
                    }
                }


                break;

            // The chosen text is later read from the button itself.
            case R.id.select_days_or_hours:
                list.clear();
                list.add("Day");
                list.add("Hour");

                getDialog(list, selectDaysorHours, "Select Day or Hour");
                break;

            // Clears focus from the form's text fields before the slot popup opens over them.
            case R.id.slot_add_imageview:
                locationEdittext.clearFocus();
                tagSelect.clearFocus();
                landmarkEdittext.clearFocus();
                descriptionEdittext.clearFocus();
                mimimunCommitment.clearFocus();

                final PopupWindow popupWindow = new PopupWindow(getActivity());
                LinearLayout viewGroup = (LinearLayout) getActivity().findViewById(R.id.premium_price_linear_layout);
                LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The slot dialog layout is inflated against the activity's
                // premium_price_linear_layout, looked up in the activity rather than in this
                // fragment's view, without being attached to it.
                final View layout = layoutInflater.inflate(R.layout.add_space_slot_dialog, viewGroup, false);

                // Measures the unattached layout first, because popupHeight is needed to place the
                // popup above the slot section.
                getPopupViewHeightWidth(layout);


                // Rebinds the static fields to this popup's buttons, so TimePickerFragment writes
                // into the popup that is showing.
                fromTime = (Button) layout.findViewById(R.id.from_time);
                toTime = (Button) layout.findViewById(R.id.to_time);
                final EditText slotPrice = (EditText) layout.findViewById(R.id.slot_price);
                final EditText slotTime = (EditText) layout.findViewById(R.id.slot_time);
                final EditText slotInterval = (EditText) layout.findViewById(R.id.slot_interval);
                final Button doneButton = (Button) layout.findViewById(R.id.done_button);
                final Button cancelButton = (Button) layout.findViewById(R.id.cancel_button);

                fromTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Id 1 makes the picker write into fromTime; the toTime listener passes 2.
                        DialogFragment newFragment = TimePickerFragment.newInstance(1);
                        newFragment.show(getFragmentManager(), "timePicker");
                    }
                });

                toTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogFragment newFragment = TimePickerFragment.newInstance(2);
                        newFragment.show(getFragmentManager(), "timePicker");
                    }
                });


                doneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Checks run left to right and stop at the first failure, so only one
                        // snackbar appears. A time button still showing its hint "From" or "To"
                        // counts as unset.
                        if (validateButtonText(fromTime, "From", "Select From time") && validateButtonText(toTime, "To", "Select To time") && validateTextDetails(slotPrice,
                                "Select slot price.") && validateTextDetails(slotTime,
                                "Select slot time seconds.") && validateTextDetails(slotInterval,
                                "Select slot interval.")) {

                            String currencyCode = "";


                            // The currency symbol is added to each label only when a currency code
                            // is stored and not empty; otherwise the price has no prefix.
                            if (MelbeNixPreferences.getCurrencyCode() != null) {
                                if (MelbeNixPreferences.getCurrencyCode().toString().length() > 0) {


                                    currencyCode = HttpUtils.getCurrencySymbol(MelbeNixPreferences.getCurrencyCode());
                                }
                            }


                            popupWindow.dismiss();
                            hideKeyboard1(getActivity());

                            // The layout is emptied and rebuilt from the whole list, so each
                            // stored slot appears exactly once; after a second slot is added, two
                            // buttons show.
                            slotDynamicLayout.removeAllViews();
                            slotDynamicLayout.setOrientation(LinearLayout.VERTICAL);

                            SpaceSlot spaceSlot = new SpaceSlot();

                            spaceSlot.setFromTime(fromTime.getText().toString());
                            spaceSlot.setToTime(toTime.getText().toString());
                            spaceSlot.setPrice(Double.parseDouble(slotPrice.getText().toString()));
                            spaceSlot.setTimePeriod(slotTime.getText().toString());
                            // The price is parsed as a double and the interval count as an int,
                            // while the slot time is kept as text.
                            spaceSlot.setNumOfIntervals(Integer.parseInt(slotInterval.getText().toString()));

                            spaceSlotList.add(spaceSlot);

                            for (int i = 0; i < spaceSlotList.size(); i++) {

                                Button dynaText = new Button(getActivity());
                                // With no currency code, a price of "50", a time of "30" and 4
                                // intervals, the label reads "01 : 05 PM-02 : 00 PM/50.0/30sec 4".
                                dynaText.setText(spaceSlotList.get(i).getFromTime() + "-" + spaceSlotList.get(i).getToTime() + "/" + currencyCode + spaceSlotList.get(i).getPrice() + "/" + spaceSlotList.get(i).getTimePeriod() + "sec " + spaceSlotList.get(i).getNumOfIntervals());
                                dynaText.setTextSize(18);
                                dynaText.setTextColor(Color.parseColor("#999999"));
                                dynaText.setBackgroundResource(R.drawable.recetangele_white_shape);
                                dynaText.setPadding(5, 5, 5, 5);

                                // put a button into the linear layout
                                slotDynamicLayout.addView(dynaText);

                            }


                        }
                    }
                });

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        hideKeyboard1(getActivity());
                    }
                });


                // A focusable popup receives input, so its text fields can be typed into. It spans
                // the full width and is as tall as its content.
                popupWindow.setFocusable(true);
                popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setContentView(layout);
                popupWindow.setAnimationStyle(R.style.style_popup_anim);


                int[] location = new int[2];
                slotMainLayout.getLocationOnScreen(location);


                // The popup's top is placed popupHeight above the slot section's top edge: with
                // the section at screen y 900 and a measured height of 400, it opens at y 500.
                popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - popupHeight);
                break;


            case R.id.currency_button:
                // Opens the currency picker for the currency button and the price label.
                getCurrencycodeDialog(currencyType, price_button1, getActivity());
                break;
            // These four period choices are written into the day button through getDialog.
            case R.id.day_button:
                list.clear();
                list.add("1 Day");
                list.add("1 Week");
                list.add("1 Month");
                list.add("3 Months");
                getDialog(list, numberofDays, "Select Days");
                break;
            case R.id.camera_image_view:
                // Up to five images can be added; at five, the camera opens no dialog and a
                // snackbar explains the limit.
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
                // Cancel closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;


            // addNewSpace rejects the form while this button still reads "Broadcasting Range".
            case R.id.broadcast_range_button:
                list.clear();
                list.add("Local");
                list.add("State");
                list.add("National");
                list.add("International");
                getDialog(list, broadcastRangeButton, "Select BroadCast Range");
                break;


            // Offers ratings 1 to 5 as text for the rating button.
            case R.id.trp_button:
                list.clear();
                list.add("1");
                list.add("2");
                list.add("3");
                list.add("4");
                list.add("5");
                getDialog(list, trpButton, "Select TRP Rating");
                break;

        }
    }

    /**
     * UNSPECIFIED specs let the layout take its natural size; this must run before
     * getMeasuredHeight and getMeasuredWidth return real values.
     */
    void getPopupViewHeightWidth(View view) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int HeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, HeightSpec);
        popupHeight = view.getMeasuredHeight();
        popupWidth = view.getMeasuredWidth();
    }


    /**
     * Branches are tested in order. Any cancelled result, whatever its request code, falls into
     * the cancel branch and resets the camera icon before the request code 500 branch is reached.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == cameraImageCaptureRequestCode && resultCode == Activity.RESULT_OK) {
            cropImageFromCamera(data);
        } else if (requestCode == galleryImageCaptureRequestCode && resultCode == Activity.RESULT_OK) {
            cropImageFromGallery(data);
        } else if (requestCode == cropCameraImageRequestCode && resultCode == Activity.RESULT_OK) {
            // Cropped camera and gallery results go to the same handler, which places the image
            // into the recycler view.
            cropImageFromCameraAndGallery(data, imageRecycleView);

        } else if (requestCode == cropGalleryImageRequestCode && resultCode == Activity.RESULT_OK) {
            cropImageFromCameraAndGallery(data, imageRecycleView);

        } else if (resultCode == Activity.RESULT_CANCELED) {
            cameraImageView.setBackgroundResource(R.drawable.camera_icon);
        } else if (requestCode == 500 && resultCode == Activity.RESULT_OK) {
            // The pictures are downloaded in the background and shown once all are in.
            final List<String> picked = new ArrayList<>();
            new MelbeNixAsyncTask(getActivity()) {
                @Override
                public void process() {
                    List<LibraryImages> libraryImagesList = MelbeNixPreferences.getLibraryImages();
                    for (int i = 0; i < libraryImagesList.size(); i++) {
                        if (libraryImagesList.get(i).isSelected()) {
                            try {
                                URL url = new URL(libraryImagesList.get(i).getImage());
                                Bitmap bitmap = HTTPUtils.getImageBitmapFromUrl(url);
                                // Images wider than 600 or taller than 450 are passed to resize
                                // with those bounds before conversion.
                                if (bitmap.getWidth() > 600 || bitmap.getHeight() > 450) {
                                    bitmap = resize(bitmap, 600, 450);
                                }


                                // The field is overwritten for each image, so after the loop it
                                // holds the last selected image.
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
                    // The picked images replace imageList entirely instead of adding to it.
                    imageList.clear();
                    imageList.addAll(picked);
                    captureImagesFromCameraandGallery(imageRecycleView, imageList);
                }
            }.execute();
        }
    }

    /**
     * Fails for a null view or empty text and shows the given message; whitespace alone counts as
     * filled.
     */
    public boolean validateTextDetails(TextView textView, String validation) {
        boolean status = false;
        if (textView != null && !textView.getText().toString().isEmpty()) {
            status = true;
        } else {
            setSnackBarValidation(validation);
        }
        return status;
    }

    /**
     * Compares the button text with its hint, ignoring case: a button still reading "start date"
     * fails against the hint "Start Date" and shows the message.
     */
    public boolean validateButtonText(TextView textView, String hint, String validation) {
        boolean status = false;

        if (textView.getText().toString().equalsIgnoreCase(hint)) {
            setSnackBarValidation(validation);

        } else {
            status = true;
        }
        return status;
    }


    /**
     * Shown on mainLayout with a black background and yellow, centred text.
     */
    public void setSnackBarValidation(String validation) {
        Snackbar snackbar = Snackbar.make(mainLayout, validation, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.BLACK);
        TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(Color.parseColor("#efc51b"));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);

        snackbar.show();
    }

    /**
     * Thumb indices are stored as absolute values. For rangebar2, thumbs at 2 and 8 give "( 2-8 )
     * ".
     */
    @Override
    public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
        if (rangeBar.getId() == R.id.rangebar1) {
            minAge = Math.abs(leftThumbIndex);
            maxAge = Math.abs(rightThumbIndex);
        } else if (rangeBar.getId() == R.id.rangebar2) {
            minNoOfViews = Math.abs(leftThumbIndex);
            maxNoOfViews = Math.abs(rightThumbIndex);
            noOfViewText.setText("( " + minNoOfViews + "-" + maxNoOfViews + " ) ");
        }
    }


    /**
     * Posts only after every check below passes; each failed check shows its own snackbar and
     * stops further checks.
     */
    public void addNewSpace() {
        User userProfileGiven = MelbeNixPreferences.getUserProfileGiven();
        // Fields are checked in screen order and stop at the first failure: location, landmark,
        // channel, broadcasting range, description, both dates, commitment, then audience.
        if (validateTextDetails(locationEdittext, "Enter Location") && validateTextDetails(landmarkEdittext, "Enter landmark") &&
                validateButtonText(categoryButton, "Channel Name", "Select Channel Name") && validateButtonText(broadcastRangeButton, "Broadcasting Range", "Select Broadcasting Range") && validateTextDetails
                (descriptionEdittext, "Enter description.") && validateButtonText(startDateButton, "Start Date", "Select Start Date") && validateButtonText(endDateButton, "End date", "Select end date") && validateTextDetails(mimimunCommitment,
                "Enter Minimum Commitment") && validateTextDetails(tagSelect, "Select Audience Type.")) {

            // The start and end dates are compared first, so the date difference is computed only
            // for valid ranges.
            if (fromTodateValidation(startDateButton.getText().toString(), endDateButton.getText().toString())) {
                long dateDifference = HttpUtils.getDifferenceBetweenTwoDates(startDateButton.getText().toString(), endDateButton.getText().toString());
                // With a date difference of 10, a commitment of 12 is rejected with "...equal to
                // 10", and 10 is accepted.
                if (Integer.parseInt(mimimunCommitment.getText().toString()) <= dateDifference) {
                    if (spaceSlotList.size() > 0) {
                        if (imageList.size() > 0) {
                            // The total reported by getCaptureImagesLength for the image strings
                            // must stay under 2,000,000.
                            if (getCaptureImagesLength(imageList) < 2000000) {
                                if (termsCheckBox.isChecked()) {
                                    // Users without a given profile are sent to
                                    // LoginRegistrationActivity with request code 300 instead of
                                    // posting.
                                    if (userProfileGiven.isProfileGiven()) {

                                        new MelbeNixAsyncTask(getActivity()) {
                                            @Override
                                            public void process() {
                                                SpaceSyncher spaceSyncher = new SpaceSyncher();
                                                LocationSyncher locationSyncher = new LocationSyncher();
                                                // The coordinates come from looking up the typed
                                                // location name, not from the GPS reading used to
                                                // prefill the field.
                                                LocationDetails locationDetails = locationSyncher.getLocationDetailsByName(locationEdittext.getText().toString());
                                                AddSpace addSpace = new AddSpace();
                                                String imageArray[] = imageList.toArray(new String[imageList.size()]);
                                                addSpace.setImageIds(imageArray);
                                                addSpace.setLatitude(locationDetails.getLattitude());
                                                addSpace.setLongitude(locationDetails.getLongitude());
                                                addSpace.setLocation(locationEdittext.getText().toString());
                                                addSpace.setAddress(landmarkEdittext.getText().toString());
                                                addSpace.setCategoryId(mCategoryId);
                                                addSpace.setCategoryName(mCategory);
                                                addSpace.setStartViews(minNoOfViews);
                                                addSpace.setEndViews(maxNoOfViews);
                                                addSpace.setFromAge(minAge);
                                                addSpace.setToAge(maxAge);
                                                addSpace.setBroadCastingRange(broadcastRangeButton.getText().toString());
                                                addSpace.setCurrencyType(currencyType.getText().toString());
                                                // The channel title is mapped back to its child
                                                // category id, giving -1 when no title matches.
                                                addSpace.setSubCategoryId(getSubCategoryID(categoryButton.getText().toString()));
                                                addSpace.setSubCategoryName(categoryButton.getText().toString());

                                                addSpace.setTargetAudiences(tagSelect.getText().toString());
                                                addSpace.setDescription(descriptionEdittext.getText().toString());
                                                addSpace.setStartDate(startDateButton.getText().toString());
                                                addSpace.setEndDate(endDateButton.getText().toString());
                                                addSpace.setMinCommitment(Integer.parseInt(mimimunCommitment.getText().toString()));
                                                // Premium types and discounts are sent as empty
                                                // lists; nothing in this form fills them.
                                                List<SpacePremiumType> premiumTypes = new ArrayList<>();
                                                addSpace.setSpacePremiumTypes(premiumTypes);
                                                List<SpaceDiscount> discounts = new ArrayList<>();
                                                addSpace.setSpaceDiscounts(discounts);
                                                // Only the last library image string goes here,
                                                // while imageList carries all images as ids.
                                                addSpace.setImage(bitMapToString);
                                                addSpace.setSpaceSlots(spaceSlotList);
                                                saveResult = spaceSyncher.postAddSpaces(addSpace);

                                            }

                                            @Override
                                            public void afterPostExecute() {
                                                // A null result shows nothing. Success shows a toast
                                                // and closes the activity; failure keeps the form
                                                // open for another try.
                                                if (saveResult != null) {
                                                    if (saveResult.isSuccess()) {
                                                        ToastHelper.redToast(getActivity(), "Successfully posted.");
                                                        getActivity().finish();
                                                    } else {
                                                        ToastHelper.redToast(getActivity(), "Failed to post data.");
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
                        setSnackBarValidation("select slots.");
                    }
                } else {
                    setSnackBarValidation("Minimum commitment value should be less than are equal to " + dateDifference);
                }

            } else {
                setSnackBarValidation("To date should be greater than from date");
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // A snackbar appears when mCropImageUri is null, when no result came back, or when the
        // first permission was denied.
        if (mCropImageUri == null || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            setSnackBarValidation("Required permissions are not granted");
        }
    }

    /**
     * Returns the id of the first child category whose title matches, ignoring case: "news"
     * matches "News". It returns -1 when nothing matches or the list is still empty.
     */
    int getSubCategoryID(String subCategoryName) {


        int id = -1;


        for (int i = 0; i < childCategories.size(); i++) {
            if (childCategories.get(i).getTitle().equalsIgnoreCase(subCategoryName)) {


                id = childCategories.get(i).getId();

                break;

            }
        }


        return id;
    }


    /**
     * Passes the form's view ids to the base class font helpers. The post, cancel and price ids
     * appear in both calls, so they get the bold call after the regular one.
     */
    void setTelevisionFont() {


        setFontType(view, R.id.landmark_edittext, R.id.description_edittext, R.id.category_button, R.id.age_from,
                R.id.age_to, R.id.male_text, R.id.female_text, R.id.dimension_text, R.id.dimension_height
                , R.id.dimension_width, R.id.audiences_textView, R.id.dimension_measure, R.id.available_dates_text, R.id.start_date_button, R.id.end_date_button,
                R.id.minimum_commitment_edittext, R.id.price_text, R.id.price_button1, R.id.price_edittext, R.id.currency_button, R.id.day_button,
                R.id.add_premium_text, R.id.add_discount_text, R.id.resolution_text, R.id.post_button, R.id.cancel_button, R.id.checkBox, R.id.location_edittext, R.id.audiences_text, R.id.number_of_views_text, R.id.start_view_end_view_text);

        setFontType(view, R.id.trp_rating_text, R.id.trp_button, R.id.slot_text, R.id.broadcast_range_button, R.id.slot_add_button, R.id.select_days_or_hours, R.id.terms_and_conditions_text);
        setBoldFontType(view, R.id.post_button, R.id.cancel_button, R.id.price_button1);

    }

    /**
     * Time picker dialog whose id argument decides which shared static button receives the picked
     * time.
     */
    public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

        private static final String ARG_PARAM_ID = "position";
        private static final String ARG_PARAM_view = "view";


        /**
         * 1 selects fromTime; any other value, including the default 0 when there are no
         * arguments, selects toTime.
         */
        int id;

        public TimePickerFragment() {
            // Required empty public constructor
        }

        /**
         * The position argument becomes id in onCreate.
         */
        public static TimePickerFragment newInstance(int position) {
            TimePickerFragment fragment = new TimePickerFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM_ID, position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            if (getArguments() != null) {
                id = getArguments().getInt(ARG_PARAM_ID);
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current time as the default values for the picker
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            // The dark Holo theme is used, and the picker follows the device's 24-hour setting
            // even though the result is always written as 12-hour text.
            return new TimePickerDialog(getActivity(), TimePickerDialog.THEME_HOLO_DARK, this,
                    hour, minute, DateFormat.is24HourFormat(getActivity()));
        }

        /**
         * Always formats as 12-hour text with zero padding, whatever the picker's 24-hour setting.
         * For example, 13:05 becomes "01 : 05 PM", 9:07 becomes "09 : 07 AM" and 0:07 becomes
         * "12 : 07 AM".
         * validateButtonText later compares this text against the "From"/"To" hints.
         */
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            String aMpM = "AM";
            if (hourOfDay > 11) {
                aMpM = "PM";
            }

            // Make a 12 hour
            int currentHour = hourOfDay;
            if (hourOfDay > 11) {
                currentHour = hourOfDay - 12;
            }
            if (currentHour == 0) {
                currentHour = 12;
            }

            String currentHourStr = currentHour + "";
            if (currentHour < 10) {
                currentHourStr = "0" + currentHourStr;
            }
            String currentMinuteStr = minute + "";
            if (minute < 10) {
                currentMinuteStr = "0" + currentMinuteStr;
            }
            currentMinuteStr = currentMinuteStr + "";


            // Writes straight into the static buttons of the slot popup that opened this picker.
            if (id == 1) {
                fromTime.setText(currentHourStr + " : " + currentMinuteStr + " " + aMpM);
            } else {
                toTime.setText(currentHourStr + " : " + currentMinuteStr + " " + aMpM);
            }

        }
    }

}

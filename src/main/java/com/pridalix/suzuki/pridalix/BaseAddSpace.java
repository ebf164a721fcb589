/*
 * Provides the shared form helpers for a Fragment that enters a space listing. Most helpers open a
 * bottom-anchored list Dialog or a PopupWindow and write the user's pick back into a Button or
 * TextView passed in by the caller, and failed checks are reported through a styled Snackbar.
 * Slots, premiums, discounts, audience types and the last picked space type are kept in fields,
 * and the premium and discount maps, which are keyed by title, are later turned into id-based
 * objects by matching those titles against lists. Images go from the camera, the gallery or the
 * library activity through CropImageActivity. A single-thread executor then decodes each image,
 * and the result is posted back to the main thread, scaled to fit 600x450, encoded into imageList
 * and shown in a RecyclerView. Each popup is measured first, so that popUpHeight can place it
 * above the view that was tapped.
 */
package com.pridalix.suzuki.pridalix;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.adapter.AddSpaceDialogAdapter;
import com.adapter.AudicenceTypeAdapter;
import com.adapter.CurrencyCodeAdapter;
import com.adapter.CurrencySpinnerAdapter;
import com.adapter.PlaceTypeAdapter;
import com.adapter.SpaceImagesAdapter;
import com.adapter.SpaceTypeAdapter;
import com.melbenix.calendarview.CompactCalendarView;
import com.melbenix.helpers.MelbeNixAsyncTask;
import com.melbenix.helpers.MelbeNixPreferences;
import com.melbenix.helpers.MelbeNixTextWatcher;
import com.dataobjects.AudienceType;
import com.dataobjects.Category;
import com.dataobjects.CategorySpaceType;
import com.dataobjects.CurrencyTypes;
import com.dataobjects.Period;
import com.dataobjects.PremiumType;
import com.dataobjects.SpaceDiscount;
import com.dataobjects.SpacePremiumType;
import com.dataobjects.SpaceSlot;
import com.datetimedialog.SlideDateTimeListener;
import com.datetimedialog.SlideDateTimePicker;
import com.isseiaoki.simplecropview.util.Utils;
import com.seltara.CategorySyncher;
import com.seltara.LocationSyncher;
import com.utils.FontTypes;
import com.utils.HttpUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseAddSpace extends Fragment implements View.OnClickListener {
    /**
     * Replaced as a whole by the task started in getPlaceTypeDialog with the space types of the
     * chosen category; it starts empty and keeps the previous list until that task assigns the new
     * one.
     */
    List<CategorySpaceType> categorySpaceTypes = new ArrayList<>();
    /**
     * Holds the item last tapped in getSpaceTypeDialog; until then it is a default-constructed
     * object, so readers cannot tell an unset choice from a real one by null.
     */
    CategorySpaceType categorySpaceTypeItem = new CategorySpaceType();
    /**
     * Request codes passed to startActivityForResult; the library activity is launched with the
     * literal 500 in getCameraDialog, and the crop requests use the two codes declared below.
     */
    int cameraImageCaptureRequestCode = 100;
    int galleryImageCaptureRequestCode = 11111;
    /**
     * Fixed file name, so each camera capture writes to the same file and replaces the previous
     * capture.
     */
    String FILE_NAME = "CameraImage";
    /**
     * Set just before the camera intent is launched, because the capture is written to this file;
     * cropImageFromCamera later reads the image from this Uri rather than from the result Intent.
     */
    Uri selectedImageUri;
    boolean isMelbenixLibrary = false;
    /**
     * Day-month-year with dashes; getDateTimeDialog writes this form into its button, and
     * getCalenderDialog parses button text back with the same pattern.
     */
    SimpleDateFormat mFormatter = new SimpleDateFormat("dd-MM-yyyy");
    List<String> locations = new ArrayList<>();
    /**
     * Month header text for the calendar popup, using the device locale's abbreviated month name
     * followed by the year.
     */
    private SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("MMM - yyyy", Locale.getDefault());
    /**
     * Digits-only day-month-year form; used both to hand a start date to CompactCalendarView and
     * to compare a tapped day with today by calendar day alone, ignoring the time of day.
     */
    SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy");
    /**
     * Written by getPopupViewHeightWidth just before each popup is shown; popUpHeight is
     * subtracted from the anchor's y position so that the popup sits above the anchor.
     */
    int popUpHeight = 0;
    int popUpWidth = 0;
    /**
     * Static so that the static nested TimePickerFragment1 can write the chosen time into them;
     * addSlotDynamically reassigns both on each call, so a picker always writes into the buttons
     * of the most recently opened slot popup.
     */
    static Button fromTime;
    static Button toTime;
    /**
     * Rebuilt from an empty string each time Done is pressed in the audience dialog; each checked
     * title is followed by a comma.
     */
    String audinceType = "";
    private ExecutorService mExecutor;
    /**
     * Grows by one SpaceSlot on each successful Done in the slot popup; the whole list is redrawn
     * each time, not just the new entry.
     */
    List<SpaceSlot> spaceSlotList = new ArrayList<>();
    List<PremiumType> premiumTypeList = new ArrayList<>();
    List<Period> periodLIst = new ArrayList<>();
    /**
     * LinkedHashMap keeps insertion order, so rows and the converted lists follow the order of
     * entry; putting a title that is already present replaces its value and keeps its position.
     */
    Map<String, Integer> premiumMap = new LinkedHashMap<>();
    Map<String, Integer> discountMap = new LinkedHashMap<>();
    /**
     * Encoded form of the most recently loaded image; LoadScaledImageTask overwrites it for each
     * image and also appends it to imageList.
     */
    String bitMapToString = "";
    /**
     * Final list shared between LoadScaledImageTask, which appends to it, and
     * captureImagesFromCameraandGallery, whose cancel buttons remove entries; it is touched only
     * in code that runs on the main thread.
     */
    final List<String> imageList = new ArrayList<>();
    /**
     * Request codes for CropImageActivity: cropImageFromGallery starts it with 99 and
     * cropImageFromCamera starts it with 88.
     */
    int cropCameraImageRequestCode = 99;
    int cropGalleryImageRequestCode = 88;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Looks up each id under view and applies the regular typeface through FontTypes; every id
     * must name a TextView or one of its subclasses, otherwise the cast throws ClassCastException.
     */
    public void setFontType(View view, int... viewId) {
        FontTypes fontType = new FontTypes(getActivity());
        for (int element : viewId) {
            TextView textview = (TextView) view.findViewById(element);
            fontType.setTypeface(textview);
        }
    }

    /**
     * Sets the bold face from FontTypes directly on each view; an id that is missing under view
     * yields null and throws NullPointerException on setTypeface.
     */
    public void setBoldFontType(View view, int... viewId) {
        FontTypes fontType = new FontTypes(getActivity());
        for (int element : viewId) {
            TextView textview = (TextView) view.findViewById(element);
            textview.setTypeface(fontType.tfBold);
        }
    }

    /**
     * Same lookup as setFontType, but casts each view to Button and applies the regular button
     * font, so every id must name a Button.
     */
    public void setFontTypeToButton(View view, int... viewId) {
        FontTypes fontType = new FontTypes(getActivity());
        for (int element : viewId) {
            Button button = (Button) view.findViewById(element);
            fontType.setRegularFontToButtons(button);
        }
    }

    /**
     * First sets the window's soft-input mode to always hidden, so the keyboard stays closed when
     * focus changes later; it then closes the open keyboard through the focused view's window
     * token, which only happens when a view has focus.
     */
    public void hideKeyboard1(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View cur_focus = activity.getCurrentFocus();
        if (cur_focus != null) {
            inputMethodManager.hideSoftInputFromWindow(cur_focus.getWindowToken(), 0);
        }
    }

    /**
     * Replaces the calling thread's StrictMode policy with one that permits everything, so network
     * calls made on that thread are not flagged; the change lasts until another policy is set.
     */
    void getNetWorkAccessOnMainThread() {
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }


    /**
     * Builds a currency popup but does not show it; the caller must show it. Before returning it
     * fills fromButton and packageValue with the stored currency, and a tap on a row rewrites both
     * fields and dismisses the popup.
     */
    public PopupWindow getCurrenyList(final Button fromButton, List<CurrencyTypes> currencyTypes, final TextView packageValue) {
        final PopupWindow popupWindow = new PopupWindow(getActivity());
        final ListView listView = new ListView(getActivity());
        final CurrencySpinnerAdapter adapter = new CurrencySpinnerAdapter(getActivity(), R.layout.spinner_row, currencyTypes);
        listView.setAdapter(adapter);
        try {
            // getCurrencyCodeIndex falls back to index 0, so a stored code that matches nothing
            // preselects the first currency; any exception here, for example from a null stored
            // code when the list is not empty, is swallowed and the two fields keep their text.
            int index = getCurrencyCodeIndex(MelbeNixPreferences.getCurrencyCode(), currencyTypes);
            fromButton.setText(adapter.getItem(index).getDescription());
            packageValue.setText(adapter.getItem(index).getCurrencySymbolConverted());
        } catch (Exception e) {

        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CurrencyTypes item = adapter.getItem(position);
                fromButton.setText(item.getDescription());
                packageValue.setText(item.getCurrencySymbolConverted());
                popupWindow.dismiss();
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        // The height is a fixed 400 pixels, not a measured value, so long lists scroll inside the
        // popup.
        popupWindow.setHeight(400);
        popupWindow.setContentView(listView);
        return popupWindow;
    }

    /**
     * Scans the list in order and returns the first index whose description equals the given text,
     * ignoring case, or 0 when none does. For example, with descriptions A, B and C, the text "b"
     * gives 1 and "z" gives 0, the same result as a match on the first entry.
     */
    int getCurrencyCodeIndex(String description, List<CurrencyTypes> currencyTypes) {
        int result = 0;
        for (int i = 0; i < currencyTypes.size(); i++) {
            if (description.equalsIgnoreCase(currencyTypes.get(i).getDescription())) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Generic single-choice dialog at the bottom of the screen: tapping a row copies the row's
     * string into btn and cancels the dialog. The premium and discount popups use it to fill their
     * type buttons.
     */
    public void getDialog(List<String> list, final TextView btn, String heading) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // The slide animation is set on the window attributes before the content is attached, so
        // it applies when the dialog first appears.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.add_space_dialog);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        // The current attributes, which already hold the gravity and animation set above, are
        // copied before width and height are overridden, so those settings are kept when
        // setAttributes replaces the whole set.
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        FontTypes fontTypes = new FontTypes(getActivity());
        TextView titleText = (TextView) dialog.findViewById(R.id.heading_text);
        titleText.setText(heading);
        fontTypes.setTypeface(dialog.findViewById(R.id.heading_text));
        ListView listView = (ListView) dialog.findViewById(R.id.dialogListView);
        final AddSpaceDialogAdapter dialogAdapter = new AddSpaceDialogAdapter(getActivity(), R.layout.add_space_dialog_item, list);
        listView.setAdapter(dialogAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                btn.setText(dialogAdapter.getItem(position));
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Same bottom dialog, filled with Category objects. A tap shows the title and starts a task
     * that fetches the category's space types by id into categorySpaceTypes.
     */
    public void getPlaceTypeDialog(List<Category> list, final TextView btn, String heading) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.add_space_dialog);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        FontTypes fontTypes = new FontTypes(getActivity());
        TextView titleText = (TextView) dialog.findViewById(R.id.heading_text);
        titleText.setText(heading);
        fontTypes.setTypeface(dialog.findViewById(R.id.heading_text));
        ListView listView = (ListView) dialog.findViewById(R.id.dialogListView);
        final PlaceTypeAdapter dialogAdapter = new PlaceTypeAdapter(getActivity(), R.layout.add_space_dialog_item, list);
        listView.setAdapter(dialogAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                final Category item = dialogAdapter.getItem(position);
                btn.setText(item.getTitle());
                // No progress is shown and afterPostExecute is empty, so nothing is refreshed when
                // the fetch ends; code that reads categorySpaceTypes must run after the task has
                // finished to see the new category's types.
                new MelbeNixAsyncTask(getActivity()) {
                    @Override
                    public void process() {
                        CategorySyncher syncher = new CategorySyncher();
                        categorySpaceTypes = syncher.getSpaceTypes(item.getId());
                    }

                    @Override
                    public void afterPostExecute() {

                    }
                }.setShowProgress(false).execute();

                dialog.cancel();
            }
        });
        dialog.show();
    }


    /**
     * Shows the given space types under a fixed heading; a tap stores the chosen object in
     * categorySpaceTypeItem, so the caller gets the whole object, and its title appears in btn.
     */
    void getSpaceTypeDialog(final List<CategorySpaceType> list, final Button btn) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.add_space_dialog);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        FontTypes fontTypes = new FontTypes(getActivity());
        TextView titleText = (TextView) dialog.findViewById(R.id.heading_text);
        titleText.setText("Select Space Type");
        fontTypes.setTypeface(dialog.findViewById(R.id.heading_text));
        ListView listView = (ListView) dialog.findViewById(R.id.dialogListView);
        final SpaceTypeAdapter dialogAdapter = new SpaceTypeAdapter(getActivity(), R.layout.add_space_dialog_item, list);
        listView.setAdapter(dialogAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                categorySpaceTypeItem = dialogAdapter.getItem(position);
                btn.setText(categorySpaceTypeItem.getTitle());
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Bottom dialog with three fixed labels; the click handler chooses the path by checking which
     * label text the tapped row contains. Unlike the other dialogs, the heading text is not set
     * here, so it keeps whatever the layout gives it.
     */
    public void getCameraDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.add_space_dialog);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        FontTypes fontTypes = new FontTypes(getActivity());
        fontTypes.setTypeface(dialog.findViewById(R.id.heading_text));
        final ListView listView = (ListView) dialog.findViewById(R.id.dialogListView);
        List<String> galleryList = new ArrayList<>();
        galleryList.add("Take Photo");
        galleryList.add("Choose From Gallery");
        galleryList.add("Melbenix Gallery");
        final AddSpaceDialogAdapter dialogAdapter = new AddSpaceDialogAdapter(getActivity(), R.layout.add_space_dialog_item, galleryList);
        listView.setAdapter(dialogAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                String strName = dialogAdapter.getItem(position);
                if (strName.contains("Take Photo")) {
                    isMelbenixLibrary = false;
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File photo;
                    // The capture file goes to the root of external storage when that storage is
                    // mounted, and to the app's cache directory otherwise; both paths use
                    // FILE_NAME.
                    if (android.os.Environment.getExternalStorageState().equals(
                            android.os.Environment.MEDIA_MOUNTED)) {
                        photo = new File(Environment.getExternalStorageDirectory(), FILE_NAME);
                    } else {
                        photo = new File(getActivity().getCacheDir(), FILE_NAME);
                    }
                    if (photo != null) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
                        selectedImageUri = Uri.fromFile(photo);
                        startActivityForResult(intent, cameraImageCaptureRequestCode);
                    }
                } else if (strName.contains("Choose From Gallery")) {
                    isMelbenixLibrary = false;
                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, galleryImageCaptureRequestCode);
                } else if (strName.contains("Melbenix Gallery")) {
                    // isMelbenixLibrary tells the result handler which source the image came from.
                    // It is set before each launch because all three paths share the flag.
                    isMelbenixLibrary = true;
                    Intent i = new Intent(getActivity(), MelbeNixLibraryActivity.class);
                    startActivityForResult(i, 500);
                }
                // The dialog is cancelled after any of the three launches, and also when a tap
                // matches none of the labels.
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Date and time picker that starts at the current moment and does not allow earlier dates; the
     * chosen date is formatted with mFormatter, shown in a Snackbar and written into edittext, and
     * the time part is dropped.
     */
    public void getDateTimeDialog(final Button edittext, final Context context) {
        new SlideDateTimePicker.Builder(getFragmentManager())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        setSnackBarValidation(mFormatter.format(date), getView());
                        edittext.setText(mFormatter.format(date) + "");
                    }
                })
                .setInitialDate(new Date())
                .setMinDate(new Date())
                .setIs24HourTime(false)
                .setTheme(1)
                .setIndicatorColor(Color.parseColor("#007FFF"))
                .build()
                .show();
    }

    /**
     * Produces one SpacePremiumType per map entry in map order, with the title turned into an id.
     * For example, an entry with key "weekend" and value 200, and a list holding title "Weekend"
     * with id 4, gives premium type id 4 and price 200.
     */
    public List<SpacePremiumType> getPremiumTypesFromMap(Map<String, Integer> premiumMap, List<PremiumType> premiumTypeList) {
        List<SpacePremiumType> premiumList = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : premiumMap.entrySet()) {
            SpacePremiumType premiumType = new SpacePremiumType();
            premiumType.setPremiumTypeId(premiumTypeID(entry.getKey(), premiumTypeList));
            premiumType.setPrice(entry.getValue());
            premiumList.add(premiumType);
        }
        return premiumList;
    }

    /**
     * Returns the id of the first premium type whose title matches, ignoring case, or 0 when no
     * title matches; a null title in the list throws NullPointerException.
     */
    public int premiumTypeID(String premiumKey, List<PremiumType> premiumTypeList) {
        int id = 0;
        for (int i = 0; i < premiumTypeList.size(); i++) {
            if (premiumTypeList.get(i).getTitle().equalsIgnoreCase(premiumKey)) {
                id = premiumTypeList.get(i).getId();
                break;
            }
        }
        return id;
    }


    /**
     * Mirror of getPremiumTypesFromMap for discounts: each key (a period title) becomes a period
     * id, and each value becomes the discount, in map order.
     */
    public List<SpaceDiscount> getDiscountFromMap(Map<String, Integer> discountMap, List<Period> periodLIst) {
        List<SpaceDiscount> discountList = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : discountMap.entrySet()) {
            SpaceDiscount spaceDiscount = new SpaceDiscount();
            spaceDiscount.setPeriodId(discountTypeID(entry.getKey(), periodLIst));
            spaceDiscount.setDiscount(entry.getValue());
            discountList.add(spaceDiscount);
        }
        return discountList;
    }

    /**
     * Returns the id of the first period whose title matches the key, ignoring case, or 0 when
     * none matches.
     */
    public int discountTypeID(String discountKey, List<Period> periodLIst) {
        int id = 0;
        for (int i = 0; i < periodLIst.size(); i++) {
            if (periodLIst.get(i).getTitle().equalsIgnoreCase(discountKey)) {
                id = periodLIst.get(i).getId();
                break;
            }
        }
        return id;
    }

    /**
     * Each text change starts a new AsyncTask on the current text. AsyncTask.execute runs tasks
     * one after another on current platforms, so results arrive in typing order and the last one
     * shown belongs to the latest text.
     */
    public void setOnTextChangeListener(final AutoCompleteTextView locationEdittext) {
        locationEdittext.addTextChangedListener(new MelbeNixTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                new AsyncTask<String, Void, List<String>>() {
                    @Override
                    protected List<String> doInBackground(String... params) {
                        // The lookup runs here on the worker thread, into the task's own list.
                        // Keys shorter than three characters look nothing up and clear the
                        // suggestions.
                        return params[0].length() >= 3 ? new LocationSyncher(params[0]).getLocations() : new ArrayList<String>();
                    }

                    @Override
                    protected void onPostExecute(List<String> found) {
                        // onPostExecute runs on the main thread, so both the shared field and the
                        // view's adapter are replaced here; a fresh ArrayAdapter is created for
                        // each result.
                        locations = found;
                        String[] suggestions = locations.toArray(new String[locations.size()]);
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.package_spinner_item, suggestions);
                        locationEdittext.setAdapter(arrayAdapter);
                    }
                }.execute(locationEdittext.getText().toString());
            }
        });
    }


    /**
     * Calendar popup that fills startButton with a day that is today or later. The layout is
     * measured first so that popUpHeight can place the popup above v, and the calendar's start
     * date comes either from today or from the date already shown on the button.
     */
    void getCalenderDialog(View v, final Button startButton, final Context context) {
        final PopupWindow popupWindow;
        popupWindow = new PopupWindow(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = layoutInflater.inflate(R.layout.calender_dialog_layout, null);
        getPopupViewHeightWidth(layout);
        final TextView dialogMonthText = (TextView) layout.findViewById(R.id.month_text);
        ImageView cancelButton = (ImageView) layout.findViewById(R.id.cancel_button);
        ImageView showPrevious = (ImageView) layout.findViewById(R.id.prev_button);
        ImageView showNext = (ImageView) layout.findViewById(R.id.next_button);
        final CompactCalendarView dialogcalendarView = (CompactCalendarView) layout.findViewById(R.id.compactcalendar_view);
        showPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogcalendarView.showPreviousMonth();
            }
        });
        showNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogcalendarView.showNextMonth();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        dialogcalendarView.drawSmallIndicatorForEvents(true);
        dialogcalendarView.setHighlightDaysBackgroundColor(getResources().getColor(R.color.yellow));
        dialogcalendarView.invalidate();
        dialogMonthText.setText(dateFormatForMonth.format(dialogcalendarView.getFirstDayOfCurrentMonth()) + "");

        // While the button still shows its placeholder text "start date" or "end date" (any case),
        // the calendar starts at today.
        if (startButton.getText().toString().equalsIgnoreCase("start date") || startButton.getText().toString().equalsIgnoreCase("end date")) {
            dialogcalendarView.setStartDate(format.format(new Date()));
        } else {
            // Otherwise the button text must be in dd-MM-yyyy form; it is parsed and passed on in
            // ddMMyyyy form. If parsing fails the stack trace is logged and no start date is set,
            // so reopening works as expected only if HttpUtils.getFormatedDate writes dd-MM-yyyy.
            DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
            try {
                Date date = df.parse(startButton.getText().toString());
                DateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
                dialogcalendarView.setStartDate(dateFormat.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        dialogcalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                Log.d("calender dates", "Date Clicked " + dateClicked + "current date " + new Date());
                // A tap on today is accepted through the string comparison, because a tapped day
                // is usually earlier than the current time of day and after() alone would reject
                // it; later days pass through after(), and earlier days show a Snackbar while the
                // popup stays open.
                if (format.format(dateClicked).equals(format.format(new Date())) || dateClicked.after(new Date())) {
                    dialogMonthText.setText(dateFormatForMonth.format(dialogcalendarView.getFirstDayOfCurrentMonth()) + "");
                    startButton.setText(HttpUtils.getFormatedDate(dateClicked));
                    popupWindow.dismiss();
                } else {
                    setSnackBarValidation("Select valid date", getView());
                }
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                dialogMonthText.setText(dateFormatForMonth.format(dialogcalendarView.getFirstDayOfCurrentMonth()) + "");
            }
        });
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(layout);
        // This call replaces the animation style set earlier, so style_popup_anim is the one in
        // effect when the popup is shown.
        popupWindow.setAnimationStyle(R.style.style_popup_anim);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // The popup's top is set to the anchor's top minus the measured height, so it appears
        // above the anchor. For example, an anchor at screen y 1200 and a popup measured at 500
        // give a top of 700.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - popUpHeight);
    }

    /**
     * Measures the view with both sizes unspecified, so each dimension reports its natural size
     * without any parent limit; the results overwrite the shared fields for whichever popup is
     * measured last.
     */
    void getPopupViewHeightWidth(View view) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int HeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, HeightSpec);
        popUpHeight = view.getMeasuredHeight();
        popUpWidth = view.getMeasuredWidth();
    }


    /**
     * Searchable currency dialog: each keystroke passes the query to the adapter's filter, and a
     * tap writes the item's description and symbol into the two views before cancelling.
     */
    void getCurrencycodeDialog(final Button countryCodeButton, final TextView currencySymol, Context context) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.country_code_filter_layout);
        FontTypes fontTypes = new FontTypes(context);
        ListView listView = (ListView) dialog.findViewById(R.id.dialogListView);
        final EditText searchText = (EditText) dialog.findViewById(R.id.search_edittext);
        TextView titleText = (TextView) dialog.findViewById(R.id.heading_text);
        titleText.setText("Select Currency");
        fontTypes.setTypeface(dialog.findViewById(R.id.heading_text), searchText);
        final CurrencyCodeAdapter dialogAdapter = new CurrencyCodeAdapter(context, R.layout.gallery_layout, MelbeNixPreferences.getCurrencyCountryCodeDetails());
        listView.setAdapter(dialogAdapter);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                dialogAdapter.getFilter().filter(s.toString());
                dialogAdapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                CurrencyTypes item = dialogAdapter.getItem(position);
                countryCodeButton.setText(item.getDescription());
                currencySymol.setText(item.getCurrencySymbolConverted());
                dialog.cancel();
            }
        });
        dialog.show();
    }


    /**
     * Multi-choice audience dialog. Each tap toggles isChecked on the objects in audienceTypes
     * themselves, so the ticks remain on the caller's list after the dialog closes, even without
     * Done.
     */
    void getAudienceTypeDialog(final MultiAutoCompleteTextView currencySymol, Context context, final List<AudienceType> audienceTypes) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.audience_type_dialog_layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        FontTypes fontTypes = new FontTypes(context);
        ListView listView = (ListView) dialog.findViewById(R.id.dialogListView);
        Button doneButton = (Button) dialog.findViewById(R.id.done_button);
        TextView view = (TextView) dialog.findViewById(R.id.heading_text);
        fontTypes.setTypeface(dialog.findViewById(R.id.heading_text));
        final AudicenceTypeAdapter dialogAdapter = new AudicenceTypeAdapter(context, R.layout.gallery_layout, audienceTypes);
        listView.setAdapter(dialogAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                AudienceType item = dialogAdapter.getItem(position);
                if (item.isChecked()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }
                dialogAdapter.notifyDataSetChanged();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done rebuilds the text from all checked types in list order, each followed by a
                // comma. For example, with Kids and Adults checked the text becomes
                // "Kids,Adults,", and with none checked it becomes empty.
                audinceType = "";
                currencySymol.setText("");
                for (int i = 0; i < audienceTypes.size(); i++) {
                    if (audienceTypes.get(i).isChecked()) {
                        audinceType = audinceType + audienceTypes.get(i).getTitle() + ",";
                    }
                }
                currencySymol.setText(audinceType);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.terms_and_conditions_text:
                Intent intent = new Intent(getActivity(), TermsConditions.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Parses both strings with HttpUtils and returns true only when the from date is strictly
     * before the to date; equal dates give false.
     */
    boolean fromTodateValidation(String fromDate, String toDate) {
        boolean status = false;
        Date fromDate1 = HttpUtils.dateOFBirthconvertStringToDate(fromDate);
        Date todate1 = HttpUtils.dateOFBirthconvertStringToDate(toDate);
        if (fromDate1.before(todate1)) {
            if (todate1.after(fromDate1)) {
                status = true;
            } else {
                status = false;
            }
        } else {
            status = false;
        }

        return status;
    }

    /**
     * Slot popup. Done runs the five checks in order and stops at the first one that fails, which
     * shows its Snackbar; it then parses the price as a double and the interval count as an int,
     * so text that cannot be parsed throws NumberFormatException. Otherwise it adds the slot to
     * spaceSlotList and redraws every slot as a Button row.
     */
    void addSlotDynamically(final View mainView, View v, LinearLayout dynamicSlotLayoutMain, Context context, final LinearLayout slotDynamicLayout) {
        final PopupWindow popupWindow;
        popupWindow = new PopupWindow(getActivity());
        LinearLayout viewGroup = (LinearLayout) getActivity().findViewById(R.id.premium_price_linear_layout);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // viewGroup is used only to build layout params, because attachToRoot is false; the popup
        // is given the inflated view itself.
        final View layout = layoutInflater.inflate(R.layout.add_space_slot_dialog, viewGroup, false);
        getPopupViewHeightWidth(layout);
        fromTime = (Button) layout.findViewById(R.id.from_time);
        toTime = (Button) layout.findViewById(R.id.to_time);
        final EditText slotPrice = (EditText) layout.findViewById(R.id.slot_price);
        final EditText slotTime = (EditText) layout.findViewById(R.id.slot_time);
        final EditText slotInterval = (EditText) layout.findViewById(R.id.slot_interval);
        Button doneButton = (Button) layout.findViewById(R.id.done_button);
        Button cancelButton = (Button) layout.findViewById(R.id.cancel_button);
        fromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerFragment1.newInstance(1).show(getFragmentManager(), "timePicker");
            }
        });
        toTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerFragment1.newInstance(2).show(getFragmentManager(), "timePicker");
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currency = "";
                // The time buttons count as unchosen while their text still equals "From" or "To"
                // (any case), which assumes these are the layout's default labels.
                if (validateButtonText(mainView, fromTime, "From", "Select From time") &&
                        validateButtonText(mainView, toTime, "To", "Select To time") &&
                        validateTextDetails(mainView, slotPrice, "Select slot price.") &&
                        validateTextDetails(mainView, slotTime, "Select slot time seconds.") &&
                        validateTextDetails(mainView, slotInterval, "Select slot interval.")) {
                    // The currency symbol is added only when a non-empty currency code is stored;
                    // otherwise rows show the price with no symbol.
                    if (MelbeNixPreferences.getCurrencyCode() != null && MelbeNixPreferences.getCurrencyCode().toString().length() > 0) {
                        currency = HttpUtils.getCurrencySymbol(MelbeNixPreferences.getCurrencyCode());
                    }
                    hideKeyboard1(getActivity());
                    slotDynamicLayout.removeAllViews();
                    slotDynamicLayout.setOrientation(LinearLayout.VERTICAL);
                    SpaceSlot spaceSlot = new SpaceSlot();
                    spaceSlot.setFromTime(fromTime.getText().toString());
                    spaceSlot.setToTime(toTime.getText().toString());
                    spaceSlot.setPrice(Double.parseDouble(slotPrice.getText().toString()));
                    spaceSlot.setTimePeriod(slotTime.getText().toString());
                    spaceSlot.setNumOfIntervals(Integer.parseInt(slotInterval.getText().toString()));
                    spaceSlotList.add(spaceSlot);
                    for (int i = 0; i < spaceSlotList.size(); i++) {
                        Button dynaText = new Button(getActivity());
                        // Rows read as from-to/symbol-and-price/seconds followed by the interval
                        // count. For example, a slot from 09:00 AM to 05:00 PM with 30 seconds and
                        // 4 intervals begins "09:00 AM-05:00 PM/" and ends "/30sec 4".
                        dynaText.setText(spaceSlotList.get(i).getFromTime() + "-" +
                                spaceSlotList.get(i).getToTime() + "/" +
                                currency + spaceSlotList.get(i).getPrice() + "/" +
                                spaceSlotList.get(i).getTimePeriod() + "sec " +
                                spaceSlotList.get(i).getNumOfIntervals());
                        dynaText.setTextSize(14);
                        dynaText.setTextColor(Color.parseColor("#999999"));
                        dynaText.setBackgroundResource(R.drawable.recetangele_white_shape);
                        dynaText.setPadding(5, 5, 5, 5);
                        slotDynamicLayout.addView(dynaText);
                    }
                    popupWindow.dismiss();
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
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(layout);
        popupWindow.setAnimationStyle(R.style.style_popup_anim);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - popUpHeight);
    }

    /**
     * Time picker dialog whose id argument chooses the target: 1 writes into the static fromTime
     * and any other value writes into toTime. Because id is stored in the arguments Bundle, the
     * fragment still has it after being recreated.
     */
    public static class TimePickerFragment1 extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
        private static final String ARG_PARAM_ID = "position";
        private static final String ARG_PARAM_view = "view";
        int id;

        public static TimePickerFragment1 newInstance(int id) {
            TimePickerFragment1 fragment = new TimePickerFragment1();
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM_ID, id);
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
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            // The picker opens at the current time and follows the device's 24-hour setting, but
            // onTimeSet always writes 12-hour text.
            return new TimePickerDialog(getActivity(), TimePickerDialog.THEME_HOLO_DARK, this, hour, minute, android.text.format.DateFormat.is24HourFormat(getActivity()));
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Converts to zero-padded 12-hour text. For example, 0:05 gives "12:05 AM", 12:30
            // gives "12:30 PM" and 13:07 gives "01:07 PM", because hours above 11 lose 12 and take
            // PM, and an hour of 0 is shown as 12.
            String aMpM = "AM";
            if (hourOfDay > 11) {
                aMpM = "PM";
            }
            int currentHour;
            if (hourOfDay > 11) {
                currentHour = hourOfDay - 12;
            } else {
                currentHour = hourOfDay;
            }
            if (currentHour == 0) {
                currentHour = 12;
            }
            String appendZeroHour = (currentHour >= 10 ? "" : "0") + currentHour;
            String appendZeroMinute = (minute >= 10 ? "" : "0") + minute + "";
            if (id == 1) {
                fromTime.setText(appendZeroHour + ":" + appendZeroMinute + " " + aMpM);
            } else {
                toTime.setText(appendZeroHour + ":" + appendZeroMinute + " " + aMpM);
            }
        }
    }

    /**
     * Premium popup: the type button is filled through getDialog from the titles of
     * premiumTypeList, and Done stores the entered price under that title in premiumMap, then
     * redraws every entry as a white text row.
     */
    void getPremiumDialog(final View mainView, View onclikView, final List<PremiumType> premiumTypeList,
                          final LinearLayout premiumDiscountDynamicLayout, TextView priceTextFroView, final LinearLayout premiumAddLayout) {
        final PopupWindow popupWindow;
        popupWindow = new PopupWindow(getActivity());
        LinearLayout viewGroup = (LinearLayout) getActivity().findViewById(R.id.premium_price_linear_layout);
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = layoutInflater.inflate(R.layout.premium_dialog_layout, viewGroup, false);
        getPopupViewHeightWidth(layout);
        final Button selectPremiumButton = (Button) layout.findViewById(R.id.select_premium);
        final Button doneButton = (Button) layout.findViewById(R.id.done_button);
        Button cancelButton = (Button) layout.findViewById(R.id.cancel_button);
        final EditText selectPrice = (EditText) layout.findViewById(R.id.premium_price);
        final List<String> premiumTypes = new ArrayList<>();
        selectPremiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title list is cleared and rebuilt on each tap, so repeated taps do not add
                // duplicate rows to the picker.
                premiumTypes.clear();
                for (int index = 0; index < premiumTypeList.size(); index++) {
                    premiumTypes.add(premiumTypeList.get(index).getTitle());
                }
                getDialog(premiumTypes, selectPremiumButton, "Select Premium Type");
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type counts as unchosen while the button still shows "Select Premium Type";
                // the price must be non-empty and must parse as an int, or parseInt throws.
                if (validateButtonText(mainView, selectPremiumButton, "Select Premium Type", "Select Premium Type") && validateTextDetails(mainView, selectPrice, "Enter premium Cost.")) {
                    hideKeyboard1(getActivity());
                    popupWindow.dismiss();
                    premiumMap.put(selectPremiumButton.getText().toString(), Integer.parseInt(selectPrice.getText().toString()));
                    premiumDiscountDynamicLayout.setVisibility(View.VISIBLE);
                    premiumAddLayout.setOrientation(LinearLayout.VERTICAL);
                    premiumAddLayout.removeAllViews();
                    for (Map.Entry<String, Integer> entry : premiumMap.entrySet()) {
                        TextView dynaText = new TextView(getActivity());
                        dynaText.setText(entry.getKey() + "   " + String.valueOf(entry.getValue()));
                        dynaText.setTextSize(18);
                        dynaText.setTextColor(Color.parseColor("#FFFFFF"));
                        dynaText.setPadding(0, 5, 0, 5);
                        premiumAddLayout.addView(dynaText);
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
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(layout);
        popupWindow.setAnimationStyle(R.style.style_popup_anim);
        int[] location = new int[2];
        onclikView.getLocationOnScreen(location);
        popupWindow.showAtLocation(onclikView, Gravity.NO_GRAVITY, location[0], location[1] - popUpHeight);
    }


    /**
     * Discount popup that reuses the premium layout with a new button label and a new hint; Done
     * stores the discount under the chosen period title in discountMap and redraws all entries
     * with a percent sign.
     */
    void getDiscountDialog(final View mainView, View onclikView, final List<Period> periodLIst,
                           final LinearLayout premiumDiscountDynamicLayout, TextView priceTextFroView, final LinearLayout discountAddLayout) {
        final PopupWindow popupWindow1;
        popupWindow1 = new PopupWindow(getActivity());
        LinearLayout viewGroup1 = (LinearLayout) getActivity().findViewById(R.id.premium_price_linear_layout);
        LayoutInflater layoutInflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout1 = layoutInflater1.inflate(R.layout.premium_dialog_layout, viewGroup1, false);
        getPopupViewHeightWidth(layout1);
        final Button selectPremiumButton1 = (Button) layout1.findViewById(R.id.select_premium);
        selectPremiumButton1.setText("Select Discount Type");
        final Button doneButton1 = (Button) layout1.findViewById(R.id.done_button);
        Button cancelButton1 = (Button) layout1.findViewById(R.id.cancel_button);
        final EditText selectPrice1 = (EditText) layout1.findViewById(R.id.premium_price);
        // LengthFilter(2) caps the input at two characters, so a numeric discount is at most 99; a
        // row then reads, for example, "Monthly   15%".
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(2);
        selectPrice1.setFilters(FilterArray);
        selectPrice1.setHint("Enter Discount ");
        final List<String> periodTypes = new ArrayList<>();
        selectPremiumButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                periodTypes.clear();
                for (int index = 0; index < periodLIst.size(); index++) {
                    periodTypes.add(periodLIst.get(index).getTitle());
                }
                getDialog(periodTypes, selectPremiumButton1, "Select Discount Type");
            }
        });
        doneButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text was set to "Select Discount Type" above, so the check fails
                // until getDialog writes a period title over it.
                if (validateButtonText(mainView, selectPremiumButton1, "Select Discount Type", "Select Discount Type") &&
                        validateTextDetails(mainView, selectPrice1, "Enter Discount")) {
                    popupWindow1.dismiss();
                    hideKeyboard1(getActivity());
                    premiumDiscountDynamicLayout.setVisibility(View.VISIBLE);
                    discountMap.put(selectPremiumButton1.getText().toString(), Integer.parseInt(selectPrice1.getText().toString()));
                    discountAddLayout.setOrientation(LinearLayout.VERTICAL);
                    discountAddLayout.removeAllViews();
                    for (Map.Entry<String, Integer> entry : discountMap.entrySet()) {
                        TextView dynaText = new TextView(getActivity());
                        dynaText.setText(entry.getKey() + "   " + String.valueOf(entry.getValue()) + "%");
                        dynaText.setTextSize(18);
                        dynaText.setTextColor(Color.parseColor("#FFFFFF"));
                        dynaText.setPadding(0, 5, 0, 5);
                        discountAddLayout.addView(dynaText);
                    }
                }
            }
        });
        cancelButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow1.dismiss();
                hideKeyboard1(getActivity());
            }
        });
        popupWindow1.setFocusable(true);
        popupWindow1.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        popupWindow1.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        popupWindow1.setContentView(layout1);
        popupWindow1.setAnimationStyle(R.style.style_popup_anim);
        int[] location = new int[2];
        onclikView.getLocationOnScreen(location);
        popupWindow1.showAtLocation(onclikView, Gravity.NO_GRAVITY, location[0], location[1] - popUpHeight);
    }

    /**
     * Returns false and shows the validation message when the text still equals the placeholder
     * hint, ignoring case; any other text, including an empty one, passes.
     */
    public boolean validateButtonText(View view, TextView textView, String hint, String validation) {
        boolean status = false;
        if (textView.getText().toString().equalsIgnoreCase(hint)) {
            setSnackBarValidation(validation, view);
        } else {
            status = true;
        }
        return status;
    }

    /**
     * The Snackbar attaches to the view with id main_layout inside the given view, so every caller
     * must pass a view that contains it; the message shows black with yellow centered text in the
     * app font.
     */
    public void setSnackBarValidation(String validation, View view) {
        Snackbar snackbar = Snackbar.make(view.findViewById(R.id.main_layout), validation, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.BLACK);
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.parseColor("#efc51b"));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        FontTypes fontTypes = new FontTypes(getActivity());
        fontTypes.setTypeface(sbView.findViewById(R.id.snackbar_text));
        snackbar.show();
    }

    /**
     * Fails for a null view or empty text; text made only of spaces is not empty, so it passes.
     */
    public boolean validateTextDetails(View view, TextView textView, String validation) {
        boolean status = false;
        if (textView == null || textView.getText().toString().isEmpty()) {
            setSnackBarValidation(validation, view);
        } else {
            status = true;
        }
        return status;
    }

    /**
     * Ignores data and crops the image at selectedImageUri, the file handed to the camera,
     * starting CropImageActivity with cropGalleryImageRequestCode (88).
     */
    void cropImageFromCamera(Intent data) {
        Intent intent = new Intent(getActivity(), CropImageActivity.class);
        intent.setData(selectedImageUri);
        startActivityForResult(intent, cropGalleryImageRequestCode);
    }

    /**
     * Crops the Uri returned by the gallery pick, starting CropImageActivity with
     * cropCameraImageRequestCode (99).
     */
    void cropImageFromGallery(Intent data) {
        Intent intent = new Intent(getActivity(), CropImageActivity.class);
        intent.setData(data.getData());
        startActivityForResult(intent, cropCameraImageRequestCode);
    }

    void cropImageFromCameraAndGallery(Intent data, RecyclerView imageRecycleView) {
        // Takes the Uri out of a result Intent and passes it to the Uri overload below.
        cropImageFromCameraAndGallery(data.getData(), imageRecycleView);
    }


    void cropImageFromCameraAndGallery(Uri uri, RecyclerView imageRecycleView) {
        // Each call creates a fresh single-thread executor and stores it in mExecutor; its thread
        // ends once the image is loaded.
        mExecutor = Executors.newSingleThreadExecutor();
        // calcImageSize reads the display through the activity, so it runs here on the calling
        // thread before the task is queued; shutdown() only stops new submissions and lets the
        // queued load finish.
        mExecutor.submit(new LoadScaledImageTask(getActivity(), uri, imageRecycleView, calcImageSize()));
        mExecutor.shutdown();
    }


    /**
     * Rebinds the RecyclerView only when the list holds one to five images; with zero or more than
     * five it leaves the view as it was. Each call creates a new adapter over the same list.
     */
    void captureImagesFromCameraandGallery(final RecyclerView imageRecycleView, final List<String> imageList) {
        if (imageList.size() > 0 && imageList.size()<=5) {
            imageRecycleView.setVisibility(View.VISIBLE);
            final SpaceImagesAdapter adapter = new SpaceImagesAdapter(getActivity(), imageList, 2);
            imageRecycleView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            adapter.setOnItemClickListener(new SpaceImagesAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Only taps on a row's cancel button act: the entry is removed from the shared
                    // list and the adapter refreshed; removing the last image leaves the view
                    // visible with no rows.
                    if (v.getId() == R.id.cancle_button) {
                        imageList.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }


    /**
     * Scales into a maxWidth x maxHeight box. When the box is relatively wider than the bitmap
     * (ratioMax > ratioBitmap), the height is pinned to maxHeight and the width follows the
     * bitmap's own ratio. Otherwise the width is pinned and the height follows. With the 600x450
     * box, a 1200x900 image gives 600x450, a 1000x1000 image gives 450x450 and a 1600x400 image
     * gives 600x150. A zero or negative limit returns the input
     * untouched.
     */
    public static Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
        if (maxHeight > 0 && maxWidth > 0) {
            int width = image.getWidth();
            int height = image.getHeight();
            float ratioBitmap = (float) width / (float) height;
            float ratioMax = (float) maxWidth / (float) maxHeight;
            int finalWidth = maxWidth;
            int finalHeight = maxHeight;
            if (ratioMax > ratioBitmap) {
                // Casting to int truncates. For example, a 1001x1000 image in the 600x450 box
                // gives ratioBitmap 1.001 and a width of 450.45, which becomes 450.
                finalWidth = (int) ((float) maxHeight * ratioBitmap);
            } else {
                finalHeight = (int) ((float) maxWidth / ratioBitmap);
            }
            return Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
        } else {
            return image;
        }
    }

    /**
     * Returns the longer side of the screen in pixels, capped at 2048. For example, 1080x1920
     * gives 1920 and 1440x2960 gives 2048.
     */
    public int calcImageSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        return Math.min(Math.max(metrics.widthPixels, metrics.heightPixels), 2048);
    }

    /**
     * Sums the character lengths of the encoded image strings, not the decoded byte sizes; an
     * empty list gives 0.
     */
    long getCaptureImagesLength(List<String> images) {
        long result = 0;
        if (images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                result = result + images.get(i).length();
            }
        }
        return result;
    }

    /**
     * Inner class rather than static, so that it can write bitMapToString and imageList and call
     * captureImagesFromCameraandGallery on the enclosing fragment.
     */
    public class LoadScaledImageTask implements Runnable {
        Context context;
        Uri uri;
        RecyclerView imageRecycleView;
        int width;

        public LoadScaledImageTask(Context context, Uri uri, RecyclerView recyclerView, int width) {
            this.context = context;
            this.uri = uri;
            this.imageRecycleView = recyclerView;
            this.width = width;
        }

        /**
         * Bound to the main looper when the task is built, so run() can post UI work from the
         * executor thread.
         */
        private Handler mHandler = new Handler(Looper.getMainLooper());

        @Override
        public void run() {
            Utils.getExifOrientation(context, uri);
            int maxSize = Utils.getMaxSize();
            // The requested decode size is the smaller of the screen-based width and the limit
            // reported by Utils.getMaxSize().
            final int requestSize = Math.min(width, maxSize);
            try {
                Bitmap bitmap = Utils.decodeSampledBitmapFromUri(context, uri, requestSize);
                Log.d("Original Bitmap image", " Height = " + bitmap.getHeight() + " Width = " + bitmap.getWidth());
                final Bitmap sampledBitmap = bitmap;
                // Scaling, encoding, the list update and the RecyclerView rebind are posted to the
                // main thread because they touch views and the list that the adapter shares.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Scale down to at most 600x450 before encoding
                        Bitmap scaledBitmap = sampledBitmap;
                        if (sampledBitmap.getWidth() > 600 || sampledBitmap.getHeight() > 450) {
                            scaledBitmap = resize(sampledBitmap, 600, 450);
                        }
                        Log.d("Secaled Bitmap image", " Height = " + scaledBitmap.getHeight() + " Width = " + scaledBitmap.getWidth());
                        bitMapToString = HttpUtils.BitMapToString(scaledBitmap);
                        imageList.add(bitMapToString);
                        captureImagesFromCameraandGallery(imageRecycleView, imageList);
                    }
                });

            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

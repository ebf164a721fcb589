package com.pridalix.suzuki.pridalix;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dataobjects.AddSpace;
import com.dataobjects.CategorySpaceSummary;
import com.dataobjects.SpaceFilter;
import com.dataobjects.User;
import com.melbenix.calendarview.CompactCalendarView;
import com.melbenix.helpers.MelbeNixPreferences;
import com.seltara.SpaceSyncher;
import com.seltara.UserSyncher;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Posting a space from the category screen's floating button: each kind of tab, its checks, the
 * pictures, and the registration asked of a user without a profile.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddSpaceTest extends AppHarness {
    AddSpaceTabActivity activity;
    BaseAddSpace form;

    /**
     * OTP login through the login screen, home, the first tile (Outdoor in Bengaluru), the
     * floating button, then the tab.
     */
    void open(String digits, int tab) {
        final LoginActivity login = launch(LoginActivity.class, null);
        ((TextView) login.findViewById(R.id.mobile_number_text)).setText(digits);
        waitFor(() -> ((TextView) login.findViewById(R.id.country_code)).getText().length() > 0);
        final TextView otp = login.findViewById(R.id.otp_button);
        otp.performClick();
        waitFor(() -> otp.getText().toString().equals("Login"));
        ((TextView) login.findViewById(R.id.otp_text)).setText(lastOtp());
        otp.performClick();
        HomeActivityNew home = launch(HomeActivityNew.class, waitForStarted(login));
        final ListView categories = home.findViewById(R.id.category_listView);
        waitFor(() -> categories.getChildCount() > 0 && ((RecyclerView) categories.getChildAt(0).findViewById(R.id.recycler_view)).getChildCount() > 0);
        ((RecyclerView) categories.getChildAt(0).findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.main_frame_layout).performClick();
        ChildCategoryActivity child = launch(ChildCategoryActivity.class, shadowOf(home).getNextStartedActivity());
        child.findViewById(R.id.floating_button).performClick();
        activity = launch(AddSpaceTabActivity.class, waitForStarted(child));
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(tab);
        shadowOf(getMainLooper()).idle();
        form = (BaseAddSpace) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
    }

    View find(int id) {
        return form.getView().findViewById(id);
    }

    void type(int id, String text) {
        ((TextView) find(id)).setText(text);
    }

    void click(int id) {
        find(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Post, which names what is missing. */
    void expect(String message) {
        click(R.id.post_button);
        waitForSnackbar(activity, message);
    }

    /** Taps, one after the other, the rows showing these texts in the latest dialog's list. */
    static void pick(String... texts) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialogListView);
        for (String text : texts) {
            int i = 0;
            while (!all(list.getAdapter().getView(i, null, list)).contains(text))
                i++;
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }
        shadowOf(getMainLooper()).idle();
    }

    void choose(int button, String text) {
        click(button);
        pick(text);
    }

    /** The texts under a view, shown or not. */
    static String all(View view) {
        String text = view instanceof TextView ? ((TextView) view).getText() + "\n" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            text += all(((ViewGroup) view).getChildAt(i));
        return text;
    }

    static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static PopupWindow popup() {
        return shadowOf(ApplicationProvider.<Application>getApplicationContext()).getLatestPopupWindow();
    }

    void location(String typed) {
        final AutoCompleteTextView location = (AutoCompleteTextView) find(R.id.location_edittext);
        location.setText(typed);
        waitFor(() -> location.getAdapter() != null && location.getAdapter().getCount() > 0);
        location.setText(location.getAdapter().getItem(0).toString());
    }

    /** Drags the nearer thumb of the range bar to the tick. */
    void slide(int id, int tick) {
        View bar = find(id);
        float end = 12 * bar.getResources().getDisplayMetrics().density, left = bar.getPaddingLeft() + end;
        float x = left + tick * (bar.getWidth() - bar.getPaddingRight() - end - left) / 100;
        touch(bar, MotionEvent.ACTION_DOWN, x, 10);
        touch(bar, MotionEvent.ACTION_MOVE, x, 10);
        touch(bar, MotionEvent.ACTION_UP, x, 10);
    }

    /** Opens the calendar pop-up of the button and taps the day, months from this one. */
    void date(int button, int months, int day) {
        click(button);
        View content = popup().getContentView();
        CompactCalendarView calendar = content.findViewById(R.id.compactcalendar_view);
        Calendar month = Calendar.getInstance(), target = Calendar.getInstance();
        target.add(Calendar.MONTH, months);
        month.setTime(calendar.getFirstDayOfCurrentMonth());
        for (int diff; (diff = (target.get(Calendar.YEAR) - month.get(Calendar.YEAR)) * 12 + target.get(Calendar.MONTH) - month.get(Calendar.MONTH)) != 0; ) {
            content.findViewById(diff > 0 ? R.id.next_button : R.id.prev_button).performClick();
            month.setTime(calendar.getFirstDayOfCurrentMonth());
        }
        if (calendar.getWidth() == 0) {
            calendar.measure(0, 0);
            calendar.layout(0, 0, calendar.getMeasuredWidth(), calendar.getMeasuredHeight());
        }
        int index = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
        float x = (index % 7 + 0.5f) * calendar.getWidth() / 7, y = (index / 7 + 1.5f) * calendar.getHeight() / 7;
        touch(calendar, MotionEvent.ACTION_DOWN, x, y);
        touch(calendar, MotionEvent.ACTION_UP, x, y);
    }

    void tags(String... titles) {
        touch(find(R.id.tags), MotionEvent.ACTION_UP, 1, 1);
        pick(titles);
        ShadowDialog.getLatestDialog().findViewById(R.id.done_button).performClick();
    }

    /** Fills the latest pop-up's fields (a String types, a Runnable acts) and taps Done. */
    static void fillPopup(Object... idsAndValues) {
        View content = popup().getContentView();
        for (int i = 0; i < idsAndValues.length; i += 2) {
            View v = content.findViewById((Integer) idsAndValues[i]);
            if (idsAndValues[i + 1] instanceof String)
                ((TextView) v).setText((String) idsAndValues[i + 1]);
            else {
                v.performClick();
                shadowOf(getMainLooper()).idle();
                ((Runnable) idsAndValues[i + 1]).run();
            }
        }
        content.findViewById(R.id.done_button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static Runnable row(String text) {
        return () -> pick(text);
    }

    static Runnable time(int hour, int minute) {
        return () -> {
            TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
            dialog.updateTime(hour, minute);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
        };
    }

    /** A PNG file of that size, as the camera or the gallery hands it. */
    static Uri png(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The form's picture dialog, then the activity it starts for a result. */
    Intent pictureFrom(String choice) {
        click(R.id.camera_image_view);
        pick(choice);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Crops what the form sent to CropImageActivity and hands the result back to the form. */
    void crop() {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        CropImageActivity crop = launch(CropImageActivity.class, request);
        shadowOf(getMainLooper()).idle();
        crop.findViewById(R.id.save_text).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(crop.isFinishing());
        final int pictures = form.imageList.size();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        waitFor(() -> form.imageList.size() > pictures);
    }

    void galleryPicture(int width, int height) throws Exception {
        Intent pick = pictureFrom("Choose From Gallery");
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(png(File.createTempFile("gallery", ".png"), width, height)));
        crop();
    }

    /** Accepts the first picks of the library screen, which hands them back to the form. */
    void libraryPictures(int picks) {
        Intent request = pictureFrom("Melbenix Gallery");
        MelbeNixLibraryActivity library = launch(MelbeNixLibraryActivity.class, request);
        final GridView grid = library.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 8);
        for (int i = 0; i < picks; i++)
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        library.findViewById(R.id.settings_icon).performClick();
        assertTrue(library.isFinishing());
        shadowOf(activity).receiveResult(request, shadowOf(library).getResultCode(), shadowOf(library).getResultIntent());
        assertEquals(picks, form.imageList.size());
    }

    void accept() {
        ((CheckBox) find(R.id.checkBox)).setChecked(true);
    }

    void posted() {
        click(R.id.post_button);
        waitFor(() -> ShadowToast.getLatestToast() != null && "Successfully posted.".equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString()));
        assertTrue(activity.isFinishing());
    }

    /** The posted space (the seed has 11) as get_spaces gives it, with its pictures served at the rewritable URLs. */
    static AddSpace listed(SpaceFilter filter, String location, int pictures) throws Exception {
        AddSpace found = null;
        for (AddSpace space : new SpaceSyncher().getSpaces(filter))
            if (space.getLocation().equals(location) && space.getSpaceId() > 11)
                found = space;
        assertNotNull(location, found);
        assertEquals(pictures, found.getImages().length);
        for (String image : found.getImages()) {
            assertTrue(image, image.contains("original") && image.contains("space_picture.png"));
            assertNotNull(BitmapFactory.decodeStream(new URL(image).openStream()));
        }
        return found;
    }

    static SpaceFilter category(int id) {
        SpaceFilter filter = new SpaceFilter();
        filter.setCategoryId("" + id);
        return filter;
    }

    static int outdoorInBengaluru() {
        for (CategorySpaceSummary summary : new SpaceSyncher().getcategorySpaceSummary(0, 0))
            if (summary.getCategoryId() == 1)
                return summary.getCityGroups().get(0).getSpaceCount();
        return -1;
    }

    @Test
    public void postsAnOutdoorSpaceAfterNamingEachMissingFieldAndTheServerListsIt() throws Exception {
        open("9800000001", 0);
        int before = outdoorInBengaluru();
        expect("Enter Location");
        location("MG R");
        expect("Enter landmark");
        type(R.id.landmark_edittext, "Near the metro");
        expect("Enter Name of the Space Provider.");
        type(R.id.media_name_edittext, "Ravi Hoardings");
        expect("Select Place Type");
        click(R.id.media_category_button);
        waitForSnackbar(activity, "Select Place Type");
        choose(R.id.category_button, "Billboards");
        expect("Select Space Type");
        click(R.id.media_type_button);
        waitForSnackbar(activity, "Select Space Type");
        waitFor(() -> form.categorySpaceTypes.size() > 0);
        choose(R.id.media_category_button, "Hoarding");
        expect("Enter description.");
        type(R.id.description_edittext, "A big hoarding");
        expect("Select Media Type");
        click(R.id.media_type_button);
        assertEquals("Print Media\n", all(ShadowDialog.getLatestDialog().findViewById(R.id.dialogListView)));
        pick("Print Media");
        expect("Enter dimension height");
        click(R.id.dimension_height_up_arrow);
        click(R.id.dimension_height_up_arrow);
        type(R.id.dimension_width, "40");
        click(R.id.dimension_width_down_arrow);
        assertEquals("2x39", ((TextView) find(R.id.dimension_height)).getText() + "x" + ((TextView) find(R.id.dimension_width)).getText());
        expect("Select dimension Measure");
        choose(R.id.dimension_measure, "FOOT");
        expect("Enter Price");
        type(R.id.price_edittext, "150");
        choose(R.id.currency_button, "USD");
        assertEquals("$", ((TextView) find(R.id.price_button1)).getText().toString());
        expect("Select Start Date");
        date(R.id.start_date_button, -1, 1);
        waitForSnackbar(activity, "Select valid date");
        popup().dismiss();
        date(R.id.start_date_button, 1, 20);
        expect("Select end date");
        date(R.id.end_date_button, 1, 2);
        expect("Enter Minimum Commitment");
        click(R.id.minimum_up_arrow);
        click(R.id.minimum_up_arrow);
        click(R.id.minimum_up_arrow);
        expect("Select Audience Type.");
        tags("Students", "Youth");
        assertEquals("Students,Youth,", ((TextView) find(R.id.tags)).getText().toString());
        expect("To date should be greater than from date");
        date(R.id.start_date_button, 1, 2);
        date(R.id.end_date_button, 1, 4);
        expect("Minimum commitment value should be less than  are equal to 2");
        date(R.id.end_date_button, 1, 20);
        slide(R.id.rangebar1, 18);
        slide(R.id.rangebar1, 60);
        assertEquals("( 18-60 ) ", ((TextView) find(R.id.from_to_age_text)).getText().toString());
        click(R.id.male_layout);
        click(R.id.female_text);
        click(R.id.female_image);
        click(R.id.add_premium_layout);
        fillPopup(R.id.premium_price, "500");
        waitForSnackbar(activity, "Select Premium Type");
        fillPopup(R.id.select_premium, row("Illumination"), R.id.premium_price, "");
        waitForSnackbar(activity, "Enter premium Cost.");
        fillPopup(R.id.premium_price, "500");
        click(R.id.add_discount_text);
        fillPopup(R.id.premium_price, "10");
        waitForSnackbar(activity, "Select Discount Type");
        fillPopup(R.id.select_premium, row("Weekly"), R.id.premium_price, "");
        waitForSnackbar(activity, "Enter Discount");
        fillPopup(R.id.premium_price, "10");
        assertEquals("Illumination   500\nWeekly   10%\n", all(find(R.id.add_or_remove_premium_discount_layout)));
        expect("Select atleast one image.");
        galleryPicture(800, 400);
        expect("Accept Terms and conditions.");
        accept();
        posted();

        AddSpace space = listed(category(1), "MG Road, Bengaluru", 1);
        Bitmap picture = BitmapFactory.decodeStream(new URL(space.getImages()[0]).openStream());
        assertEquals(4 * picture.getHeight(), 3 * picture.getWidth(), 4);
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        String month = String.format("%tY-%<tm-", next);
        assertEquals(month + "02 " + month + "20 150.0 USD Billboards Students,Youth, 18-60 3 Illumination 500 Weekly 10", space.getStartDate() + " "
                + space.getEndDate() + " " + space.getPrice() + " " + space.getCurrencyType() + " " + space.getSubCategoryName() + " "
                + space.getTargetAudiences() + " " + space.getFromAge() + "-" + space.getToAge() + " " + space.getMinCommitment() + " "
                + space.getSpacePremiumTypes().get(0).getTitle() + " " + (int) space.getSpacePremiumTypes().get(0).getPrice() + " "
                + space.getSpaceDiscounts().get(0).getTitle() + " " + space.getSpaceDiscounts().get(0).getDiscount());
        SpaceFilter men = category(1), women = category(1);
        men.setMale(true);
        women.setFemale(true);
        listed(men, "MG Road, Bengaluru", 1);
        for (AddSpace other : new SpaceSyncher().getSpaces(women))
            assertFalse(other.getSpaceId() == space.getSpaceId());
        assertEquals(before + 1, outdoorInBengaluru());
        boolean mine = false;
        for (AddSpace own : new SpaceSyncher().getMySpaces())
            mine |= own.getSpaceId() == space.getSpaceId() && own.getStatus().equals("Active");
        assertTrue(mine);
    }
}

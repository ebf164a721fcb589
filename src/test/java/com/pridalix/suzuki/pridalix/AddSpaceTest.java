/*
 * Robolectric tests that drive the posting of a space end to end, from the OTP login through the
 * category screen's floating button into one tab of AddSpaceTabActivity, then fill its form
 * against the running server and check what the server lists afterwards. open() must run first,
 * because it sets the activity and form fields that every other helper reads. The helpers build on
 * one another: click idles the main looper, pick and fillPopup work on whichever dialog or pop-up
 * opened last, and expect and shows wait for a snackbar that differs from the one matched before.
 * The pictures come from generated PNG files, handed to the form as camera, gallery, library and
 * crop results.
 */
package com.pridalix.suzuki.pridalix;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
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
import org.robolectric.Robolectric;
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
    /**
     * The tab activity, set by open(); pictureFrom, crop and libraryPictures read and deliver its
     * started-for-result intents.
     */
    AddSpaceTabActivity activity;
    /**
     * The fragment on the chosen tab; find() looks up every form view under its root, so helpers
     * fail until open() has set it.
     */
    BaseAddSpace form;
    /**
     * The snackbar text view matched last, so that a later wait for the same message needs a newly
     * shown snackbar.
     */
    TextView seen;

    /**
     * OTP login through the login screen, home, the first tile (Outdoor in Bengaluru), the
     * floating button, then the tab, which holds that kind of form.
     */
    void open(String digits, int tab, Class<?> kind) {
        // Each test passes its own number, so the OTP and the posted spaces belong to that user;
        // one of them has no profile yet.
        final LoginActivity login = launch(LoginActivity.class, null);
        ((TextView) login.findViewById(R.id.mobile_number_text)).setText(digits);
        // The country code appears once the screen has finished loading, and only then is the OTP
        // request sent.
        waitFor(() -> ((TextView) login.findViewById(R.id.country_code)).getText().length() > 0);
        final TextView otp = login.findViewById(R.id.otp_button);
        otp.performClick();
        // The button text turns to "Login" once the OTP has been sent, so lastOtp() then holds the
        // code for this number.
        waitFor(() -> otp.getText().toString().equals("Login"));
        ((TextView) login.findViewById(R.id.otp_text)).setText(lastOtp());
        otp.performClick();
        // The second tap logs in, and the harness hands the started home intent to launch().
        HomeActivityNew home = launch(HomeActivityNew.class, waitForStarted(login));
        final ListView categories = home.findViewById(R.id.category_listView);
        // Categories load in the background: wait for the first category row and for a tile inside
        // its horizontal list.
        waitFor(() -> categories.getChildCount() > 0 && ((RecyclerView) categories.getChildAt(0).findViewById(R.id.recycler_view)).getChildCount() > 0);
        ((RecyclerView) categories.getChildAt(0).findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.main_frame_layout).performClick();
        ChildCategoryActivity child = launch(ChildCategoryActivity.class, shadowOf(home).getNextStartedActivity());
        child.findViewById(R.id.floating_button).performClick();
        // The floating button starts the add-space screen; waitForStarted gives that intent to
        // launch().
        activity = launch(AddSpaceTabActivity.class, waitForStarted(child));
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(tab);
        shadowOf(getMainLooper()).idle();
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<item id>", so this
        // finds the fragment for the tab selected above once the looper has idled.
        form = (BaseAddSpace) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
        // Tabs reuse the fragment classes (tabs 0 and 6 both use AddSpaceFragement), so the class
        // check guards against a tab index that points to another kind of form.
        assertEquals(kind, form.getClass());
    }

    /**
     * Only the form fragment's own views, not the activity's or a pop-up's.
     */
    View find(int id) {
        return form.getView().findViewById(id);
    }

    void type(int id, String text) {
        ((TextView) find(id)).setText(text);
    }

    /**
     * Idles the main looper so that handlers the tap posts have run before the next step.
     */
    void click(int id) {
        find(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Post, which names what is missing. */
    void expect(String message) {
        // Each failed post raises a snackbar naming the first missing field, so the expect calls
        // in a test follow the form's order of checks.
        click(R.id.post_button);
        shows(activity, message);
    }

    /** Waits for a new snackbar (not the one seen last, which may show the same text) with the message. */
    void shows(final Activity on, final String message) {
        // The condition only sets seen when all other checks hold, because && stops at the first
        // false operand; "(seen = text) != null" is then always true and just records the match.
        waitFor(() -> {
            TextView text = on.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
            return text != seen && text != null && message.equals(text.getText().toString()) && (seen = text) != null;
        });
    }

    /** Taps, one after the other, the rows showing these texts in the latest dialog's list. */
    static void pick(String... texts) {
        // Every list dialog these tests open uses the same dialogListView id, so the newest dialog
        // is the one being picked from.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialogListView);
        for (String text : texts) {
            int i = 0;
            // Rows are matched on any text beneath them and the first match wins; a text found in
            // no row takes i past the adapter's last row.
            while (!all(list.getAdapter().getView(i, null, list)).contains(text))
                i++;
            // Each tap gets a fresh view from the adapter, with the position used as both position
            // and id.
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
        // The order is depth-first and every TextView adds a line, empty ones too; a dialog
        // holding the rows "Digital Media" and "Print Media" gives "Digital Media\nPrint Media\n".
        String text = view instanceof TextView ? ((TextView) view).getText() + "\n" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            text += all(((ViewGroup) view).getChildAt(i));
        return text;
    }

    static void touch(View v, int action, float x, float y) {
        // Down time and event time are both now, and the meta state is 0.
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static PopupWindow popup() {
        // The latest pop-up of the whole application, which is the one the last click opened.
        return shadowOf(ApplicationProvider.<Application>getApplicationContext()).getLatestPopupWindow();
    }

    void location(String typed) {
        // Typing part of a name starts the place lookup; the first suggestion then becomes the
        // location, so "Hitech" gives "Hitech City, Hyderabad", which later tests look up on the
        // server.
        final AutoCompleteTextView location = (AutoCompleteTextView) find(R.id.location_edittext);
        location.setText(typed);
        waitFor(() -> location.getAdapter() != null && location.getAdapter().getCount() > 0);
        location.setText(location.getAdapter().getItem(0).toString());
    }

    /** Drags the nearer thumb of the range bar to the tick. */
    /** Drags a thumb of the bar (101 ticks, margins of half the thumb picture) from one tick to another. */
    void slide(int id, int from, int to) {
        View bar = find(id);
        // The thumbs never go nearer the edge than half their width, so ticks are spread between
        // those margins.
        float margin = BitmapFactory.decodeResource(bar.getResources(), com.edmodo.rangebar.R.drawable.seek_thumb_normal).getWidth() / 2f;
        // With 101 ticks there are 100 steps; for a 1080 px bar and a 60 px thumb, margin is 30
        // and step is 10.2, so tick 18 sits at x = 30 + 183.6 = 213.6.
        float step = (bar.getWidth() - 2 * margin) / 100, y = bar.getHeight() / 2f;
        // Down, move and up at mid-height make one drag, and the bar's own touch handling decides
        // which thumb moves.
        touch(bar, MotionEvent.ACTION_DOWN, margin + from * step, y);
        touch(bar, MotionEvent.ACTION_MOVE, margin + to * step, y);
        touch(bar, MotionEvent.ACTION_UP, margin + to * step, y);
    }

    /** Opens the calendar pop-up of the button and taps the day, months from this one. */
    void date(int button, int months, int day) {
        click(button);
        View content = popup().getContentView();
        CompactCalendarView calendar = content.findViewById(R.id.compactcalendar_view);
        // Both start as now; target moves by the months asked, and month then follows whatever the
        // calendar shows.
        Calendar month = Calendar.getInstance(), target = Calendar.getInstance();
        target.add(Calendar.MONTH, months);
        month.setTime(calendar.getFirstDayOfCurrentMonth());
        // diff counts whole months between the shown month and the target, so a target three
        // months on takes three taps of next; the loop ends once the calendar shows the target
        // month.
        for (int diff; (diff = (target.get(Calendar.YEAR) - month.get(Calendar.YEAR)) * 12 + target.get(Calendar.MONTH) - month.get(Calendar.MONTH)) != 0; ) {
            content.findViewById(diff > 0 ? R.id.next_button : R.id.prev_button).performClick();
            month.setTime(calendar.getFirstDayOfCurrentMonth());
        }
        // A pop-up calendar that has not been laid out has no size to aim at, so it is measured
        // and laid out here.
        if (calendar.getWidth() == 0) {
            calendar.measure(0, 0);
            calendar.layout(0, 0, calendar.getMeasuredWidth(), calendar.getMeasuredHeight());
        }
        // index counts cells from the grid's top left, in weeks starting on Sunday: if the month
        // starts on a Wednesday (DAY_OF_WEEK 4), day 20 gives 3 + 19 = 22.
        int index = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
        // The grid is split into 7 columns and 7 rows; index 22 falls in column 22 % 7 = 1 and
        // week row 22 / 7 = 3, whose centre sits at (3 + 1.5) / 7 of the height, one row below
        // where the row count starts.
        float x = (index % 7 + 0.5f) * calendar.getWidth() / 7, y = (index / 7 + 1.5f) * calendar.getHeight() / 7;
        touch(calendar, MotionEvent.ACTION_DOWN, x, y);
        touch(calendar, MotionEvent.ACTION_UP, x, y);
    }

    void tags(String... titles) {
        // The tags field opens its list on touch-up rather than on a click, hence the raw touch
        // event.
        touch(find(R.id.tags), MotionEvent.ACTION_UP, 1, 1);
        pick(titles);
        // The tag dialog stays open after picks, so Done is tapped to take them into the field.
        ShadowDialog.getLatestDialog().findViewById(R.id.done_button).performClick();
    }

    /** Fills the latest pop-up's fields (a String types, a Runnable acts) and taps Done. */
    static void fillPopup(Object... idsAndValues) {
        View content = popup().getContentView();
        // Arguments come in pairs of a view id (Integer) and a value, and an odd count fails on
        // the last pair; a call with no pairs just taps Done.
        for (int i = 0; i < idsAndValues.length; i += 2) {
            View v = content.findViewById((Integer) idsAndValues[i]);
            if (idsAndValues[i + 1] instanceof String)
                ((TextView) v).setText((String) idsAndValues[i + 1]);
            else {
                v.performClick();
                // The click opens a list or time dialog, and the idle lets it show before the
                // Runnable acts on it.
                shadowOf(getMainLooper()).idle();
                ((Runnable) idsAndValues[i + 1]).run();
            }
        }
        // When a check fails the pop-up stays open, so the next fillPopup call fills in more of
        // the same pop-up; the values already typed are kept.
        content.findViewById(R.id.done_button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static Runnable row(String text) {
        // Defers the pick until fillPopup has tapped the field that opens the list.
        return () -> pick(text);
    }

    static Runnable time(int hour, int minute) {
        return () -> {
            // A time field's click opens a TimePickerDialog, which is the newest dialog when this
            // runs.
            TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
            dialog.updateTime(hour, minute);
            // The positive button hands the time set above to the form.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
        };
    }

    /** A PNG file of that size, as the camera or the gallery hands it. */
    static Uri png(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect; the file keeps the given
            // width and height.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The form's picture dialog, then the activity it starts for a result. */
    Intent pictureFrom(String choice) {
        click(R.id.camera_image_view);
        pick(choice);
        // The chosen row starts the camera or the gallery for a result, and the test stands in for
        // that app.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Crops what the form sent to CropImageActivity and hands the result back to the form. */
    void crop() {
        // After it gets a picture the form starts cropping for a result; that crop request is the
        // next one queued, since the picture request was taken already.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        CropImageActivity crop = launch(CropImageActivity.class, request);
        shadowOf(getMainLooper()).idle();
        crop.findViewById(R.id.save_text).performClick();
        shadowOf(getMainLooper()).idle();
        // Saving finishes the crop screen, and its result intent is what the form expects back.
        assertTrue(crop.isFinishing());
        // Counted before the result, since the form adds the cropped picture in the background.
        final int pictures = form.imageList.size();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        waitFor(() -> form.imageList.size() > pictures);
    }

    void galleryPicture(int width, int height) throws Exception {
        Intent pick = pictureFrom("Choose From Gallery");
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked file goes back the way a gallery app replies, as the result intent's data
        // Uri.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(png(File.createTempFile("gallery", ".png"), width, height)));
        crop();
    }

    /** Accepts the first picks of the library screen, which hands them back to the form. */
    void libraryPictures(int picks) {
        Intent request = pictureFrom("Melbenix Gallery");
        MelbeNixLibraryActivity library = launch(MelbeNixLibraryActivity.class, request);
        final GridView grid = library.findViewById(R.id.gridView);
        // The library screen loads 8 pictures from the server; picking more than 8 would leave the
        // loop without views.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 8);
        for (int i = 0; i < picks; i++)
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        // This icon confirms the picks and finishes the screen.
        library.findViewById(R.id.settings_icon).performClick();
        assertTrue(library.isFinishing());
        shadowOf(activity).receiveResult(request, shadowOf(library).getResultCode(), shadowOf(library).getResultIntent());
        // The picks come down in the background, while the form shows its loading dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        // The library picks are the form's first pictures, so the count waited for is exactly
        // picks.
        waitFor(() -> form.imageList.size() == picks);
    }

    /**
     * Ticks the terms box, which is checked after the pictures, just before posting.
     */
    void accept() {
        ((CheckBox) find(R.id.checkBox)).setChecked(true);
    }

    void posted() {
        click(R.id.post_button);
        // Success shows a toast rather than a snackbar, and the activity then finishes.
        waitFor(() -> ShadowToast.getLatestToast() != null && "Successfully posted.".equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString()));
        assertTrue(activity.isFinishing());
    }

    /** The posted space (the seed has 11) as get_spaces gives it, with its pictures served at the rewritable URLs. */
    static AddSpace listed(SpaceFilter filter, String location, int pictures) throws Exception {
        AddSpace found = null;
        // When several spaces match, the last one the server returns is kept.
        for (AddSpace space : new SpaceSyncher().getSpaces(filter))
            if (space.getLocation().equals(location) && space.getSpaceId() > 11)
                found = space;
        assertNotNull(location, found);
        assertEquals(pictures, found.getImages().length);
        for (String image : found.getImages()) {
            // Each image URL has to name the original file and space_picture.png and must decode
            // as a picture over HTTP.
            assertTrue(image, image.contains("original") && image.contains("space_picture.png"));
            assertNotNull(BitmapFactory.decodeStream(new URL(image).openStream()));
        }
        return found;
    }

    static SpaceFilter category(int id) {
        SpaceFilter filter = new SpaceFilter();
        // The filter takes the category id as a string.
        filter.setCategoryId("" + id);
        return filter;
    }

    static int outdoorInBengaluru() {
        // Asks for the summary of every category and reads category 1's first city group, the one
        // the first home tile opens; -1 when the category is missing.
        for (CategorySpaceSummary summary : new SpaceSyncher().getcategorySpaceSummary(0, 0))
            if (summary.getCategoryId() == 1)
                return summary.getCityGroups().get(0).getSpaceCount();
        return -1;
    }

    @Test
    public void postsAnOutdoorSpaceAfterNamingEachMissingFieldAndTheServerListsIt() throws Exception {
        open("9800000001", 0, AddSpaceFragement.class);
        // Counted after login and before posting, so the end of the test can see the count grow by
        // exactly one.
        int before = outdoorInBengaluru();
        expect("Enter Location");
        typePlaceWhileTheLookupWaits((AutoCompleteTextView) find(R.id.location_edittext), "MG Road, Bengaluru");
        expect("Enter landmark");
        type(R.id.landmark_edittext, "Near the metro");
        expect("Enter Name of the Space Provider.");
        type(R.id.media_name_edittext, "Ravi Hoardings");
        expect("Select Place Type");
        click(R.id.media_category_button);
        // Space types need a place type, so tapping that button now only names what is missing.
        shows(activity, "Select Place Type");
        choose(R.id.category_button, "Billboards");
        expect("Select Space Type");
        click(R.id.media_type_button);
        // The media type list needs a space type first.
        shows(activity, "Select Space Type");
        // The space types for Billboards load in the background before they can be picked.
        waitFor(() -> form.categorySpaceTypes.size() > 0);
        choose(R.id.media_category_button, "Hoarding");
        expect("Enter description.");
        type(R.id.description_edittext, "A big hoarding");
        expect("Select Media Type");
        click(R.id.media_type_button);
        // Only print media is offered for this kind of space.
        assertEquals("Print Media\n", all(ShadowDialog.getLatestDialog().findViewById(R.id.dialogListView)));
        pick("Print Media");
        expect("Enter dimension height");
        click(R.id.dimension_height_up_arrow);
        click(R.id.dimension_height_up_arrow);
        type(R.id.dimension_width, "40");
        click(R.id.dimension_width_down_arrow);
        // Height starts empty, so two taps of up make 2, and the width of 40 less one tap makes
        // 39.
        assertEquals("2x39", ((TextView) find(R.id.dimension_height)).getText() + "x" + ((TextView) find(R.id.dimension_width)).getText());
        expect("Select dimension Measure");
        choose(R.id.dimension_measure, "FOOT");
        expect("Enter Price");
        type(R.id.price_edittext, "150");
        choose(R.id.currency_button, "USD");
        assertEquals("$", ((TextView) find(R.id.price_button1)).getText().toString());
        expect("Select Start Date");
        // A date a month back, on day 1, is refused with its own message, and the calendar stays
        // open.
        date(R.id.start_date_button, -1, 1);
        shows(activity, "Select valid date");
        // The refused date leaves the pop-up showing, so it is closed by hand before the next
        // date.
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
        // The end date of day 2 next month lies before the start date of day 20, so the order of
        // the dates is checked last.
        expect("To date should be greater than from date");
        date(R.id.start_date_button, 1, 2);
        date(R.id.end_date_button, 1, 4);
        // From day 2 to day 4 is a span of 2, and the three taps set a commitment of 3, which the
        // form refuses.
        expect("Minimum commitment value should be less than  are equal to 2");
        date(R.id.end_date_button, 1, 20);
        slide(R.id.rangebar1, 0, 18);
        // The upper thumb starts at tick 100, the top of the range, and ends at 60.
        slide(R.id.rangebar1, 100, 60);
        assertEquals("( 18-60 ) ", ((TextView) find(R.id.from_to_age_text)).getText().toString());
        click(R.id.male_layout);
        // Tapping both the text and the image of female leaves female unselected, which the later
        // women filter confirms.
        click(R.id.female_text);
        click(R.id.female_image);
        click(R.id.add_premium_layout);
        // Premium popup: a price without a type is refused first; the next call picks a type and
        // clears the price to reach the cost check.
        fillPopup(R.id.premium_price, "500");
        shows(activity, "Select Premium Type");
        fillPopup(R.id.select_premium, row("Illumination"), R.id.premium_price, "");
        shows(activity, "Enter premium Cost.");
        fillPopup(R.id.premium_price, "500");
        click(R.id.add_discount_text);
        fillPopup(R.id.premium_price, "10");
        shows(activity, "Select Discount Type");
        fillPopup(R.id.select_premium, row("Weekly"), R.id.premium_price, "");
        shows(activity, "Enter Discount");
        fillPopup(R.id.premium_price, "10");
        // Each row shows title, three spaces and the value, and discounts add a percent sign.
        assertEquals("Illumination   500\nWeekly   10%\n", all(find(R.id.add_or_remove_premium_discount_layout)));
        expect("Select atleast one image.");
        // The library picture comes first and the gallery picture second, so index 1 below is the
        // cropped 800x400 one.
        libraryPictures(1);
        galleryPicture(800, 400);
        expect("Accept Terms and conditions.");
        accept();
        posted();

        AddSpace space = listed(category(1), "MG Road, Bengaluru", 2);
        Bitmap picture = BitmapFactory.decodeStream(new URL(space.getImages()[1]).openStream());
        // The cropped picture keeps a 4:3 width to height, within 4 pixels, not the 2:1 of the
        // file it came from.
        assertEquals(4 * picture.getHeight(), 3 * picture.getWidth(), 4);
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        // The dates are both in next month, as "yyyy-mm-" followed by the day.
        String month = String.format("%tY-%<tm-", next);
        assertEquals(month + "02 " + month + "20 150.0 USD Billboards Students,Youth, 18-60 3 Illumination 500 Weekly 10", space.getStartDate() + " "
                + space.getEndDate() + " " + space.getPrice() + " " + space.getCurrencyType() + " " + space.getSubCategoryName() + " "
                + space.getTargetAudiences() + " " + space.getFromAge() + "-" + space.getToAge() + " " + space.getMinCommitment() + " "
                + space.getSpacePremiumTypes().get(0).getTitle() + " " + (int) space.getSpacePremiumTypes().get(0).getPrice() + " "
                + space.getSpaceDiscounts().get(0).getTitle() + " " + space.getSpaceDiscounts().get(0).getDiscount());
        SpaceFilter men = category(1), women = category(1);
        men.setMale(true);
        women.setFemale(true);
        // The male filter still lists the space, while the loop below shows the female filter
        // never returns it.
        listed(men, "MG Road, Bengaluru", 2);
        for (AddSpace other : new SpaceSyncher().getSpaces(women))
            assertFalse(other.getSpaceId() == space.getSpaceId());
        assertEquals(before + 1, outdoorInBengaluru());
        boolean mine = false;
        for (AddSpace own : new SpaceSyncher().getMySpaces())
            mine |= own.getSpaceId() == space.getSpaceId() && own.getStatus().equals("Active");
        assertTrue(mine);
    }

    /** The dates, the commitment and the audience that every form asks for. */
    void datesAndAudience() {
        // Start day 2 and end day 20 of next month, with a commitment of 3 that fits in that span.
        date(R.id.start_date_button, 1, 2);
        date(R.id.end_date_button, 1, 20);
        type(R.id.minimum_commitment_edittext, "3");
        tags("Families");
    }

    /** The device's media provider, as far as the camera intent needs it: a scanned file keeps its Uri. */
    public static class Media extends ContentProvider {
        /**
         * The method name and the extras are ignored: the argument is taken as a file path, and
         * its file Uri comes back under EXTRA_STREAM.
         */
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        public boolean onCreate() {
            return true;
        }

        /**
         * Only call() has a part here; query, insert, update, delete and getType give null or 0.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theDigitalTabAsksForSlotsInsteadOfAPriceAndTakesACameraPhoto() throws Exception {
        open("9800000002", 6, AddSpaceFragement.class);
        // On the digital tab the location and name fields are hinted "Hosting Location" and "Web
        // URL".
        assertEquals("Hosting Location Web URL", ((TextView) find(R.id.location_edittext)).getHint() + " " + ((TextView) find(R.id.media_name_edittext)).getHint());
        type(R.id.landmark_edittext, "Home page banner");
        expect("Enter Location");
        location("Hitech");
        expect("Select Place Type");
        choose(R.id.category_button, "Mobile Apps");
        waitFor(() -> form.categorySpaceTypes.size() > 0);
        choose(R.id.media_category_button, "Banner Ad");
        type(R.id.description_edittext, "A banner on the home page");
        click(R.id.media_type_button);
        // Digital spaces offer both media types, listed in this order.
        assertEquals("Digital Media\nPrint Media\n", all(ShadowDialog.getLatestDialog().findViewById(R.id.dialogListView)));
        pick("Digital Media");
        // With digital media the price block is hidden; slots take the place of the price.
        assertEquals(View.GONE, find(R.id.price_layout).getVisibility());
        type(R.id.dimension_height, "320");
        type(R.id.dimension_width, "50");
        choose(R.id.dimension_measure, "CENTIMETERS");
        datesAndAudience();
        expect("Select slots.");
        click(R.id.slot_add_imageview);
        // Tapping Done on the empty pop-up gives the first slot check, the from time.
        fillPopup();
        shows(activity, "Select From time");
        fillPopup(R.id.from_time, time(9, 0), R.id.to_time, time(22, 30));
        shows(activity, "Select slot price.");
        // With the times set, the next check is the slot price; slot_time is typed in the same
        // call.
        fillPopup(R.id.slot_price, "150", R.id.slot_time, "30");
        shows(activity, "Select slot interval.");
        fillPopup(R.id.slot_interval, "4");
        // Once the interval is given every check passes and the slot pop-up closes.
        assertFalse(popup().isShowing());
        // The slot row starts with the times in 12-hour form, then a slash and further values.
        assertTrue(all(find(R.id.slot_expand_layout)), all(find(R.id.slot_expand_layout)).startsWith("09:00 AM-10:30 PM/"));
        expect("Select atleast one image.");
        // Registering Media under the media authority gives the camera intent a provider to reach.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Intent camera = pictureFrom("Take Photo");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes to the file named in EXTRA_OUTPUT; the test writes a 640x480 PNG there
        // itself.
        png(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 640, 480);
        // A camera replies with no data, so the form has to read the file it named.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        crop();
        accept();
        posted();
        AddSpace space = listed(category(7), "Hitech City, Hyderabad", 1);
        // The slot price comes back as a double and the slot time as the 30 typed above.
        assertEquals("09:00 AM 10:30 PM 150.0 30", space.getSpaceSlots().get(0).getFromTime() + " " + space.getSpaceSlots().get(0).getToTime() + " "
                + space.getSpaceSlots().get(0).getPrice() + " " + space.getSpaceSlots().get(0).getTimePeriod());
    }

    @Test
    public void postsATelevisionSpaceWithItsOwnSlotsAndUpToFiveLibraryPictures() throws Exception {
        open("9800000003", 3, AddSpaceTvFragement.class);
        location("Connaught");
        type(R.id.landmark_edittext, "Studio 4");
        expect("Select Channel Name");
        choose(R.id.category_button, "National Channels");
        expect("Select Broadcasting Range");
        choose(R.id.broadcast_range_button, "National");
        expect("Enter description.");
        type(R.id.description_edittext, "Prime time spot");
        datesAndAudience();
        // This tab's messages begin in lower case, and the later ones match that.
        expect("select slots.");
        click(R.id.slot_add_imageview);
        fillPopup(R.id.from_time, time(21, 5));
        shows(activity, "Select To time");
        // The end time just after midnight, 00:07, shows as 12 : 07 AM, with spaces around the
        // colon.
        fillPopup(R.id.to_time, time(0, 7), R.id.slot_price, "200", R.id.slot_time, "20", R.id.slot_interval, "3");
        assertTrue(all(find(R.id.slot_expand_layout)), all(find(R.id.slot_expand_layout)).startsWith("09 : 05 PM-12 : 07 AM/"));
        expect("select atleast one image.");
        libraryPictures(5);
        click(R.id.camera_image_view);
        // With five pictures already, the picture button only shows a limit message.
        shows(activity, "Allow only five images.");
        accept();
        posted();
        // The television slot time keeps its spaced format on the server too.
        assertEquals("09 : 05 PM", listed(category(4), "Connaught Place, New Delhi", 5).getSpaceSlots().get(0).getFromTime());
    }

    @Test
    public void postsAHumanBillboardSpaceWithThePricesOfTheTickedSpaceTypes() throws Exception {
        open("9800000001", 7, AddSpaceHumanFragement.class);
        location("Koram");
        type(R.id.landmark_edittext, "Forum mall gate");
        expect("Select Human Type");
        choose(R.id.category_button, "Street Walkers");
        expect("Enter Daily travel distance.");
        type(R.id.travel_distance_edittext, "12");
        expect("Enter description.");
        type(R.id.description_edittext, "Walkers with boards");
        expect("Select Media Type");
        choose(R.id.media_type_button, "Print Media");
        final ViewGroup rows = (ViewGroup) find(R.id.space_type_dimension_layout);
        waitFor(() -> rows.getChildCount() > 0);
        ((CheckBox) rows.getChildAt(0).findViewById(R.id.spacecheckbox)).setChecked(true);
        expect("Enter space type price.");
        ((TextView) rows.getChildAt(0).findViewById(R.id.price_per_day)).setText("75");
        expect("Enter dimension height");
        type(R.id.dimension_height, "6");
        type(R.id.dimension_width, "3");
        choose(R.id.dimension_measure, "FOOT");
        click(R.id.add_premium_text);
        fillPopup(R.id.select_premium, row("Prime location"), R.id.premium_price, "300");
        datesAndAudience();
        libraryPictures(1);
        galleryPicture(600, 600);
        accept();
        posted();
        SpaceFilter men = category(8);
        men.setMale(true);
        AddSpace space = listed(men, "Koramangala, Bengaluru", 2);
        // The space type's title is read from the row so its server copy can be compared, and its
        // price comes back as 75.0.
        assertEquals(((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText() + " 75.0 Prime location", space.getSpaceTypes().get(0).getTitle() + " "
                + space.getSpaceTypes().get(0).getPrice() + " " + space.getSpacePremiumTypes().get(0).getTitle());
    }

    @Test
    public void aUserWithoutAProfileRegistersBeforeTheMovingSpaceIsPosted() throws Exception {
        // This number's user has no profile, so posting goes through registration first.
        open("9876500001", 2, AddSpaceMovingFragement.class);
        location("Andheri");
        type(R.id.landmark_edittext, "Depot 3");
        type(R.id.media_name_edittext, "City Buses");
        expect("Select Moving Type");
        choose(R.id.category_button, "Buses");
        expect("Select Moving Purpose");
        choose(R.id.moving_purpose_button, "Public Transport");
        expect("Enter Daily travel distance.");
        type(R.id.travel_distance_edittext, "120");
        type(R.id.description_edittext, "Rear panels of city buses");
        final ViewGroup rows = (ViewGroup) find(R.id.moving_dimension_layout);
        waitFor(() -> rows.getChildCount() > 0);
        ((CheckBox) rows.getChildAt(0).findViewById(R.id.spacecheckbox)).setChecked(true);
        // Same check as the human tab, worded "spacetype".
        expect("Enter spacetype price.");
        ((TextView) rows.getChildAt(0).findViewById(R.id.price_per_day)).setText("50");
        click(R.id.add_discount_layout);
        fillPopup(R.id.select_premium, row("Monthly"), R.id.premium_price, "15");
        datesAndAudience();
        expect("select atleast one image.");
        libraryPictures(1);
        galleryPicture(400, 300);
        click(R.id.terms_condition_text);
        // The terms link only starts TermsConditions; the test doesn't open it.
        assertEquals(TermsConditions.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        accept();
        click(R.id.post_button);
        // For a user without a profile, post starts the registration screen for a result and does
        // not post.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        final LoginRegistrationActivity registration = launch(LoginRegistrationActivity.class, request);
        // Registration comes filled with the login's country code and number and INR as currency.
        assertEquals("+91 9876500001 INR", ((TextView) registration.findViewById(R.id.country_code)).getText() + " "
                + ((TextView) registration.findViewById(R.id.phone_number)).getText() + " " + ((TextView) registration.findViewById(R.id.currency_code)).getText());
        View register = registration.findViewById(R.id.register);
        register.performClick();
        // Registration first asks for a picture, before the text fields.
        shows(registration, "Please Choose picture");
        registration.findViewById(R.id.upload_picture).performClick();
        pick("Choose From Gallery");
        Intent pick = shadowOf(registration).getNextStartedActivityForResult().intent;
        shadowOf(registration).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(png(File.createTempFile("face", ".png"), 200, 200)));
        register.performClick();
        shows(registration, "Incomplete Details. Name, Email, Phone Number and Password are mandatory.");
        ((TextView) registration.findViewById(R.id.first_name)).setText("Asha");
        ((TextView) registration.findViewById(R.id.last_name)).setText("Rao");
        ((TextView) registration.findViewById(R.id.display_name)).setText("Asha R");
        ((TextView) registration.findViewById(R.id.email)).setText("asha.example.com");
        registration.findViewById(R.id.date_of_birth_edittext).performClick();
        shadowOf(getMainLooper()).idle();
        // The tag and the layout (date picker first, then a button row whose second child
        // confirms) come from the slide date-time dialog fragment.
        ViewGroup picker = (ViewGroup) registration.getSupportFragmentManager().findFragmentByTag("tagSlideDateTimeDialogFragment").getView();
        ((DatePicker) picker.getChildAt(0)).updateDate(1990, 4, 15);
        ((ViewGroup) picker.getChildAt(1)).getChildAt(1).performClick();
        // DatePicker months count from 0, so month 4 is May.
        assertEquals("15-05-1990", ((TextView) registration.findViewById(R.id.date_of_birth_edittext)).getText().toString());
        registration.findViewById(R.id.currency_code).performClick();
        pick("USD");
        register.performClick();
        // The terms check comes before the email format check.
        shows(registration, "Need to accept terms and Conditions to Register");
        registration.findViewById(R.id.terms_condition_text).performClick();
        final TermsConditions terms = launch(TermsConditions.class, shadowOf(registration).getNextStartedActivity());
        // The terms screen loads its text from the server.
        waitFor(() -> all(terms.findViewById(R.id.terms_list)).contains("By using the app"));
        ((CheckBox) registration.findViewById(R.id.accept_reg_terms)).setChecked(true);
        register.performClick();
        shows(registration, "Please give a valid email");
        ((TextView) registration.findViewById(R.id.email)).setText("asha@example.com");
        register.performClick();
        waitFor(registration::isFinishing);
        // The success message is read once the screen has finished.
        assertEquals("Registration Completed Successfully.", snackbarText(registration));
        assertEquals("+91", MelbeNixPreferences.getProfileDetails().getCountryCode());
        // The server now reports a profile for this user.
        assertTrue(new UserSyncher().getuserDetails().isProfileGiven());
        User user = new UserSyncher().getPersonalDetails();
        // The date of birth comes back as 15-05-1990 and the picture as the 200 pixel wide file
        // sent.
        assertEquals("Asha Rao Asha R asha@example.com 15-05-1990 USD 200", user.getFirstName() + " " + user.getLastName() + " " + user.getDisplayName() + " "
                + user.getEmail() + " " + String.format("%td-%<tm-%<tY", user.getDob()) + " " + user.getCurrencyCode() + " "
                + BitmapFactory.decodeStream(new URL(user.getImage()).openStream()).getWidth());

        // The form gets a cancelled result from registration, and posted() then taps post again,
        // this time with the profile in place.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        posted();
        AddSpace space = listed(category(3), "Andheri East, Mumbai", 2);
        assertEquals("50.0 Monthly", space.getSpaceTypes().get(0).getPrice() + " " + space.getSpaceDiscounts().get(0).getTitle());
        // The new space comes first in the user's own spaces.
        assertEquals(space.getSpaceId(), new SpaceSyncher().getMySpaces().get(0).getSpaceId());
    }
}

/*
 * Tests the booking path from a space's calendar through the address screen to the payment page,
 * each building on the logged-in session and backend that AppHarness sets up per test.
 * openCalendar, tapDay and dayCell drive the calendar by touch at computed cell centres, and
 * nextMonthDay turns day numbers into the yyyy-MM-dd strings the backend and the activity compare.
 * The payment test plays both sides: the PostingWebView shadow records what the app posts, the
 * test sends that form over HTTP itself, then feeds the resulting page back through the WebView
 * client and its JavaScript interface.
 */
package com.pridalix.suzuki.pridalix;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dataobjects.AddSpace;
import com.dataobjects.Booking;
import com.dataobjects.ProfileDetails;
import com.melbenix.calendarview.CompactCalendarView;
import com.melbenix.helpers.MelbeNixPreferences;
import com.seltara.BookingsSyncher;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Booking a space: its calendar, dates, sub-spaces, price and confirmation; the address screen and
 * the payment through the gateway stand-in.
 */
@Config(shadows = BookingTest.PostingWebView.class)
public class BookingTest extends AppHarness {
    /** Robolectric's WebView loads nothing: this one keeps what the app posts. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Stays null until the app calls postUrl, so tests poll it to know the payment page has
         * been started.
         */
        String postedUrl;
        byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            postedUrl = url;
            postedData = data;
        }
    }

    /**
     * Locale.US keeps the digits Western whatever the test machine's locale, so the strings match
     * the activity's availableDates entries.
     */
    SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /** Opens a space's calendar from the calendar icon of its row in its city group's list of its category. */
    BookingAvailableDatesActivity openCalendar(int cityGroupId, int categoryId, int spaceId) {
        // The two extras select which city group and category the list screen asks the backend
        // for.
        final ChildCategoryActivity list = launch(ChildCategoryActivity.class, new Intent().putExtra("CityGroupId", cityGroupId).putExtra("CategoryId", categoryId));
        final ListView rows = list.findViewById(R.id.category_listView);
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        int row = 0;
        // Assumes the space is listed; the search walks rows by index until the space id matches.
        while (((AddSpace) rows.getAdapter().getItem(row)).getSpaceId() != spaceId)
            row++;
        // Builds a fresh row view with getView, so the row need not be laid out on screen for its
        // calendar icon to be tapped.
        rows.getAdapter().getView(row, null, rows).findViewById(R.id.calender_image).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(BookingAvailableDatesActivity.class.getName(), next.getComponent().getClassName());
        // The icon's listener stores the chosen space in preferences before starting the calendar,
        // and the calendar screen reads it from there.
        assertEquals(spaceId, MelbeNixPreferences.getSpaceDetailsDetails().getSpaceId());
        final BookingAvailableDatesActivity booking = launch(BookingAvailableDatesActivity.class, next);
        // availableDates fills in from a background request; waiting avoids asserting against an
        // empty list.
        waitFor(() -> !booking.availableDates.isEmpty());
        return booking;
    }

    /** The centre of day d's cell in the month the calendar shows. */
    static float[] dayCell(CompactCalendarView calendar, int day) {
        // The offset of the month's first weekday fixes every later cell, e.g. a month starting on
        // Wednesday has DAY_OF_WEEK 4, so day 10 gets index 4 - 1 + 10 - 1 = 12.
        Calendar month = Calendar.getInstance();
        month.setTime(calendar.getFirstDayOfCurrentMonth());
        int index = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
        // The view is split into seven equal rows with the first left for weekday names: index 12
        // lands in column 5 and grid row 1, giving x = 5.5 w/7 and y = 2.5 h/7.
        return new float[]{(index % 7 + 0.5f) * calendar.getWidth() / 7, (index / 7 + 1.5f) * calendar.getHeight() / 7};
    }

    /**
     * A down and an up at the same point 50 ms apart make a tap the calendar's gesture handling
     * takes as a day click.
     */
    static void tapDay(CompactCalendarView calendar, int day) {
        float x = dayCell(calendar, day)[0], y = dayCell(calendar, day)[1];
        long now = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Calendar is lenient: adding a month clamps a day like the 31st to the new month's last day,
     * then DAY_OF_MONTH is set, so only the month changes.
     */
    String nextMonthDay(int day) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.MONTH, 1);
        date.set(Calendar.DAY_OF_MONTH, day);
        return ymd.format(date.getTime());
    }

    /**
     * Each test logs in with its own number so bookings made by one test do not shape another's
     * calendar.
     */
    @Test
    public void theCalendarIconShowsFreeDatesAndConfirmingADateRangeOpensTheAddressScreen() throws Exception {
        loginAs("+919800000001");
        // Space 3: Indoor in Mumbai, with the sub-spaces Standee and Digital Display.
        final BookingAvailableDatesActivity booking = openCalendar(2, 2, 3);
        // The 10th of next month must be free for the range tapped below to be accepted.
        assertTrue(booking.availableDates.contains(nextMonthDay(10)));
        ListView subSpaces = booking.findViewById(R.id.sub_space_listView);
        assertEquals(2, subSpaces.getAdapter().getCount());

        // Next moves the calendar on to next month, where nextMonthDay's dates live.
        booking.findViewById(R.id.next_button).performClick();
        CompactCalendarView calendar = booking.findViewById(R.id.compactcalendar_view);
        // Days 10 and 12 are the range ends, so the stay counts 3 days inclusive.
        tapDay(calendar, 10);
        tapDay(calendar, 12);
        // Choosing the first sub-space adds it to the booking before the price is recomputed.
        subSpaces.performItemClick(subSpaces.getAdapter().getView(0, null, subSpaces), 0, 0);
        final TextView price = booking.findViewById(R.id.price_text);
        // The price text updates after a backend answer, hence the wait rather than a direct
        // check.
        waitFor(() -> price.getText().toString().contains("11632.50 for 3 days"));

        // Confirming creates the order and hands amount, currency and order id on to the address
        // screen.
        booking.findViewById(R.id.confirm_button).performClick();
        Intent address = waitForStarted(booking);
        assertEquals(AddressDetailsActivity.class.getName(), address.getComponent().getClassName());
        assertEquals("Booking", address.getStringExtra("RequestType"));
        assertEquals("11632.50", address.getStringExtra("amount"));
        assertEquals("INR", address.getStringExtra("currency"));
        // The order id the backend returns is eight digits.
        assertTrue(address.getStringExtra("order_id").matches("\\d{8}"));
    }

    /** The colour behind day d (below its number). */
    static int dayColor(Bitmap drawn, CompactCalendarView calendar, int day) {
        // Sampling 0.3 of a row below the centre avoids the day number's own pixels and reads the
        // background circle or its absence.
        float[] cell = dayCell(calendar, day);
        return drawn.getPixel((int) cell[0], (int) (cell[1] + calendar.getHeight() / 7 * 0.3f));
    }

    /**
     * NATIVE graphics mode makes draw() paint real pixels into the bitmap; the legacy mode would
     * leave them unset.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCalendarMarksPartlyBookedDaysAndRefusesTakenDaysMissingDatesAndTooShortStays() throws Exception {
        // Bookings are made straight through BookingsSyncher first, so the calendar opens with
        // days already taken.
        loginAs("+919800000003");
        // Space 4 (a bus in Mumbai, at least 5 days): its left panel taken on the 3rd-7th, all of it on the 20th-24th.
        assertTrue(new BookingsSyncher().confirmBookingCCAvenue(4, nextMonthDay(3), nextMonthDay(7), "6").getBookingReference() != null);
        // An empty sub-space string books the whole space, so these days are fully taken.
        assertTrue(new BookingsSyncher().confirmBookingCCAvenue(4, nextMonthDay(20), nextMonthDay(24), "").getBookingReference() != null);
        // Category 3 in city group 2 lists space 4.
        final BookingAvailableDatesActivity booking = openCalendar(2, 3, 4);
        // Confirming before any date is chosen is refused with a snackbar and starts nothing.
        booking.findViewById(R.id.confirm_button).performClick();
        waitForSnackbar(booking, "Please select Start date and End date");

        booking.findViewById(R.id.next_button).performClick();
        CompactCalendarView calendar = booking.findViewById(R.id.compactcalendar_view);
        // The calendar is drawn once into an off-screen ARGB bitmap so day colours can be read as
        // pixels.
        Bitmap drawn = Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888);
        calendar.draw(new Canvas(drawn));
        // Day 5 is inside the sub-space booking only, so it gets the partial colour; day 16 is
        // untouched; day 22 has no background at all.
        assertEquals(BookingAvailableDatesActivity.PARTIAL_COLOR, dayColor(drawn, calendar, 5));
        assertEquals(BookingAvailableDatesActivity.AVAILABLE_COLOR, dayColor(drawn, calendar, 16));
        assertEquals(Color.TRANSPARENT, dayColor(drawn, calendar, 22));

        // Tapping a fully booked day is refused at once, before any range exists.
        tapDay(calendar, 22);
        waitForSnackbar(booking, "Selected date is not available.");
        // The 16th to the 17th is 2 days, below the space's minimum of 5, so the range is refused.
        tapDay(calendar, 16);
        tapDay(calendar, 17);
        waitForSnackbar(booking, "The minimum commitment is 5 days");
    }

    /** Logs in as LoginActivity does, keeping the profile the address screen reads. */
    void logInWithProfile(String mobileNumber) throws Exception {
        // The login uses the full number with country code, while the stored profile keeps number
        // and code apart as the address screen reads them.
        loginAs("+91" + mobileNumber);
        ProfileDetails profile = new ProfileDetails();
        profile.setMobileNumber(mobileNumber);
        profile.setCountryCode("+91");
        // Without a stored profile the address screen has no mobile number to look up the user's
        // details with.
        MelbeNixPreferences.setProfileDetails(profile);
    }

    /** ToastHelper's toasts show their text in a view of their own. */
    void waitForTextToast(String message) {
        // These toasts carry a custom TextView, so ShadowToast.getTextOfLatestToast would not
        // return their text; the view's own text is compared instead.
        waitFor(() -> ShadowToast.getLatestToast() != null && message.equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString()));
    }

    static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Space 8 is booked for the 10th to the 11th of next month to get an order id, currency and
     * total to pay.
     */
    @Test
    public void theAddressScreenSavesTheBillingDetailsAndThePaymentIsDeclinedBackToHome() throws Exception {
        logInWithProfile("9800000002");
        Booking order = new BookingsSyncher().confirmBookingCCAvenue(8, nextMonthDay(10), nextMonthDay(11), "");
        // The extras are the same ones the calendar screen's confirm button passes on.
        final AddressDetailsActivity address = launch(AddressDetailsActivity.class, new Intent().putExtra("RequestType", "Booking")
                .putExtra("order_id", order.getBookingReference()).putExtra("currency", order.getCurrencyCode()).putExtra("amount", order.getTotalCost()));
        // The first name comes back from the backend's profile, so its arrival shows the screen
        // has finished loading.
        waitFor(() -> "Priya".equals(((EditText) address.findViewById(R.id.first_name)).getText().toString()));
        // Done with the address fields empty must be refused.
        address.findViewById(R.id.done).performClick();
        waitForTextToast("Please fill complete address details");
        type(address, R.id.floore_house_edittext, "12 Hill Road");
        type(address, R.id.town_city_edittext, "Mumbai");
        type(address, R.id.district_edittext, "Bandra");
        type(address, R.id.province_state_edittext, "Maharashtra");
        type(address, R.id.country_edittext, "India");
        type(address, R.id.postal_code, "400050");
        // An address without @ passes the empty-field check but fails the email check.
        type(address, R.id.email, "priya.example.com");
        address.findViewById(R.id.done).performClick();
        waitForTextToast("Please enter valid email.");
        type(address, R.id.email, "priya@example.com");
        address.findViewById(R.id.done).performClick();
        // Once every field is valid the details are saved and the payment screen starts, carrying
        // the user's full name.
        Intent payment = waitForStarted(address);
        assertEquals(WebViewActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("Priya Sharma", payment.getStringExtra("UserName"));
        // A second screen with the same intent must show the saved billing address and email,
        // proving they were stored.
        final AddressDetailsActivity again = launch(AddressDetailsActivity.class, address.getIntent());
        waitFor(() -> textOf(again.findViewById(R.id.main_layout)).contains("Mumbai\nBandra\nMaharashtra\nIndia\n400050")
                && "priya@example.com".equals(((EditText) again.findViewById(R.id.email)).getText().toString()));

        // Launching the payment screen makes it build the payment form and post it through the
        // shadowed postUrl.
        final WebViewActivity web = launch(WebViewActivity.class, payment);
        final WebView webView = web.findViewById(R.id.webview);
        // Shadow.extract returns the PostingWebView registered in @Config, giving access to what
        // was posted.
        final PostingWebView shadow = (PostingWebView) Shadow.extract(webView);
        waitFor(() -> shadow.postedUrl != null);
        // The form goes to the backend's initTrans path, since AppHarness points the payment
        // address at the test server.
        assertEquals(server.url() + "transaction/initTrans", shadow.postedUrl);
        String form = new String(shadow.postedData, StandardCharsets.UTF_8);
        assertTrue(form, form.contains("order_id=" + order.getBookingReference() + "&") && form.contains("billing_city=Mumbai&"));

        // The browser's part: post the form to the gateway, follow its redirect, finish the page.
        HttpURLConnection post = (HttpURLConnection) new URL(shadow.postedUrl).openConnection();
        // Redirects are not followed, so the 302 and its Location can be checked.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(shadow.postedData);
        }
        // A 302 rather than an error means the backend accepted the posted form.
        assertEquals(302, post.getResponseCode()); // the amount it decrypted matches the order
        // Location holds the result page the browser would load next.
        String result = post.getHeaderField("Location");
        String html = new String(new URL(result).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("Order " + order.getBookingReference() + ": Failure"));
        // Finishing the page makes the app load a javascript: URL that calls its HTMLOUT
        // interface; Robolectric runs no JavaScript, so the test makes that call itself.
        shadow.getWebViewClient().onPageFinished(webView, result);
        assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:window.HTMLOUT.processHTML("));
        Object js = shadow.getJavascriptInterface("HTMLOUT");
        // The interface object is looked up by name and its method reached by reflection, as the
        // app's class is not visible to the test.
        Method processHTML = js.getClass().getMethod("processHTML", String.class);
        // setAccessible lets the call through even if the class or method is not public.
        processHTML.setAccessible(true);
        // The result page is passed in as the markup the app parses for the order's status.
        processHTML.invoke(js, "<head>" + html + "</head>");
        waitForSnackbar(web, "Transaction Declined!");
        // A declined payment sends the user back to home and finishes the payment screen.
        Intent home = shadowOf(web).getNextStartedActivity();
        assertEquals(HomeActivityNew.class.getName(), home.getComponent().getClassName());
        assertTrue(web.isFinishing());
    }
}

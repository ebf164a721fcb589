/*
 * Runs the app's first screens under Robolectric against the backend. It covers the splash with
 * and without a network, OTP login by typing and by an incoming SMS, Home after login, the log out
 * row of Settings, and the splash icon animation. Tests move between screens by taking the Intent
 * the previous activity started and launching it. They change the device through shadows of the
 * connectivity and telephony services before the screen that reads them starts. deliverPdu builds
 * the raw SMS that SmsDetector is handed directly.
 */
package com.pridalix.suzuki.pridalix;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.android.internal.telephony.GsmAlphabet;
import com.google.android.gms.iid.InstanceID;
import com.melbenix.helpers.MelbeNixPreferences;
import com.seltara.SpaceSyncher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: splash, OTP login, home, log out.
 */
public class StartTest extends AppHarness {
    /**
     * The application context, whose system services the tests reshape through Robolectric
     * shadows.
     */
    Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void withoutNetworkTheSplashOffersOnlyToClose() {
        // A null active network makes the splash treat the device as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashScreenActivity splash = launch(SplashScreenActivity.class, null);
        waitForSnackbar(splash, "No internet connection available");
        // The snackbar's action button is found under the design library's id, and clicking it
        // must finish the splash.
        splash.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loggedOutSplashLoadsCurrenciesAndOpensLoginWithTheNetworkCountryCode() {
        SplashScreenActivity splash = launch(SplashScreenActivity.class, null);
        Intent next = waitForStarted(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // A logged-out start does not mark the splash as having loaded Home's data, yet the
        // currency list is still fetched, with more than one entry.
        assertFalse(MelbeNixPreferences.isLoadedInSplashScreen());
        assertTrue(MelbeNixPreferences.getCurrencyCountryCodeDetails().size() > 1);
        // The network country is set before LoginActivity starts, and the country code button is
        // expected to show +1 for it.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("us");
        LoginActivity login = launch(LoginActivity.class, next);
        assertEquals("+1", ((Button) login.findViewById(R.id.country_code)).getText().toString());
    }

    @Test
    public void otpLoginOpensHomeWithTheCategoriesAndStoresTheSession() {
        final LoginActivity login = launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.mobile_number_text)).setText("9876543210");
        // The OTP is requested only after the country code button has text.
        waitFor(() -> ((Button) login.findViewById(R.id.country_code)).getText().length() > 0);
        final Button otpButton = login.findViewById(R.id.otp_button);
        otpButton.performClick();
        // The same button turns into Login once an OTP has been sent, and the OTP field appears.
        waitFor(() -> otpButton.getText().toString().equals("Login"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.enter_otp_layout).getVisibility());
        ((EditText) login.findViewById(R.id.otp_text)).setText(lastOtp());
        otpButton.performClick();
        Intent home = waitForStarted(login);
        assertEquals(HomeActivityNew.class.getName(), home.getComponent().getClassName());
        assertTrue(MelbeNixPreferences.isLoggedIn());
        assertFalse(MelbeNixPreferences.getAccessToken().isEmpty());

        final HomeActivityNew homeActivity = launch(HomeActivityNew.class, home);
        waitFor(() -> ((ListView) homeActivity.findViewById(R.id.category_listView)).getAdapter() != null);
        // Running what is queued on the main looper lets the category rows be bound before their
        // text is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String shown = textOf(homeActivity.findViewById(R.id.category_listView));
        assertTrue(shown, shown.contains("Outdoor"));
        assertTrue(shown, shown.contains("Listing"));
    }

    @Test
    public void otpLoginChecksItsFields() {
        final LoginActivity login = launch(LoginActivity.class, null);
        final Button otpButton = login.findViewById(R.id.otp_button);
        otpButton.performClick();
        // The field checks fire in order: an empty number, then an empty OTP, then a wrong OTP,
        // each with its own snackbar.
        waitForSnackbar(login, "Enter mobile Number");
        ((EditText) login.findViewById(R.id.mobile_number_text)).setText("9876543210");
        waitFor(() -> ((Button) login.findViewById(R.id.country_code)).getText().length() > 0);
        otpButton.performClick();
        waitFor(() -> otpButton.getText().toString().equals("Login"));
        otpButton.performClick();
        waitForSnackbar(login, "Enter OTP");
        ((EditText) login.findViewById(R.id.otp_text)).setText(lastOtp().equals("0000") ? "1111" : "0000");
        otpButton.performClick();
        waitForSnackbar(login, "Invalid mobile number/OTP");
        assertFalse(MelbeNixPreferences.isLoggedIn());
    }

    @Test
    public void anOtpTextFromTheGatewayFillsTheOtpField() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null);
        new com.seltara.LoginSyncher().getOtp("+919876543210");
        // The server's first sent text is wrapped as an SMS_RECEIVED broadcast in 3GPP format and
        // handed to the receiver by a direct call. The login screen is already open to receive the
        // code.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{deliverPdu("VM-OneDel", server.sentTexts().get(0))})
                .putExtra("format", "3gpp");
        new SmsDetector().onReceive(context, sms);
        assertEquals(lastOtp(), ((EditText) login.findViewById(R.id.otp_text)).getText().toString());
    }

    /**
     * A GSM SMS-DELIVER PDU from an alphanumeric sender, as a phone receives it.
     */
    static byte[] deliverPdu(String sender, String text) throws Exception {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        byte[] address = GsmAlphabet.stringToGsm7BitPacked(sender);
        // The sender has nine 7-bit characters, 63 bits, which pack into 8 bytes or 16 half-bytes;
        // the formula gives (63 + 3) / 4 = 16.
        pdu.write((sender.length() * 7 + 3) / 4);
        pdu.write(0xD0);
        // The first byte of the packed sender is left out, while the text at the end is written
        // with its first byte.
        pdu.write(address, 1, address.length - 1);
        pdu.write(new byte[]{0x00, 0x00, 0x62, 0x21, 0x71, 0x21, 0x00, 0x00, 0x00});
        pdu.write(GsmAlphabet.stringToGsm7BitPacked(text));
        return pdu.toByteArray();
    }

    @Test
    public void loggedInSplashLoadsWhatHomeShows() throws Exception {
        loginAs("+919876543210");
        // Recording a view of space 1 gives the splash one recent item to load.
        new SpaceSyncher().spaceViewed(1);
        SplashScreenActivity splash = launch(SplashScreenActivity.class, null);
        Intent next = waitForStarted(splash);
        assertEquals(HomeActivityNew.class.getName(), next.getComponent().getClassName());
        assertTrue(MelbeNixPreferences.isLoadedInSplashScreen());
        // A logged-in splash puts eight parent categories and the one recent view into preferences
        // before opening Home.
        assertEquals(8, MelbeNixPreferences.getParentCategory().size());
        assertEquals(1, MelbeNixPreferences.getRecentViewDetails().size());

        HomeActivityNew home = launch(HomeActivityNew.class, next);
        RecyclerView recent = home.findViewById(R.id.recent_recycler_view);
        assertEquals(1, recent.getAdapter().getItemCount());
        // Home's category list shows exactly the summaries stored in preferences.
        assertEquals(MelbeNixPreferences.getCategorySpaceSummaryDetails().size(), ((ListView) home.findViewById(R.id.category_listView)).getAdapter().getCount());
        home.getSupportActionBar().getCustomView().findViewById(R.id.settings_icon).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCityGroupTileOpensItsSpaces() throws Exception {
        loginAs("+919876543210");
        final HomeActivityNew home = launch(HomeActivityNew.class, null);
        final ListView categories = home.findViewById(R.id.category_listView);
        // The inner tiles of the first row are awaited as well as the row itself, since a tile is
        // what gets clicked.
        waitFor(() -> categories.getChildCount() > 0 && ((RecyclerView) categories.getChildAt(0).findViewById(R.id.recycler_view)).getChildCount() > 0);
        RecyclerView groups = categories.getChildAt(0).findViewById(R.id.recycler_view);
        groups.getChildAt(0).findViewById(R.id.main_frame_layout).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ChildCategoryActivity.class.getName(), next.getComponent().getClassName());
        // The started screen gets the category id of the first summary and the city group id of
        // its first group, matching the tapped tile.
        assertEquals(MelbeNixPreferences.getCategorySpaceSummaryDetails().get(0).getCategoryId(), next.getIntExtra("CategoryId", -1));
        assertEquals(MelbeNixPreferences.getCategorySpaceSummaryDetails().get(0).getCityGroups().get(0).getCityGroupId(), next.getIntExtra("CityGroupId", -1));
    }

    @Test
    public void logOutClearsTheSessionAndLoginWorksAgain() throws Exception {
        loginAs("+919876543210");
        String instanceId = InstanceID.getInstance(context).getId();
        SettingsActivity settings = launch(SettingsActivity.class, null);
        ListView rows = settings.findViewById(R.id.settings_list_view);
        // Row 8 of Settings is log out.
        rows.performItemClick(rows.getAdapter().getView(8, null, rows), 8, 8);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(MelbeNixPreferences.isLoggedIn());
        assertTrue(MelbeNixPreferences.getAccessToken().isEmpty());
        // The instance id is deleted in the background, as Play services refuse the main thread.
        waitFor(() -> !instanceId.equals(InstanceID.getInstance(context).getId()));

        final LoginActivity login = launch(LoginActivity.class, next);
        ((EditText) login.findViewById(R.id.mobile_number_text)).setText("9876543210");
        waitFor(() -> ((Button) login.findViewById(R.id.country_code)).getText().length() > 0);
        final Button otpButton = login.findViewById(R.id.otp_button);
        otpButton.performClick();
        waitFor(() -> otpButton.getText().toString().equals("Login"));
        ((EditText) login.findViewById(R.id.otp_text)).setText(lastOtp());
        otpButton.performClick();
        waitForStarted(login);
        assertTrue(MelbeNixPreferences.isLoggedIn());
    }

    @Test
    public void theSplashResetsEachIconToItsOwnPlainPicture() {
        SplashScreenActivity splash = launch(SplashScreenActivity.class, null);
        // Eight highlights, one icon a step, then eight resets: the last icon is reset last.
        ImageView last = splash.findViewById(R.id.digital_image);
        boolean lit = false;
        // The loop advances the main looper 10 ms at a time, for at most 1000 steps. It stops on
        // the first step after the digital icon stops showing its yellow picture.
        for (int step = 0; step < 1000; step++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            int shown = shadowOf(last.getBackground()).getCreatedFromResId();
            if (shown == R.drawable.splash_digital_yellow)
                lit = true;
            else if (lit)
                break;
        }
        // The two arrays pair each icon with the plain picture it should end on, by index.
        int[] ids = {R.id.outdoor_image, R.id.indoor_image, R.id.moving_image, R.id.human_billboard_image, R.id.television_image, R.id.cinema_image, R.id.radio_image, R.id.digital_image};
        int[] plain = {R.drawable.splash_outdoor, R.drawable.spalsh_indoor, R.drawable.splash_moving, R.drawable.splash_human_billboard, R.drawable.splash_television, R.drawable.splash_cinema, R.drawable.splash_radio, R.drawable.splash_digital};
        for (int i = 0; i < ids.length; i++)
            assertEquals("icon " + i, plain[i], shadowOf(((ImageView) splash.findViewById(ids[i])).getBackground()).getCreatedFromResId());
    }

    @Test
    public void theSplashStopsCyclingItsIconsOnceItIsGone() {
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        waitForStarted(controller.get());
        // After the activity is destroyed, 5 seconds of looper time must leave the first icon's
        // background as the very same object, so no further swap runs.
        controller.pause().stop().destroy();
        ImageView icon = controller.get().findViewById(R.id.outdoor_image);
        Drawable shown = icon.getBackground();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertSame(shown, icon.getBackground());
    }
}

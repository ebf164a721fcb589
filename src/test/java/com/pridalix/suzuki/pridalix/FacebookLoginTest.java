/*
 * Exercises Facebook login from the login screen. Each test puts the account to log in into the
 * facebook.account system property. pressFacebook runs the Facebook activity from the intent the
 * button started and passes its result back to the login screen. forgetAccount clears the property
 * after every test so one test's account cannot carry into the next. The tests check that Home
 * opens with a stored token, that a Facebook user without a phone number is sent to registration
 * and gets its email filled in on the address screen, and that with no account set the login
 * reports cancellation.
 */
package com.pridalix.suzuki.pridalix;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dataobjects.Booking;
import com.facebook.FacebookActivity;
import com.melbenix.helpers.MelbeNixPreferences;
import com.seltara.BookingsSyncher;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in with Facebook (its stand-in logs in the account that facebook.account names).
 */
public class FacebookLoginTest extends AppHarness {

    @After
    public void forgetAccount() {
        System.clearProperty("facebook.account");
    }

    /**
     * Presses the Facebook button and hands the login screen what the Facebook dialog returns, as
     * the system would.
     */
    LoginActivity pressFacebook() {
        LoginActivity login = launch(LoginActivity.class, null);
        login.findViewById(R.id.facebook).performClick();
        // The button starts the dialog for a result. The plain getNextStartedActivity call also
        // drains that intent from the started-activity list, so a later waitForStarted sees the
        // next activity, Home.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).getNextStartedActivity();
        Activity dialog = Robolectric.buildActivity(FacebookActivity.class, started.intent).setup().get();
        // The dialog's result code and data are read right after setup and delivered through
        // receiveResult, as the system would on return.
        shadowOf(login).receiveResult(started.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        return login;
    }

    @Test
    public void theFacebookButtonLogsTheAccountInAndOpensHome() {
        System.setProperty("facebook.account", "10001,Asha Rao,asha@example.com");
        LoginActivity login = pressFacebook();
        // Home opens only after the login completes, so the test waits for the started intent
        // instead of reading it at once.
        Intent home = waitForStarted(login);
        assertEquals(HomeActivityNew.class.getName(), home.getComponent().getClassName());
        assertTrue(MelbeNixPreferences.isLoggedIn());
        assertFalse(MelbeNixPreferences.getAccessToken().isEmpty());
    }

    @Test
    public void aFacebookUserOpensTheRegistrationFromCampaignAndTheAddressScreenFromABooking() {
        System.setProperty("facebook.account", "10002,Ravi Iyer,ravi@example.com");
        waitForStarted(pressFacebook());
        CreateCampaignActivity form = launch(CreateCampaignActivity.class, null);
        form.findViewById(R.id.post_button).performClick();
        waitForSnackbar(form, "Need to Register to procide this operation");
        LoginRegistrationActivity registration = launch(LoginRegistrationActivity.class, shadowOf(form).getNextStartedActivityForResult().intent);
        // The empty phone field shows that a Facebook login brings no phone number into
        // registration.
        assertEquals("", ((EditText) registration.findViewById(R.id.phone_number)).getText().toString());

        LocalDate from = LocalDate.now().plusDays(5);
        // A one-night booking five days ahead supplies the order reference, currency and amount
        // that the address screen expects in its intent.
        Booking order = new BookingsSyncher().confirmBookingCCAvenue(8, from.toString(), from.plusDays(1).toString(), "");
        final AddressDetailsActivity address = launch(AddressDetailsActivity.class, new Intent().putExtra("RequestType", "Booking")
                .putExtra("order_id", order.getBookingReference()).putExtra("currency", order.getCurrencyCode()).putExtra("amount", order.getTotalCost()));
        // The email field is filled in later, so the test waits until it matches the Facebook
        // account's address.
        waitFor(() -> "ravi@example.com".equals(((EditText) address.findViewById(R.id.email)).getText().toString()));
    }

    @Test
    public void aCancelledFacebookLoginSaysSo() {
        LoginActivity login = pressFacebook();
        waitForSnackbar(login, "Facebook login cancelled");
        assertFalse(MelbeNixPreferences.isLoggedIn());
    }
}

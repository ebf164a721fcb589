package com.pridalix.suzuki.pridalix;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookActivity;
import com.melbenix.helpers.MelbeNixPreferences;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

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
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).getNextStartedActivity();
        Activity dialog = Robolectric.buildActivity(FacebookActivity.class, started.intent).setup().get();
        shadowOf(login).receiveResult(started.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        return login;
    }

    @Test
    public void theFacebookButtonLogsTheAccountInAndOpensHome() {
        System.setProperty("facebook.account", "10001,Asha Rao,asha@example.com");
        LoginActivity login = pressFacebook();
        Intent home = waitForStarted(login);
        assertEquals(HomeActivityNew.class.getName(), home.getComponent().getClassName());
        assertTrue(MelbeNixPreferences.isLoggedIn());
        assertFalse(MelbeNixPreferences.getAccessToken().isEmpty());
    }

    @Test
    public void aCancelledFacebookLoginSaysSo() {
        LoginActivity login = pressFacebook();
        waitForSnackbar(login, "Facebook login cancelled");
        assertFalse(MelbeNixPreferences.isLoggedIn());
    }
}

package com.pridalix.suzuki.pridalix;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.melbenix.helpers.MelbeNixPreferences;
import com.seltara.BaseSyncher;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a fresh backend replacement (stubs/backend) and fresh preferences, with every
 * server address of the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected BackendServer server;

    @Before
    public void startServer() {
        server = BackendServer.start(0);
        BaseSyncher.BASE_URL = server.url();
        BaseSyncher.GOOGLE_URL = server.url();
        BaseSyncher.PAYMENT_URL = server.url();
        BaseSyncher.setAccessToken(null);
        MelbeNixPreferences.pref = null;
        MelbeNixPreferences.setPref(ApplicationProvider.getApplicationContext());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper while background tasks work, until the condition holds. The looper's
     * clock moves on with the real one, so timed work (snackbars timing out...) happens too.
     */
    protected void waitFor(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < deadline) {
                if (condition.call())
                    return;
                Thread.sleep(10);
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /**
     * Logs a mobile number in through the backend (OTP text, then login) and stores the session
     * as LoginActivity does.
     */
    protected String loginAs(String mobileNumber) throws Exception {
        com.seltara.LoginSyncher syncher = new com.seltara.LoginSyncher();
        syncher.getOtp(mobileNumber);
        String token = syncher.loginWithMobileNum(mobileNumber, lastOtp(), "+91").getReferenceID();
        BaseSyncher.setAccessToken(token);
        MelbeNixPreferences.setAccessToken(token);
        MelbeNixPreferences.setLoggedIn(true);
        return token;
    }

    protected String lastOtp() {
        List<String> texts = server.sentTexts();
        Matcher matcher = Pattern.compile("(\\d{4})\\.?$").matcher(texts.get(texts.size() - 1));
        matcher.find();
        return matcher.group(1);
    }

    protected <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    protected Intent waitForStarted(final Activity activity) {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    protected String snackbarText(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    protected void waitForSnackbar(final Activity activity, final String message) {
        waitFor(() -> message.equals(snackbarText(activity)));
    }

    protected void waitForToast(final String message) {
        waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Every text shown under the view, for checks on what a screen shows.
     */
    protected static String textOf(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView && view.isShown())
            text.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                text.append(textOf(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }

    /**
     * Stands before Google's web services: a request waits there until the test lets it through
     * (at most 5 s), then the backend answers it.
     */
    class Gate {
        final CountDownLatch asked = new CountDownLatch(1), open = new CountDownLatch(1);
        volatile boolean waitedOut;
        final HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);

        Gate() throws Exception {
            http.createContext("/", exchange -> {
                asked.countDown();
                try {
                    waitedOut = !open.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new java.io.IOException(e);
                }
                byte[] answer = new URL(server.url() + exchange.getRequestURI().toString().substring(1)).openStream().readAllBytes();
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            });
            http.start();
            BaseSyncher.GOOGLE_URL = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        }
    }

    /** Types a place whose lookup waits at the gate, which opens only while the screen runs on. */
    protected void typePlaceWhileTheLookupWaits(final AutoCompleteTextView field, String place) throws Exception {
        final Gate gate = new Gate();
        field.setText(place);
        waitFor(() -> gate.asked.getCount() == 0);
        gate.open.countDown();
        waitFor(() -> field.getAdapter() != null && field.getAdapter().getCount() > 0);
        gate.http.stop(0);
        BaseSyncher.GOOGLE_URL = server.url();
        assertFalse("the lookup held the main thread", gate.waitedOut);
        assertEquals(place, field.getAdapter().getItem(0));
    }
}

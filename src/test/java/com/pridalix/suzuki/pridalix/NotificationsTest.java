/*
 * Checks against the local backend that opening Home registers the device's push token, and that a
 * booking by another user on the owner's space does two things: it sends a push to that token and
 * adds a notification to Home's list. The test swaps the server session between the two users
 * through BaseSyncher's access token. The owner's token is therefore kept and restored before Home
 * is opened again.
 */
package com.pridalix.suzuki.pridalix;

import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.iid.InstanceID;
import com.seltara.BaseSyncher;
import com.seltara.BookingsSyncher;
import com.seltara.LoginSyncher;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Push registration and the notifications on Home.
 */
public class NotificationsTest extends AppHarness {

    @Test
    public void homeStoresThePushTokenAndShowsWhatHappenedToTheUsersSpace() throws Exception {
        String ownerToken = loginAs("+919800000001");
        final HomeActivityNew home = launch(HomeActivityNew.class, null);
        final ListView notifications = home.findViewById(R.id.notification_list);
        waitFor(() -> notifications.getAdapter() != null);
        // The count before the booking is the baseline for the single new notification expected at
        // the end.
        int before = notifications.getAdapter().getCount();

        // Someone else books the owner's space 1.
        new LoginSyncher().getOtp("+919876543210");
        BaseSyncher.setAccessToken(new LoginSyncher().loginWithMobileNum("+919876543210", lastOtp(), "+91").getReferenceID());
        // Space 1 is booked for at least a week.
        Calendar day = Calendar.getInstance();
        // Start is 30 days from today and end is 6 days after that, so the booking covers 7
        // calendar days counting both ends.
        day.add(Calendar.DAY_OF_MONTH, 30);
        String start = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        day.add(Calendar.DAY_OF_MONTH, 6);
        String end = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        assertTrue(new BookingsSyncher().confirmBooking(1, start, end, "", "tok").isSuccess());
        // Home was launched before the booking, so the token it registered for this package must
        // already be the address of the first push the server sent.
        String token = InstanceID.getInstance(ApplicationProvider.getApplicationContext()).getToken(home.getPackageName(), "GCM");
        assertTrue(server.sentPushes().get(0).startsWith(token + ": "));

        BaseSyncher.setAccessToken(ownerToken);
        final HomeActivityNew again = launch(HomeActivityNew.class, null);
        final ListView shown = again.findViewById(R.id.notification_list);
        waitFor(() -> shown.getAdapter() != null && shown.getChildCount() > 0);
        assertEquals(before + 1, shown.getAdapter().getCount());
        assertTrue(textOf(shown.getChildAt(0)).contains("booked"));
    }
}

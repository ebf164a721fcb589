/*
 * Logs in as seed owners and bookers against the backend and checks the portfolio screens opened
 * from Home's left menu. These are the tab of the user's spaces, the tab of bookings made on them,
 * and the owner's detail screen for one space. openPortfolio, page and openSpace chain the
 * navigation so each test starts from a loaded list or detail screen. rowText reads rows built
 * straight from an adapter. Expected figures come from the seed data or are computed through the
 * syncher classes before the screens are opened.
 */
package com.pridalix.suzuki.pridalix;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.MySpaceTabAdapter;
import com.dataobjects.AddSpace;
import com.dataobjects.BookingsBySpace;
import com.melbenix.helpers.MelbeNixPreferences;
import com.seltara.BookingsSyncher;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The portfolio: the user's spaces with their revenue, the bookings made on them, one space seen
 * by its owner. Seed user 1 (+919800000001) owns spaces 1, 2, 7 and 10; space 1 has two seed
 * bookings (by users 2 and 3), space 2 none.
 */
public class PortfolioTest extends AppHarness {
    static final String OWNER = "+919800000001";

    /** Opens the portfolio from Home's left menu. */
    MySpacesActivity openPortfolio() {
        HomeActivityNew home = launch(HomeActivityNew.class, null);
        ListView menu = home.findViewById(R.id.left_menu_list);
        // The menu row is looked up by its title in MENU_TITLES, so the test follows the Portfolio
        // entry wherever it sits.
        int row = Arrays.asList(HomeActivityNew.MENU_TITLES).indexOf("Portfolio");
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MySpacesActivity.class.getName(), next.getComponent().getClassName());
        return launch(MySpacesActivity.class, next);
    }

    /** Selects the tab and waits for its list to fill. */
    ListView page(MySpacesActivity portfolio, int tab, int listId) {
        ((TabLayout) portfolio.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        ViewPager pager = portfolio.findViewById(R.id.view_pager);
        // The list lives in the tab's fragment, reached through the pager adapter. The wait ends
        // only when that list has a row, so empty tabs do not suit this helper.
        final ListView list = ((MySpaceTabAdapter) pager.getAdapter()).getFragment(tab).getView().findViewById(listId);
        waitFor(() -> list.getCount() > 0);
        return list;
    }

    /** The owner's view of a space of the portfolio, opened from its row, once loaded. */
    SpaceDetailsActivity openSpace(int row) throws Exception {
        loginAs(OWNER);
        MySpacesActivity portfolio = openPortfolio();
        ListView list = page(portfolio, 0, R.id.my_space_listView);
        list.getAdapter().getView(row, null, list).findViewById(R.id.space_layout).performClick();
        final SpaceDetailsActivity details = launch(SpaceDetailsActivity.class, shadowOf(portfolio).getNextStartedActivity());
        // Both the loaded space object and a filled category label are awaited, so callers see a
        // populated screen.
        waitFor(() -> details.spaceDetails != null && textOf(details.findViewById(R.id.category)).length() > 0);
        return details;
    }

    /** The texts of a row that is not on screen. */
    static String rowText(View view) {
        // Walks the view tree depth first and gives each TextView's text its own line. A row made
        // by getView with no parent view is not attached to the list, so it is read this way.
        String text = view instanceof TextView ? ((TextView) view).getText() + "\n" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            text += rowText(((ViewGroup) view).getChildAt(i));
        return text;
    }

    @Test
    public void mySpacesShowTheirRevenueAndDaysAndARowOpensItsDetails() throws Exception {
        loginAs(OWNER);
        double revenue = 0;
        // The expected revenue is the sum of the total costs of space 1's bookings in the range,
        // printed by String.valueOf as a double such as 12500.0.
        for (BookingsBySpace b : new BookingsSyncher().getBookingsBySpace("2026-01-01", "2040-12-31", 1))
            revenue += Double.parseDouble(b.getBooking().getTotalCost());
        MySpacesActivity portfolio = openPortfolio();
        ListView list = page(portfolio, 0, R.id.my_space_listView);
        assertEquals(4, list.getCount());
        String shown = rowText(list.getAdapter().getView(0, null, list));
        // The part "1\n" passes when any line of the row ends in 1. The other parts are the
        // revenue, the reserved and available day counts, the range bounds and the location.
        for (String part : new String[]{"1\n", String.valueOf(revenue), "RESERVED DAYS (14)", "AVAILABLE DAYS(5465)", "2026-01-01", "2040-12-31", "MG Road, Bengaluru"})
            assertTrue(shown, shown.contains(part));

        list.getAdapter().getView(0, null, list).findViewById(R.id.space_layout).performClick();
        Intent details = shadowOf(portfolio).getNextStartedActivity();
        assertEquals(SpaceDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1, ((AddSpace) details.getSerializableExtra("SpaceItem")).getSpaceId());
    }

    @Test
    public void aBookingOnMySpaceShowsItsDatesCostAndBookerWhoseRowOpensTheirReviews() throws Exception {
        loginAs("+919800000002");
        // The stay runs from 5 to 7 days ahead, which is three days counting both ends and is the
        // RESERVED DAYS(3) checked below.
        LocalDate from = LocalDate.now().plusDays(5), to = from.plusDays(2);
        BookingsSyncher syncher = new BookingsSyncher();
        String cost = syncher.getPricing(10, from.toString(), to.toString(), "").getTotalCost();
        assertTrue(syncher.confirmBooking(10, from.toString(), to.toString(), "", "tok").isSuccess());

        loginAs(OWNER);
        MySpacesActivity portfolio = openPortfolio();
        ListView list = page(portfolio, 1, R.id.reserved_space_listView);
        int row = 0;
        // Finds the first row whose booking is on space 10, the space just booked.
        while (((BookingsBySpace) list.getAdapter().getItem(row)).getBooking().getSpaceId() != 10)
            row++;
        View view = list.getAdapter().getView(row, null, list);
        String shown = rowText(view);
        // The cost is expected rounded to a whole number, so a total of 1234.56 would appear as
        // 1235; the start date is expected day first.
        String[] parts = {"Priya Sharma", String.valueOf(Math.round(Double.parseDouble(cost))), from.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), "RESERVED DAYS(3)"};
        for (String part : parts)
            assertTrue(shown, shown.contains(part));

        view.findViewById(R.id.user_details_layout).performClick();
        Intent reviews = shadowOf(portfolio).getNextStartedActivity();
        assertEquals(UserRatingActivity.class.getName(), reviews.getComponent().getClassName());
        // The reviews open for user id 2, the booker logged in above.
        assertEquals(2, reviews.getIntExtra("userid", -1));
    }

    @Test
    public void theOwnersViewShowsItsBookingsPaymentsAndDaysAndItsIconsUseThisSpace() throws Exception {
        final SpaceDetailsActivity details = openSpace(0);
        waitFor(() -> details.walletListView.getAdapter() != null && details.available_dates_text.getText().toString().endsWith("to 31-12-2040"));
        // Space 1 lists its two seed bookings; row 1 is the one whose booker, user 3, is the chat
        // target further down.
        assertEquals(2, details.listView.getCount());
        View booking = details.listView.getAdapter().getView(1, null, details.listView);
        assertTrue(rowText(booking), rowText(booking).contains("Arjun Mehta\n") && rowText(booking).contains("01-02-2027 to 07-02-2027"));
        assertEquals(2, details.walletListView.getAdapter().getCount());
        assertTrue(rowText(details.walletListView.getAdapter().getView(0, null, details.walletListView)).contains("Space Id #"));

        // Each header toggles its section: the first click shows it and the second hides it again.
        for (int[] section : new int[][]{{R.id.space_layout, R.id.spaces_details_layout}, {R.id.payment_layout, R.id.payment_details_layout},
                {R.id.booking_layout, R.id.booking_details_layout}, {R.id.availabledays_layout, R.id.availabledays_details_layout}}) {
            details.findViewById(section[0]).performClick();
            assertEquals(View.VISIBLE, details.findViewById(section[1]).getVisibility());
            details.findViewById(section[0]).performClick();
            assertEquals(View.GONE, details.findViewById(section[1]).getVisibility());
        }

        booking.findViewById(R.id.chat_image).performClick();
        Intent chat = shadowOf(details).getNextStartedActivity();
        assertEquals(IntraChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(3, chat.getIntExtra("UserId", -1));
        assertEquals("Arjun Mehta", chat.getStringExtra("UserName"));

        // Another space browsed before must not be what the photo, calendar and Book now screens show.
        int[] icons = {R.id.main_frame_layout, R.id.calender_image, R.id.book_now_button};
        Class[] screens = {SpaceImageActivity.class, BookingAvailableDatesActivity.class, BookingAvailableDatesActivity.class};
        // Before each click the stored space is replaced by a bare space 5, and every icon must
        // write space 1 back before opening its screen. Both the calendar and Book now lead to the
        // same dates screen.
        for (int i = 0; i < icons.length; i++) {
            AddSpace other = new AddSpace();
            other.setSpaceId(5);
            MelbeNixPreferences.setSpaceDetails(other);
            details.findViewById(icons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
            assertEquals(1, MelbeNixPreferences.getSpaceDetailsDetails().getSpaceId());
        }
    }

    @Test
    public void aSpaceWithoutBookingsOrPaymentsSaysSo() throws Exception {
        // Row 1 is a space expected to have neither bookings nor payments.
        final SpaceDetailsActivity details = openSpace(1);
        waitFor(() -> details.findViewById(R.id.booking_no_datafound).getVisibility() == View.VISIBLE
                && details.findViewById(R.id.payment_no_datafound).getVisibility() == View.VISIBLE);
        assertEquals(0, details.listView.getCount());
        // With no payments the payment list is left without an adapter, while the bookings list
        // has an empty one.
        assertNull(details.walletListView.getAdapter());
    }
}

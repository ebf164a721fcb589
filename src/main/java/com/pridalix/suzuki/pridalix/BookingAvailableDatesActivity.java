/*
 * onCreate wires up the calendar and buttons, then starts loadAvailableDates, whose result marks
 * the calendar and fills the sub-space list. Calendar taps go through selectDate, which keeps
 * startDate and endDate and calls loadPricing once both are set; checking or unchecking a
 * sub-space also reprices. confirmBooking sends the same space id, dates and sub-space ids, and on
 * a booking reference with no errors opens AddressDetailsActivity with the order id, currency and
 * amount. Dates travel as yyyy-MM-dd strings, so membership in availableDates is a string
 * comparison.
 */
package com.pridalix.suzuki.pridalix;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.BookingCategoryAdapter;
import com.dataobjects.AddSpace;
import com.dataobjects.Booking;
import com.dataobjects.BookingAvailability;
import com.dataobjects.SpaceType;
import com.melbenix.calendarview.CalendarDayEvent;
import com.melbenix.calendarview.CompactCalendarView;
import com.melbenix.helpers.MelbeNixAsyncTask;
import com.melbenix.helpers.MelbeNixPreferences;
import com.seltara.BookingAvailabilitySyncher;
import com.seltara.BookingsSyncher;
import com.utils.HttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Booking screen for the space held in preferences: pick start and end dates on the calendar,
 * the sub-spaces to book, see the price and confirm, which leads to the address and payment steps.
 */
public class BookingAvailableDatesActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Colours for the calendar marks; showAvailability chooses one of them for each date.
     */
    static final int AVAILABLE_COLOR = Color.parseColor("#8BC34A");
    static final int PARTIAL_COLOR = Color.parseColor("#FF9800");

    // The server's date format; the screen shows dates as dd-MM-yyyy.
    SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Used only for the start and end date labels.
     */
    SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    /**
     * Month heading: the full month name and the year.
     */
    SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy", Locale.US);

    CompactCalendarView calendarView;
    TextView monthText, startDateText, endDateText, priceText;
    ListView subSpaceListView;
    AddSpace spaceDetails;
    BookingAvailability bookingAvailability;
    /**
     * Server-format strings. selectDate accepts only dates in this list, so every tap is refused
     * until availability has loaded.
     */
    List<String> availableDates = new ArrayList<String>();
    /**
     * Holds the same SpaceType objects the adapter shows, so checking an item in the list changes
     * what getSubSpaceIds reads.
     */
    List<SpaceType> subSpaces = new ArrayList<SpaceType>();
    BookingCategoryAdapter adapter;
    /**
     * endDate is either null or on or after startDate; a single-day range is allowed, because
     * tapping the start day again is not "before" it.
     */
    Date startDate, endDate;
    Booking pricing, confirmation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booking_available_dates_layout);
        MelbeNixPreferences.setPref(this);
        getActionBarForAllScreens("Book Space", View.INVISIBLE);
        spaceDetails = MelbeNixPreferences.getSpaceDetailsDetails();

        monthText = (TextView) findViewById(R.id.month_text);
        startDateText = (TextView) findViewById(R.id.start_date_text);
        endDateText = (TextView) findViewById(R.id.end_date_text);
        priceText = (TextView) findViewById(R.id.price_text);
        subSpaceListView = (ListView) findViewById(R.id.sub_space_listView);
        subSpaceListView.setOnItemClickListener(this);
        calendarView = (CompactCalendarView) findViewById(R.id.compactcalendar_view);
        // The calendar highlights only the most recently tapped day, so once the end date is
        // picked, the start date is no longer highlighted.
        calendarView.setHighlightDaysBackgroundColor(Color.parseColor("#007FFF"));
        calendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                selectDate(dateClicked);
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                // Keeps the heading in step with the prev/next buttons; the first heading is set
                // just below, because the view does not report its starting month.
                monthText.setText(monthFormat.format(firstDayOfNewMonth));
            }
        });
        monthText.setText(monthFormat.format(calendarView.getFirstDayOfCurrentMonth()));
        findViewById(R.id.prev_button).setOnClickListener(this);
        findViewById(R.id.next_button).setOnClickListener(this);
        findViewById(R.id.confirm_button).setOnClickListener(this);
        setFontType(R.id.month_text, R.id.legend_text, R.id.start_date_text, R.id.end_date_text, R.id.price_text);
        setFontTypeToButton(R.id.confirm_button);
        // Availability loads once per onCreate; nothing here loads it again.
        loadAvailableDates();
    }

    void loadAvailableDates() {
        // Read on the UI thread and captured, so the background task never touches spaceDetails.
        final int spaceId = spaceDetails.getSpaceId();
        new MelbeNixAsyncTask(BookingAvailableDatesActivity.this) {
            @Override
            public void process() {
                try {
                    // On any exception bookingAvailability stays null; showAvailability then
                    // places no marks and falls back to the sub-spaces stored with the space.
                    bookingAvailability = new BookingAvailabilitySyncher().getAvailableDatesForCalender(spaceId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterPostExecute() {
                showAvailability();
            }
        }.execute();
    }

    // Available dates in green, partly booked ones (some sub-spaces taken) in orange.
    void showAvailability() {
        // Cleared first, so a repeated call does not stack duplicate marks.
        calendarView.removeAllEvents();
        List<String> partialDates = new ArrayList<String>();
        if (bookingAvailability != null) {
            if (bookingAvailability.getAvailableDates() != null)
                availableDates = bookingAvailability.getAvailableDates();
            if (bookingAvailability.getPartialBookedDates() != null)
                partialDates = bookingAvailability.getPartialBookedDates();
            if (bookingAvailability.getSpaceType() != null)
                subSpaces = bookingAvailability.getSpaceType();
        }
        // When the server sends no sub-spaces, the ones stored with the space are used.
        if (subSpaces.isEmpty() && spaceDetails.getSpaceTypes() != null)
            subSpaces = spaceDetails.getSpaceTypes();
        // A date found in both lists is marked partial once, and the second loop adds dates that
        // are only partial, so each date gets one mark: available [a, b] and partial [b, c] give a
        // green, b and c orange. Partial-only dates are not in availableDates, so selectDate
        // refuses them.
        for (String date : availableDates)
            addCalendarEvent(date, partialDates.contains(date) ? PARTIAL_COLOR : AVAILABLE_COLOR);
        for (String date : partialDates)
            if (!availableDates.contains(date))
                addCalendarEvent(date, PARTIAL_COLOR);

        // The list is shown and the spacer removed only when there are sub-spaces.
        if (!subSpaces.isEmpty()) {
            adapter = new BookingCategoryAdapter(BookingAvailableDatesActivity.this, R.layout.booking_category_dialog, subSpaces);
            subSpaceListView.setAdapter(adapter);
            subSpaceListView.setVisibility(View.VISIBLE);
            findViewById(R.id.spacer_view).setVisibility(View.GONE);
        }
    }

    void addCalendarEvent(String serverDate, int color) {
        try {
            // Parsed to local midnight, and the calendar groups it by year, month and day; a
            // string that does not parse is skipped after its stack trace is printed.
            calendarView.addEvent(new CalendarDayEvent(serverFormat.parse(serverDate).getTime(), color));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first tap picks the start date and the next the end date. A tap before the start, or
     * after both are set, starts a new choice.
     */
    void selectDate(Date date) {
        // The tapped day is formatted back to yyyy-MM-dd and matched as a string against the
        // server's list.
        if (!availableDates.contains(serverFormat.format(date))) {
            setSnackBarValidation("Selected date is not available.");
            return;
        }
        // Three cases start a new range: nothing picked yet, a full range already picked, or a tap
        // earlier than the start. With the start on the 10th, a tap on the 8th makes the 8th the
        // start and clears the end.
        if (startDate == null || endDate != null || date.before(startDate)) {
            startDate = date;
            endDate = null;
            startDateText.setText(displayFormat.format(date));
            endDateText.setText("");
            // The old price is cleared so it is never shown for a different range.
            priceText.setText("");
        } else {
            endDate = date;
            endDateText.setText(displayFormat.format(date));
            loadPricing();
        }
    }

    // Ids of the checked sub-spaces joined with commas, e.g. "3,5"; "" when none.
    String getSubSpaceIds() {
        StringBuilder ids = new StringBuilder();
        for (SpaceType spaceType : subSpaces) {
            if (spaceType.isChecked()) {
                if (ids.length() > 0)
                    ids.append(",");
                ids.append(spaceType.getSpaceTypeId());
            }
        }
        return ids.toString();
    }

    void loadPricing() {
        // Needed because toggling a sub-space calls this before a range is complete.
        if (startDate == null || endDate == null)
            return;
        final int spaceId = spaceDetails.getSpaceId();
        // Formatted on the UI thread, since SimpleDateFormat is not thread-safe; the background
        // task receives only strings.
        final String start = serverFormat.format(startDate), end = serverFormat.format(endDate);
        // An empty string is sent when no sub-space is checked.
        final String subSpaceIds = getSubSpaceIds();
        new MelbeNixAsyncTask(BookingAvailableDatesActivity.this) {
            @Override
            public void process() {
                pricing = new BookingsSyncher().getPricing(spaceId, start, end, subSpaceIds);
            }

            @Override
            public void afterPostExecute() {
                // Cleared before each result is shown, so a failed request leaves no stale price
                // behind.
                priceText.setText("");
                if (pricing == null) {
                    setSnackBarValidation("Unable to get the price.");
                } else if (pricing.getErrorMessage() != null && pricing.getErrorMessage().length() > 0) {
                    setSnackBarValidation(pricing.getErrorMessage());
                } else {
                    // The label is the currency symbol and total cost followed by " for N days".
                    priceText.setText(HttpUtils.getCurrencySymbol(getCurrency(pricing)) + pricing.getTotalCost()
                            + " for " + pricing.getNumberOfDays() + " days");
                }
            }
        }.execute();
    }

    String getCurrency(Booking booking) {
        // The booking's own currency code is used when present; otherwise the space's currency
        // type.
        if (booking.getCurrencyCode() != null && booking.getCurrencyCode().length() > 0)
            return booking.getCurrencyCode();
        return spaceDetails.getCurrencyType();
    }

    void confirmBooking() {
        // Both dates are required to confirm; checking a sub-space is not.
        if (startDate == null || endDate == null) {
            setSnackBarValidation("Please select Start date and End date");
            return;
        }
        final int spaceId = spaceDetails.getSpaceId();
        final String start = serverFormat.format(startDate), end = serverFormat.format(endDate);
        final String subSpaceIds = getSubSpaceIds();
        new MelbeNixAsyncTask(BookingAvailableDatesActivity.this) {
            @Override
            public void process() {
                confirmation = new BookingsSyncher().confirmBookingCCAvenue(spaceId, start, end, subSpaceIds);
            }

            @Override
            public void afterPostExecute() {
                // Success needs both a non-empty booking reference and no error flag. Failing
                // that, the server's message is shown, and otherwise a generic one.
                if (confirmation.getBookingReference() != null && confirmation.getBookingReference().length() > 0
                        && !confirmation.isHasErrors()) {
                    Intent intent = new Intent(getApplicationContext(), AddressDetailsActivity.class);
                    // The next screen receives the booking reference as order_id and the confirmed
                    // total cost as amount, not the price shown earlier.
                    intent.putExtra("RequestType", "Booking");
                    intent.putExtra("order_id", confirmation.getBookingReference());
                    intent.putExtra("currency", getCurrency(confirmation));
                    intent.putExtra("amount", confirmation.getTotalCost());
                    startActivity(intent);
                } else if (confirmation.getErrorMessage() != null && confirmation.getErrorMessage().length() > 0) {
                    setSnackBarValidation(confirmation.getErrorMessage());
                } else {
                    setSnackBarValidation("Unable to confirm the booking.");
                }
            }
        }.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SpaceType spaceType = adapter.getItem(position);
        // Flips the flag on the shared SpaceType object, so getSubSpaceIds sees the change; the
        // list is then redrawn and repriced.
        spaceType.setChecked(!spaceType.isChecked());
        adapter.notifyDataSetChanged();
        // Has no effect until both dates are set, because loadPricing returns early otherwise.
        loadPricing();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prev_button:
                calendarView.showPreviousMonth();
                break;
            case R.id.next_button:
                calendarView.showNextMonth();
                break;
            case R.id.confirm_button:
                confirmBooking();
                break;
            default:
                // Clicks on any other view, such as the action bar icons, go to BaseActivity's
                // onClick.
                super.onClick(v);
                break;
        }
    }
}

/*
 * Shows a host's bookings grouped by space. Each row pairs booking details (space id, rounded
 * revenue, dates, location, expired and reserved day counts) with the booking user's name, image,
 * rating, status and view range. The adapter keeps its own list alongside ArrayAdapter's, and
 * getCount, getItem and getView read only that list. addAll and clear therefore update both lists,
 * so ArrayAdapter's change notifications stay in step with the data. Taps on the user details area
 * are forwarded to the parent ListView as item clicks.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pridalix.suzuki.pridalix.R;
import com.melbenix.helpers.MelbeNixPreferences;
import com.dataobjects.Booking;
import com.dataobjects.BookingsBySpace;
import com.squareup.picasso.Picasso;
import com.utils.CircleTransform;
import com.utils.FontTypes;
import com.utils.HttpUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MyReservedSpaceAdapter extends ArrayAdapter<BookingsBySpace> {

    int resourceId;
    int tabId;
    boolean openForBids = false;
    Context context;
    /**
     * The constructor replaces this default empty list with the caller's list, so addAll and clear
     * change that same list object.
     */
    List<BookingsBySpace> bookingList = new ArrayList<>();
    FontTypes fontTypes;

    public MyReservedSpaceAdapter(Context context, int resourceId, List<BookingsBySpace> bookingList, int tabId) {
        // No items are given to the superclass here; its own list is filled only through addAll.
        super(context, resourceId);
        this.context = context;
        this.resourceId = resourceId;
        this.bookingList = bookingList;
        this.tabId = tabId;
        fontTypes = new FontTypes(context);
    }

    public void addAll(Collection<? extends BookingsBySpace> items) {
        bookingList.addAll(items);
        // The items go into bookingList first and then to super.addAll, which by default notifies
        // observers so the list redraws with the new count.
        super.addAll(items);
    }

    public void clear() {
        // ArrayAdapter's copy is emptied first, which triggers its change notification, and then
        // the local list is emptied.
        super.clear();
        bookingList.clear();

    }

    @Override
    public int getCount() {
        return bookingList.size();
    }

    @Override
    public BookingsBySpace getItem(int position) {
        return bookingList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a new row, so only bookings that are not Available need their
        // backgrounds switched. Available rows keep the layout's default backgrounds.
        View row = inflater.inflate(R.layout.reserved_space_item, parent, false);

        Booking booking = bookingList.get(position).getBooking();
        TextView spaceid = (TextView) row.findViewById(R.id.spaceid);
        TextView revevnue = (TextView) row.findViewById(R.id.revevnue);
        TextView reserved_days = (TextView) row.findViewById(R.id.reserved_days);
        TextView available_days = (TextView) row.findViewById(R.id.available_days);
        TextView start_date = (TextView) row.findViewById(R.id.start_date);
        TextView end_date = (TextView) row.findViewById(R.id.end_date);
        TextView address = (TextView) row.findViewById(R.id.address);
        ImageView bord_category = (ImageView) row.findViewById(R.id.bord_category);
        SeekBar days_seekBar = (SeekBar) row.findViewById(R.id.days_seekBar);
        LinearLayout booking_available_days_layout = (LinearLayout) row.findViewById(R.id.booking_available_days_layout);
        LinearLayout booking_reserved_days_layout = (LinearLayout) row.findViewById(R.id.booking_reserved_days_layout);
        LinearLayout space_id_header = (LinearLayout) row.findViewById(R.id.space_id_header);

        // The status is compared through toString, so any status whose text is not exactly
        // "Available" gets the alternate backgrounds.
        if (!bookingList.get(position).getStatus().toString().equals("Available")) {

            booking_available_days_layout.setBackgroundResource(R.drawable.myspace_available_days);
            booking_reserved_days_layout.setBackgroundResource(R.drawable.myspace_reserved_days);
            space_id_header.setBackgroundResource(R.drawable.space_id_header1);
        }

        spaceid.setText(booking.getSpaceId() + "");
        // The total cost arrives as a string and is parsed and rounded to a whole number; "1499.6"
        // shows as the currency symbol followed by 1500. A non-numeric value makes parseDouble
        // throw.
        revevnue.setText(HttpUtils.getCurrencySymbol(MelbeNixPreferences.getCurrencyCode()) + Math.round(Double.parseDouble(booking.getTotalCost())) + "");
        // The reserved_days view carries the expired count, and the available_days view carries
        // the reserved count.
        reserved_days.setText("EXPIRED DAYS (" + bookingList.get(position).getExpriedDates() + ")");
        available_days.setText("RESERVED DAYS(" + bookingList.get(position).getReservedDates() + ")");
        // Both dates pass through toString and then HttpUtils.convertStringToDateFormat, so the
        // shown format is whatever that helper produces.
        start_date.setText(HttpUtils.convertStringToDateFormat(booking.getStartDate().toString()));
        end_date.setText(HttpUtils.convertStringToDateFormat(booking.getEndDate().toString()));
        address.setText(bookingList.get(position).getLocation());
        // The seek bar is display-only
        days_seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        ImageView userImage = (ImageView) row.findViewById(R.id.package_image);
        TextView order_status = (TextView) row.findViewById(R.id.order_status);
        TextView user_name = (TextView) row.findViewById(R.id.user_name);
        TextView orderid_value = (TextView) row.findViewById(R.id.orderid_value);
        TextView amount_value = (TextView) row.findViewById(R.id.amount_value);
        RatingBar ratingBar = (RatingBar) row.findViewById(R.id.ratingBar);
        user_name.setText(bookingList.get(position).getUserName() + "");
        user_name.setTypeface(fontTypes.tfRegular);
        order_status.setText(bookingList.get(position).getStatus() + "");
        order_status.setTypeface(fontTypes.tfRegular);
        orderid_value.setText(booking.getBookingReference());
        orderid_value.setTypeface(fontTypes.tfRegular);
        // The view range prints as "( start - end )", for example "( 100 - 250 )".
        amount_value.setText("( " + bookingList.get(position).getStartViews() + " - " + bookingList.get(position).getEndViews() + " )");
        amount_value.setTypeface(fontTypes.tfRegular);
        ratingBar.setRating(bookingList.get(position).getRating());

        // The category image loads only when its URL is non-null and non-empty.
        if (bookingList.get(position).getCategoryImage() != null && bookingList.get(position).getCategoryImage().length() > 0) {
            Picasso.with(context).load(bookingList.get(position).getCategoryImage()).into(bord_category);
        }

        // The user image must also start with "http" and is cropped by CircleTransform; otherwise
        // the layout's image stays.
        if (bookingList.get(position).getUserImage() != null &&
                bookingList.get(position).getUserImage().length() > 0
                && bookingList.get(position).getUserImage().startsWith("http")) {
            Picasso.with(context).load(bookingList.get(position).getUserImage()).
                    transform(new CircleTransform()).into(userImage);
        }

        LinearLayout user_details_layout = (LinearLayout) row.findViewById(R.id.user_details_layout);
        // The listener captures this row's position, so a tap reports that index to the ListView;
        // the parent must be a ListView.
        user_details_layout.setOnClickListener(createOnClickListener(position, parent));
        // Applies the shared font to the booking fields and their labels. Some ids, such as
        // bid_sms, chat_text and call_text, are only styled here and get no text.
        fontTypes.setTypeface(row.findViewById(R.id.spaceid), row.findViewById(R.id.revevnue)
                , row.findViewById(R.id.reserved_days), row.findViewById(R.id.available_days), row.findViewById(R.id.start_date),
                row.findViewById(R.id.end_date), row.findViewById(R.id.address),

                row.findViewById(R.id.spaceid_text), row.findViewById(R.id.revevnue_text)
                , row.findViewById(R.id.user_name), row.findViewById(R.id.bid_sms), row.findViewById(R.id.chat_text),
                row.findViewById(R.id.call_text), row.findViewById(R.id.orderid_text), row.findViewById(R.id.amount_text)
        );
        return row;
    }

    public View.OnClickListener createOnClickListener(final int position, final ViewGroup parent) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListView parentView = (ListView) parent;
                // perform the click logic on the parent instead of the child
                parentView.performItemClick(v, position, 0);
            }
        };
    }
}

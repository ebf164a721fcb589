/*
 * Binds BookingsBySpace records to ListView rows that show the booking user's name, photo and
 * rating, the booking's date range, reference and total cost, along with chat and call controls.
 * The caller's list is held by reference and read by getCount, getItem and getView, and addAll and
 * clear change it in place. Every chat and call view reports a tap as an item click on the parent
 * ListView with the row's position. The click handler therefore tells chat from call by the view
 * it receives.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pridalix.suzuki.pridalix.R;
import com.dataobjects.Booking;
import com.dataobjects.BookingsBySpace;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.utils.FontTypes;
import com.utils.HttpUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MySpaceExpiredAdapter extends ArrayAdapter<BookingsBySpace> {

    Context context;
    int resourceId;
    /**
     * This initial list is replaced by the constructor argument, so the caller's list and this
     * adapter share one object.
     */
    List<BookingsBySpace> bookingList = new ArrayList<>();
    int tabId;
    FontTypes fontTypes;

    public MySpaceExpiredAdapter(Context context, int resource, List<BookingsBySpace> bookingList, int tabId) {
        super(context, resource);
        this.context = context;
        this.resourceId = resource;
        this.bookingList = bookingList;
        this.tabId = tabId;
        fontTypes = new FontTypes(context);
    }

    /**
     * Adds to the shared list first, so getCount already includes the new items when the
     * superclass call notifies observers.
     */
    public void addAll(Collection<? extends BookingsBySpace> list) {
        bookingList.addAll(list);
        super.addAll(list);
    }

    @Override
    public void clear() {
        // The caller's list is cleared first, so getCount is already zero when super.clear()
        // sends the change notification.
        bookingList.clear();
        super.clear();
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
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on each call; the recycled view argument is not reused.
        View rowView = inflater.inflate(R.layout.user_details_item, viewGroup, false);
        final ImageView userImage = (ImageView) rowView.findViewById(R.id.package_image);
        final TextView user_name = (TextView) rowView.findViewById(R.id.user_name);
        final TextView orderid_value = (TextView) rowView.findViewById(R.id.orderid_value);
        final TextView amount_value = (TextView) rowView.findViewById(R.id.amount_value);
        final RatingBar ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
        final TextView reservedDatevalue = (TextView) rowView.findViewById(R.id.reserved_datevalue);
        user_name.setText(bookingList.get(position).getUserName() + "");
        user_name.setTypeface(fontTypes.tfRegular);
        Booking booking = bookingList.get(position).getBooking();
        // The start and end strings are each converted by HttpUtils.convertStringToDateFormat and
        // joined as "start to end".
        reservedDatevalue.setText(HttpUtils.convertStringToDateFormat(booking.getStartDate())+" to "+HttpUtils.convertStringToDateFormat(booking.getEndDate()));
        orderid_value.setText(booking.getBookingReference());
        orderid_value.setTypeface(fontTypes.tfRegular);
        // The total cost string is parsed to a float and printed back, so "120" shows as "120.0".
        // A non-numeric value throws NumberFormatException and a null one throws
        // NullPointerException, so the row fails to build.
        amount_value.setText(Float.parseFloat(booking.getTotalCost())+"");
        amount_value.setTypeface(fontTypes.tfRegular);
        ratingBar.setRating(bookingList.get(position).getRating());
        // The photo loads only for a non-empty value beginning with "http"; any other value leaves
        // the layout's default image in place.
        if (bookingList.get(position).getUserImage() != null && bookingList.get(position).getUserImage().length() > 0 && bookingList.get(position).getUserImage().startsWith("http")){
            Picasso.with(context).load(bookingList.get(position).getUserImage()).into(new Target() {
                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // The bitmap goes through HttpUtils rounding before it replaces the
                    // placeholder.
                    Bitmap image = HttpUtils.getRoundedCornerBitmap(bitmap, 96);
                    userImage.setImageBitmap(image);
                }

                @Override
                public void onBitmapFailed(Drawable placeHolderDrawable) {
                }
            });
        }
        LinearLayout chatLayout = (LinearLayout) rowView.findViewById(R.id.chat_layout);
        ImageView chatImage = (ImageView) rowView.findViewById(R.id.chat_image);
        TextView chatText = (TextView) rowView.findViewById(R.id.chat_text);
        // Three views per action share one listener factory, so a tap on the chat area, its icon
        // or its text produces the same item click.
        chatLayout.setOnClickListener(createOnClickListener(position, viewGroup));
        chatImage.setOnClickListener(createOnClickListener(position, viewGroup));
        chatText.setOnClickListener(createOnClickListener(position, viewGroup));
        LinearLayout callLayout = (LinearLayout) rowView.findViewById(R.id.call_layout);
        ImageView callImage = (ImageView) rowView.findViewById(R.id.call_image);
        TextView callText = (TextView) rowView.findViewById(R.id.call_text);
        fontTypes.setTypeface(new View[]{rowView.findViewById(R.id.chat_text),rowView.findViewById(R.id.call_text)});
        fontTypes.setTypeface(new View[]{rowView.findViewById(R.id.reserved_datetext),rowView.findViewById(R.id.reserved_datevalue), rowView.findViewById(R.id.bid_sms), rowView.findViewById(R.id.chat_text), rowView.findViewById(R.id.call_text), rowView.findViewById(R.id.orderid_text), rowView.findViewById(R.id.amount_text)});
        callLayout.setOnClickListener(createOnClickListener(position, viewGroup));
        callImage.setOnClickListener(createOnClickListener(position, viewGroup));
        callText.setOnClickListener(createOnClickListener(position, viewGroup));
        return rowView;
    }

    /**
     * parent must be a ListView, or the cast fails on click; the item id passed on is always 0,
     * not getItemId.
     */
    public View.OnClickListener createOnClickListener(final int position, final ViewGroup parent) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ListView) parent).performItemClick(v, position, 0);
            }
        };

    }

}

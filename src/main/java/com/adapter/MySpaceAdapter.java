/*
 * Binds a list of AddSpace records to ListView rows. Each row shows the space id, revenue with a
 * currency symbol, reserved and available day counts, dates, address and status. It also has a
 * read-only seek bar of reserved days out of the total and a category image loaded by Picasso. The
 * list passed to the constructor is kept by reference, and it is the one that getCount, getItem
 * and getView read; addAll and clear change it in place. A tap on a row's space layout is handed
 * back to the parent ListView as an item click, so the screen reacts through its
 * OnItemClickListener.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pridalix.suzuki.pridalix.R;
import com.melbenix.helpers.MelbeNixPreferences;
import com.dataobjects.AddSpace;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.utils.FontTypes;
import com.utils.HttpUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MySpaceAdapter extends ArrayAdapter<AddSpace> {
    Context context;

    int resourceId;
    /**
     * This initial empty list is replaced by the constructor argument, so the adapter and its
     * caller share one list object, and a null argument makes getCount throw.
     */
    List<AddSpace> addSpaceList = new ArrayList<>();
    boolean openForBids = false;
    int tabId;
    FontTypes fontTypes;

    /**
     * Instantiates a new space adapter.
     *
     * @param context  the context
     * @param resource the resource
     */
    public MySpaceAdapter(Context context, int resource, List<AddSpace> addSpaceList, int tabId) {
        // Nothing is handed to the superclass's own item list here, so that list starts empty and
        // only receives items through addAll.
        super(context, resource);
        this.context = context;
        this.resourceId = resource;
        this.addSpaceList = addSpaceList;
        this.tabId = tabId;
        fontTypes = new FontTypes(context);
    }

    /**
     * Adds to the shared list that drives getCount and also to ArrayAdapter's internal list; the
     * super call is what fires notifyDataSetChanged while notify-on-change is at its default.
     */
    public void addAll(Collection<? extends AddSpace> list) {
        addSpaceList.addAll(list);
        super.addAll(list);
    }

    @Override
    public void clear() {
        super.clear();
        addSpaceList.clear();
    }

    @Override
    public int getCount() {
        return addSpaceList.size();
    }


    @Override
    public AddSpace getItem(int position) {
        return addSpaceList.get(position);
    }


    /**
     * The id is just the position, so an item's id changes when earlier items are removed.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and the recycled view argument is ignored, so no
        // state carries over between rows.
        View rowView = inflater.inflate(R.layout.portfolio_item, viewGroup, false);
        final TextView spaceid = (TextView) rowView.findViewById(R.id.spaceid);
        final TextView revevnue = (TextView) rowView.findViewById(R.id.revevnue);
        final TextView reserved_days = (TextView) rowView.findViewById(R.id.reserved_days);
        final TextView available_days = (TextView) rowView.findViewById(R.id.available_days);
        final TextView start_date = (TextView) rowView.findViewById(R.id.start_date);
        final TextView end_date = (TextView) rowView.findViewById(R.id.end_date);
        final TextView address = (TextView) rowView.findViewById(R.id.address);
        final ImageView bord_category = (ImageView) rowView.findViewById(R.id.bord_category);
        final SeekBar days_seekBar = (SeekBar) rowView.findViewById(R.id.days_seekBar);
        TextView order_status =(TextView)rowView.findViewById(R.id.order_status);
        spaceid.setText(addSpaceList.get(position).getSpaceId() + "");
        // The symbol comes from HttpUtils for the currency code stored in preferences and is
        // prefixed directly onto the revenue value, with no number formatting.
        revevnue.setText(HttpUtils.getCurrencySymbol(MelbeNixPreferences.getCurrencyCode()) + addSpaceList.get(position).getRevenue());
        reserved_days.setText("RESERVED DAYS (" + addSpaceList.get(position).getReservedDays() + ")");
        available_days.setText("AVAILABLE DAYS(" + addSpaceList.get(position).getAvailableDays() + ")");
        start_date.setText(addSpaceList.get(position).getStartDate().toString());
        end_date.setText(addSpaceList.get(position).getEndDate().toString());
        address.setText(addSpaceList.get(position).getAddress()+", "+addSpaceList.get(position).getLocation());
        order_status.setText(addSpaceList.get(position).getStatus() + "");
        LinearLayout availableDaysLayout = (LinearLayout)rowView.findViewById(R.id.booking_available_days_layout);

        LinearLayout reservedDaysLayout = (LinearLayout)rowView.findViewById(R.id.booking_reserved_days_layout);
        LinearLayout spaceIdHeader = (LinearLayout)rowView.findViewById(R.id.space_id_header);
        int reservedDays = addSpaceList.get(position).getReservedDays();
        // The bar spans all days of the space, and its progress is the reserved part; with 3
        // reserved and 7 available days the max is 10 and the progress 3, so 30 percent is filled.
        days_seekBar.setMax(addSpaceList.get(position).getAvailableDays() + reservedDays);
        days_seekBar.setProgress(addSpaceList.get(position).getReservedDays());
        // Consume all touches so the seek bar only displays progress
        days_seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                return true; }
        });


        // The image loads only for a non-empty URL; otherwise the layout's default drawable stays.
        // Picasso holds a target weakly, so the view's tag keeps it until the image arrives.
        if (addSpaceList.get(position).getCategoryImage() != null && addSpaceList.get(position).getCategoryImage().length() > 0){
            Target target = new Target() {
                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // Runs once Picasso delivers the bitmap; the image is rounded by HttpUtils
                    // before it is set on the category view.
                    Bitmap image = HttpUtils.getRoundedCornerBitmap(bitmap, 96);
                    bord_category.setImageBitmap(image);
                }

                @Override
                public void onBitmapFailed(Drawable placeHolderDrawable) {
                }
            };
            bord_category.setTag(target);
            Picasso.with(context).load(addSpaceList.get(position).getCategoryImage()).into(target);
        }

        LinearLayout space_layout = (LinearLayout) rowView.findViewById(R.id.space_layout);
        // The listener is set on space_layout rather than on the whole row, so only taps inside
        // that layout reach the ListView.
        space_layout.setOnClickListener(createOnClickListener(position, viewGroup));
            fontTypes.setTypeface(new View[]{rowView.findViewById(R.id.spaceid),rowView.findViewById(R.id.revevnue),rowView.findViewById(R.id.reserved_days),
                    rowView.findViewById(R.id.available_days),rowView.findViewById(R.id.start_date),rowView.findViewById(R.id.end_date),rowView.findViewById(R.id.address),rowView.findViewById(R.id.spaceid_text)
                    ,rowView.findViewById(R.id.revevnue_text),rowView.findViewById(R.id.order_status)});

        return rowView;
    }

    /**
     * Precondition: parent must be the ListView showing this adapter, or the cast throws
     * ClassCastException on click. performItemClick passes the tapped view and the row position to
     * the list's OnItemClickListener, with an id of 0 rather than getItemId.
     */
    public View.OnClickListener createOnClickListener(final int position, final ViewGroup parent) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             (   (ListView) parent).performItemClick(v, position, 0);
            }
        };

    }

}

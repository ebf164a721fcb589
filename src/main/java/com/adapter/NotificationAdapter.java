/*
 * Shows notifications. getView inflates notification_item afresh for each position and writes the
 * content and a details line of category name plus formatted space creation date. It also loads
 * the picture with Picasso when a URL is present.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dataobjects.Notification;
import com.pridalix.suzuki.pridalix.R;
import com.squareup.picasso.Picasso;
import com.utils.FontTypes;
import com.utils.HttpUtils;

import java.util.List;

/**
 * The user's notifications: what happened, the space's category and picture, and the date.
 */
public class NotificationAdapter extends BaseAdapter {
    Context context;
    List<Notification> notifications;
    FontTypes fontTypes;

    public NotificationAdapter(Context context, List<Notification> notifications) {
        this.context = context;
        this.notifications = notifications;
        fontTypes = new FontTypes(context);
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Notification getItem(int position) {
        return notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = LayoutInflater.from(context).inflate(R.layout.notification_item, parent, false);
        Notification notification = notifications.get(position);
        TextView text = (TextView) row.findViewById(R.id.notification_text);
        TextView details = (TextView) row.findViewById(R.id.notification_details);
        text.setText(notification.getContent());
        // A null category leaves only the date. Otherwise the name and two spaces come first, so
        // the category Billboard gives "Billboard  " followed by whatever
        // HttpUtils.convertStringToDateFormat returns.
        details.setText((notification.getCategoryName() == null ? "" : notification.getCategoryName() + "  ")
                + HttpUtils.convertStringToDateFormat(notification.getSpaceCreationDate()));
        // No placeholder is set when the URL is null or empty; the freshly inflated image view
        // keeps whatever its layout defines.
        if (notification.getImage() != null && !notification.getImage().isEmpty())
            Picasso.with(context).load(notification.getImage()).into((ImageView) row.findViewById(R.id.notification_image));
        fontTypes.setTypeface(text, details);
        return row;
    }
}

/*
 * Binds chat messages to list rows and reuses a recycled row when the ListView supplies one. Each
 * bind sets the message text and time. The message's isFromMe flag then decides the side the
 * bubble sits on and its colour.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridalix.suzuki.pridalix.R;
import com.dataobjects.ChatMessage;
import com.utils.FontTypes;

import java.util.List;

/**
 * The messages of a chat: the user's own on the right in yellow, the other side's on the left in
 * grey.
 */
public class ChatDetailsAdapter extends BaseAdapter {
    Context context;
    List<ChatMessage> messages;
    FontTypes fontTypes;

    public ChatDetailsAdapter(Context context, List<ChatMessage> messages) {
        this.context = context;
        this.messages = messages;
        fontTypes = new FontTypes(context);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public ChatMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still holds the previous message's content, so every property below is
        // set on each call and nothing is left to the layout defaults.
        View rowView = convertView;
        if (rowView == null)
            rowView = LayoutInflater.from(context).inflate(R.layout.chat_item, parent, false);

        ChatMessage chatMessage = messages.get(position);
        // The row's root is later cast to LinearLayout to set its gravity, so chat_item's root
        // view must be a LinearLayout.
        LinearLayout bubble = (LinearLayout) rowView.findViewById(R.id.message_bubble);
        TextView messageText = (TextView) rowView.findViewById(R.id.message_text);
        TextView timeText = (TextView) rowView.findViewById(R.id.message_time);
        messageText.setText(chatMessage.getMessage());
        // A null creation time shows as empty text, which also clears any time left over from the
        // message the recycled row showed before.
        timeText.setText(chatMessage.getCreatedAt() == null ? "" : chatMessage.getCreatedAt());

        ((LinearLayout) rowView).setGravity(chatMessage.isFromMe() ? Gravity.RIGHT : Gravity.LEFT);
        // Colour is assigned in both cases because a recycled row may have last shown a message
        // from the other sender.
        bubble.setBackgroundColor(chatMessage.isFromMe() ? Color.parseColor("#efc51b") : Color.parseColor("#e0e0e0"));

        // Font is reapplied on every bind, for new and recycled rows alike.
        fontTypes.setTypeface(messageText, timeText);
        return rowView;
    }
}

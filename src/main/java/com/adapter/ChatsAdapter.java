/*
 * Lists chat conversations. getView reuses the row the list hands back, or inflates
 * conversation_item when there is none. It then writes the other user's name in bold and the last
 * message in the regular app font. Count and items come straight from the constructor's list.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridalix.suzuki.pridalix.R;
import com.dataobjects.ChatConversation;
import com.utils.FontTypes;

import java.util.List;

/**
 * The user's conversations: the other user's name and the last message.
 */
public class ChatsAdapter extends BaseAdapter {
    Context context;
    List<ChatConversation> conversations;
    FontTypes fontTypes;

    public ChatsAdapter(Context context, List<ChatConversation> conversations) {
        this.context = context;
        this.conversations = conversations;
        fontTypes = new FontTypes(context);
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public ChatConversation getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row may be recycled from another position, so every text and typeface below is set
        // on each call. A value set only under some condition would keep showing the conversation
        // the row last displayed.
        View rowView = convertView;
        if (rowView == null)
            rowView = LayoutInflater.from(context).inflate(R.layout.conversation_item, parent, false);

        ChatConversation conversation = conversations.get(position);
        TextView nameText = (TextView) rowView.findViewById(R.id.conversation_name);
        TextView messageText = (TextView) rowView.findViewById(R.id.conversation_message);
        nameText.setText(conversation.getUserName());
        messageText.setText(conversation.getLastMessage());

        fontTypes.setBoldTypeface(nameText);
        fontTypes.setTypeface(messageText);
        return rowView;
    }
}

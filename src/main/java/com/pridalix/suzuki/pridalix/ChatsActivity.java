/*
 * Lists the signed-in user's chat conversations and opens one when it is tapped. onCreate binds an
 * adapter to the conversations list once. onResume then fetches the conversations through
 * ChatSyncher in a MelbeNixAsyncTask and refills that same list, so coming back from a chat shows
 * fresh data. A tap stores the other user's picture in preferences as a ChatInfo and starts
 * IntraChatActivity with that user's id, name and picture as extras.
 */
package com.pridalix.suzuki.pridalix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.adapter.ChatsAdapter;
import com.dataobjects.ChatConversation;
import com.dataobjects.ChatInfo;
import com.melbenix.helpers.MelbeNixAsyncTask;
import com.melbenix.helpers.MelbeNixPreferences;
import com.seltara.ChatSyncher;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's conversations, reloaded each time the screen shows; a tap opens that chat.
 */
public class ChatsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    ListView chatsList;
    List<ChatConversation> conversations = new ArrayList<>();
    ChatsAdapter chatsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MelbeNixPreferences.setPref(getApplicationContext());
        setContentView(R.layout.chats_layout);
        getActionBarForAllScreens("Chats", View.INVISIBLE);
        setFontType(R.id.no_chats_text);

        chatsList = (ListView) findViewById(R.id.chats_list);
        // The adapter is given the conversations list object itself, which loadConversations later
        // clears and refills instead of replacing.
        chatsAdapter = new ChatsAdapter(getApplicationContext(), conversations);
        chatsList.setAdapter(chatsAdapter);
        chatsList.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadConversations();
    }

    void loadConversations() {
        // Results are collected in this local list in process and copied into conversations only
        // in afterPostExecute, so the shown list changes in one step.
        final List<ChatConversation> loaded = new ArrayList<>();
        new MelbeNixAsyncTask(this) {
            @Override
            public void process() {
                loaded.addAll(new ChatSyncher().getConversations());
            }

            @Override
            public void afterPostExecute() {
                conversations.clear();
                conversations.addAll(loaded);
                chatsAdapter.notifyDataSetChanged();
                // The no-chats text shows only when the fetch returned nothing: zero conversations
                // gives VISIBLE, three gives GONE.
                findViewById(R.id.no_chats_text).setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatConversation conversation = chatsAdapter.getItem(position);
        ChatInfo chatInfo = new ChatInfo();
        // A missing picture becomes an empty string here and in the extra below, and
        // IntraChatActivity reads this stored ChatInfo before it reads the extra.
        chatInfo.setImageUrl(conversation.getUserImage() == null ? "" : conversation.getUserImage());
        MelbeNixPreferences.setChatInfo(chatInfo);

        Intent intent = new Intent(getApplicationContext(), IntraChatActivity.class);
        intent.putExtra("UserId", conversation.getUserId());
        intent.putExtra("UserName", conversation.getUserName());
        intent.putExtra("UserImage", conversation.getUserImage() == null ? "" : conversation.getUserImage());
        startActivity(intent);
    }
}

/*
 * Chat screen with one other user: it shows their name and round picture, lists the messages and
 * sends new ones. onCreate calls setOtherParty before anything reads userId or userName, and then
 * loadMessages fetches the messages through ChatSyncher. sendMessage posts the trimmed text. Only
 * on success does it clear the field and call loadMessages again, so the shown messages come from
 * the server and are never appended locally.
 */
package com.pridalix.suzuki.pridalix;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.ChatDetailsAdapter;
import com.dataobjects.ChatInfo;
import com.dataobjects.ChatMessage;
import com.dataobjects.SaveResult;
import com.melbenix.helpers.MelbeNixAsyncTask;
import com.melbenix.helpers.MelbeNixPreferences;
import com.seltara.ChatSyncher;
import com.squareup.picasso.Picasso;
import com.utils.CircleTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat with one other user (extras UserId, UserName; the picture comes from the stored ChatInfo,
 * else the UserImage extra). Messages are loaded on start and after each send.
 */
public class IntraChatActivity extends BaseActivity {

    int userId;
    String userName;
    ListView chatList;
    EditText messageEdittext;
    List<ChatMessage> messages = new ArrayList<>();
    ChatDetailsAdapter chatDetailsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MelbeNixPreferences.setPref(getApplicationContext());
        setContentView(R.layout.chat_layout);
        getActionBarForAllScreens("Chat", View.INVISIBLE);
        // This must run before the name label and loadMessages, which use userName and userId.
        setOtherParty();

        chatList = (ListView) findViewById(R.id.chat_list);
        messageEdittext = (EditText) findViewById(R.id.chat_message_edittext);
        chatDetailsAdapter = new ChatDetailsAdapter(getApplicationContext(), messages);
        chatList.setAdapter(chatDetailsAdapter);

        ((TextView) findViewById(R.id.chat_user_name)).setText(userName);
        String imageUrl = getOtherUserImage();
        // No picture is loaded for a null or empty address, and the image view stays as laid out.
        if (imageUrl != null && !imageUrl.isEmpty())
            Picasso.with(getApplicationContext()).load(imageUrl).transform(new CircleTransform()).into((ImageView) findViewById(R.id.chat_user_image));

        setFontType(R.id.chat_user_name, R.id.chat_message_edittext);
        setFontTypeToButton(R.id.chat_send_button);
        findViewById(R.id.chat_send_button).setOnClickListener(this);
        loadMessages();
    }

    /**
     * Sets userId and userName of the other party; SupportChatActivity replaces it.
     */
    void setOtherParty() {
        // A missing UserId extra gives 0, which ChatSyncher treats as the support team.
        userId = getIntent().getIntExtra("UserId", 0);
        userName = getIntent().getStringExtra("UserName");
    }

    String getOtherUserImage() {
        // The stored ChatInfo, which ChatsActivity sets before opening this screen, takes
        // precedence over the extra. A null or empty stored address falls back to the UserImage
        // extra.
        ChatInfo chatInfo = MelbeNixPreferences.getChatInfo();
        if (chatInfo != null && chatInfo.getImageUrl() != null && !chatInfo.getImageUrl().isEmpty())
            return chatInfo.getImageUrl();
        return getIntent().getStringExtra("UserImage");
    }

    void loadMessages() {
        // Messages are gathered here in process and copied into the adapter's list only in
        // afterPostExecute.
        final List<ChatMessage> loaded = new ArrayList<>();
        new MelbeNixAsyncTask(this) {
            @Override
            public void process() {
                loaded.addAll(new ChatSyncher().getMessages(userId));
            }

            @Override
            public void afterPostExecute() {
                messages.clear();
                messages.addAll(loaded);
                chatDetailsAdapter.notifyDataSetChanged();
                // This scrolls to the last message, the newest in the server's oldest-first order;
                // for example, five messages select position 4. An empty list is skipped, since
                // size - 1 would be -1.
                if (!messages.isEmpty())
                    chatList.setSelection(messages.size() - 1);
            }
        }.execute();
    }

    void sendMessage() {
        final String message = messageEdittext.getText().toString().trim();
        // The text is trimmed first, so input of only spaces counts as empty and sends no request.
        if (message.isEmpty()) {
            setSnackBarValidation("Enter message");
            return;
        }
        // A one-element array lets the anonymous task pass the result it got in process on to
        // afterPostExecute.
        final SaveResult[] result = new SaveResult[1];
        new MelbeNixAsyncTask(this) {
            @Override
            public void process() {
                result[0] = new ChatSyncher().postMessage(userId, message);
            }

            @Override
            public void afterPostExecute() {
                if (result[0].isSuccess()) {
                    messageEdittext.setText("");
                    loadMessages();
                } else {
                    // The server's error_message is shown when there is one, and otherwise the
                    // generic text.
                    setSnackBarValidation(result[0].getErrorMessage() != null ? result[0].getErrorMessage() : "Message not sent");
                }
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chat_send_button)
            sendMessage();
        else
            super.onClick(v);
    }
}

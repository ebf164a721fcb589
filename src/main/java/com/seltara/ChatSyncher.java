/*
 * Chat requests to the backend: fetching the messages with one user, fetching the conversation
 * list and posting a message. The two reads give JSONHTTPUtils.list a path relative to the server
 * root and a converter that turns each JSON object into a data object. The post builds its own
 * JSON body against BASE_URL and reads the reply into a SaveResult.
 */
package com.seltara;

import com.melbenix.utils.HTTPUtils;
import com.dataobjects.ChatConversation;
import com.dataobjects.ChatMessage;
import com.dataobjects.SaveResult;
import com.galnera.helper.FromJSONConvertor;
import com.galnera.helper.JSONHTTPUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat calls. User id 0 stands for the support team.
 */
public class ChatSyncher extends BaseSyncher {

    /**
     * The messages between the user and userId, both directions, oldest first.
     */
    public List<ChatMessage> getMessages(int userId) {
        // For example, userId 7 requests chats/get_messages.json?user_id=7. message and from_me
        // are required, so getString or getBoolean throws JSONException when either is missing,
        // while created_at is optional.
        return new JSONHTTPUtils<ChatMessage>().list("chats/get_messages.json?user_id=" + userId, new FromJSONConvertor<ChatMessage>() {
            @Override
            public ChatMessage fromJSON(JSONObject jsonObject) throws JSONException {
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setMessage(jsonObject.getString("message"));
                chatMessage.setFromMe(jsonObject.getBoolean("from_me"));
                if (isNotNull(jsonObject, "created_at"))
                    chatMessage.setCreatedAt(jsonObject.getString("created_at"));
                return chatMessage;
            }
        });
    }

    /**
     * Posts under "chat". A "chat_id" response is success, an "error_message" one a failure with
     * that message.
     */
    public SaveResult postMessage(int toUserId, String message) {
        SaveResult result = new SaveResult();
        try {
            JSONObject chatJSON = new JSONObject();
            // The body sent is {"chat": {"to_user_id": 7, "message": "hi"}}.
            chatJSON.put("to_user_id", toUserId);
            chatJSON.put("message", message);

            JSONObject topJSON = new JSONObject();
            topJSON.put("chat", chatJSON);

            String response = HTTPUtils.getDataFromServer(BASE_URL + "chats/post_message.json", "POST", topJSON.toString());
            JSONObject responseJSON = new JSONObject(response);
            if (responseJSON.has("chat_id")) {
                result.setSuccess(true);
                // The numeric id is kept as text, so 42 becomes "42".
                result.setReferenceID("" + responseJSON.getInt("chat_id"));
            } else if (responseJSON.has("error_message")) {
                result.setSuccess(false);
                result.setErrorMessage(responseJSON.getString("error_message"));
            }
        } catch (Exception ex) {
            // Any failure, such as a network error, a reply that is not JSON or a missing field,
            // is printed, and the result is returned as far as it was filled. A reply with neither
            // key also leaves the result unset.
            handleException(ex);
        }
        return result;
    }

    /**
     * The user's conversations, newest first.
     */
    public List<ChatConversation> getConversations() {
        return new JSONHTTPUtils<ChatConversation>().list("chats/get_conversations.json", new FromJSONConvertor<ChatConversation>() {
            @Override
            public ChatConversation fromJSON(JSONObject jsonObject) throws JSONException {
                ChatConversation conversation = new ChatConversation();
                // user_id is the only required field, and the others stay unset when they are
                // missing or JSON null.
                conversation.setUserId(jsonObject.getInt("user_id"));
                if (isNotNull(jsonObject, "user_name"))
                    conversation.setUserName(jsonObject.getString("user_name"));
                if (isNotNull(jsonObject, "user_image"))
                    conversation.setUserImage(jsonObject.getString("user_image"));
                if (isNotNull(jsonObject, "last_message"))
                    conversation.setLastMessage(jsonObject.getString("last_message"));
                return conversation;
            }
        });
    }
}

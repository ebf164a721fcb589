/*
 * Holds the other user's id, name and image and the text of the last message for one entry in a
 * list of conversations.
 */
package com.dataobjects;

/**
 * The user's chat with one other user, as listed by ChatsActivity.
 */
public class ChatConversation {
    /**
     * Id of the other participant; 0 until set.
     */
    private int userId;
    private String userName;
    private String userImage;
    /**
     * Only the latest message text. Neither the full history nor a timestamp is kept here.
     */
    private String lastMessage;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }
}

package com.dataobjects;

/**
 * One message of a chat; fromMe tells the user's own messages from the other side's.
 */
public class ChatMessage {
    private String message;
    private String createdAt;
    private boolean fromMe;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public boolean isFromMe() {
        return fromMe;
    }

    public void setFromMe(boolean fromMe) {
        this.fromMe = fromMe;
    }
}

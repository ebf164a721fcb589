package com.pridalix.suzuki.pridalix;

/**
 * Chat with the support team: user id 0, whatever the extras say.
 */
public class SupportChatActivity extends IntraChatActivity {

    @Override
    void setOtherParty() {
        userId = 0;
        userName = "Support";
    }
}

/*
 * Holds three shared string constants, so code that refers to them by name uses these exact
 * values.
 */
package com.pridalix.suzuki.pridalix;

public class QuickstartPreferences {

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String CHAT_MESSAGE_RECEIVED = "chatMessageReceived";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
}

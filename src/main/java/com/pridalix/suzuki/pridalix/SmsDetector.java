package com.pridalix.suzuki.pridalix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

/**
 * Receives incoming SMS messages and passes the OTP from the
 * expected sender on to the login screen.
 */
public class SmsDetector extends BroadcastReceiver {
    @SuppressWarnings("deprecation")
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            try {
                // Each entry in "pdus" is one raw PDU and is handled on its own. A missing array
                // or a bad PDU ends the loop in the outer catch.
                Object[] pdusObj = (Object[]) bundle.get("pdus");
                for (Object aPdusObj : pdusObj) {
                    SmsMessage currentMessage = SmsMessage
                            .createFromPdu((byte[]) aPdusObj);
                    String senderNum = currentMessage.getDisplayOriginatingAddress();
                    String message = currentMessage.getDisplayMessageBody();
                    String otpNumber = getOtpNumber(message);
                    try {

                        // Only messages whose sender ends with "-OneDel" reach the login screen.
                        // The OTP is still extracted from every message, before this check.
                        if (senderNum.endsWith("-OneDel")) {
                            LoginActivity sendOtp = new LoginActivity();
                            sendOtp.receivedSms(otpNumber);
                        }
                    } catch (Exception e) {

                    }
                }
            } catch (Exception e) {

            }
        }
    }

    // The OTP is the last word of the message, without a trailing period
    public static String getOtpNumber(String message) {
        String[] token = message.split(" ");
        // Every period is removed, not just the last one. "Your code is 4821." gives "4821", and
        // "a 1.2." gives "12". An empty message gives "".
        return token[token.length -1].replace(".", "");
    }

}

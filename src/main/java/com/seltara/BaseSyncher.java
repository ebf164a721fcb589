package com.seltara;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Base of every syncher: the server addresses, the session token and the helpers the synchers
 * share.
 */
public class BaseSyncher {
    /**
     * The backend's root, ending with "/". Set by the system property pridalix.server, which points
     * at this machine.
     */
    public static String BASE_URL = System.getProperty("pridalix.server", "http://127.0.0.1:8080/");
    /**
     * Root of Google's web services (places, geocoding), set by the system property pridalix.google.
     */
    public static String GOOGLE_URL = System.getProperty("pridalix.google", BASE_URL);
    /**
     * Root of the payment gateway's pages, set by the system property pridalix.payment.
     */
    public static String PAYMENT_URL = System.getProperty("pridalix.payment", BASE_URL);

    private static String accessToken;

    /**
     * Kept for every later request; HTTPUtils sends it as "Authorization: Token ...".
     */
    public static void setAccessToken(String token) {
        accessToken = token;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    /**
     * True when the key is present and not JSON null.
     */
    public boolean isNotNull(JSONObject jsonObject, String key) {
        return jsonObject.has(key) && !jsonObject.isNull(key);
    }

    public void handleException(Exception e) {
        e.printStackTrace();
    }

    /**
     * Server dates are "yyyy-MM-dd", timestamps start with it; the app's text format is dd-MM-yyyy.
     */
    public String getFormatedDateFromServerFormatedDate(String serverDate) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(serverDate.substring(0, Math.min(10, serverDate.length())));
            return new SimpleDateFormat("dd-MM-yyyy").format(date);
        } catch (ParseException e) {
            return serverDate;
        }
    }

    public Date StringToDate(String text) {
        try {
            return new SimpleDateFormat("dd-MM-yyyy").parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}

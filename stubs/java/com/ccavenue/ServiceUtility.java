// Stand-in for the CCAvenue merchant kit's ServiceUtility: small string helpers for the order form.
package com.ccavenue;

public class ServiceUtility {

    public static Object chkNull(Object value) {
        return value == null ? "" : value;
    }

    public static String addToPostParams(String key, String value) {
        return key + "=" + value + "&";
    }
}

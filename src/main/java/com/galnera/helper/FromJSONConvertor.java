/*
 * Turns one JSON object into a T; may throw JSONException.
 */
package com.galnera.helper;

import org.json.JSONException;
import org.json.JSONObject;

public interface FromJSONConvertor<T> {
	T fromJSON(JSONObject jsonObject) throws JSONException;
}

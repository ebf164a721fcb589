package com.galnera.helper;

import com.melbenix.utils.HTTPUtils;
import com.seltara.BaseSyncher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GETs a path under BaseSyncher.BASE_URL and converts the JSON answer: a top-level array for
 * list, an object for dataObject.
 */
public class JSONHTTPUtils<T> {

    /**
     * An element that fails to convert is skipped; a failed request gives an empty list.
     */
    public List<T> list(String relativeUrl, FromJSONConvertor<T> convertor) {
        List<T> result = new ArrayList<T>();
        try {
            JSONArray jsonArray = new JSONArray(HTTPUtils.getDataFromServer(BaseSyncher.BASE_URL + relativeUrl, "GET"));
            for (int index = 0; index < jsonArray.length(); index++) {
                try {
                    result.add(convertor.fromJSON(jsonArray.getJSONObject(index)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Null when the request or the conversion fails.
     */
    public T dataObject(String relativeUrl, FromJSONConvertor<T> convertor) {
        try {
            return convertor.fromJSON(new JSONObject(HTTPUtils.getDataFromServer(BaseSyncher.BASE_URL + relativeUrl, "GET")));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

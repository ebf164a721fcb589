/*
 * Queries Google's place autocomplete and geocoding services for place names and coordinates. Both
 * methods URL-encode the text into the query and pass any failure to handleException. They then
 * return an empty list or a 0, 0 location instead.
 */
package com.seltara;

import com.dataobjects.LocationDetails;
import com.melbenix.utils.HTTPUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Place suggestions and coordinates from Google's places and geocoding web services, at
 * BaseSyncher.GOOGLE_URL.
 */
public class LocationSyncher extends BaseSyncher {
    /**
     * This is set only by the one-argument constructor and used only by getLocations. With the
     * no-argument constructor it stays null, so encoding throws and getLocations returns an empty
     * list.
     */
    private String searchText;

    public LocationSyncher() {
    }

    public LocationSyncher(String searchText) {
        this.searchText = searchText;
    }

    /**
     * Place names that match the search text; empty when none or on failure.
     */
    public List<String> getLocations() {
        List<String> locations = new ArrayList<String>();
        try {
            // URL-encoding turns spaces into plus signs, so "New York" becomes input=New+York.
            JSONObject responseJSON = new JSONObject(HTTPUtils.getDataFromServer(GOOGLE_URL + "maps/api/place/autocomplete/json?input=" + URLEncoder.encode(searchText, "UTF-8"), "GET"));
            JSONArray predictions = responseJSON.getJSONArray("predictions");
            for (int index = 0; index < predictions.length(); index++)
                locations.add(predictions.getJSONObject(index).getString("description"));
        } catch (Exception e) {
            handleException(e);
        }
        return locations;
    }

    /**
     * Coordinates of the first match; 0, 0 when the place is unknown.
     */
    public LocationDetails getLocationDetailsByName(String placeName) {
        try {
            JSONObject responseJSON = new JSONObject(HTTPUtils.getDataFromServer(GOOGLE_URL + "maps/api/geocode/json?address=" + URLEncoder.encode(placeName, "UTF-8"), "GET"));
            JSONArray results = responseJSON.getJSONArray("results");
            if (results.length() > 0) {
                // Only the first result is used, through its geometry.location lat and lng values.
                JSONObject location = results.getJSONObject(0).getJSONObject("geometry").getJSONObject("location");
                return new LocationDetails(location.getDouble("lat"), location.getDouble("lng"));
            }
        } catch (Exception e) {
            handleException(e);
        }
        return new LocationDetails(0, 0);
    }
}

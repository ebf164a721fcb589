/*
 * Queries the Google Places search endpoint for places within a radius of a coordinate and turns
 * each result into a GooglePlace holding name, vicinity, latitude and longitude. getAllPlaces
 * builds the request URL, joining the requested types through getTypes, then reads the results
 * array. Failures go to the inherited handleException, and whatever was collected is returned.
 */
package com.seltara;

import com.melbenix.utils.HTTPUtils;
import com.dataobjects.GooglePlace;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GooglePlacesSyncher extends BaseSyncher {
    public static final String API_KEY ="YOUR_GOOGLE_PLACES_API_KEY";

    public List<GooglePlace> getAllPlaces(float latitude, float longitude, int radiusInMeters, String... types) {
        List<GooglePlace> result = new ArrayList<GooglePlace>();

        try {
            String typesString = getTypes(types);

            String response = HTTPUtils.getDataFromServer(GOOGLE_URL + "maps/api/place/search/json?" + "location="+latitude+","+longitude+"&radius="+radiusInMeters+"&types="+typesString+"&sensor=true&key="+API_KEY, "GET");

            JSONObject responseJSON = new JSONObject(response);
            if(responseJSON.has("results")) {
                JSONArray resultsArray = responseJSON.getJSONArray("results");
                for(int i=0; i < resultsArray.length(); i++) {
                    JSONObject placeJsonObject = resultsArray.getJSONObject(i);
                    JSONObject location = placeJsonObject.getJSONObject("geometry").getJSONObject("location");
                    // getString and getDouble throw on a missing key, so a malformed entry ends
                    // the loop and the places already added are still returned.
                    result.add(new GooglePlace(placeJsonObject.getString("name"), placeJsonObject.getString("vicinity"), location.getDouble("lat"), location.getDouble("lng")));
                }
            }
        } catch (Exception ex) {
            handleException(ex);
        }

        return result;
    }

    /**
     * Puts a bar after each type: cafe and bank give cafe|bank|, and no types give an empty
     * result.
     */
    private String getTypes(String...types) {
        String result = "";
        for(String type: types) {
            result += type + "|";
        }
        return result;
    }
}

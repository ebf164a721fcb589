/*
 * Gathers the settings of one campaign and writes them to a caller-supplied JSON object: location,
 * message, objective, price, audience age range and gender, tags, media, method, dates and status.
 * Every field is set-only, so toJSON is the only way the values leave the object.
 */
package com.dataobjects;

import org.json.JSONException;
import org.json.JSONObject;

public class Campaign {
    private String city;
    private String country;
    private String currencyType;
    private String endDate;
    /**
     * fromAge and toAge are plain ints, and nothing checks that fromAge is not above toAge. Both
     * default to 0, which toJSON writes as 0.
     */
    private int fromAge;
    private String gender;
    private int id;
    private String message;
    private String methodType;
    private String objective;
    private String preferredMedia;
    /**
     * A String, so it goes to JSON as text; "25.50" is written as the string "25.50", not as a
     * number.
     */
    private String price;
    private String region;
    private String startDate;
    private String status;
    private String tags;
    private int toAge;

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFromAge(int fromAge) {
        this.fromAge = fromAge;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMethodType(String methodType) {
        this.methodType = methodType;
    }

    public void setObjective(String objective) {
        this.objective = objective;
    }

    public void setPreferredMedia(String preferredMedia) {
        this.preferredMedia = preferredMedia;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setToAge(int toAge) {
        this.toAge = toAge;
    }

    /**
     * Fills the given object in place and overwrites keys of the same names. Under org.json a null
     * String field removes its key instead of storing null, while the int fields are always
     * written.
     */
    public void toJSON(JSONObject jsonObject) throws JSONException {
        jsonObject.put("id", id);
        jsonObject.put("country", country);
        jsonObject.put("region", region);
        jsonObject.put("city", city);
        jsonObject.put("message", message);
        jsonObject.put("objective", objective);
        jsonObject.put("price", price);
        jsonObject.put("currency_type", currencyType);
        jsonObject.put("from_age", fromAge);
        jsonObject.put("to_age", toAge);
        jsonObject.put("gender", gender);
        jsonObject.put("tags", tags);
        jsonObject.put("preferred_media", preferredMedia);
        jsonObject.put("method_type", methodType);
        jsonObject.put("start_date", startDate);
        jsonObject.put("end_date", endDate);
        jsonObject.put("status", status);
    }
}

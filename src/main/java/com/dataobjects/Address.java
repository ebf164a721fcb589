/*
 * Holds one postal address with contact details and map coordinates, filled through setters, and
 * copies itself into a caller-supplied JSON object under snake_case keys. Not every field has a
 * getter: the address id, first and last name, email, mobile number and first line can be read
 * only through toJSON.
 */
package com.dataobjects;

import org.json.JSONException;
import org.json.JSONObject;

public class Address {
    /**
     * Written as address_id by toJSON, and stays 0 until setAddressId is called.
     */
    private int addressId;
    private String city;
    private String country;
    private String emailId;
    private String firstName;
    private String lastName;
    /**
     * Kept as float, so it holds only about seven significant digits; toJSON widens it to double.
     */
    private float latitude;
    private String line1;
    private String line2;
    private String line3;
    private float longitude;
    private String mobileNum;
    private String postalCode;
    private String stateProvince;

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getLine3() {
        return line3;
    }

    public void setLine3(String line3) {
        this.line3 = line3;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getStateProvince() {
        return stateProvince;
    }

    public void setStateProvince(String stateProvince) {
        this.stateProvince = stateProvince;
    }

    /**
     * Adds entries to the given object rather than building a new one, so keys with the same names
     * are replaced and other keys are kept. Under org.json a null String field removes its key
     * instead of storing null. A NaN or infinite latitude or longitude makes put throw
     * JSONException.
     */
    public void toJSON(JSONObject jsonObject) throws JSONException {
        jsonObject.put("address_id", addressId);
        jsonObject.put("line1", line1);
        jsonObject.put("line2", line2);
        jsonObject.put("line3", line3);
        jsonObject.put("city", city);
        jsonObject.put("state_province", stateProvince);
        jsonObject.put("country", country);
        jsonObject.put("postal_code", postalCode);
        // The float widens to double here, so the written number can carry digits beyond the ones
        // that were set; a value set as 12.97f comes out with trailing digits after 12.97.
        jsonObject.put("latitude", latitude);
        jsonObject.put("longitude", longitude);
        jsonObject.put("first_name", firstName);
        jsonObject.put("last_name", lastName);
        jsonObject.put("email", emailId);
        jsonObject.put("mobile_number", mobileNum);
    }
}

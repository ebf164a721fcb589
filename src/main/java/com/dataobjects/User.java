/*
 * Holds a user's profile and writes it into a JSONObject supplied by the caller. The date of birth
 * is the only value reformatted on output. toJSON changes the object it is given, so the caller
 * owns that object and can add further keys to it.
 */
package com.dataobjects;

import java.text.SimpleDateFormat;
import java.util.Date;
import org.json.JSONException;
import org.json.JSONObject;

public class User {
    private String countryCode;
    private String currencyCode;
    private String displayName;
    /**
     * Stored as a full Date including its time, but only the calendar date is sent.
     */
    private Date dob;
    private String email;
    private String firstName;
    private String image;
    private String lastName;
    private String mobileNumber;
    private String name;
    private boolean profileGiven;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Date getDob() {
        return dob;
    }

    public void setDob(Date dob) {
        this.dob = dob;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isProfileGiven() {
        return profileGiven;
    }

    public void setProfileGiven(boolean profileGiven) {
        this.profileGiven = profileGiven;
    }

    /**
     * A null String field is dropped from the output, because org.json's put removes the key for a
     * null value. Any key of the same name already in the passed object is overwritten.
     */
    public void toJSON(JSONObject jsonObject) throws JSONException {
        jsonObject.put("name", name);
        jsonObject.put("first_name", firstName);
        jsonObject.put("last_name", lastName);
        jsonObject.put("display_name", displayName);
        jsonObject.put("email", email);
        jsonObject.put("mobile_number", mobileNumber);
        jsonObject.put("country_code", countryCode);
        jsonObject.put("currency_code", currencyCode);
        jsonObject.put("image", image);
        jsonObject.put("is_profile_given", profileGiven);
        // This check is needed because SimpleDateFormat.format throws on a null date. The date is
        // formatted in the device's default time zone, so 5 March 1990 becomes 1990-03-05, and a
        // Date near midnight may fall on a different day than it would in UTC.
        if (dob != null)
            jsonObject.put("dob", new SimpleDateFormat("yyyy-MM-dd").format(dob));
    }
}

/*
 * Carries profile values as strings: country code, currency type, mobile number and user name.
 * Setters store what they receive without trimming or validation.
 */
package com.dataobjects;

public class ProfileDetails {
    private String countryCode;
    private String currencyType;
    /**
     * Kept as a String rather than a number, so a leading zero or plus sign is preserved.
     */
    private String mobileNumber;
    private String userName;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

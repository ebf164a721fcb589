/*
 * Describes one country's currency and phone settings: country codes and name, currency code and
 * symbol, description, a mobile number count and an active flag. The symbol is converted from HTML
 * on read. The raw symbol is set-only, so callers see it only through getCurrencySymbolConverted.
 */
package com.dataobjects;

import android.text.Html;

public class CurrencyTypes {
    private boolean active;
    private String countryCode;
    private String countryName;
    private String currencyCode;
    private String currencySymbol;
    private String description;
    /**
     * Held as a String, so numeric use needs Integer.parseInt first, which throws
     * NumberFormatException on non-numeric text or null.
     */
    private String mobileNumberCount;
    private String sysCountryCode;

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    /**
     * The server writes the symbol as an HTML entity (e.g. "&#8377;"); this is the character itself.
     */
    public String getCurrencySymbolConverted() {
        // Converts on every call rather than caching, so a later setCurrencySymbol takes effect at
        // once. The null check returns an empty string instead of passing null to Html.fromHtml.
        // Html.fromHtml also drops any tags, so only the text is left.
        return currencySymbol == null ? "" : Html.fromHtml(currencySymbol).toString();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMobileNumberCount() {
        return mobileNumberCount;
    }

    public void setMobileNumberCount(String mobileNumberCount) {
        this.mobileNumberCount = mobileNumberCount;
    }

    public String getSysCountryCode() {
        return sysCountryCode;
    }

    public void setSysCountryCode(String sysCountryCode) {
        this.sysCountryCode = sysCountryCode;
    }
}

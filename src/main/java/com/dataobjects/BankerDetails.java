/*
 * Holds one bank account's details for a user and copies them into a caller-supplied JSON object.
 * It implements Serializable, so it can go through Java serialization, and its fields are only
 * Strings and ints, which need no extra handling for that.
 */
package com.dataobjects;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

public class BankerDetails implements Serializable {
    private String accountNumber;
    private String accountType;
    private String address;
    private String beneficiary;
    private String currencyType;
    /**
     * Has a getter and setter, but toJSON leaves it out, so the JSON carries no id.
     */
    private int id;
    private String ifscCode;
    private String name;
    /**
     * Set-only; it leaves the object only through toJSON as user_id, where it is 0 if never set.
     */
    private int userId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBeneficiary() {
        return beneficiary;
    }

    public void setBeneficiary(String beneficiary) {
        this.beneficiary = beneficiary;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Fills the given object in place and overwrites keys of the same names. Under org.json a null
     * String field removes that key rather than storing null.
     */
    public void toJSON(JSONObject jsonObject) throws JSONException {
        jsonObject.put("name", name);
        jsonObject.put("address", address);
        jsonObject.put("account_type", accountType);
        jsonObject.put("account_number", accountNumber);
        jsonObject.put("currency_type", currencyType);
        jsonObject.put("ifsc_code", ifscCode);
        // The key differs from the field name: beneficiary is written as beneficiary_name.
        jsonObject.put("beneficiary_name", beneficiary);
        jsonObject.put("user_id", userId);
    }
}

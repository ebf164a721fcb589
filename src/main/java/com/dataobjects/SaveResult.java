/*
 * Carries the outcome of a save operation: a success flag, status text, an error message, a
 * reference id, and user details such as display name, mobile phone, currency code and user id.
 * Fields start as null, false or 0 until set, and nothing here checks that they agree with each
 * other.
 */
package com.dataobjects;

public class SaveResult {
    private String currenyCode;
    private String displayName;
    private String errorMessage;
    private String mobilePhone;
    private String referenceID;
    private String status;
    /**
     * Defaults to false, so a result whose flag is never set reads as a failure through isSuccess.
     */
    private boolean success;
    private int userId;

    public String getCurrenyCode() {
        return currenyCode;
    }

    public void setCurrenyCode(String currenyCode) {
        this.currenyCode = currenyCode;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getReferenceID() {
        return referenceID;
    }

    public void setReferenceID(String referenceID) {
        this.referenceID = referenceID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}

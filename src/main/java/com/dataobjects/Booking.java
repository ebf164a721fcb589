/*
 * Carries one booking of a space by a user: dates, a day count, a cost breakdown, and an error
 * flag with its message. The amounts come in two kinds. The charges, discount, premium and the two
 * tax parts are doubles, while the space cost at each stage, the tax and the total cost are
 * Strings, so arithmetic on the latter needs parsing first. No method here computes one amount
 * from another.
 */
package com.dataobjects;

public class Booking {
    private double aggregatorServiceCharge;
    private String bookingReference;
    private String currencyCode;
    private double discount;
    /**
     * Dates are plain Strings with no format enforced. Comparing them as text orders them
     * correctly only if callers use a fixed-width form such as yyyy-MM-dd.
     */
    private String endDate;
    private String errorMessage;
    private double govtCess;
    /**
     * Works with errorMessage to describe a failed booking, and is read through isHasErrors.
     */
    private boolean hasErrors;
    private int id;
    private double localGovTax;
    /**
     * Stored as given, not derived from startDate and endDate; nothing here checks that they
     * agree.
     */
    private int numberOfDays;
    private double premium;
    private double serviceTax;
    /**
     * The three spaceCost strings hold the cost at the stages their names give. None is computed
     * here from discount or premium, so keeping them consistent is up to whoever sets them.
     */
    private String spaceCost;
    private String spaceCostAfterDiscount;
    private String spaceCostAfterPremium;
    private int spaceId;
    private String startDate;
    private String status;
    private String tax;
    /**
     * A String like the cost fields, and not summed from the double charges and taxes in this
     * class.
     */
    private String totalCost;
    private int userId;

    public void setAggregatorServiceCharge(double aggregatorServiceCharge) {
        this.aggregatorServiceCharge = aggregatorServiceCharge;
    }

    public String getBookingReference() {
        return bookingReference;
    }

    public void setBookingReference(String bookingReference) {
        this.bookingReference = bookingReference;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setGovtCess(double govtCess) {
        this.govtCess = govtCess;
    }

    public boolean isHasErrors() {
        return hasErrors;
    }

    public void setHasErrors(boolean hasErrors) {
        this.hasErrors = hasErrors;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocalGovTax(double localGovTax) {
        this.localGovTax = localGovTax;
    }

    public int getNumberOfDays() {
        return numberOfDays;
    }

    public void setNumberOfDays(int numberOfDays) {
        this.numberOfDays = numberOfDays;
    }

    public void setPremium(double premium) {
        this.premium = premium;
    }

    public void setServiceTax(double serviceTax) {
        this.serviceTax = serviceTax;
    }

    public void setSpaceCost(String spaceCost) {
        this.spaceCost = spaceCost;
    }

    public void setSpaceCostAfterDiscount(String spaceCostAfterDiscount) {
        this.spaceCostAfterDiscount = spaceCostAfterDiscount;
    }

    public void setSpaceCostAfterPremium(String spaceCostAfterPremium) {
        this.spaceCostAfterPremium = spaceCostAfterPremium;
    }

    public int getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(int spaceId) {
        this.spaceId = spaceId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}

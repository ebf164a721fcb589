/*
 * Holds one wallet transaction as read back: ids for the record, user, space, order and withdrawal
 * account, timestamps as strings, payment and transfer details, remarks, and three amounts. Values
 * are set one by one, and the class has no serialization of its own.
 */
package com.dataobjects;

public class WalletStatementDetails {
    private String bookingId;
    /**
     * createdAt and updatedAt are raw strings. No parsing or time zone handling happens here.
     */
    private String createdAt;
    private int id;
    private boolean includeWalletFund;
    private int orderid;
    private String paymentMode;
    private String paymentStatus;
    /**
     * The amounts are floats, not doubles as in WalletStatement, so they keep about seven
     * significant digits. 12345.67 is held as 12345.669921875, and values above 16777216 cannot
     * represent every whole number.
     */
    private float promoAmount;
    private String remarks;
    private int spaceId;
    /**
     * Free text, stored exactly as received.
     */
    private String transactionDetails;
    private String transactionType;
    private String transferType;
    private float txnAmount;
    private String updatedAt;
    private int userId;
    private float walletFundAmount;
    private int withdrawlAccountId;

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIncludeWalletFund(boolean includeWalletFund) {
        this.includeWalletFund = includeWalletFund;
    }

    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setPromoAmount(float promoAmount) {
        this.promoAmount = promoAmount;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSpaceId(int spaceId) {
        this.spaceId = spaceId;
    }

    public String getTransactionDetails() {
        return transactionDetails;
    }

    public void setTransactionDetails(String transactionDetails) {
        this.transactionDetails = transactionDetails;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }

    public float getTxnAmount() {
        return txnAmount;
    }

    public void setTxnAmount(float txnAmount) {
        this.txnAmount = txnAmount;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setWalletFundAmount(float walletFundAmount) {
        this.walletFundAmount = walletFundAmount;
    }

    public void setWithdrawlAccountId(int withdrawlAccountId) {
        this.withdrawlAccountId = withdrawlAccountId;
    }
}

/*
 * Describes one wallet transaction to be sent: amounts, payment mode and status, transfer and
 * transaction types, a booking id, and ids for the order, the wallet and the withdrawal account.
 * toJSON writes these into a JSONObject supplied by the caller under snake_case keys.
 * createDateTime is kept on the object but is not written.
 */
package com.dataobjects;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletStatement {
    private String bookingId;
    private String createDateTime;
    private boolean includeWalletFund;
    private int orderId;
    private String paymentMode;
    private String paymentStatus;
    private double promoAmount;
    private String transactionType;
    private String transferType;
    private double txnAmount;
    private double walletFundAmount;
    private int walletRefId;
    private int withDrawlAccountId;

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public void setIncludeWalletFund(boolean includeWalletFund) {
        this.includeWalletFund = includeWalletFund;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setPromoAmount(double promoAmount) {
        this.promoAmount = promoAmount;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }

    public double getTxnAmount() {
        return txnAmount;
    }

    public void setTxnAmount(double txnAmount) {
        this.txnAmount = txnAmount;
    }

    public void setWalletFundAmount(double walletFundAmount) {
        this.walletFundAmount = walletFundAmount;
    }

    public int getWalletRefId() {
        return walletRefId;
    }

    public void setWalletRefId(int walletRefId) {
        this.walletRefId = walletRefId;
    }

    public void setWithDrawlAccountId(int withDrawlAccountId) {
        this.withDrawlAccountId = withDrawlAccountId;
    }

    /**
     * Every numeric and boolean field is written even when unset, as 0, 0.0 or false, so the
     * receiver cannot tell a zero amount from a missing one. String fields that are null are
     * dropped, because org.json removes a key for a null value.
     */
    public void toJSON(JSONObject jsonObject) throws JSONException {
        // Amounts are written without rounding. 10.1 goes out as 10.1, but a computed 0.1 + 0.2
        // goes out as 0.30000000000000004.
        jsonObject.put("txn_amount", txnAmount);
        jsonObject.put("payment_mode", paymentMode);
        jsonObject.put("payment_status", paymentStatus);
        jsonObject.put("promo_amount", promoAmount);
        jsonObject.put("transfer_type", transferType);
        jsonObject.put("transaction_type", transactionType);
        jsonObject.put("wallet_fund_amount", walletFundAmount);
        jsonObject.put("include_wallet_fund", includeWalletFund);
        jsonObject.put("booking_id", bookingId);
        // orderId goes out under space_id. Because the JSON key and the field name differ, search
        // by key when tracing this value.
        jsonObject.put("space_id", orderId);
        // walletRefId goes out under wallet_id.
        jsonObject.put("wallet_id", walletRefId);
        jsonObject.put("with_drawl_account_id", withDrawlAccountId);
    }
}

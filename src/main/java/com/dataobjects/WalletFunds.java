/*
 * Holds a wallet amount and an on-hold amount, and writes both into a given JSONObject.
 */
package com.dataobjects;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletFunds {
    /**
     * A boxed Double, so it can be null. getAmount then returns null, and toJSON drops the amount
     * key.
     */
    private Double amount;
    private String onholdamount;

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setOnholdamount(String onholdamount) {
        this.onholdamount = onholdamount;
    }

    public void toJSON(JSONObject jsonObject) throws JSONException {
        jsonObject.put("amount", amount);
        jsonObject.put("on_hold_amount", onholdamount);
    }
}

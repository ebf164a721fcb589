/*
 * Posts wallet payments, fund transfers and withdrawals, and reads wallet statements, funds and
 * per-space statement details. The three posting methods share one pattern: the data object fills
 * a JSONObject through toJSON, that object is wrapped under an endpoint-specific key, and the
 * reply's id field or error_message becomes a SaveResult. The reading methods either go through
 * JSONHTTPUtils or parse the reply by hand. Every caught exception goes to the inherited
 * handleException before the partly built result is returned.
 */
package com.seltara;

import com.melbenix.utils.HTTPUtils;
import com.dataobjects.SaveResult;
import com.dataobjects.WalletFunds;
import com.dataobjects.WalletStatement;
import com.dataobjects.WalletStatementDetails;
import com.galnera.helper.FromJSONConvertor;
import com.galnera.helper.JSONHTTPUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletSyncher extends BaseSyncher {

    public SaveResult paymentTransfer(WalletStatement stmt) {
        SaveResult result = new SaveResult();

        try {

            JSONObject walletJSON = new JSONObject();
            stmt.toJSON(walletJSON);

            JSONObject topJSON = new JSONObject();
            // The statement is nested under wallet_statement; withDrawl posts the same
            // WalletStatement type under with_drawl to another endpoint.
            topJSON.put("wallet_statement", walletJSON);

            // The body is the wrapped JSON text, sent as a POST; the reply must parse as a JSON
            // object or the catch runs.
            String response = HTTPUtils.getDataFromServer(BASE_URL + "wallet_statements/post_wallet_statement.json", "POST", topJSON.toString());
            JSONObject responseJSON = new JSONObject(response);
            if (responseJSON.has("wallet_statement_id")) {
                result.setSuccess(true);
                // wallet_statement_id is read as an int and stored as decimal text, so 1057
                // becomes the reference "1057".
                result.setReferenceID("" + responseJSON.getInt("wallet_statement_id"));
            } else if (responseJSON.has("error_message")) {
                result.setSuccess(false);
                result.setErrorMessage(responseJSON.getString("error_message"));
            }

        } catch (Exception ex) {
            handleException(ex);
        }
        return result;
    }

    public SaveResult walletFundTransfer(WalletFunds fund){
        SaveResult result = new SaveResult();

        try{

            JSONObject walletFundJSON = new JSONObject();
            fund.toJSON(walletFundJSON);

            JSONObject topJSON = new JSONObject();
            // Fund transfers nest the WalletFunds JSON under wallet_fund, and success is keyed on
            // wallet_fund_id instead of wallet_statement_id.
            topJSON.put("wallet_fund", walletFundJSON);

            String response = HTTPUtils.getDataFromServer(BASE_URL+"wallet_funds/post_wallet_fund.json","POST", topJSON.toString());
            JSONObject responseJSON = new JSONObject(response);
            if(responseJSON.has("wallet_fund_id")){
                result.setSuccess(true);
                result.setReferenceID(""+responseJSON.getInt("wallet_fund_id") );
            }else if(responseJSON.has("error_message")){
                result.setSuccess(false);
                result.setErrorMessage(responseJSON.getString("error_message"));
            }
        }catch (Exception e){
            handleException(e);
        }
        return result;
    }

    public List<WalletStatement> getWalletTxnStatment() {
        List<WalletStatement> txnStatment = new ArrayList<>();
        try {

            // Parsed by hand rather than through JSONHTTPUtils: a missing wallet_statement array
            // throws into the catch and an empty list is returned.
            String response = HTTPUtils.getDataFromServer(BASE_URL+"wallet_statements/get_wallet_statements.json","GET");
            JSONObject responseJSON = new JSONObject(response);

            JSONArray jsonArray = responseJSON.getJSONArray("wallet_statement");
            for(int i=0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                WalletStatement walletStatement = new WalletStatement();

                // The server's space_id is stored as the order ID and wallet_id as the wallet
                // reference ID.
                walletStatement.setOrderId(jsonObject.getInt("space_id"));
                walletStatement.setWalletRefId(jsonObject.getInt("wallet_id"));
                walletStatement.setTxnAmount(jsonObject.getDouble("txn_amount"));
                walletStatement.setTransferType(jsonObject.getString("transfer_type"));
                walletStatement.setTransactionType(jsonObject.getString("transaction_type"));
                walletStatement.setPaymentMode(jsonObject.getString("payment_mode"));
                walletStatement.setPaymentStatus(jsonObject.getString("payment_status"));
                walletStatement.setCreateDateTime(jsonObject.getString("create_date_time"));
                // include_wallet_fund is the only optional field; any other missing key throws,
                // ending the loop with the statements parsed so far kept in the list.
                if(isNotNull(jsonObject,"include_wallet_fund"))
                    walletStatement.setIncludeWalletFund(jsonObject.getBoolean("include_wallet_fund"));
                walletStatement.setWalletFundAmount(jsonObject.getDouble("wallet_fund_amount"));
                walletStatement.setBookingId(jsonObject.getString("booking_id"));

                txnStatment.add(walletStatement);
            }
        }catch (Exception e){
            handleException(e);
        }
        return txnStatment;
    }

    public WalletFunds getWalletFunds() {
        return new JSONHTTPUtils<WalletFunds>().dataObject("wallet_statements/get_wallet_fund.json", new FromJSONConvertor<WalletFunds>() {
            @Override
            public WalletFunds fromJSON(JSONObject jsonObject) throws JSONException {
                WalletFunds walletFunds = new WalletFunds();


                // Both branches set an amount: when isNotNull fails for amount it is set to 0.0
                // instead of being left unset.
                if(isNotNull(jsonObject, "amount"))
                    walletFunds.setAmount(jsonObject.getDouble("amount"));
                else
                    walletFunds.setAmount(0d);
                // on_hold_amount is kept as text, not as a number like amount, and is left unset
                // when isNotNull fails.
                if(isNotNull(jsonObject, "on_hold_amount"))
                    walletFunds.setOnholdamount(jsonObject.getString("on_hold_amount"));
                return walletFunds;
            }
        });
    }
    /**
     * Posts a withdrawal request built from a WalletStatement and reads the reply exactly as
     * paymentTransfer does.
     */
    public SaveResult withDrawl(WalletStatement stmt) {
        SaveResult result = new SaveResult();

        try {

            JSONObject walletJSON = new JSONObject();
            // The statement serializes itself into walletJSON before wrapping, so the fields
            // posted are whatever WalletStatement.toJSON writes.
            stmt.toJSON(walletJSON);

            JSONObject topJSON = new JSONObject();
            topJSON.put("with_drawl", walletJSON);

            String response = HTTPUtils.getDataFromServer(BASE_URL + "wallet_statements/with_drawl.json", "POST", topJSON.toString());
            JSONObject responseJSON = new JSONObject(response);
            if (responseJSON.has("wallet_statement_id")) {
                result.setSuccess(true);
                result.setReferenceID("" + responseJSON.getInt("wallet_statement_id"));
            } else if (responseJSON.has("error_message")) {
                result.setSuccess(false);
                result.setErrorMessage(responseJSON.getString("error_message"));
            }

        } catch (Exception ex) {
            handleException(ex);
        }
        return result;
    }

    /**
     * Lists the statement details for one space, passing spaceId as a query parameter, so 12 gives
     * space_id=12.
     */
    public List<WalletStatementDetails> getWalletStatementDetails(int spaceId) {
        List<WalletStatementDetails> walletStatementDetails = new ArrayList<>();
        try {

            String response = HTTPUtils.getDataFromServer(BASE_URL+"wallet_statements/space_wallet_details.json?space_id="+spaceId,"GET");
            JSONObject responseJSON = new JSONObject(response);

            // As in getWalletTxnStatment, a reply without this array throws into the catch and the
            // empty list is returned.
            JSONArray walletStatementDetailsJSONArray = responseJSON.getJSONArray("wallet_statement_details");
            for(int i=0; i < walletStatementDetailsJSONArray.length(); i++) {
                JSONObject jsonObject = walletStatementDetailsJSONArray.getJSONObject(i);

                WalletStatementDetails walletDetails = new WalletStatementDetails();

                // Every field is guarded by isNotNull, so a sparse entry still yields a
                // WalletStatementDetails with the missing fields left unset.
                if(isNotNull(jsonObject,"booking_id"))
                    walletDetails.setBookingId(jsonObject.getString("booking_id"));
                if(isNotNull(jsonObject,"created_at"))
                    walletDetails.setCreatedAt(jsonObject.getString("created_at"));
                if(isNotNull(jsonObject,"id"))
                    walletDetails.setId(jsonObject.getInt("id"));
                if(isNotNull(jsonObject,"include_wallet_fund"))
                    walletDetails.setIncludeWalletFund(jsonObject.getBoolean("include_wallet_fund"));
                // order_id feeds setOrderid here, while getWalletTxnStatment takes its order ID
                // from space_id.
                if(isNotNull(jsonObject,"order_id"))
                    walletDetails.setOrderid(jsonObject.getInt("order_id"));
                if(isNotNull(jsonObject,"payment_mode"))
                    walletDetails.setPaymentMode(jsonObject.getString("payment_mode"));
                if(isNotNull(jsonObject,"payment_status"))
                    walletDetails.setPaymentStatus(jsonObject.getString("payment_status"));
                if(isNotNull(jsonObject,"promo_amount"))
                    walletDetails.setPromoAmount((float) jsonObject.getDouble("promo_amount"));
                if(isNotNull(jsonObject,"remarks"))
                    walletDetails.setRemarks(jsonObject.getString("remarks"));
                if(isNotNull(jsonObject,"space_id"))
                    walletDetails.setSpaceId(jsonObject.getInt("space_id"));
                if(isNotNull(jsonObject,"transaction_details"))
                    walletDetails.setTransactionDetails(jsonObject.getString("transaction_details"));
                if(isNotNull(jsonObject,"transaction_type"))
                    walletDetails.setTransactionType(jsonObject.getString("transaction_type"));
                if(isNotNull(jsonObject,"transfer_type"))
                    walletDetails.setTransferType(jsonObject.getString("transfer_type"));
                if(isNotNull(jsonObject,"txn_amount"))
                    walletDetails.setTxnAmount((float) jsonObject.getDouble("txn_amount"));
                if(isNotNull(jsonObject,"updated_at"))
                    walletDetails.setUpdatedAt(jsonObject.getString("updated_at"));
                if(isNotNull(jsonObject,"user_id"))
                    walletDetails.setUserId(jsonObject.getInt("user_id"));
                if(isNotNull(jsonObject,"wallet_fund_amount"))
                    walletDetails.setWalletFundAmount((float) jsonObject.getDouble("wallet_fund_amount"));
                if(isNotNull(jsonObject,"with_drawl_account_id"))
                    walletDetails.setWithdrawlAccountId(jsonObject.getInt("with_drawl_account_id"));

                // Each entry is added only after all its fields are read, so an entry that throws
                // part-way is dropped while earlier ones stay.
                walletStatementDetails.add(walletDetails);
            }
        }catch (Exception ex){
            handleException(ex);
        }
        return walletStatementDetails;
    }

}

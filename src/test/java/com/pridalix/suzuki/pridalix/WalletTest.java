/*
 * Exercises the wallet screen reached from Settings against the backend. It covers the balance
 * with its currency sign, adding money by card, a promo code, the statement screen and a
 * withdrawal to a saved bank account. Some state is set up straight through the syncher classes,
 * such as money added by addMoney and accounts posted with bank, so the screens open on known
 * balances. logIn also stores the currency list and the INR code before any wallet screen opens.
 * Each UI step is confirmed by waiting for its snackbar or balance text.
 */
package com.pridalix.suzuki.pridalix;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dataobjects.BankerDetails;
import com.dataobjects.WalletStatement;
import com.melbenix.helpers.MelbeNixPreferences;
import com.melbenix.utils.HTTPUtils;
import com.seltara.BankDetailsSyncher;
import com.seltara.BaseSyncher;
import com.seltara.CurrencyTypesSyncher;
import com.seltara.WalletSyncher;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet: balance, adding money (with a promo code), the statement and withdrawals.
 */
public class WalletTest extends AppHarness {

    /** Logs in and keeps the currency list and code as the splash screen and login do. */
    void logIn(String mobileNumber) throws Exception {
        loginAs(mobileNumber);
        MelbeNixPreferences.setCurrencyCountryCodeDetails(new CurrencyTypesSyncher().getAllCurrencyTypes());
        MelbeNixPreferences.setCurrencyCode("INR");
    }

    /** The wallet screen, opened from the WALLET row of Settings, once its balance has loaded. */
    WalletActivity openWallet(String balance) {
        SettingsActivity settings = launch(SettingsActivity.class, null);
        ListView rows = settings.findViewById(R.id.settings_list_view);
        // Row 1 of Settings opens the wallet.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        final WalletActivity wallet = launch(WalletActivity.class, shadowOf(settings).getNextStartedActivity());
        waitForBalance(wallet, balance);
        return wallet;
    }

    void waitForBalance(final WalletActivity wallet, final String balance) {
        // The balance text is matched from its start. The label, the rupee sign and the amount sit
        // on separate lines, and the amount is written the way a double prints, such as 0.0 or
        // 1500.0.
        waitFor(() -> textOf(wallet.findViewById(R.id.main_layout)).startsWith("Wallet Balance: \n\u20b9\n" + balance + "\n"));
    }

    static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    void pay(WalletActivity wallet, String snackbar) {
        // Each press is paired with the message it should produce, so the order of the checks is
        // part of the test.
        wallet.findViewById(R.id.proceed_to_pay).performClick();
        waitForSnackbar(wallet, snackbar);
    }

    void addMoney(String amount) {
        WalletStatement statement = new WalletStatement();
        statement.setTxnAmount(Double.parseDouble(amount));
        statement.setPaymentMode("CreditCard");
        // Credits the logged-in user's wallet through the server directly, with the amount parsed
        // as a double and the mode set to credit card.
        assertTrue(new WalletSyncher().paymentTransfer(statement).isSuccess());
    }

    @Test
    public void theWalletShowsTheBalanceWithTheCurrencySymbol() throws Exception {
        // The owner of space 1, whose seeded booking from March is paid out: 7 days at 5000, 5% off, 1000 premium, 17.5% taxes.
        logIn("+919800000001");
        // The listed figures give 7 × 5000 = 35000; less 5% is 33250, plus 1000 is 34250, and
        // adding 17.5% gives 40243.75, the balance expected.
        openWallet("40243.75");
    }

    @Test
    public void addingMoneyChecksAmountCardTypeAndCardAndRecordsIt() throws Exception {
        logIn("+919876543210");
        WalletActivity wallet = openWallet("0.0");
        // The checks run in order: amount, then card type, then the chosen card's details. Picking
        // the credit card after the debit card switches which details are asked for.
        pay(wallet, "Enter Amount");
        type(wallet, R.id.add_money_amount, "1500");
        pay(wallet, "Select card Type");
        wallet.findViewById(R.id.debit_card_layout).performClick();
        pay(wallet, "Add DebitCard details");
        wallet.findViewById(R.id.creditcard).performClick();
        pay(wallet, "Add CreditCard details");
        type(wallet, R.id.credit_cardnumber, "4111111111111111");
        type(wallet, R.id.credit_expiry_mm, "12");
        type(wallet, R.id.credit_expiry_yy, "30");
        type(wallet, R.id.credit_cvv, "123");
        pay(wallet, "Amount successfully added to your wallet.");
        waitForBalance(wallet, "1500.0");
        // After a successful add, the card number is cleared.
        assertEquals("", ((EditText) wallet.findViewById(R.id.credit_cardnumber)).getText().toString());
    }

    @Test
    public void aPromoCodeAddsItsDiscountToTheNextAddOnly() throws Exception {
        logIn("+919876543210");
        final WalletActivity wallet = openWallet("0.0");
        wallet.findViewById(R.id.have_promo_code).performClick();
        // Asking for a promo code before any amount is typed is refused.
        waitForSnackbar(wallet, "Please enter Amount.");
        type(wallet, R.id.add_money_amount, "2000");
        wallet.findViewById(R.id.have_promo_code).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText code = dialog.findViewById(R.id.editTextDialogUserInput);
        code.setText("NOPE");
        dialog.findViewById(R.id.apply).performClick();
        waitForSnackbar(wallet, "Invalid coupon code");
        code.setText("WELCOME10");
        dialog.findViewById(R.id.apply).performClick();
        waitForSnackbar(wallet, "Coupon code applied.");
        // The same dialog takes a second code after the invalid one, and the valid code closes it.
        assertFalse(dialog.isShowing());

        wallet.findViewById(R.id.debit_card_layout).performClick();
        type(wallet, R.id.debit_cardnumber, "5555555555554444");
        type(wallet, R.id.debit_expiry_mm, "11");
        type(wallet, R.id.debit_cvv, "321");
        pay(wallet, "Amount successfully added to your wallet.");
        // The add of 2000 with the code ends at 2200, which is 200 or a tenth above the amount.
        waitForBalance(wallet, "2200.0");
        // The fields are filled again for the next add, which gets no discount: 2200 + 100 = 2300.
        type(wallet, R.id.add_money_amount, "100");
        type(wallet, R.id.debit_cardnumber, "5555555555554444");
        type(wallet, R.id.debit_expiry_mm, "11");
        type(wallet, R.id.debit_cvv, "321");
        pay(wallet, "Amount successfully added to your wallet.");
        waitForBalance(wallet, "2300.0");
    }

    @Test
    public void theStatementListsTheUsersStatementsAndBalance() throws Exception {
        logIn("+919876543210");
        addMoney("700");
        addMoney("300");
        WalletActivity wallet = openWallet("1000.0");
        wallet.findViewById(R.id.wallet_statement_text).performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(WalletStatementActivity.class.getName(), next.getComponent().getClassName());
        final WalletStatementActivity statement = launch(WalletStatementActivity.class, next);
        final TextView balance = statement.findViewById(R.id.withdraw);
        // The statement screen shows the same balance, 700 + 300 = 1000.
        waitFor(() -> balance.getText().toString().equals("Current Balance is : \u20b91000.0"));
        ListView rows = statement.findViewById(R.id.wallet_statement_list);
        assertEquals(2, rows.getAdapter().getCount());
        // The first row is the 300 added last, so the newest entry comes first.
        assertEquals(300.0, ((WalletStatement) rows.getAdapter().getItem(0)).getTxnAmount(), 0);
    }

    BankerDetails bank(String name, String accountNumber) {
        // Only the name and the account number vary between accounts.
        BankerDetails bank = new BankerDetails();
        bank.setName(name);
        bank.setAddress("Fort, Mumbai");
        bank.setAccountType("Savings");
        bank.setAccountNumber(accountNumber);
        bank.setCurrencyType("INR");
        bank.setIfscCode("ABCD0001234");
        return bank;
    }

    @Test
    public void withdrawalSendsTheBalanceToTheChosenAccount() throws Exception {
        logIn("+919876543210");
        assertTrue(new BankDetailsSyncher().postBankDetails(bank("State Bank", "111122223333")).isSuccess());
        assertTrue(new BankDetailsSyncher().postBankDetails(bank("City Bank", "444455556666")).isSuccess());
        addMoney("800");
        final WalletActivity wallet = openWallet("800.0");
        // The withdrawal layout turns the pay button into Withdrawal and lists both saved
        // accounts.
        wallet.findViewById(R.id.withdrawl_money_layout).performClick();
        final ListView accounts = wallet.findViewById(R.id.bank_details_listview);
        waitFor(() -> accounts.getAdapter() != null && accounts.getAdapter().getCount() == 2);
        assertEquals("Withdrawal", ((TextView) wallet.findViewById(R.id.proceed_to_pay)).getText().toString());
        accounts.performItemClick(accounts.getAdapter().getView(0, null, accounts), 0, 0);
        // No amount is typed; the whole balance of 800 goes to the chosen account, leaving 0.0.
        pay(wallet, "Amount successfully withdrawn to State Bank.");
        waitForBalance(wallet, "0.0");
        // The newest statement entry, read from the server's JSON, must be a Debit made to the
        // account of list row 0.
        JSONObject last = new JSONObject(HTTPUtils.getDataFromServer(BaseSyncher.BASE_URL + "wallet_statements/get_wallet_statements.json", "GET"))
                .getJSONArray("wallet_statement").getJSONObject(0);
        assertEquals("Debit", last.getString("transaction_type"));
        assertEquals(((BankerDetails) accounts.getAdapter().getItem(0)).getId(), last.getInt("with_drawl_account_id"));
    }
}

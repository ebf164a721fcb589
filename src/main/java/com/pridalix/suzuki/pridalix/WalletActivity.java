/*
 * Drives a wallet screen that loads and shows the balance, tops it up by card with an optional
 * promo code, and withdraws the whole balance to a chosen bank account. Each server call runs in a
 * MelbeNixAsyncTask. Its process step fills a field (walletFunds, saveResult, verifyCoupon,
 * bankDetails), and its afterPostExecute step reads that field to update the views. The two tabs
 * change the label of a single action button, and onClick picks the top-up or the withdrawal path
 * by that label.
 */
package com.pridalix.suzuki.pridalix;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.BankDetailsAdapter;
import com.melbenix.helpers.MelbeNixAsyncTask;
import com.melbenix.helpers.MelbeNixPreferences;
import com.dataobjects.BankerDetails;
import com.dataobjects.CurrencyTypes;
import com.dataobjects.SaveResult;
import com.dataobjects.VerifyCouponRequest;
import com.dataobjects.VerifyCouponResponse;
import com.dataobjects.WalletFunds;
import com.dataobjects.WalletStatement;
import com.seltara.BankDetailsSyncher;
import com.seltara.CouponSyncher;
import com.seltara.WalletSyncher;
import com.utils.FontTypes;

import java.util.List;

/**
 * Listens for view clicks and for bank-list row selections, so one instance handles the screen's
 * taps and list choices.
 */
public class WalletActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    TextView wallet_balence_text, wallet_balence_amount_text, wallet_statement_text,currencySymbol,net_banking,addmoney,have_promo_code,withdrawl_money,saved_card;
    LinearLayout addmoneyLayout, withdrawlLayout, addmney_main, debit_layout,credit_layout,creditcard,debit_card_layout,withDrawlDetails;
    ImageButton wallit_statement,back_button;
    ImageView addMoneyUnderline,withdrawlUnderline,upDownArrow1,upDownArrow2;
    EditText add_money_amount,debit_credit_cardnumber,debit_credit_cvv,debit_credit_expiry_mm,debit_credit_expiry_yy,credit_cardnumber,credit_cvv,credit_expiry_mm,credit_expiry_yy,promo_code;
    /**
     * The balance from the last fetch. The withdrawal sends this full amount, so it must be loaded
     * before a withdrawal is made.
     */
    WalletFunds walletFunds;
    Button currencyTypeButton,doneButton, accTypeButton;
    Button proceed_to_pay;
    TextView balance, adz_text, shop_text,netBanking;
    List<BankerDetails> bankDetails;
    BankDetailsAdapter bankDetailsAdapter;
    FontTypes fontType;
    VerifyCouponResponse verifyCoupon;
    AlertDialog alertDialog = null;
    /**
     * Card details copied from whichever card panel passed validation, just before a top-up
     * request.
     */
    String expDate,cvvNumber,cardNumber;
    /**
     * Index of the tapped bank-account row. -1 means none has been chosen, and then the withdrawal
     * button does nothing. It is not reset when the list reloads.
     */
    private  int savePosition = -1;
    ListView bankdetailsListview;
    /**
     * Set to "CreditCard" or "DebitCard" when a card panel is tapped. An empty value means no card
     * is chosen. The same string is sent as the payment mode.
     */
    String cardType="";
    /**
     * Filled by the top-up or the withdrawal task and read in that task's afterPostExecute step.
     * Both paths share it.
     */
    SaveResult saveResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_layout);
        getActionBarForAllScreens("Wallet", View.INVISIBLE);

        setFontType(R.id.title_text);
        fontType = new FontTypes(getApplicationContext());
        currencySymbol = (TextView)findViewById(R.id.currency_symbol);
        // The symbol comes from stored preferences. It shows empty when the stored code has no
        // matching entry.
        currencySymbol.setText(getCurrencySymbol());

        addmoneyLayout = (LinearLayout) findViewById(R.id.add_money_layout);
        withdrawlLayout = (LinearLayout) findViewById(R.id.withdrawl_money_layout);
        withDrawlDetails = (LinearLayout)findViewById(R.id.withdrawl_details_layout);
        addmney_main = (LinearLayout) findViewById(R.id.addmney_main);
        creditcard = (LinearLayout)findViewById(R.id.creditcard);
        creditcard.setOnClickListener(this);
        credit_layout = (LinearLayout)findViewById(R.id.credit_layout);
        debit_card_layout = (LinearLayout)findViewById(R.id.debit_card_layout);
        debit_card_layout.setOnClickListener(this);
        debit_layout = (LinearLayout)findViewById(R.id.debit_layout);
        wallet_balence_text = (TextView) findViewById(R.id.wallet_balence_text);
        wallet_balence_amount_text = (TextView) findViewById(R.id.wallet_balence_amount_text);
        wallet_statement_text = (TextView) findViewById(R.id.wallet_statement_text);
        wallet_statement_text.setOnClickListener(this);
        wallit_statement = (ImageButton) findViewById(R.id.wallit_statement);
        wallit_statement.setOnClickListener(this);
        add_money_amount = (EditText) findViewById(R.id.add_money_amount);
        have_promo_code = (TextView) findViewById(R.id.have_promo_code);
        addmoney = (TextView) findViewById(R.id.addmoney);
        withdrawl_money = (TextView) findViewById(R.id.withdrawl_money);
        netBanking = (TextView) findViewById(R.id.net_banking);
        debit_credit_cardnumber = (EditText) findViewById(R.id.debit_cardnumber);
        debit_credit_cvv = (EditText) findViewById(R.id.debit_cvv);
        debit_credit_expiry_yy = (EditText) findViewById(R.id.debit_expiry_yy);
        debit_credit_expiry_mm = (EditText) findViewById(R.id.debit_expiry_mm);
        credit_cardnumber = (EditText) findViewById(R.id.credit_cardnumber);
        credit_cvv = (EditText) findViewById(R.id.credit_cvv);
        credit_expiry_yy = (EditText) findViewById(R.id.credit_expiry_yy);
        credit_expiry_mm = (EditText) findViewById(R.id.credit_expiry_mm);

        addMoneyUnderline = (ImageView) findViewById(R.id.addmoney_under_image);
        withdrawlUnderline = (ImageView) findViewById(R.id.withdrawl_money_under_image);

        proceed_to_pay = (Button) findViewById(R.id.proceed_to_pay);

        have_promo_code.setOnClickListener(this);
        netBanking.setOnClickListener(this);
        addMoneyUnderline.setOnClickListener(this);
        withdrawlUnderline.setOnClickListener(this);
        addmoneyLayout.setOnClickListener(this);
        withdrawlLayout.setOnClickListener(this);
        withDrawlDetails.setOnClickListener(this);
        proceed_to_pay.setOnClickListener(this);

        bankdetailsListview = (ListView) findViewById(R.id.bank_details_listview);
        bankdetailsListview.setOnItemClickListener(this);

        // Applies the app font to the labels and inputs of both card forms and of the net-banking
        // row.
        setFontType(R.id.wallet_balence_text, R.id.wallet_balence_amount_text, R.id.wallet_statement_text, R.id.currency_symbol, R.id.add_money_amount, R.id.have_promo_code, R.id.addmoney, R.id.withdrawl_money, R.id.payment_options_text, R.id.credit_card, R.id.preferences_text, R.id.credit_cardnumber,
                R.id.credit_expiry_mm, R.id.credit_expiry_yy, R.id.credit_cvv, R.id.debit_card, R.id.debit_card_text, R.id.debit_cardnumber, R.id.debit_expiry_yy, R.id.debit_expiry_mm, R.id.debit_cvv, R.id.net_banking, R.id.net_banking_text);

        fontType.setRegularFontToButtons(proceed_to_pay);

        upDownArrow1 = (ImageView) findViewById(R.id.imageView1);
        upDownArrow2 = (ImageView) findViewById(R.id.imageView2);
       // Starts the first balance fetch. Later fetches run after each successful top-up or
       // withdrawal.
       getWalletAmount();

    }

    /**
     * One open/closed flag shared by the credit and debit panels, so it holds the result of the
     * last toggle of either panel.
     */
    boolean hidVisibleFlag = false;

    /**
     * Fetches the funds in the background and writes the amount into the balance text. When the
     * fetch returns null, the old text stays.
     */
    void getWalletAmount()

    {
        new MelbeNixAsyncTask(this)
        {
            @Override
            public void process() {
                WalletSyncher syncher = new WalletSyncher();
                walletFunds = syncher.getWalletFunds();
            }

            @Override
            public void afterPostExecute() {
                if(walletFunds!=null)
                {
                    wallet_balence_amount_text.setText(walletFunds.getAmount().toString());
                }

            }
        }.execute();
    }

    /**
     * Flips the given panel between hidden and shown, with a down arrow when closed and an up
     * arrow when open. Example: with the flag false, the panel is shown, the arrow turns up and
     * the flag becomes true, so the next call hides it.
     */
    void hidVisibleLayout(LinearLayout layoout, ImageView imageView)

    {
        if (hidVisibleFlag) {
            layoout.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.spinner_down_arrow);
            hidVisibleFlag = false;
        } else {
            layoout.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.spinner_up_arrow);
            hidVisibleFlag = true;
        }
    }

    @Override
    public void onClick(View v) {
        // Lets the base activity react to the tap before this screen's own cases run.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_or_search_icon: finish();
                break;
            case R.id.wallet_statement_text:
            case R.id.wallit_statement:
                Intent intent = new Intent(getApplicationContext(), WalletStatementActivity.class);
                startActivity(intent);
                // Closes this screen, so going back from the statement screen skips it.
                finish();
                break;
            case R.id.have_promo_code:
                // The coupon request parses this amount as a double, so the dialog opens only once
                // an amount has been typed.
                if(add_money_amount.getText().toString()!=null && !add_money_amount.getText().toString().isEmpty())
                {
                    getCouponDetails();
                }
                else
                {
                    setSnackBarValidation("Please enter Amount.");
                }
                break;
            // Add-money tab: shows the card form, hides the withdrawal details, highlights this
            // tab and greys the other. It also sets the button label that the proceed case checks.
            case R.id.add_money_layout:
                withDrawlDetails.setVisibility(View.GONE);
                addMoneyUnderline.setVisibility(View.VISIBLE);
                addmney_main.setVisibility(View.VISIBLE);
                withdrawlUnderline.setVisibility(View.GONE);
                proceed_to_pay.setText("Add Money To Wallet");
                addmoney.setTextColor(Color.parseColor("#efc51b"));
                withdrawl_money.setTextColor(Color.parseColor("#999999"));
                break;
            // Withdrawal tab: the reverse of the add-money case. It also reloads the saved bank
            // accounts each time the tab is opened.
            case R.id.withdrawl_money_layout:
                addmoney.setTextColor(Color.parseColor("#999999"));
                withdrawl_money.setTextColor(Color.parseColor("#efc51b"));
                withDrawlDetails.setVisibility(View.VISIBLE);
                addMoneyUnderline.setVisibility(View.GONE);
                addmney_main.setVisibility(View.GONE);
                withdrawlUnderline.setVisibility(View.VISIBLE);
                proceed_to_pay.setText("Withdrawal");
                loadBankDetails();
                break;
            // Choosing credit closes the debit panel and resets its arrow, then toggles the credit
            // panel through the shared flag.
            case R.id.creditcard:
                debit_layout.setVisibility(View.GONE);
                cardType="CreditCard";
                upDownArrow2.setImageResource(R.drawable.spinner_down_arrow);
                hidVisibleLayout(credit_layout,upDownArrow1);
                break;
            // Mirror of the credit case for the debit panel.
            case R.id.debit_card_layout:
                credit_layout.setVisibility(View.GONE);
                cardType="DebitCard";
                upDownArrow1.setImageResource(R.drawable.spinner_down_arrow);
                hidVisibleLayout(debit_layout, upDownArrow2);
                break;
            case R.id.proceed_to_pay:
                // The button label set by the tab cases decides the path: a top-up for this exact
                // label, a withdrawal for any other.
                if(proceed_to_pay.getText().toString().equals("Add Money To Wallet")) {
                    boolean result = false;
                    String message = "";
                    if(validateContactDetails(add_money_amount)) {
                        // cardType stays empty until a card panel is tapped, which leads to the
                        // "Select card Type" message.
                        if(cardType.length()>0) {
                            if(cardType.equals("DebitCard"))
                            {
                                if (validateContactDetails(debit_credit_cardnumber, debit_credit_expiry_mm, debit_credit_cvv)) {
                                    cardNumber = debit_credit_cardnumber.getText().toString();
                                    // Expiry month and year are joined with a single space.
                                    expDate = debit_credit_expiry_mm.getText().toString()+" "+debit_credit_expiry_yy.getText().toString();
                                    cvvNumber =debit_credit_cvv.getText().toString();
                                    result = true;
                                }
                                else
                                {
                                    message = "Add DebitCard details";
                                }
                            }
                            else if(cardType.equals("CreditCard"))
                            {
                                if(validateContactDetails(credit_cardnumber,credit_expiry_mm,credit_cvv))
                                {
                                    cardNumber = credit_cardnumber.getText().toString();
                                    expDate = credit_expiry_mm.getText().toString()+" "+credit_expiry_yy.getText().toString();
                                    cvvNumber =credit_cvv.getText().toString();
                                    result = true;
                                }
                                else
                                {
                                    message = "Add CreditCard details";
                                }
                            }
                            // result is true only when the chosen card's fields passed validation.
                            // Otherwise message says which card's details are missing.
                            if (result) {
                                new MelbeNixAsyncTask(this) {
                                    @Override
                                    public void process() {
                                        WalletSyncher syncher = new WalletSyncher();
                                        WalletStatement statement = new WalletStatement();
                                        // Sends the typed amount and any discount from an applied
                                        // promo code. couponcodeDiscount is 0 when no code was
                                        // applied.
                                        statement.setTxnAmount(Double.parseDouble(add_money_amount.getText().toString()));
                                        statement.setPaymentMode(cardType);
                                        statement.setPaymentStatus("Sucess");
                                        statement.setPromoAmount(couponcodeDiscount);
                                        // The payment is recorded with a fixed status string and
                                        // the chosen card type as its mode.
                                        saveResult = syncher.paymentTransfer(statement);

                                    }
                                    @Override
                                    public void afterPostExecute() {
                                        // On success the discount is reset, so the next top-up
                                        // starts without it. Both card forms and the amount are
                                        // cleared, and the balance is fetched again. A null result
                                        // shows no message.
                                        if (saveResult != null && saveResult.isSuccess()) {
                                            setSnackBarValidation("Amount successfully added to your wallet.");
                                            couponcodeDiscount = 0;
                                            clearEdittext(debit_credit_cardnumber, debit_credit_expiry_mm, debit_credit_cvv,debit_credit_expiry_yy,add_money_amount);
                                            clearEdittext(credit_cardnumber, credit_expiry_mm, credit_cvv,credit_expiry_yy);
                                            getWalletAmount();
                                        }
                                        else {
                                            if (saveResult != null)
                                                setSnackBarValidation(saveResult.getErrorMessage());
                                        }
                                    }
                                }.execute();
                            }
                            else {
                                setSnackBarValidation(message);
                            }
                        }
                        else {
                            setSnackBarValidation("Select card Type");
                        }
                    }
                    else {
                        setSnackBarValidation("Enter Amount");
                    }
                }
                else {
                    // A withdrawal runs only after a bank row has been tapped; otherwise the tap
                    // does nothing.
                    if (savePosition != -1) {
                        // The row is read before the task starts and kept final, so both task
                        // steps see the same account.
                        final BankerDetails item = bankDetailsAdapter.getItem(savePosition);
                        new MelbeNixAsyncTask(this) {
                            @Override
                            public void process() {
                                // The whole balance goes to the chosen account.
                                WalletStatement statement = new WalletStatement();
                                // Uses the balance from the last getWalletAmount call, not a fresh
                                // fetch.
                                statement.setTxnAmount(walletFunds.getAmount());
                                statement.setWithDrawlAccountId(item.getId());
                                saveResult = new WalletSyncher().withDrawl(statement);
                            }

                            @Override
                            public void afterPostExecute() {
                                // On success the balance is fetched again to show what remains.
                                if (saveResult.isSuccess()) {
                                    setSnackBarValidation("Amount successfully withdrawn to " + item.getName() + ".");
                                    getWalletAmount();
                                } else {
                                    setSnackBarValidation(saveResult.getErrorMessage());
                                }
                            }
                        }.execute();
                    }
                }
                break;

        }

    }


    /**
     * Discount from the last valid promo code. It is sent as the promo amount with a top-up and
     * reset to 0 after a successful one.
     */
    double couponcodeDiscount = 0;
    /**
     * Shows a dialog for a promo code. Apply checks the code on the server against the typed
     * amount. A valid code stores its discount for the next top-up and closes the dialog. An
     * invalid code leaves the dialog open and shows the server's message.
     */
    public void getCouponDetails() {
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.coupon_code_dialog, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);

        alertDialogBuilder.setView(promptsView);

        TextView headingText = (TextView)promptsView.findViewById(R.id.textView1);
        headingText.setText("Enter Promo Code : ");


        final EditText couponCodeEditText = (EditText) promptsView
                .findViewById(R.id.editTextDialogUserInput);
        couponCodeEditText.setHint("Enter Code");
        setFontType(R.id.editTextDialogUserInput,R.id.textView1);

        Button applyButton = (Button) promptsView
                .findViewById(R.id.apply);

        applyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new MelbeNixAsyncTask(WalletActivity.this) {
                    @Override
                    public void process() {

                        VerifyCouponRequest vcr = new VerifyCouponRequest();
                        vcr.setCouponCode(couponCodeEditText.getText().toString());
                        vcr.setOrderAmount(Double.parseDouble(add_money_amount.getText().toString()));
                        vcr.setType("Promocode");
                        // The request is saved in preferences before the server check, whatever
                        // the outcome.
                        MelbeNixPreferences.setCouponRequestDetails(vcr);

                        CouponSyncher syncher = new CouponSyncher();
                        verifyCoupon = syncher.verifyCouponResponse(vcr);

                    }

                    @Override
                    public void afterPostExecute() {
                        if (verifyCoupon.isValid()) {
                            couponcodeDiscount = verifyCoupon.getDiscountAmount();
                            setSnackBarValidation("Coupon code applied.");
                            alertDialog.dismiss();
                        } else {
                            setSnackBarValidation(verifyCoupon.getErrorMessage());
                        }
                    }
                }.execute();
            }
        });

        // Kept in the field so the Apply task can dismiss the dialog after a valid code.
        alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    /**
     * Fetches the saved bank accounts, then passes them to getBankDetails, which fills and sizes
     * the list.
     */
    void loadBankDetails()
    {
        new MelbeNixAsyncTask(this) {
            @Override
            public void process() {
                bankDetails = new BankDetailsSyncher().getBankDetails();
            }

            @Override
            public void afterPostExecute() {
                getBankDetails(bankDetails, bankdetailsListview);
            }
        }.execute();
    }
    /**
     * Builds the adapter and sets the list height to fit every row, taking each row to be as tall
     * as the first, plus one pixel per row. Example: a first row measuring 48 px with 3 rows gives
     * 48*3+3 = 147. With no rows the height is 0.
     */
    public void getBankDetails(final List<BankerDetails> bankDetailsList, ListView bankdetailsListview) {
        bankDetailsAdapter = new BankDetailsAdapter(this, R.layout.bank_details_item, bankDetailsList);
        int totalHeight = 0;
        if(bankDetailsAdapter.getCount()>0)
        {
            View listItem = bankDetailsAdapter.getView(0, null, bankdetailsListview);
            // measure(0, 0) passes unspecified measure specs, so the row reports its natural size.
            listItem.measure(0, 0);
            totalHeight = listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = bankdetailsListview.getLayoutParams();
        params.height = ((totalHeight)*bankDetailsAdapter.getCount()) + bankDetailsAdapter.getCount();
        bankdetailsListview.setLayoutParams(params);
        bankdetailsListview.requestLayout();
        bankdetailsListview.setAdapter(bankDetailsAdapter);
        bankDetailsAdapter.notifyDataSetChanged();
    }
    /**
     * Looks for the stored currency code among the stored currency entries by description and
     * returns that entry's converted symbol. The first match wins, and no match gives an empty
     * string.
     */
    String getCurrencySymbol() {
        String currencySymbolconverted = "";
        String currencyCode = MelbeNixPreferences.getCurrencyCode();
        List<CurrencyTypes> currencyTypes = MelbeNixPreferences.getCurrencyCountryCodeDetails();
        for (int i = 0; i < currencyTypes.size(); i++) {
            if (currencyCode.equals(currencyTypes.get(i).getDescription())) {
                currencySymbolconverted = currencyTypes.get(i).getCurrencySymbolConverted();
                break;
            }
        }
        return currencySymbolconverted;
    }



    /**
     * Empties each given field in place.
     */
    void clearEdittext(EditText... view)
    {
        for(EditText edittext:view) {
            edittext.getText().clear();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only records the choice; the withdrawal happens when the action button is pressed.
        this.savePosition =  position;
    }

}

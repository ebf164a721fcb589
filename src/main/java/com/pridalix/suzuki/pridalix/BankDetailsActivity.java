/*
 * Collects one bank account from a form, posts it to the server through BankDetailsSyncher and, on
 * success, appends the same values to the account list stored in MelbeNixPreferences before
 * finishing with RESULT_OK. onCreate binds the views and fills them from the launching intent when
 * its "Id" extra is 2. It then requests the account types, and until that request completes the
 * account-type button opens nothing. Each server call runs through a MelbeNixAsyncTask, whose
 * process() hands its result to afterPostExecute through fields such as bankAccountsList and
 * saveResult. The currency button opens a code dialog that writes into both the button and the
 * currency symbol text.
 */
package com.pridalix.suzuki.pridalix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melbenix.helpers.MelbeNixAsyncTask;
import com.melbenix.helpers.MelbeNixPreferences;
import com.dataobjects.BankAccountType;
import com.dataobjects.BankerDetails;
import com.dataobjects.CurrencyTypes;
import com.dataobjects.SaveResult;
import com.seltara.BankDetailsSyncher;

import java.util.ArrayList;
import java.util.List;

/**
 * Form for adding a bank account. When the server save succeeds, the record is also appended to
 * the list kept in MelbeNixPreferences, and the screen finishes with RESULT_OK.
 */
public class BankDetailsActivity extends BaseActivity implements View.OnClickListener {
    EditText ifscEdittext, bankNameEdittext, bankAddressEdittext, accNumberEdittext, beneficaryNameEdittext;
    Button accTypeButton, currencyTypeButton, doneButton;
    PopupWindow currencyPopUpWindow, accountTypePopupWindow;
    List<CurrencyTypes> currencyList = new ArrayList<>();
    List<BankAccountType> bankAccountsList = new ArrayList<>();
    TextView currencySymbol;
    /**
     * Stays null until the account types have loaded; onClick checks it before building the
     * account-type dialog.
     */
    String[] accountsTypeList;
    /**
     * Written by the save task's process() and read in its afterPostExecute to choose between
     * finishing and showing the server's error message.
     */
    SaveResult saveResult;
    /**
     * Reused buffer of account-type names handed to the selection dialog, refilled on each tap of
     * the account-type button.
     */
    List<String> list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_details_layout);
        getActionBarForAllScreens("Accounts Details", View.INVISIBLE);
        setFontType(R.id.title_text);
        ifscEdittext = (EditText)findViewById(R.id.ifsc_edittext);
        bankNameEdittext = (EditText)findViewById(R.id.bank_name_edittext);
        bankAddressEdittext = (EditText)findViewById(R.id.bank_address);
        accNumberEdittext = (EditText)findViewById(R.id.acc_number);
        beneficaryNameEdittext = (EditText)findViewById(R.id.beneficary_name);
        accTypeButton = (Button)findViewById(R.id.acc_type);
        currencyTypeButton = (Button)findViewById(R.id.currency_type);
        doneButton = (Button)findViewById(R.id.done);
        doneButton.setOnClickListener(this);
        currencyTypeButton.setOnClickListener(this);
        accTypeButton.setOnClickListener(this);
        setFontType(R.id.ifsc_edittext,R.id.bank_name_edittext,R.id.bank_address,
                R.id.acc_number, R.id.beneficary_name,R.id.acc_type,R.id.currency_type,R.id.done,R.id.currency_symbol);
        setBoldFontType(R.id.done);
        currencySymbol= (TextView) findViewById(R.id.currency_symbol);
        // Must follow the findViewById calls above, since it writes into those views; prefilled
        // values stay unless the user edits them.
        getModifyBankDetails();
        loadDataFromServer();


    }

    private void loadDataFromServer() {
        new MelbeNixAsyncTask(this) {

            @Override
            public void process() {

                BankDetailsSyncher aSyncher = new BankDetailsSyncher();

                // Kept in the field so afterPostExecute can turn the fetched types into names.
                bankAccountsList = aSyncher.getAllBankAccountTypes();

            }

            @Override
            public void afterPostExecute() {
                // Filters the fetched types into the name array; once this is set, tapping the
                // account-type button starts opening the dialog.
                accountsTypeList = getValidBankType(bankAccountsList);
                accountTypePopupWindow = popupWindowPackageDetails(accTypeButton,accountsTypeList);

            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.done:

                // The two button labels are validated along with the text inputs, so the account
                // type and currency count as required fields.
                if (validateContactDetails(ifscEdittext, bankNameEdittext, bankAddressEdittext, accTypeButton,
                        accNumberEdittext, currencyTypeButton, beneficaryNameEdittext)) {
                    new MelbeNixAsyncTask(this) {

                        @Override
                        public void process() {
                            // The record takes the current text of every field, with the two
                            // button labels supplying the account type and currency.
                            BankerDetails bankDetails = new BankerDetails();
                            BankDetailsSyncher syncher = new BankDetailsSyncher();
                            bankDetails.setIfscCode(ifscEdittext.getText().toString());
                            bankDetails.setName(bankNameEdittext.getText().toString());
                            bankDetails.setAddress(bankAddressEdittext.getText().toString());
                            bankDetails.setAccountType(accTypeButton.getText().toString());
                            bankDetails.setAccountNumber(accNumberEdittext.getText().toString());
                            bankDetails.setCurrencyType(currencyTypeButton.getText().toString());
                            bankDetails.setBeneficiary(beneficaryNameEdittext.getText().toString());
                            saveResult = syncher.postBankDetails(bankDetails);


                        }

                        @Override
                        public void afterPostExecute() {
                            // On success the record is rebuilt from the fields, because the one
                            // built in process() was local to that method.
                            if (saveResult.isSuccess()) {
                                setSnackBarValidation("sucessfully posted your bank details");
                                List<BankerDetails> accountTypesList = MelbeNixPreferences.getBankAccountTypeDetails();
                                BankerDetails bankDetails = new BankerDetails();
                                bankDetails.setIfscCode(ifscEdittext.getText().toString());
                                bankDetails.setName(bankNameEdittext.getText().toString());
                                bankDetails.setAddress(bankAddressEdittext.getText().toString());
                                bankDetails.setAccountType(accTypeButton.getText().toString());
                                bankDetails.setAccountNumber(accNumberEdittext.getText().toString());
                                bankDetails.setCurrencyType(currencyTypeButton.getText().toString());
                                bankDetails.setBeneficiary(beneficaryNameEdittext.getText().toString());
                                // Appends without looking for an existing entry, so saving the
                                // same account twice stores it twice in the local list.
                                accountTypesList.add(bankDetails);
                                MelbeNixPreferences.setBankAccountTypeDetails(accountTypesList);
                                Intent intent = new Intent();
                                // The caller treats RESULT_OK as the signal to reload its list;
                                // the intent carries no extras.
                                setResult(RESULT_OK,intent);
                                finish();

                            } else {
                                // The server's own error text is shown, and the form stays open so
                                // the user can retry.
                                setSnackBarValidation(saveResult.getErrorMessage());

                            }

                        }
                    }.execute();
                } else {
                    setSnackBarValidation("Please fill all the details");
                }

                break;
            case R.id.back_or_search_icon:
                finish();
                break;


            // Clears the list first so that repeated taps rebuild the choices rather than adding
            // duplicates. A tap before the account types have arrived opens nothing.
            case R.id.acc_type:
                if (accountsTypeList == null)
                    break;
                list.clear();
                for (int i=0;i<accountsTypeList.length;i++){
                    list.add(accountsTypeList[i]);
                }
                getDialog(list, accTypeButton, "Select Account Type",this);
                break;
            case R.id.currency_type:
                // The dialog sets both the button label and the symbol text, so the two stay in
                // step.
                getCurrencycodeDialog(currencyTypeButton,currencySymbol,this);

                break;
        }
    }

    /**
     * Prefills the form for editing when the launching intent has an "Id" of 2 and a serialized
     * BankerDetails under "BankDetails"; any other Id, such as the 1 sent when adding, leaves the
     * fields empty.
     */
    void getModifyBankDetails(){
        Intent intent = getIntent();
        if(intent != null){
            int viewID = intent.getExtras().getInt("Id");
            if(viewID == 2){
                BankerDetails bankDetails = (BankerDetails) intent.getSerializableExtra("BankDetails");
                ifscEdittext.setText(bankDetails.getIfscCode().toString());
                bankNameEdittext.setText(bankDetails.getName().toString());
                bankAddressEdittext.setText(bankDetails.getAddress().toString());
                accTypeButton.setText(bankDetails.getAccountType().toString());
                accNumberEdittext.setText(bankDetails.getAccountNumber().toString());
                currencyTypeButton.setText(bankDetails.getCurrencyType().toString());
                // Only the beneficiary is checked for null, falling back to an empty field; the
                // other getters are used directly.
                beneficaryNameEdittext.setText(bankDetails.getBeneficiary() != null ? bankDetails.getBeneficiary() : "");
            }

        }
    }
}

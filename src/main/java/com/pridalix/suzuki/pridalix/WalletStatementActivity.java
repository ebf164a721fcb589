/*
 * Shows the wallet's transaction history and current balance. One background task fetches both the
 * statement list and the funds. Its afterPostExecute step then fills the list and writes the
 * balance, prefixed with the symbol for the stored currency code. Tapping the back icon closes the
 * screen.
 */
package com.pridalix.suzuki.pridalix;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.WalletStatementAdapter;
import com.melbenix.helpers.MelbeNixAsyncTask;
import com.melbenix.helpers.MelbeNixPreferences;
import com.dataobjects.WalletFunds;
import com.dataobjects.WalletStatement;
import com.seltara.WalletSyncher;

import java.util.List;

public class WalletStatementActivity extends BaseActivity implements View.OnClickListener {
    TextView totalamount;
    List<WalletStatement> walletTxnStatments;
    ListView listView;
    WalletFunds walletFunds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_statement);
        listView = (ListView) findViewById(R.id.wallet_statement_list);


        getActionBarForAllScreens("Payment History", View.INVISIBLE);
        setFontType(R.id.title_text);

        totalamount = (TextView) findViewById(R.id.withdraw);

        getWalletStatementDetails();
        setFontType(R.id.withdraw);

    }

    void getWalletStatementDetails() {
        new MelbeNixAsyncTask(this) {
            @Override
            public void process() {
                WalletSyncher syncher = new WalletSyncher();
                walletTxnStatments = syncher.getWalletTxnStatment();
                walletFunds = syncher.getWalletFunds();
            }

            @Override
            public void afterPostExecute() {
                // With an empty statement list no adapter is set and the list stays blank, but the
                // balance line is still written.
                if (walletTxnStatments.size() > 0) {

                    WalletStatementAdapter walletStatementAdapter = new WalletStatementAdapter(getApplicationContext(), R.layout.wallet_statement_item, walletTxnStatments);
                    listView.setAdapter(walletStatementAdapter);
                }
                String code = MelbeNixPreferences.getCurrencyCode();
                String currencySymbol = getCurrencySymbol(code);
                // The symbol and the amount are joined with no space between them.
                totalamount.setText("Current Balance is : "+currencySymbol+walletFunds.getAmount());


            }
        }.execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_or_search_icon:
                finish();
                break;

        }
    }
}

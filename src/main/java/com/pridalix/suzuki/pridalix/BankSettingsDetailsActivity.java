/*
 * Lists the user's bank accounts fetched from the server and lets them add another.
 * loadBankDetails fetches the list in a MelbeNixAsyncTask and hands it to getBankDetails, which
 * builds the adapter and stretches the ListView to fit every row. The floating button opens
 * BankDetailsActivity with an "Id" of 1 under request code 200. A RESULT_OK reply for that code
 * runs the same load again.
 */
package com.pridalix.suzuki.pridalix;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.BankDetailsAdapter;
import com.melbenix.helpers.MelbeNixAsyncTask;
import com.dataobjects.BankerDetails;
import com.seltara.BankDetailsSyncher;

import java.util.List;

public class BankSettingsDetailsActivity extends BaseActivity implements View.OnClickListener{
    ListView bankdetailsListview;
    BankDetailsAdapter bankDetailsAdapter;
    FloatingActionButton fab;
    List<BankerDetails> bankDetails;
    TextView alert_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_bank_details_layout);
        getActionBarForAllScreens("Bank Details", View.INVISIBLE);
        setFontType(R.id.title_text,R.id.alert_text);
        alert_text = (TextView) findViewById(R.id.alert_text);
        fab = (FloatingActionButton) findViewById(R.id.bank_floating_button);
        fab.setOnClickListener(this);
        bankdetailsListview = (ListView) findViewById(R.id.bank_details_listview);
        loadBankDetails();

    }

    void loadBankDetails(){
        new MelbeNixAsyncTask(this) {
            @Override
            public void process() {

                BankDetailsSyncher aSyncher = new BankDetailsSyncher();

                // Passed to afterPostExecute through the field; each reload replaces the previous
                // list.
                bankDetails = aSyncher.getBankDetails();


            }

            @Override
            public void afterPostExecute() {
                // A null result leaves the list untouched. An empty result shows the alert text
                // and still sets an adapter, which gives the list a height of zero; a reload with
                // accounts hides the alert again.
                if (bankDetails != null) {
                    if(bankDetails.size() <= 0){
                        alert_text.setVisibility(View.VISIBLE);

                    } else
                        alert_text.setVisibility(View.GONE);
                    getBankDetails(bankDetails, bankdetailsListview);
                }
            }
        }.execute();
    }


    /**
     * Builds a new adapter on every call instead of updating the old one, and sets the list height
     * before attaching it.
     */
    public void getBankDetails(List<BankerDetails> bankDetailsList,ListView bankdetailsListview) {
        bankDetailsAdapter = new BankDetailsAdapter(BankSettingsDetailsActivity.this,R.layout.bank_details_item,bankDetailsList);
        // Size the list to show every item, using the first item's measured height
        int totalHeight = 0;
        if(bankDetailsAdapter.getCount() > 0){
            View listItem  = bankDetailsAdapter.getView(0,null,bankdetailsListview);
            // measure(0,0) passes UNSPECIFIED specs for both dimensions, so the row reports its
            // natural height.
            listItem.measure(0,0);
            totalHeight = listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = bankdetailsListview.getLayoutParams();
        // The height is the first row's height times the row count, plus one pixel per row; three
        // rows of 80 pixels give 3 * 80 + 3 = 243. Rows of differing heights are all counted at
        // the first row's height.
        params.height = (totalHeight * bankDetailsAdapter.getCount())+bankDetailsAdapter.getCount();
        bankdetailsListview.setLayoutParams(params);
        bankdetailsListview.requestLayout();
        bankdetailsListview.setAdapter(bankDetailsAdapter);
        bankDetailsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bank_floating_button:
                Intent intent = new Intent(getApplicationContext(),BankDetailsActivity.class);
                intent.putExtra("Id", 1);
                // A saved account comes back as RESULT_OK and reloads the list.
                startActivityForResult(intent, 200);
                break;
            case R.id.back_or_search_icon:
                finish();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, or an add that was backed out of, leave the current list on screen.
        if (requestCode == 200 && resultCode == RESULT_OK)
            loadBankDetails();
    }
}

/*
 * Lists wallet transactions, one row per WalletStatement, showing creation date and time, space
 * id, booking id, transaction reference and amount. getView inflates a fresh wallet_statement_item
 * row on each call and fills its text views from the statement at that position. The app font is
 * then applied to those views and to the status view.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridalix.suzuki.pridalix.R;
import com.dataobjects.WalletStatement;
import com.utils.FontTypes;

import java.util.List;

public class WalletStatementAdapter extends BaseAdapter{
    Context context;
    List<WalletStatement> walletTxnStatments;
    FontTypes fontTypes;
    int resourceId;
    public WalletStatementAdapter(Context context, int resourceId,List<WalletStatement> walletTxnStatement){
        this.context = context;
        this.resourceId = resourceId;
        walletTxnStatments = walletTxnStatement;
        fontTypes=new FontTypes(context);
    }

    @Override
    public int getCount() {

        // One row per statement, with nothing added or filtered.
        return walletTxnStatments.size();
    }

    @Override
    public WalletStatement getItem(int position) {
        return walletTxnStatments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        // The recycled view v is not reused, so each call inflates and looks up a new row.
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View row = inflater.inflate(R.layout.wallet_statement_item, parent, false);
        TextView paid_for_order=(TextView)row.findViewById(R.id.paidfor_text);
        TextView dateTimeText=(TextView)row.findViewById(R.id.datetime_text);
        TextView referenceId=(TextView)row.findViewById(R.id.referenceid_text);
        TextView walletTxnId=(TextView)row.findViewById(R.id.wallet_txn_text);
        TextView amountText=(TextView)row.findViewById(R.id.amount_text);
        dateTimeText.setText(walletTxnStatments.get(position).getCreateDateTime());
        // Each id is shown after a fixed label; for example, order id 42 becomes "Space Id #42".
        paid_for_order.setText("Space Id #"+walletTxnStatments.get(position).getOrderId());
        referenceId.setText("Booking Id #"+walletTxnStatments.get(position).getBookingId());
         walletTxnId.setText("Transaction Ref Id #"+walletTxnStatments.get(position).getWalletRefId());
          // Concatenating with an empty string turns the amount into text without any currency or
          // number formatting.
          amountText.setText(""+walletTxnStatments.get(position).getTxnAmount());
        // status_text gets the typeface here, but this method sets no text on it.
        fontTypes.setTypeface(row.findViewById(R.id.datetime_text),row.findViewById(R.id.referenceid_text)
                ,row.findViewById(R.id.wallet_txn_text),row.findViewById(R.id.amount_text),row.findViewById(R.id.status_text),
                row.findViewById(R.id.paidfor_text));
        return row;
    }

}

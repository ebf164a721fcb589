/*
 * Turns WalletStatementDetails entries into statement rows showing the creation time, the order as
 * "Space Id #", the booking id, the transaction details and the amount. The list is kept by
 * reference and read directly by getCount, getItem and getView, and the adapter has no methods to
 * change it. Rows are display only, with no click handling.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridalix.suzuki.pridalix.R;
import com.dataobjects.WalletStatementDetails;
import com.utils.FontTypes;

import java.util.List;

public class SpaceWalletStatementAdapter extends BaseAdapter {
    Context context;
    int resourceId;

    List<WalletStatementDetails> walletTxnStatments;
    FontTypes fontTypes;


    /**
     * Instantiates a new Space wallet statement adapter.
     *
     * @param context            the context
     * @param resource           the resource
     * @param walletTxnStatments the wallet statement entries
     */
    public SpaceWalletStatementAdapter(Context context, int resource, List<WalletStatementDetails> walletTxnStatments) {
        super();
        this.context = context;
        this.resourceId = resource;
        this.walletTxnStatments = walletTxnStatments;
        fontTypes = new FontTypes(context);
    }

    @Override
    public int getCount() {
        return walletTxnStatments.size();
    }

    @Override
    public WalletStatementDetails getItem(int position) {
        return walletTxnStatments.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new wallet_statement_item row is inflated on each call; the recycled view argument is
        // not reused.
        View rowView = inflater.inflate(R.layout.wallet_statement_item, viewGroup, false);
        TextView paid_for_order = (TextView) rowView.findViewById(R.id.paidfor_text);
        TextView dateTimeText = (TextView) rowView.findViewById(R.id.datetime_text);
        TextView referenceId =  (TextView) rowView.findViewById(R.id.referenceid_text);
        TextView walletTxnId = (TextView) rowView.findViewById(R.id.wallet_txn_text);
        TextView amountText = (TextView) rowView.findViewById(R.id.amount_text);
        // createdAt is shown exactly as returned, with no date conversion.
        dateTimeText.setText(walletTxnStatments.get(position).getCreatedAt());
        // Labels are built by string concatenation, so a getter that returns null shows the word
        // null, for example "Booking Id #null", rather than failing.
        paid_for_order.setText("Space Id #"+walletTxnStatments.get(position).getOrderid() );
        referenceId.setText("Booking Id #" +walletTxnStatments.get(position).getBookingId() );
        walletTxnId.setText("Transaction Ref Id #" +walletTxnStatments.get(position).getTransactionDetails() );
        // The amount is turned into text as is, with no currency symbol or formatting.
        amountText.setText(walletTxnStatments.get(position).getTxnAmount()+"");
        fontTypes.setTypeface(new View[] {rowView.findViewById(R.id.datetime_text), rowView.findViewById(R.id.referenceid_text), rowView.findViewById(R.id.wallet_txn_text), rowView.findViewById(R.id.amount_text), rowView.findViewById(R.id.status_text), rowView.findViewById(R.id.paidfor_text)});
        return rowView;
    }
}

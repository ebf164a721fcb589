/*
 * Lists bank accounts, one row per BankerDetails, showing bank name, account number, IFSC code,
 * account type and address. getView copies the five fields into their text views. It then passes
 * those five views, each paired with a view whose id ends in 1, to FontTypes so that all ten share
 * one font. The row count and order follow the list given to the constructor.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridalix.suzuki.pridalix.R;
import com.dataobjects.BankerDetails;
import com.utils.FontTypes;

import java.util.List;

public class BankDetailsAdapter extends BaseAdapter {
    Context context;
    List<BankerDetails> bankDetailsList;
    int resourceId;
    FontTypes fontTypes;

    public BankDetailsAdapter(Context context, int resourceId, List<BankerDetails> bankDetailsList) {
        this.context = context;
        this.resourceId = resourceId;
        this.bankDetailsList = bankDetailsList;
        fontTypes = new FontTypes(context);
    }

    @Override
    public int getCount() {
        // One row per entry; an empty list gives an empty view with no rows.
        return bankDetailsList.size();
    }

    @Override
    public BankerDetails getItem(int position) {
        return bankDetailsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Each call inflates a new row with attachToRoot false, since the ListView adds the
        // returned view itself.
        View rowView = inflater.inflate(R.layout.bank_details_item, parent, false);

        TextView bankName = (TextView) rowView.findViewById(R.id.bank_name);
        TextView accountNumber = (TextView) rowView.findViewById(R.id.account_number);
        TextView ifscCode = (TextView) rowView.findViewById(R.id.ifsc_code);
        TextView accountType = (TextView) rowView.findViewById(R.id.account_type);
        TextView address = (TextView) rowView.findViewById(R.id.address);

        // The entry is read once here and reused for all five fields, rather than being looked up
        // again for each one.
        BankerDetails details = bankDetailsList.get(position);

        bankName.setText(details.getName());
        accountNumber.setText(details.getAccountNumber());
        ifscCode.setText(details.getIfscCode());
        accountType.setText(details.getAccountType());
        address.setText(details.getAddress());
        // Views whose ids end in 1 come just before each matching value view; they are looked up
        // only for the font and get no text here, so their text comes from the layout.
        fontTypes.setTypeface(rowView.findViewById(R.id.bank_name1),rowView.findViewById(R.id.bank_name),rowView.findViewById(R.id.account_number1),rowView.findViewById(R.id.account_number)
        ,rowView.findViewById(R.id.ifsc_code1),rowView.findViewById(R.id.ifsc_code),rowView.findViewById(R.id.account_type1),rowView.findViewById(R.id.account_type)
        ,rowView.findViewById(R.id.address1),rowView.findViewById(R.id.address));
        return rowView;
    }

}

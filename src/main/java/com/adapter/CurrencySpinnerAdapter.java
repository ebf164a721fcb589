/*
 * Feeds currency choices to a popup. getView inflates a new row from the given layout on each
 * call, puts rowText's string in its item_text view and applies the app font. rowText is the one
 * hook, and CountryCurrencyCodeAdapter overrides it to show dialling codes instead of
 * descriptions.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dataobjects.CurrencyTypes;
import com.pridalix.suzuki.pridalix.R;
import com.utils.FontTypes;

import java.util.List;

/**
 * Currency popup rows (spinner_row) showing each currency's description.
 */
public class CurrencySpinnerAdapter extends BaseAdapter {
    Context context;
    int resourceId;
    List<CurrencyTypes> currencyTypes;
    FontTypes fontTypes;

    public CurrencySpinnerAdapter(Context context, int resourceId, List<CurrencyTypes> currencyTypes) {
        this.context = context;
        this.resourceId = resourceId;
        this.currencyTypes = currencyTypes;
        fontTypes = new FontTypes(context);
    }

    @Override
    public int getCount() {
        return currencyTypes.size();
    }

    @Override
    public CurrencyTypes getItem(int position) {
        return currencyTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(resourceId, parent, false);
        TextView textView = (TextView) rowView.findViewById(R.id.item_text);
        textView.setText(rowText(getItem(position)));
        fontTypes.setTypeface(textView);
        return rowView;
    }

    /**
     * Package-private so that subclasses in this package can replace the text. A null description
     * gives an empty row, since TextView shows null as empty.
     */
    String rowText(CurrencyTypes item) {
        return item.getDescription();
    }
}

/*
 * Supplies spinner rows from a String array held by the adapter itself; count, item and id all
 * come from that array. Each getView call inflates spinner_row, sets the text from the array and
 * applies the app font.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pridalix.suzuki.pridalix.R;
import com.utils.FontTypes;

public class SpinnerAdapter extends ArrayAdapter<String> {
    FontTypes fontTypes;
    String[]details;
    Context context;
    public SpinnerAdapter(Context ctx, int txtViewResourceId,String[] objects) {
        // The base class gets no objects, so its internal list stays empty and the overridden
        // getCount and getItem provide all the data.
        super(ctx, txtViewResourceId);
       this.details=objects;
        this.context=ctx;
        fontTypes=new FontTypes(context);
    }

    @Override
    public int getCount() {
        return details.length;
    }

    @Override
    public String getItem(int position) {
        return details[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.spinner_row, parent, false);

        final TextView textview = (TextView) row.findViewById(R.id.item_text);
        textview.setText(details[position]);
        fontTypes.setTypeface(textview);
        return row;
    }


}

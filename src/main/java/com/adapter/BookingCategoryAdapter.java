/*
 * Builds the rows of a category choice list, each with a check box, title and price taken from a
 * SpaceType. Every clickable part of a row gets its own forwarding listener for the same position.
 * A tap anywhere in the row therefore reaches the enclosing ListView's item-click handler with
 * that row's position.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.pridalix.suzuki.pridalix.R;
import com.dataobjects.SpaceType;
import com.utils.FontTypes;

import java.util.List;

public class BookingCategoryAdapter extends BaseAdapter {
    Context context;
    List<SpaceType> galleryList;
    int resourceId;
    FontTypes fontTypes;

    public BookingCategoryAdapter(Context context, int resourceId, List<SpaceType> galleryList) {
        this.context = context;
        this.resourceId = resourceId;
        this.galleryList = galleryList;
        fontTypes = new FontTypes(context);
    }

    @Override
    public int getCount() {
        return galleryList.size();
    }

    @Override
    public SpaceType getItem(int position) {
        return galleryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = inflater.inflate(R.layout.booking_category_dialog, parent, false);

        CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.dialog_checkBox);

        // The box shows the model's checked flag, and this adapter never writes the flag back. The
        // box stays in step with the data only if the item-click handler updates the SpaceType and
        // the list is redrawn.
        checkBox.setChecked(galleryList.get(position).isChecked());

        TextView title = (TextView) rowView.findViewById(R.id.title);
        TextView price = (TextView) rowView.findViewById(R.id.price);
        // Joining with "" turns the number into text, so a price of 500 shows as "500" with no
        // currency symbol.
        price.setText("" + galleryList.get(position).getPrice());
        title.setText(galleryList.get(position).getTitle());
        fontTypes.setTypeface(title);


        // Four separate listeners all carry the same position. A click on any of them is reported
        // the same way, differing only in the view passed along.
        checkBox.setOnClickListener(createOnClickListener(position, parent));
        title.setOnClickListener(createOnClickListener(position, parent));
        price.setOnClickListener(createOnClickListener(position, parent));
        rowView.findViewById(R.id.main_layout).setOnClickListener(createOnClickListener(position, parent));
        return rowView;
    }

    /**
     * Forwards the tap as an item click with id 0, and the tapped view lets the handler tell which
     * part was hit. parent must be a ListView, or the cast fails at click time.
     */
    public View.OnClickListener createOnClickListener(int position, ViewGroup parent) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ListView) parent).performItemClick(v, position, 0);
            }
        };
    }
}

/*
 * Shows audience types as a checklist. getView inflates a new row from the given layout on each
 * call, writes the item's title in the app font and sets the row's check box from the item's flag.
 * The caller's list is read live, so a flag flipped on an item shows once the list redraws.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dataobjects.AudienceType;
import com.pridalix.suzuki.pridalix.R;
import com.utils.FontTypes;

import java.util.List;

/**
 * Multi-select audience list (gallery_layout rows). The box only mirrors isChecked(): it takes no
 * clicks, so a tap reaches the list's item listener, which flips the flag and refreshes.
 */
public class AudicenceTypeAdapter extends BaseAdapter {
    Context context;
    int resourceId;
    List<AudienceType> audienceTypes;
    FontTypes fontTypes;

    public AudicenceTypeAdapter(Context context, int resourceId, List<AudienceType> audienceTypes) {
        this.context = context;
        this.resourceId = resourceId;
        this.audienceTypes = audienceTypes;
        fontTypes = new FontTypes(context);
    }

    @Override
    public int getCount() {
        return audienceTypes.size();
    }

    @Override
    public AudienceType getItem(int position) {
        return audienceTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(resourceId, parent, false);
        AudienceType item = getItem(position);
        TextView title = (TextView) rowView.findViewById(R.id.item_text);
        title.setText(item.getTitle());
        fontTypes.setTypeface(title);
        CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.item_check);
        checkBox.setVisibility(View.VISIBLE);
        // The box is made non-focusable as well as non-clickable. A focusable child inside a
        // ListView row keeps the row itself from receiving item clicks.
        checkBox.setFocusable(false);
        checkBox.setClickable(false);
        // This is set on every call because the row is newly inflated and holds no state of its
        // own. The item's flag is the only record of the choice.
        checkBox.setChecked(item.isChecked());
        return rowView;
    }
}

/*
 * Renders SettingOption entries as rows with an icon and a name, and forwards taps on each row's
 * layout to the parent ListView as item clicks. Items come only from the list given to the
 * constructor, which getCount and getItem read directly, while ArrayAdapter's own list stays
 * empty.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridalix.suzuki.pridalix.R;
import com.dataobjects.SettingOption;
import com.utils.FontTypes;

import java.util.List;

public class SettingsAdapter extends ArrayAdapter<SettingOption> {

    Context context;
    List<SettingOption> settings;
    FontTypes fontType;

    public SettingsAdapter(Context context, int resource, List<SettingOption> settings) {
        super(context, resource);
        this.context = context;
        this.settings = settings;
        fontType = new FontTypes(context);
    }

    @Override
    public int getCount() {
        return settings.size();
    }

    /**
     * getView uses this override too, so rows are always built from the settings list.
     */
    @Override
    public SettingOption getItem(int position) {
        return settings.get(position);
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.settings_item, viewGroup, false);
        SettingOption item = getItem(position);
        ImageView optionImage = (ImageView) rowView.findViewById(R.id.option_icon);
        TextView optionName = (TextView) rowView.findViewById(R.id.optionName);
        optionName.setTypeface(fontType.tfRegular);
        RelativeLayout settingsItemLayout = (RelativeLayout) rowView.findViewById(R.id.settings_item_layout);
        settingsItemLayout.setOnClickListener(createOnClickListener(position,viewGroup));
        optionName.setText(item.getName());
        // The image id is applied as the icon view's background resource, so it must be a valid
        // drawable resource id.
        optionImage.setBackgroundResource(item.getImageId());
        return rowView;
    }

    /**
     * The cast requires the parent to be a ListView; the click is passed on with the row position
     * and an id of 0.
     */
    public View.OnClickListener createOnClickListener(final int position, final ViewGroup parent) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ListView) parent).performItemClick(v, position, 0);
            }
        };

    }


}

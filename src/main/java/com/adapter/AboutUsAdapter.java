/*
 * Shows a list of static text entries, one row per entry, with each row showing only the entry's
 * answer text. The list's size and order come straight from the list given to the constructor, and
 * the FontTypes helper built there sets the font on every row.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridalix.suzuki.pridalix.R;
import com.dataobjects.StaticContent;
import com.utils.FontTypes;

import java.util.List;

public class AboutUsAdapter extends BaseAdapter {
    Context context;
    List<StaticContent> staticContentList;
    int resourceId;
    FontTypes fontTypes;

    public AboutUsAdapter(Context context, int resourceId, List<StaticContent> staticContentList) {
        this.context = context;
        this.resourceId = resourceId;
        this.staticContentList = staticContentList;
        fontTypes = new FontTypes(context);
    }

    @Override
    public int getCount() {
        return staticContentList.size();
    }

    @Override
    public StaticContent getItem(int position) {
        return staticContentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call; parent only supplies layout parameters, and
        // attachToRoot is false because the ListView adds the returned row itself.
        View rowView = inflater.inflate(R.layout.about_us_item_layout, parent, false);

        TextView answerText = (TextView) rowView.findViewById(R.id.about_us_text);
        answerText.setText(staticContentList.get(position).getAnswer());
        fontTypes.setTypeface(rowView.findViewById(R.id.about_us_text));
        return rowView;
    }
}

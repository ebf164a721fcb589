package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridalix.suzuki.pridalix.R;
import com.utils.FontTypes;

import java.util.List;

/**
 * "Take Photo" / "Choose From Gallery" rows; the row layout (gallery_title) needs a TextView with id item_text.
 */
public class ImageDialogAdapter extends BaseAdapter {
    Context context;
    int resourceId;
    List<String> galleryList;
    FontTypes fontTypes;

    public ImageDialogAdapter(Context context, int resourceId, List<String> galleryList) {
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
    public String getItem(int position) {
        return galleryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(resourceId, parent, false);
        TextView title = (TextView) rowView.findViewById(R.id.item_text);
        title.setText(galleryList.get(position));
        fontTypes.setTypeface(title);
        return rowView;
    }
}

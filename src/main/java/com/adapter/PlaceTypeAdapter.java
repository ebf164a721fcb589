/*
 * Shows a list of Category items as single-line rows whose only content is the category title in
 * the FontTypes typeface. The list is held by reference and the adapter has no add or clear
 * methods. A caller that changes the list must call notifyDataSetChanged for the view to update.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridalix.suzuki.pridalix.R;
import com.dataobjects.Category;
import com.utils.FontTypes;

import java.util.List;

public class PlaceTypeAdapter extends BaseAdapter {
    Context context;
    int resourceId;

    List<Category> galleryList;
    FontTypes fontTypes;


    /**
     * Instantiates a new Place type adapter.
     *
     * @param context     the context
     * @param resource    the resource
     * @param galleryList the galleryList
     */
    public PlaceTypeAdapter(Context context, int resource, List<Category> galleryList) {
        super();
        this.context = context;
        this.resourceId = resource;
        this.galleryList = galleryList;
        fontTypes = new FontTypes(context);
    }

    @Override
    public int getCount() {
        return galleryList.size();
    }

    @Override
    public Category getItem(int position) {
        return galleryList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Inflates a new add_space_dialog_item row on each call. The title view is found by the
     * support design library's title id, so that id must exist in the layout; otherwise
     * findViewById returns null and setText throws.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.add_space_dialog_item, viewGroup, false);
        TextView title= (TextView) rowView.findViewById(android.support.design.R.id.title);
        title.setText(galleryList.get(position).getTitle());
        fontTypes.setTypeface(title);
        return rowView;
    }
}

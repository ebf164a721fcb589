/*
 * Lists CategorySpaceType entries as title-only rows, using the same layout and typeface as the
 * category list. It keeps the caller's list by reference and has no methods to change it, so
 * whoever edits the list must call notifyDataSetChanged.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridalix.suzuki.pridalix.R;
import com.dataobjects.CategorySpaceType;
import com.utils.FontTypes;

import java.util.List;

public class SpaceTypeAdapter extends BaseAdapter {
    Context context;
    int resourceId;

    List<CategorySpaceType> galleryList;
    FontTypes fontTypes;


    /**
     * Instantiates a new Space type adapter.
     *
     * @param context     the context
     * @param resource    the resource
     * @param galleryList the galleryList
     */
    public SpaceTypeAdapter(Context context, int resource, List<CategorySpaceType> galleryList) {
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
    public CategorySpaceType getItem(int position) {
        return galleryList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Each call inflates a new row and ignores the recycled view. The title TextView is looked up
     * by the support design library's title id and receives the item's title.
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

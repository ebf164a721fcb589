/*
 * Builds side-menu rows from a list of categories, each showing the category title in the regular
 * font. A click listener on each row's inner layout hands the tap to the enclosing ListView. The
 * list's own item-click handling then receives it with the row's position.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pridalix.suzuki.pridalix.R;
import com.dataobjects.Category;
import com.utils.FontTypes;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
    Context context;
    List<Category> titles;
    FontTypes fontTypes;
    public MenuAdapter(Context context, List<Category> titles) {
        this.context = context;
        this.titles = titles;
        fontTypes=new FontTypes(context);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Category getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on each call; convertView is not reused.
        View row = inflater.inflate(R.layout.left_menu_item, parent, false);
        TextView title_text = (TextView) row.findViewById(R.id.title_text);
        ImageView menuImageView = (ImageView) row.findViewById(R.id.menu_item_image);
        LinearLayout main_layout=(LinearLayout)row.findViewById(R.id.menu_item_main);
        // The parent passed to getView must be a ListView, because the listener casts it when
        // clicked.
        main_layout.setOnClickListener(createOnClickListener(position,parent));
        title_text.setText(titles.get(position).getTitle());
        title_text.setTypeface(fontTypes.tfRegular);
        return row;
    }
    /**
     * The id handed on is always 0, so item-click handlers must rely on the position rather than
     * the id.
     */
    public View.OnClickListener createOnClickListener(final int position, final ViewGroup parent) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListView parentView = (ListView) parent;
                // perform the click logic on the parent instead of the child
                parentView.performItemClick(v, position, 0);
            }
        };
    }

}

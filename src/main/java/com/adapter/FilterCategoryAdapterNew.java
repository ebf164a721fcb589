/*
 * Grid adapter for category tiles, each showing a title and one of two icons picked by the
 * category's selected flag. The icons come from two parallel arrays of eight drawables chosen by
 * grid position, not by category, so the category list must be in the same order as the arrays.
 * Taps on a tile reach the GridView's item-click handler with the tile's position.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridalix.suzuki.pridalix.R;
import com.dataobjects.Category;

import java.util.List;

public class FilterCategoryAdapterNew extends BaseAdapter {
    /**
     * The same index in both arrays gives the selected and unselected icon of one tile. Each array
     * holds eight entries, so only positions 0 to 7 have icons.
     */
    int[] selectedImages = {R.drawable.splash_outdoor_yellow, R.drawable.spalsh_indoor_yellow, R.drawable.splash_moving_yellow, R.drawable.splash_television_yellow,
            R.drawable.splash_cinema_yellow, R.drawable.splash_radio_yellow, R.drawable.splash_digital_yellow, R.drawable.splash_human_billboard_yellow};
    int[] unSelectedImages = {R.drawable.splash_outdoor, R.drawable.spalsh_indoor, R.drawable.splash_moving, R.drawable.splash_television,
            R.drawable.splash_cinema, R.drawable.splash_radio, R.drawable.splash_digital, R.drawable.splash_human_billboard};

    private final List<Category> gridValues;

    private Context context;

    public FilterCategoryAdapterNew(Context context, List<Category> gridValues) {
        this.context = context;
        this.gridValues = gridValues;
    }

    @Override
    public int getCount() {

        return gridValues.size();
    }

    @Override
    public Category getItem(int i) {

        return gridValues.get(i);
    }

    @Override
    public long getItemId(int i) {

        // Every item reports id 0, so ids cannot tell tiles apart; use the position instead.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With a null root the inflater applies no grid layout parameters to the item's root view.
        View gridView = inflater.inflate(R.layout.filter_category_item_new, null);

        TextView textView = (TextView) gridView.findViewById(R.id.category_name);
        LinearLayout mainLinearLayout = (LinearLayout) gridView.findViewById(R.id.main_linear_layout);

        textView.setText(gridValues.get(position).getTitle());
        mainLinearLayout.setOnClickListener(createOnClickListener(position, parent));
        // Image arrays are indexed by the category's position in the grid
        ImageView imageView = (ImageView) gridView.findViewById(R.id.category_image);

        // For example, a selected category at position 2 gets splash_moving_yellow, and an
        // unselected one there gets splash_moving.
        if (gridValues.get(position).isSelected()) {
            imageView.setImageResource(selectedImages[position]);
        } else {
            imageView.setImageResource(unSelectedImages[position]);
        }
        return gridView;
    }

    /**
     * Forwards the tap as an item click with id 0, and parent must be a GridView or the cast fails
     * at click time.
     */
    public View.OnClickListener createOnClickListener(int position, ViewGroup parent) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GridView) parent).performItemClick(v, position, 0);
            }
        };
    }

}

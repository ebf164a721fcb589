/*
 * RecyclerView adapter that shows filter categories as tiles with an image and a title. Selected
 * tiles get a yellow background and the rest a dark one. Each ViewHolder listens for taps on its
 * outer layout and passes the view and position to the listener registered with
 * setOnItemClickListener; if none is registered, taps do nothing. Selection is read from
 * Category.isSelected at bind time, so a change shows only after the caller updates the flag and
 * notifies the adapter.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridalix.suzuki.pridalix.R;
import com.dataobjects.Category;
import com.squareup.picasso.Picasso;
import com.utils.FontTypes;

import java.util.List;

public class FilterCategoryAdapter extends RecyclerView.Adapter<FilterCategoryAdapter.ImageViewHolder> {

    List<Category> categoryList;

    Context context;

    FontTypes fontTypes;

    /**
     * Holds at most one listener and stays null until setOnItemClickListener is called.
     */
    OnItemClickListener mItemClickListener;

    public FilterCategoryAdapter(Context context, List<Category> categoryList) {
        this.context = context;
        this.categoryList = categoryList;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_category_item, parent, false);

        return new ImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int i) {
        // Tagging both views with the holder lets code that has either view get its holder back
        // through getTag.
        holder.imageView.setTag(holder);
        holder.categoryName.setTag(holder);
        // Only image strings that start with "http" are loaded; for any other value no load is
        // made and the image view is left unchanged.
        if(categoryList.get(i).getImage().startsWith("http")){
            Picasso.with(context).load(categoryList.get(i).getImage()).into(holder.imageView);
        }
        holder.categoryName.setText(categoryList.get(i).getTitle());
        // Background is set in both branches because a holder bound earlier to a selected item may
        // be reused for one that is not.
        if (categoryList.get(i).isSelected()) {
            holder.mainLinearLayout.setBackgroundColor(Color.parseColor("#efc51b"));
        } else {
            holder.mainLinearLayout.setBackgroundColor(Color.parseColor("#1a1a1a"));
        }
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }


    /**
     * Holds the three views looked up once when the item is inflated, so later binds need no view
     * lookups.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView;

        TextView categoryName;

        LinearLayout mainLinearLayout;


        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.category_image);
            categoryName = (TextView) itemView.findViewById(R.id.category_name);
            mainLinearLayout = (LinearLayout) itemView.findViewById(R.id.main_linear_layout);
            mainLinearLayout.setOnClickListener(this);
        }

        /**
         * getPosition gives the holder's position at the moment of the tap, which is the index to
         * pass to getItem.
         */
        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getPosition());
            }
        }
    }


    public Category getItem(int position) {
        return categoryList.get(position);
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * A later call replaces the earlier listener, and passing null turns click reporting off.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}

/*
 * Backs an image grid. Each cell is a plain ImageView, reused when the grid hands one back and
 * given a fixed height, and Picasso loads it from the item's URL. The item's isSelected flag
 * decides the frame and opacity on every bind, so flipping the flag and refreshing the adapter
 * redraws the selection.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dataobjects.LibraryImages;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Grid of library images, each cell an ImageView built in code and loaded by URL. A selected
 * image gets a yellow frame; the others are dimmed slightly.
 */
public class MelbenixLibraryAdapter extends BaseAdapter {
    Context context;
    List<LibraryImages> imageList;
    int cellSize;
    int frameWidth;

    public MelbenixLibraryAdapter(Context context, List<LibraryImages> imageList) {
        this.context = context;
        this.imageList = imageList;
        // Sizes are in dp converted to pixels: on a density-2 screen a cell is 220 px tall and the
        // frame is 8 px wide.
        float density = context.getResources().getDisplayMetrics().density;
        cellSize = (int) (110 * density);
        frameWidth = (int) (4 * density);
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public LibraryImages getItem(int position) {
        return imageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // instanceof also rejects a null convertView, so a new cell is built only when there is
        // nothing to reuse.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        LibraryImages item = getItem(position);
        if (item.isSelected()) {
            // The padding exposes the background colour around the image as a frame. Both branches
            // reset padding, colour and alpha, so a reused cell drops the previous item's look.
            imageView.setPadding(frameWidth, frameWidth, frameWidth, frameWidth);
            imageView.setBackgroundColor(Color.parseColor("#efc51b"));
            imageView.setAlpha(1f);
        } else {
            imageView.setPadding(0, 0, 0, 0);
            imageView.setBackgroundColor(Color.TRANSPARENT);
            imageView.setAlpha(0.8f);
        }
        String url = item.getImage();
        if (url != null && !url.trim().isEmpty()) {
            Picasso.with(context).load(url).into(imageView);
        } else {
            // A new into() would replace an older request on this view, but this branch loads
            // nothing. The pending load is therefore cancelled by hand so it can't land in the
            // cleared cell.
            Picasso.with(context).cancelRequest(imageView);
            imageView.setImageDrawable(null);
        }
        return imageView;
    }
}

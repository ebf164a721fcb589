/*
 * A RecyclerView adapter that shows a space's pictures, where each entry is either an http URL
 * loaded with Picasso or an encoded image string decoded by HttpUtils. Each cell has a cancel
 * button that is hidden when the adapter's id is 1. Taps on the image or on the cancel button go
 * to the listener set by setOnItemClickListener, along with the cell's position. The receiver
 * tells the two apart by the view passed in.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.pridalix.suzuki.pridalix.R;
import com.melbenix.helpers.MelbeNixPreferences;
import com.squareup.picasso.Picasso;
import com.utils.FontTypes;
import com.utils.HttpUtils;

import java.util.List;

public class SpaceImagesAdapter extends RecyclerView.Adapter<SpaceImagesAdapter.ImageViewHolder> {

    List<String> imageList;
    Context context;
    int id;
    FontTypes fontTypes;

    public SpaceImagesAdapter(Context context, List<String> imageList, int id) {
        this.context = context;
        this.imageList = imageList;
        this.id = id;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_cancle_layout, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        // The holder is stored on the cancel button, so code that holds only that view can get
        // back to its holder.
        holder.cancleButton.setTag(holder);
        if(!imageList.get(position).startsWith("http")) {
            // Entries not starting with "http" are decoded locally; if decoding returns null, the
            // ImageView is left as it was.
            Bitmap image = HttpUtils.StringToBitMap(imageList.get(position));
            if(image != null)
            holder.imageView.setImageBitmap(image);
        }else {
            // Rewrites the URL before loading: every "original" becomes the stored image type and
            // every "space_picture.png" becomes the stored compress type. So
            // ".../original/space_picture.png" turns into ".../<imageType>/<compressType>".
            String url = imageList.get(position).replace("original", MelbeNixPreferences.getImageType()).replace("space_picture.png", MelbeNixPreferences.getCompressType());
            System.out.println("Space Image Url : " + url);
            Picasso.with(context)
                    .load(url)
                    .into(holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        ImageButton cancleButton;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image_image);
            cancleButton = (ImageButton) itemView.findViewById(R.id.cancle_button);
            if(id == 1)
            {
                cancleButton.setVisibility(View.GONE);
            }
            imageView.setOnClickListener(this);
            cancleButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped until a listener has been set.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}

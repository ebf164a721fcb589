/*
 * Binds a list of city groups into RecyclerView tiles and opens ChildCategoryActivity when a tile
 * is tapped. Each tile shows a title, a listing count and an image loaded with Picasso. The
 * constructor stores the list and category id and prepares preferences and fonts.
 * onCreateViewHolder inflates a tile, MyViewHolder looks up its views, and onBindViewHolder fills
 * them and attaches one shared click listener. That listener finds its row through the view holder
 * kept in the image view's tag, so binding must set the tag before a click can resolve.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridalix.suzuki.pridalix.ChildCategoryActivity;
import com.pridalix.suzuki.pridalix.R;
import com.melbenix.helpers.MelbeNixPreferences;
import com.dataobjects.CityGroup;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.utils.FontTypes;

import java.util.List;

public class HomeCategoryItemAdapter extends RecyclerView.Adapter<HomeCategoryItemAdapter.MyViewHolder> {
    Context context;
    List<CityGroup> spacesList;
    FontTypes fontTypes;
    /**
     * Category that the whole list belongs to; it is passed unchanged to every launched
     * ChildCategoryActivity.
     */
    int categoryId;
    View itemView;

    public HomeCategoryItemAdapter(Context context, List<CityGroup> spaceSummaries, int categoryId) {
        spacesList = spaceSummaries;
        this.context = context;
        this.categoryId = categoryId;
        // Binding reads the image type and compression settings from MelbeNixPreferences, so the
        // preferences are set up here before any row is bound.
        MelbeNixPreferences.setPref(context);
        fontTypes = new FontTypes(context);
    }

    @Override
    public HomeCategoryItemAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_parent_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        final CityGroup spaces = spacesList.get(i);
        myViewHolder.location.setText(spaces.getTitle());
        myViewHolder.location.setTypeface(fontTypes.tfRegular);
        // The count is wrapped as text, so 12 becomes " ( 12 Listing )".
        myViewHolder.listing.setText(" ( " + spaces.getSpaceCount() + " Listing )");
        myViewHolder.listing.setTypeface(fontTypes.tfRegular);
        myViewHolder.frameLayout.setOnClickListener(clickListener);
        // The holder is stored as the tag so the shared click listener can recover which row was
        // tapped.
        myViewHolder.frameLayout.setTag(myViewHolder);
        // Rows with a null or empty image URL load nothing: any earlier load of a recycled tile is
        // cancelled and the placeholder shown.
        if (spaces.getImage() != null && !spaces.getImage().isEmpty()) {
            // Rewrites the stored URL before loading: "original" becomes the configured image type
            // and "space_picture.png" becomes the compression name. A path ending in
            // "original/space_picture.png" therefore asks for the variant chosen in preferences.
            Picasso.with(context).load(spaces.getImage().replace("original", MelbeNixPreferences.getImageType()).
                    replace("space_picture.png", MelbeNixPreferences.getCompressType())).
                    placeholder(R.drawable.city_place_holder).into(myViewHolder.frameLayout, new Callback() {
                @Override
                public void onSuccess() {
                    // About 100 ms after Picasso sets the image, the bitmap is taken out of the
                    // view's drawable and set again directly. This assumes the drawable is a
                    // BitmapDrawable; any other drawable makes the cast throw.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Bitmap innerBitmap = ((BitmapDrawable) myViewHolder.frameLayout.getDrawable()).getBitmap();
                            myViewHolder.frameLayout.setImageBitmap(innerBitmap);
                        }
                    }, 100);
                }

                @Override
                public void onError() {

                }
            });
        } else {
            Picasso.with(context).cancelRequest(myViewHolder.frameLayout);
            myViewHolder.frameLayout.setImageResource(R.drawable.city_place_holder);
        }
    }

    @Override
    public int getItemCount() {
        return spacesList.size();
    }

    View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v!=null)
            {
                MyViewHolder myViewHolder=(MyViewHolder)v.getTag();
                // The position is read at click time, so a recycled tile resolves to the item it
                // currently shows.
                int position=  myViewHolder.getPosition();
                CityGroup cityGroup=spacesList.get(position);
                // The tapped group's title is kept in preferences for the next screen to read.
                MelbeNixPreferences.setPlaceTitle(cityGroup.getTitle());
                Intent newIntent=new Intent(context, ChildCategoryActivity.class);
                newIntent.putExtra("CityGroupId", cityGroup.getCityGroupId());
                newIntent.putExtra("CategoryId",categoryId);
                // Needed because the stored context may not be an Activity, and starting an
                // activity from any other context requires this flag.
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(newIntent);
            }
        }
    };

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView frameLayout;
        public TextView location, listing;

        public MyViewHolder(View itemView) {
            super(itemView);
            frameLayout = (ImageView) itemView.findViewById(R.id.main_frame_layout);
            location = (TextView) itemView.findViewById(R.id.location_text);
            listing = (TextView) itemView.findViewById(R.id.listing_text);
        }
    }
}

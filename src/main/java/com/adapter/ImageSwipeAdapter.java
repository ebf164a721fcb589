/*
 * Feeds a ViewPager with one full-size ImageView per image URL, loading each through Picasso with
 * a placeholder chosen from the category name. instantiateItem creates, adds and returns the
 * ImageView, which also serves as the page key. For that reason isViewFromObject compares the view
 * with that object, and destroyItem removes the same view. Tapping any page opens
 * SpaceImageActivity.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pridalix.suzuki.pridalix.R;
import com.pridalix.suzuki.pridalix.SpaceImageActivity;
import com.melbenix.helpers.MelbeNixPreferences;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ImageSwipeAdapter extends PagerAdapter {
    Context context;
    List<String> imageList;
    /**
     * Chooses the placeholder sketch for every page through getPlaceHolderImage.
     */
    String categoryName;
    public ImageSwipeAdapter(Context context, List<String> imageList, String categoryName) {
        this.context = context;
        this.imageList = imageList;
        this.categoryName=categoryName;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((ImageView) object);
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // "original" is replaced by the preferred image type and "space_picture.png" by the
        // compression name, so each page loads the configured variant.
        String url=imageList.get(i).replace("original",MelbeNixPreferences.getImageType()).
                replace("space_picture.png", MelbeNixPreferences.getCompressType());
        System.out.println("Swipe Url : "+url);
        Picasso.with(context)
                .load(url)
                .placeholder(getPlaceHolderImage(categoryName))
                .into(imageView);
        ((ViewPager) viewGroup).addView(imageView, 0);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras, so every page opens the same screen; NEW_TASK lets
                // a non-Activity context start it.
                context.startActivity(new Intent(context, SpaceImageActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((ImageView) object);
    }
    /**
     * Matching ignores case. Names not listed, or none, fall back to the outdoor sketch, which
     * Outdoor and Digital also use.
     */
    int getPlaceHolderImage(String spaceType) {

        int imageId = R.drawable.outdoor_place_holder_sketch;

        if ("Outdoor".equalsIgnoreCase(spaceType) || "Digital".equalsIgnoreCase(spaceType)) {

            imageId = R.drawable.outdoor_place_holder_sketch;

        } else if ("Indoor".equalsIgnoreCase(spaceType)) {

            imageId = R.drawable.indoor_place_holder_sketch;

        } else if ("Moving".equalsIgnoreCase(spaceType)) {

            imageId = R.drawable.moving_place_holder_sketch;

        } else if ("Television".equalsIgnoreCase(spaceType) || "Cinema".equalsIgnoreCase(spaceType) || "Radio".equalsIgnoreCase(spaceType)) {

            // Television, Cinema and Radio all share the television sketch.
            imageId = R.drawable.television_place_holder_sketch;

        } else if ("Human Billboard".equalsIgnoreCase(spaceType)) {

            // "Human Billboard" must match including the space; for example, "HumanBillboard"
            // falls through to the outdoor default.
            imageId = R.drawable.human_place_holder_sketch;

        }

        return imageId;
    }
}

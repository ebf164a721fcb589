/*
 * Shows advertising spaces as cards with category, location, a daily-views range, a price, an
 * image and a favourite icon. The price is the sum of the space's type prices when it has any,
 * otherwise the sum of its slot prices, otherwise its own rounded price, each prefixed by the
 * currency symbol from HttpUtils. Image URLs are rewritten with the image-type and compression
 * values from MelbeNixPreferences, and Picasso loads them over a placeholder picked by category.
 * Taps on the card frame, image, calendar icon and favourite icon all reach the ListView's
 * item-click handler with the row's position.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pridalix.suzuki.pridalix.R;
import com.melbenix.helpers.MelbeNixPreferences;
import com.dataobjects.AddSpace;
import com.dataobjects.SpaceSlot;
import com.dataobjects.SpaceType;
import com.squareup.picasso.Picasso;
import com.utils.FontTypes;
import com.utils.HttpUtils;

import java.util.List;

public class ChildCategoryAdapter extends BaseAdapter {
    Context context;
    List<AddSpace> spacesList;
    FontTypes fontTypes;

    public ChildCategoryAdapter(Context context, List<AddSpace> spacesList) {
        this.spacesList = spacesList;
        this.context = context;
        // Preferences get the context here, before any getView reads the image-type and
        // compress-type values from them.
        MelbeNixPreferences.setPref(context);
        fontTypes = new FontTypes(context);

    }

    @Override
    public int getCount() {
        return spacesList.size();
    }

    @Override
    public AddSpace getItem(int position) {
        return spacesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spaces_item, parent, false);
        LinearLayout llLayout = (LinearLayout) view.findViewById(R.id.title_layout1);
        // The title layout is hidden in every row of this list.
        llLayout.setVisibility(View.GONE);
        FrameLayout mainLayout = (FrameLayout) view.findViewById(R.id.main_frame_layout1);
        mainLayout.setOnClickListener(createOnClickListener(position, parent));

        AddSpace spaces = spacesList.get(position);

        TextView category = (TextView) view.findViewById(R.id.category);
        category.setTypeface(fontTypes.tfRegular);
        TextView views = (TextView) view.findViewById(R.id.total_views);
        views.setTypeface(fontTypes.tfRegular);
        TextView location = (TextView) view.findViewById(R.id.location);
        location.setTypeface(fontTypes.tfRegular);
        TextView priceText = (TextView) view.findViewById(R.id.price_text);
        priceText.setTypeface(fontTypes.tfRegular);
        // Precedence example: types priced 100 and 250 give 350 even if slots exist. With no
        // types, slots priced 40 and 60 give 100. With neither, an own price of 99.5 rounds to
        // 100.
        if (spaces.getSpaceTypes().size() > 0) {
            int spaceTypePrice = getSpaceTypePrice(spaces.getSpaceTypes());
            priceText.setText(HttpUtils.getCurrencySymbol(spaces.getCurrencyType().toString()) + "" + spaceTypePrice);
        } else if (spaces.getSpaceSlots().size() > 0) {
            int slotprice = getSlotsPrice(spaces.getSpaceSlots());
            priceText.setText(HttpUtils.getCurrencySymbol(spaces.getCurrencyType().toString()) + "" + slotprice);
        } else {
            priceText.setText(HttpUtils.getCurrencySymbol(spaces.getCurrencyType().toString()) + "" + Math.round(spaces.getPrice()) + "");
        }
        category.setText(spaces.getCategoryName());
        location.setText(spaces.getLocation());
        // For example, start 100 and end 500 show as "100-500 Views Daily".
        views.setText(spaces.getStartViews() + "-" + spaces.getEndViews() + " Views Daily");
        ImageView frameLayout = (ImageView) view.findViewById(R.id.main_frame_layout);
        frameLayout.setOnClickListener(createOnClickListener(position, parent));
        // An image is loaded only when the image id is non-null and non-empty; otherwise the image
        // view keeps what the layout gives it.
        if (spaces.getImageId() != null && !spaces.getImageId().isEmpty()) {
            // String.replace swaps every occurrence of "small" and of "space_picture.png", not
            // just the first.
            String spaceUrl = spaces.getImageId().replace("small", MelbeNixPreferences.getImageType()).replace("space_picture.png", MelbeNixPreferences.getCompressType());
            System.out.println("Space Url : " + spaceUrl);
            // The placeholder shows until Picasso delivers the image and is chosen from the
            // category name by getPlaceHolderImage.
            Picasso.with(context).load(spaceUrl).placeholder(getPlaceHolderImage(spaces.getCategoryName())).into(frameLayout);
        }
        ImageView calenderImage = (ImageView) view.findViewById(R.id.calender_image);
        calenderImage.setOnClickListener(createOnClickListener(position, parent));
        ImageView favouriteImage = (ImageView) view.findViewById(R.id.favourit_image);
        // The icon only reflects isFavorite. A click on it is forwarded, and this adapter never
        // changes the flag or the icon itself.
        if (spaces.isFavorite()) {
            favouriteImage.setImageResource(R.drawable.favourite_selected);
        } else {
            favouriteImage.setImageResource(R.drawable.favourite);
        }
        favouriteImage.setOnClickListener(createOnClickListener(position, parent));
        return view;
    }

    /**
     * Forwards the tap as an item click with id 0, and the tapped view tells the handler which
     * part was hit. parent must be a ListView, or the cast fails when clicked.
     */
    public View.OnClickListener createOnClickListener(int position, ViewGroup parent) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ListView) parent).performItemClick(v, position, 0);
            }
        };
    }

    /**
     * Matches the category name ignoring case. Outdoor, Digital and any unmatched name use the
     * outdoor sketch, while Television, Cinema and Radio share one sketch. The name must not be
     * null, since equalsIgnoreCase is called on it.
     */
    int getPlaceHolderImage(String spaceType) {
        int placeHolder = R.drawable.outdoor_place_holder_sketch;
        if (spaceType.equalsIgnoreCase("Outdoor") || (spaceType.equalsIgnoreCase("Digital"))) {
            placeHolder = R.drawable.outdoor_place_holder_sketch;
        } else if (spaceType.equalsIgnoreCase("Indoor")) {
            placeHolder = R.drawable.indoor_place_holder_sketch;
        } else if (spaceType.equalsIgnoreCase("Moving")) {
            placeHolder = R.drawable.moving_place_holder_sketch;
        } else if (spaceType.equalsIgnoreCase("Television") || (spaceType.equalsIgnoreCase("Cinema") || (spaceType.equalsIgnoreCase("Radio")))) {
            placeHolder = R.drawable.television_place_holder_sketch;
        } else if (spaceType.equalsIgnoreCase("Human Billboard")) {
            placeHolder = R.drawable.human_place_holder_sketch;
        }
        return placeHolder;
    }
    /**
     * Adds up the slot prices, and an empty list gives 0; for example, slots of 40 and 60 give
     * 100.
     */
    int getSlotsPrice(List<SpaceSlot> spaceSlots){
        int slotprice=0;
        if(spaceSlots.size()>0) {
            for (int i = 0; i < spaceSlots.size(); i++) {
                slotprice+=spaceSlots.get(i).getPrice();
            }
        }
        return slotprice;
    }
    /**
     * Adds up the space-type prices, and an empty list gives 0; for example, types of 100 and 250
     * give 350.
     */
    int getSpaceTypePrice(List<SpaceType> spaceTypeList){
        int spacePriceType=0;
        if(spaceTypeList.size()>0) {
            for (int i = 0; i < spaceTypeList.size(); i++) {
                spacePriceType+=spaceTypeList.get(i).getPrice();
            }
        }
        return spacePriceType;
    }
}

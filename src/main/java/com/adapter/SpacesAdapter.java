/*
 * Binds a list of AddSpace items into RecyclerView rows that show category, location, a price, a
 * daily view range, the favourite state and an image or placeholder. A single shared click
 * listener finds the row's item from the holder tag and current position. It then opens the map,
 * description or booking-dates screen, or toggles the favourite through a background task that
 * refreshes the row when it succeeds. The list, the context and screenValue are fixed at
 * construction. screenValue chooses how the image URL is rewritten and whether the host activity
 * finishes after the description opens.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pridalix.suzuki.pridalix.BookingAvailableDatesActivity;
import com.pridalix.suzuki.pridalix.MapNewActivity;
import com.pridalix.suzuki.pridalix.R;
import com.pridalix.suzuki.pridalix.SpaceDescriptionActivity;
import com.melbenix.helpers.MelbeNixAsyncTask;
import com.melbenix.helpers.MelbeNixPreferences;
import com.dataobjects.AddSpace;
import com.dataobjects.SaveResult;
import com.dataobjects.SpaceSlot;
import com.dataobjects.SpaceType;
import com.squareup.picasso.Picasso;
import com.seltara.SpaceSyncher;
import com.utils.FontTypes;
import com.utils.HttpUtils;

import java.util.List;

public class SpacesAdapter extends RecyclerView.Adapter<SpacesAdapter.MyViewHolder> {

    /**
     * Looks up each child view once per created row, so binding only sets values. The title layout
     * is hidden on every row as soon as the holder is built.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView category, views,location,priceText;
        ImageView frameLayout,calenderImage,favouriteImage,locationImage;
        LinearLayout locationLayout;
        RatingBar ratingBar;



        public MyViewHolder(View view)
        {
            super(view);

            LinearLayout layout=(LinearLayout)view.findViewById(R.id.title_layout1);
            layout.setVisibility(View.GONE);
            calenderImage=(ImageView)view.findViewById(R.id.calender_image);

            favouriteImage=(ImageView)view.findViewById(R.id.favourit_image);
            frameLayout=(ImageView)view.findViewById(R.id.main_frame_layout);
            category = (TextView)view.findViewById(R.id.category);
            views=(TextView)view.findViewById(R.id.total_views);

            location=(TextView)view.findViewById(R.id.location);
            priceText=(TextView)view.findViewById(R.id.price_text);

           locationLayout=(LinearLayout)view.findViewById(R.id.location_layout);
            locationImage=(ImageView)view.findViewById(R.id.location_icon);

            ratingBar=(RatingBar)view.findViewById(R.id.ratingBar);


        }
    }
    /**
     * Holds the caller's list by reference, not a copy. Binding and clicks read it by position,
     * and favourite updates find the item with indexOf.
     */
    List<AddSpace> spacesList;
    Context context;
    FontTypes fontTypes;
    /**
     * A value of 2 rewrites the "small" segment of image URLs; any other value rewrites
     * "original". A value of 1 keeps the host activity open when the description screen starts.
     */
    int screenValue;
    SaveResult saveResult;
    /**
     * MelbeNixPreferences.setPref runs here, before any binding or click reads the image type,
     * compress type or space details from it.
     */
    public SpacesAdapter(Context context, List<AddSpace> spaces,int value) {
        spacesList = spaces;
        this.context=context;
        screenValue=value;
        MelbeNixPreferences.setPref(context);
        fontTypes=new FontTypes(context);
    }

    @Override
    public SpacesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spaces_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The item is read again on every bind, because a holder is reused for different
        // positions.
        final AddSpace spaces = spacesList.get(position);
        holder.category.setText(spaces.getCategoryName());
        holder.category.setTypeface(fontTypes.tfRegular);
        holder.location.setText(spaces.getLocation());
        holder.location.setTypeface(fontTypes.tfRegular);

        // The price source is chosen in order: space types first, then slots, then the item's own
        // price rounded. Example: types priced 10.6 and 20.7 give 31, as on the details screens.
        if(spaces.getSpaceTypes().size()>0){

            int sumPrices= getSpaceTypePrice(spaces.getSpaceTypes());
            holder.priceText.setText(HttpUtils.getCurrencySymbol(spaces.getCurrencyType().toString())+ sumPrices);
        }else if(spaces.getSpaceSlots().size()>0){
            int sumPrices=getSlotsPrice(spaces.getSpaceSlots());
            holder.priceText.setText(HttpUtils.getCurrencySymbol(spaces.getCurrencyType().toString())+ sumPrices);
        }
        else{
            holder.priceText.setText(HttpUtils.getCurrencySymbol(spaces.getCurrencyType().toString())+Math.round(spaces.getPrice()));
        }
        holder.priceText.setTypeface(fontTypes.tfRegular);
        // Example: start 100 and end 500 give "100-500 Views Daily".
        holder.views.setText(spaces.getStartViews()+"-"+spaces.getEndViews()+ " Views Daily");
        holder.views.setTypeface(fontTypes.tfRegular);
        // Each clickable view gets the shared listener, and on each bind it also gets its holder
        // as the tag. The listener casts that tag to MyViewHolder, so every view with the listener
        // must have the tag set.
        holder.frameLayout.setOnClickListener(clickListener);
          holder.calenderImage.setOnClickListener(clickListener);
        holder.calenderImage.setTag(holder);
        holder.favouriteImage.setOnClickListener(clickListener);
        holder.favouriteImage.setTag(holder);
        holder.frameLayout.setTag(holder);
        holder.locationLayout.setOnClickListener(clickListener);
        holder.locationLayout.setTag(holder);
        holder.location.setOnClickListener(clickListener);
        holder.location.setTag(holder);
        holder.locationImage.setOnClickListener(clickListener);
        holder.locationImage.setTag(holder);



        // Both branches set the icon, so a recycled row never keeps the previous item's favourite
        // state.
        if(spaces.isFavorite()){
            holder.favouriteImage.setImageResource(R.drawable.favourite_selected);
        }else{
            holder.favouriteImage.setImageResource(R.drawable.favourite);
        }
        // An image is requested only for a non-null, non-empty image id; otherwise any earlier load
        // of a recycled row is cancelled and the category placeholder shown.
        if((spaces.getImageId()!=null)&&(!spaces.getImageId().isEmpty())){
            String url="";
            // String.replace swaps every occurrence. A path containing both "small" and
            // "space_picture.png" has both parts replaced by the two preference values. On other
            // screens, "original" is the segment replaced instead.
            if(screenValue==2){
                url= spaces.getImageId().replace("small",MelbeNixPreferences.getImageType()).replace("space_picture.png",MelbeNixPreferences.getCompressType());
            }else{
                 url= spaces.getImageId().replace("original",MelbeNixPreferences.getImageType()).replace("space_picture.png",MelbeNixPreferences.getCompressType());
            }


            // The category placeholder shows until Picasso finishes loading the image into the
            // row.
            Picasso.with(context).load(url).placeholder(getPlaceHolderImage(spaces.getCategoryName())).into(holder.frameLayout);
        } else {
            Picasso.with(context).cancelRequest(holder.frameLayout);
            holder.frameLayout.setImageResource(getPlaceHolderImage(spaces.getCategoryName()));
        }

    }

    @Override
    public int getItemCount() {

        // One row per list item, with no headers or extra views.
        return spacesList.size();

    }

    /**
     * One listener serves all rows. The position is read from the holder when the click happens,
     * so it follows the row as the list changes; a row without a position yet ignores the click.
     */
    View.OnClickListener clickListener =new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MyViewHolder vh= (MyViewHolder) view.getTag();

             // The holder's current position is used rather than the one captured at bind time.
             int position = vh.getPosition();
            if (position == RecyclerView.NO_POSITION) return;
            final AddSpace objectDO = spacesList.get(position);
            switch (view.getId()){
                case R.id.location_layout:
                case R.id.location_icon:
                case R.id.location:
                    System.out.println(objectDO.getLatitude()+"lat long  "+objectDO.getLongitude());
                    MelbeNixPreferences.setSpaceDetails(objectDO);
                     // The space is always stored, but the map opens only when both latitude and
                     // longitude are set (non-zero).
                     if(objectDO.getLatitude() !=0 && objectDO.getLongitude()!=0){

                        // The "Indication" extra is set to "Spaces" so the map screen knows which
                        // caller started it.
                        context.startActivity(new Intent(context, MapNewActivity.class).putExtra("Indication","Spaces"));
                    }
                    break;
                case R.id.main_frame_layout:
                    MelbeNixPreferences.setSpaceDetails(objectDO);
                    context.startActivity(new Intent(context, SpaceDescriptionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    // When screenValue is not 1, the context must be an Activity, because it is
                    // cast in order to finish it.
                    if(screenValue!=1){ ((Activity) context).finish();}
                    break;
                case R.id.calender_image:
                    MelbeNixPreferences.setSpaceDetails(objectDO);
                    context.startActivity(new Intent(context, BookingAvailableDatesActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    break;
                case R.id.favourit_image:
                    // A favourite item sends mode 2 (remove); any other item sends mode 1 (add).
                    if(objectDO.isFavorite()) {

                        addRemoveFromFavourites(objectDO.getSpaceId(), 2,objectDO,vh);
                    }else{
                        addRemoveFromFavourites(objectDO.getSpaceId(), 1,objectDO,vh);

                    }
                    break;


            }
        }
    };

    /**
     * The item's favourite flag, and the icon of whichever row shows the item now, change only after
     * a non-null, successful SaveResult. Any other result leaves both untouched. Each request keeps
     * its own result.
     */
    void addRemoveFromFavourites(final int spaceId, final int addorRemove, final AddSpace item,final MyViewHolder holder){

        // process() makes the SpaceSyncher call chosen by addorRemove, and afterPostExecute()
        // reads the saveResult that process() stored.
        new MelbeNixAsyncTask(context){
            // This per-task field shadows the adapter's saveResult, so overlapping requests never
            // share a result.
            SaveResult saveResult;
            @Override
            public void process() {
                SpaceSyncher spaceSyncher = new SpaceSyncher();
                if(addorRemove==1){
                    saveResult= spaceSyncher.addToFavorite(spaceId);
                }else{
                    saveResult= spaceSyncher.deleteFromFavorites(spaceId);
                }



            }

            @Override
            public void afterPostExecute(){
                if(saveResult!=null && saveResult.isSuccess()) {
                    if(addorRemove==1){
                        item.setFavorite(true);

                    }else{
                        item.setFavorite(false);
                    }
                    // The index is looked up when the request finishes, so the refresh reaches the
                    // item's current row even if the list shifted meanwhile.
                    notifyItemChanged(spacesList.indexOf(item));

                }
            }

        }.execute();

    }

    /**
     * Categories are matched case-insensitively. For example, "cinema" gives the television
     * sketch, and any unlisted category falls back to the outdoor sketch. The category must not be
     * null, since equalsIgnoreCase is called on it.
     */
    int getPlaceHolderImage(String category){
        int resId=1;
            if(category.equalsIgnoreCase("Outdoor") || category.equalsIgnoreCase("Digital") ){
                resId= R.drawable.outdoor_place_holder_sketch;
            }else if(category.equalsIgnoreCase("Indoor")){
                resId= R.drawable.indoor_place_holder_sketch;
            }else if(category.equalsIgnoreCase("Moving")){
                resId=R.drawable.moving_place_holder_sketch;
            }else if(category.equalsIgnoreCase("Television") ||(category.equalsIgnoreCase("Cinema") || category.equalsIgnoreCase("Radio"))){
                resId=R.drawable.television_place_holder_sketch;
            }else if((category.equalsIgnoreCase("Human Billboard"))){
                resId=R.drawable.human_place_holder_sketch;
            }else{
                resId=R.drawable.outdoor_place_holder_sketch;
            }
        return resId;
    }
    /**
     * The prices are added in full and the sum is rounded once. An empty list gives 0.
     */
    int getSlotsPrice(List<SpaceSlot>spaceSlots ){
        // The prices are summed as a double so fractions add up before rounding. Example: 2.4 and
        // 2.4 give 4.8, which rounds to 5.
        double sumPrices=0;
        if(spaceSlots.size()>0){
            for(int i=0;i<spaceSlots.size();i++){
                sumPrices=spaceSlots.get(i).getPrice()+sumPrices;
            }
        }

        // Math.round on a double returns a long, which is cast to int here.
        return (int) Math.round(sumPrices);
    }

    /**
     * Same sum as getSlotsPrice. Example: 5.9 and 5.9 give 12.
     */
    int getSpaceTypePrice(List<SpaceType> spaceTypeList) {
        double sumPrices = 0;
        if (spaceTypeList.size() > 0) {
            for (int i = 0; i < spaceTypeList.size(); i++) {
                sumPrices = spaceTypeList.get(i).getPrice() + sumPrices;
            }
        }
        return (int) Math.round(sumPrices);
    }
}

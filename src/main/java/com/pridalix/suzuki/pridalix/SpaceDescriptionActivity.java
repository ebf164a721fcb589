/*
 * Shows the details of one space listing, read from MelbeNixPreferences when the screen is
 * created, and lets the user book it, open its images, see the owner's ratings, chat, call the
 * owner or toggle a favourite. onCreate fills every view from spaceDetails and picks the shown
 * price from the space types, the slots or the base price. It then starts loadSimilarListing,
 * which fetches similar listings into a horizontal, snapping RecyclerView and records the view.
 * onClick sends each tappable view id to another activity, a phone call or
 * addRemoveFromFavourites. Both background tasks write the shared saveResult field, and the
 * favourite icon and flag change only after a successful result.
 */
package com.pridalix.suzuki.pridalix;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.adapter.ImageSwipeAdapter;
import com.adapter.SpacesAdapter;
import com.melbenix.helpers.MelbeNixAsyncTask;
import com.melbenix.helpers.MelbeNixPreferences;
import com.melbenix.helpers.SimpleDividerItemDecoration;
import com.dataobjects.AddSpace;
import com.dataobjects.ChatInfo;
import com.dataobjects.SaveResult;
import com.dataobjects.SpaceDiscount;
import com.dataobjects.SpacePremiumType;
import com.dataobjects.SpaceSlot;
import com.dataobjects.SpaceType;
import com.squareup.picasso.Picasso;
import com.seltara.SpaceSyncher;
import com.utils.CircleTransform;
import com.utils.HttpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SpaceDescriptionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    TextView categoryNameText, numberOfViewText, locationText, TotalPriceText, spaceTypeValue, ageText,
            genderText, targetText, dimensionSizeText, userName, bullet_text,
            premiumText, discountText, descriptionText, descriptionValue;
    RatingBar ratingBar;
    Button bookButton;
    RecyclerView mRecyclerView;
    LinearLayoutManager layoutManager;
    ImageView favouriteImage, profileImage, premium_discount_image;
    /**
     * The listing this screen shows, taken from preferences in onCreate; the click handlers and
     * the favourite task read it, and the favourite task also updates its favourite flag.
     */
    AddSpace spaceDetails;
    /**
     * Replaced by the result of getSimlarListing in loadSimilarListing, then handed to
     * SpacesAdapter once that task finishes.
     */
    List<AddSpace> simlarListing = new ArrayList<>();
    /**
     * Shared by both background tasks: loadSimilarListing stores the spaceViewed result here, and
     * addRemoveFromFavourites overwrites it with the add or delete result it then checks.
     */
    SaveResult saveResult;
    /**
     * Symbol prefix used in the premium charge lines; it must be set before
     * setPremiumAndDiscoountTypes runs.
     */
    String currencyType = "";
    LinearLayout premium_layout, discount_layout, chatLayout, callLayout, premium_discount_layout, ratingLayout, spaceTypeLayout, dimensionsLayout;
    ImageView chatImage, callImage;
    TextView chatText, callText, canceletaionPolicy, placeType;
    LinearLayout placeTypeLayou;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.space_description_layout);
        // Runs before the getPlaceTitle and getSpaceDetailsDetails reads below, so those reads go
        // through the preferences set up for this activity.
        MelbeNixPreferences.setPref(this);
        getActionBarForAllScreens(MelbeNixPreferences.getPlaceTitle(), View.INVISIBLE);
        setFontType(R.id.title_text);
        findViewById(R.id.toolbar_layout).setVisibility(View.GONE);

        // Every view below is filled from this object, so the screen shows whatever listing was
        // last stored in preferences before it opened.
        spaceDetails = MelbeNixPreferences.getSpaceDetailsDetails();
        categoryNameText = (TextView) findViewById(R.id.category);
        categoryNameText.setText(spaceDetails.getCategoryName());
        numberOfViewText = (TextView) findViewById(R.id.total_views);
        // Start and end views come out as a range, for example 100 and 500 give "100-500 Views
        // Daily".
        numberOfViewText.setText(spaceDetails.getStartViews() + "-" + spaceDetails.getEndViews() + " Views Daily");
        locationText = (TextView) findViewById(R.id.location);
        locationText.setText(spaceDetails.getLocation());
        TotalPriceText = (TextView) findViewById(R.id.price_text);
        spaceTypeValue = (TextView) findViewById(R.id.space_type_value);
        spaceTypeLayout = (LinearLayout) findViewById(R.id.space_type_layout);
        // This base text is replaced by one of the three branches below, which choose the price.
        TotalPriceText.setText(HttpUtils.getCurrencySymbol(spaceDetails.getCurrencyType().toString()) + Math.round(spaceDetails.getPrice()));
        // The price source is chosen in order: the sum of space type prices if any exist, else the
        // sum of slot prices, else the base price rounded, so a base price of 249.5 shows as the
        // symbol followed by 250.
        if (spaceDetails.getSpaceTypes().size() > 0) {
            // Both helpers loop over this list, and getSpaceTypeTitle needs it to be non-empty,
            // which this size check guarantees.
            int spaceTypePrice = getSpaceTypePrice(spaceDetails.getSpaceTypes());
            String spaceTitle = getSpaceTypeTitle(spaceDetails.getSpaceTypes());
            spaceTypeValue.setText(spaceTitle);
            spaceTypeLayout.setVisibility(View.VISIBLE);
            TotalPriceText.setText(HttpUtils.getCurrencySymbol(spaceDetails.getCurrencyType().toString()) + spaceTypePrice);
        } else if (spaceDetails.getSpaceSlots().size() > 0) {
            int slotprice = getSlotsPrice(spaceDetails.getSpaceSlots());
            TotalPriceText.setText(HttpUtils.getCurrencySymbol(spaceDetails.getCurrencyType().toString()) + slotprice);
        } else {
            TotalPriceText.setText(HttpUtils.getCurrencySymbol(spaceDetails.getCurrencyType().toString()) + Math.round(spaceDetails.getPrice()));
        }
        descriptionText = (TextView) findViewById(R.id.description_text);
        descriptionValue = (TextView) findViewById(R.id.description_value);
        descriptionValue.setText(spaceDetails.getDescription());
        placeType = (TextView) findViewById(R.id.place_type_value);
        placeTypeLayou = (LinearLayout) findViewById(R.id.place_type_layout);

        // Runs after the space type branch, so a non-empty place type replaces the joined space
        // type titles in the same view.
        if (spaceDetails.getPlaceType() != null && spaceDetails.getPlaceType().toString().length()>0) {
            spaceTypeValue.setText(spaceDetails.getPlaceType());
            spaceTypeLayout.setVisibility(View.VISIBLE);
        }
        if (spaceDetails.getSubCategoryName() != null && spaceDetails.getSubCategoryName().toString().length() > 0) {
            placeType.setText(spaceDetails.getSubCategoryName());
            placeTypeLayou.setVisibility(View.VISIBLE);
        }
        // Must be set here, before setPremiumAndDiscoountTypes is called further down, because
        // that method builds its charge lines from currencyType.
        currencyType = getCurrencySymbol(spaceDetails.getCurrencyType());
        ageText = (TextView) findViewById(R.id.age_text);
        // Ages are joined as a range, for example 18 and 35 give "18-35".
        ageText.setText(spaceDetails.getFromAge() + "-" + spaceDetails.getToAge());
        genderText = (TextView) findViewById(R.id.gender_text);
        String maleText = "", femaleText = "";
        if (spaceDetails.isMale()) {
            maleText = "Male";
        }
        if (spaceDetails.isFemale()) {
            femaleText = "female";
        }
        // Both flags set give "Male female"; with neither set the view shows a single space.
        genderText.setText(maleText + " " + femaleText);
        bookButton = (Button) findViewById(R.id.book_now_button);
        bookButton.setOnClickListener(this);
        targetText = (TextView) findViewById(R.id.target_text);
        targetText.setText(spaceDetails.getTargetAudiences());
        dimensionSizeText = (TextView) findViewById(R.id.dimension_size_text);
        TextView dimSizeText = (TextView) findViewById(R.id.size_text);
        dimensionsLayout = (LinearLayout) findViewById(R.id.dimensions_layout);
        // For Moving, Television and Cinema listings the whole dimensions block is hidden,
        // whatever the height, width or place type.
        if ("Moving".equalsIgnoreCase(spaceDetails.getCategoryName()) || "Television".equalsIgnoreCase(spaceDetails.getCategoryName()) ||
                "Cinema".equalsIgnoreCase(spaceDetails.getCategoryName())) {
            dimensionsLayout.setVisibility(View.GONE);
        } else {
            if (spaceDetails.getPlaceType() != null && spaceDetails.getPlaceType().toString().length() > 0) {
                dimSizeText.setText(spaceDetails.getPlaceType() + " ");
            }
            // Both sides must be positive to show a size; height 10.4, width 20.6 and measurement
            // "ft" give " 10X21 ft", and otherwise the block is hidden.
            if (spaceDetails.getHeight() > 0 && spaceDetails.getWidth() > 0) {
                dimensionSizeText.setText(" " + Math.round(spaceDetails.getHeight()) + "X" + Math.round(spaceDetails.getWidth()) + " " + spaceDetails.getMeasurements());
            } else {
                dimensionsLayout.setVisibility(View.GONE);
            }
        }
        userName = (TextView) findViewById(R.id.user_name);
        userName.setText(spaceDetails.getUserName());
        bullet_text = (TextView) findViewById(R.id.bullet_text);
        premiumText = (TextView) findViewById(R.id.premium_price_text);
        discountText = (TextView) findViewById(R.id.discount_text);

        ratingLayout = (LinearLayout) findViewById(R.id.rating_layout);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        ratingBar.setRating((float) spaceDetails.getAvgRating());

        premium_discount_layout = (LinearLayout) findViewById(R.id.premium_discount_layout);
        premium_layout = (LinearLayout) findViewById(R.id.premium_layout);
        discount_layout = (LinearLayout) findViewById(R.id.discount_layout);
        premium_discount_image = (ImageView) findViewById(R.id.premium_discount_image);

        profileImage = (ImageView) findViewById(R.id.profile_image);
        setUserImage(spaceDetails.getUserImage());
        // The premium and discount text is built first; setSpaceSlots, called next when slots
        // exist, then replaces the premium text with slot details and relabels its heading.
        setPremiumAndDiscoountTypes();
        if (spaceDetails.getSpaceSlots().size() > 0) {
            setSpaceSlots();
        }

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        // Horizontal orientation matters to the snap listener, which reads first and last visible
        // positions from this layoutManager.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.main_frame_layout);
        frameLayout.setOnClickListener(this);

        ImageView calenderImage = (ImageView) findViewById(R.id.calender_image);
        calenderImage.setOnClickListener(this);
        favouriteImage = (ImageView) findViewById(R.id.favourit_image);
        favouriteImage.setOnClickListener(this);
        // The icon starts from the stored favourite flag; after that only a successful
        // addRemoveFromFavourites call changes it.
        if (spaceDetails.isFavorite()) {
            favouriteImage.setImageResource(R.drawable.favourite_selected);
        } else {
            favouriteImage.setImageResource(R.drawable.favourite);
        }

        // Fetches similar listings and reports that this space was viewed, both for the same
        // spaceId.
        loadSimilarListing(spaceDetails.getSpaceId());
        chatLayout = (LinearLayout) findViewById(R.id.chat_layout);
        chatImage = (ImageView) findViewById(R.id.chat_image);
        chatText = (TextView) findViewById(R.id.chat_text);
        chatLayout.setOnClickListener(this);
        chatImage.setOnClickListener(this);
        chatText.setOnClickListener(this);
        canceletaionPolicy = (TextView) findViewById(R.id.canceletaion_policy);
        canceletaionPolicy.setOnClickListener(this);

        callLayout = (LinearLayout) findViewById(R.id.call_layout);
        callImage = (ImageView) findViewById(R.id.call_image);
        callText = (TextView) findViewById(R.id.call_text);
        callLayout.setOnClickListener(this);
        callImage.setOnClickListener(this);
        callText.setOnClickListener(this);

        userName.setOnClickListener(this);
        ratingLayout.setOnClickListener(this);
        ratingBar.setOnClickListener(this);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The listing's image array is wrapped as a list for the pager; the category name is
        // passed along with it.
        ImageSwipeAdapter adapter = new ImageSwipeAdapter(getApplicationContext(), Arrays.asList(spaceDetails.getImages()), spaceDetails.getCategoryName());
        viewPager.setAdapter(adapter);

        setFontType(R.id.category,
                R.id.total_views,
                R.id.location,
                R.id.price_text,
                R.id.textView,
                R.id.audience_text,
                R.id.age_textview,
                R.id.age_text,
                R.id.gender_textview,
                R.id.gender_text,
                R.id.target_textview,
                R.id.target_text,
                R.id.chat_text,
                R.id.dimensions_text,
                R.id.size_text,
                R.id.dimension_size_text,
                R.id.review_textview,
                R.id.review_text,
                R.id.user_name,
                R.id.call_text,
                R.id.canceletaion_policy,
                R.id.similar_listings_text,
                R.id.book_now_button,
                R.id.premium_text,
                R.id.premium_price_text,
                R.id.discount_text,
                R.id.textView6,
                R.id.similar_listings_text,
                R.id.space_type_value,
                R.id.space_type,
                R.id.description_text,
                R.id.description_value);
        setBoldFontType(R.id.book_now_button);
    }

    void loadSimilarListing(final int spaceId) {
        // process makes two server calls and stores their results in fields, and afterPostExecute
        // reads those fields to build the list.
        new MelbeNixAsyncTask(this) {
            @Override
            public void process() {
                SpaceSyncher syncher = new SpaceSyncher();
                simlarListing = syncher.getSimlarListing(spaceId);
                saveResult = syncher.spaceViewed(spaceId);

            }

            @Override
            public void afterPostExecute() {
                // Marks in preferences that a view was recorded, whatever spaceViewed returned in
                // saveResult.
                MelbeNixPreferences.setIsViewed(true);
                SpacesAdapter adapter = new SpacesAdapter(SpaceDescriptionActivity.this, simlarListing, 2);
                mRecyclerView.setAdapter(adapter);
                mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                // A new divider decoration is added each time this task completes.
                mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getApplicationContext()));
                // Snap to the nearest fully visible item once scrolling stops
                mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    // Direction of the most recent scroll, kept between callbacks so the idle
                    // handler knows which edge to snap to.
                    private boolean scrollingUp;

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // When scrolling backward the first visible item is the target,
                            // otherwise the last; for example after scrolling forward with last
                            // visible 5 and last completely visible 4, the list smooth scrolls to
                            // item 5.
                            int visiblePosition = scrollingUp
                                    ? layoutManager.findFirstVisibleItemPosition()
                                    : layoutManager.findLastVisibleItemPosition();
                            // If the edge item is already completely visible, nothing is scrolled.
                            if (visiblePosition != (scrollingUp
                                    ? layoutManager.findFirstCompletelyVisibleItemPosition()
                                    : layoutManager.findLastCompletelyVisibleItemPosition())) {
                                recyclerView.smoothScrollToPosition(visiblePosition);
                            }
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // In this horizontal list dx carries the movement; any negative dx or dy
                        // counts as scrolling back toward the start.
                        scrollingUp = dy < 0 || dx < 0;
                    }
                });
            }
        }.execute();
    }


    public void onClick(View v) {
        // Several views share one action: the rating layout, rating bar and user name all open
        // ratings, and the chat and call layouts, images and texts each lead to the same action.
        switch (v.getId()) {
            case R.id.back_or_search_icon:
                finish();
                break;
            case R.id.main_frame_layout:
                startActivity(new Intent(getApplicationContext(), SpaceImageActivity.class));
                break;
            case R.id.rating_layout:
            case R.id.ratingBar:
            case R.id.user_name:
                // The ratings screen gets the owner's id under the "userid" extra.
                Intent ratingIntent = new Intent(getApplicationContext(), UserRatingActivity.class);
                ratingIntent.putExtra("userid", spaceDetails.getUserId());
                startActivity(ratingIntent);
                break;
            case R.id.chat_layout:
            case R.id.chat_image:
            case R.id.chat_text:
                Intent intent = new Intent(getApplicationContext(), IntraChatActivity.class);
                intent.putExtra("UserId", spaceDetails.getUserId());
                // The image extra is left empty; the owner's image URL goes through ChatInfo
                // stored in preferences before the chat screen starts.
                intent.putExtra("UserImage", "");
                intent.putExtra("UserName", spaceDetails.getUserName());
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setImageUrl(spaceDetails.getUserImage());
                MelbeNixPreferences.setChatInfo(chatInfo);
                startActivity(intent);
                break;
            case R.id.call_layout:
            case R.id.call_image:
            case R.id.call_text:
                // ACTION_CALL dials straight away and needs the call permission; a
                // SecurityException when it is not granted, or ActivityNotFoundException when
                // nothing handles the call, is caught and logged so the screen stays open.
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + spaceDetails.getMobileNumber()));
                try {
                    startActivity(callIntent);
                } catch (ActivityNotFoundException | SecurityException ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.calender_image:
                startActivity(new Intent(getApplicationContext(), BookingAvailableDatesActivity.class));
                break;
            case R.id.favourit_image:
                // The current flag picks the action: a favourite sends 2 (remove), anything else
                // sends 1 (add).
                if (spaceDetails.isFavorite()) {
                    addRemoveFromFavourites(spaceDetails.getSpaceId(), 2, spaceDetails);
                } else {
                    addRemoveFromFavourites(spaceDetails.getSpaceId(), 1, spaceDetails);
                }
                break;
            case R.id.canceletaion_policy:
                startActivity(new Intent(getApplicationContext(), CancelationPolicyActivity.class));
                break;
            case R.id.book_now_button:
                startActivity(new Intent(getApplicationContext(), BookingAvailableDatesActivity.class));
                break;
        }
    }

    // addorRemove: 1 adds the space to favourites, anything else removes it
    void addRemoveFromFavourites(final int spaceId, final int addorRemove, final AddSpace item) {
        new MelbeNixAsyncTask(this) {
            @Override
            public void process() {
                SpaceSyncher syncher = new SpaceSyncher();
                // Value 1 adds the space through addToFavorite; any other value removes it through
                // deleteFromFavorites.
                if (addorRemove == 1) {
                    saveResult = syncher.addToFavorite(spaceId);
                } else {
                    saveResult = syncher.deleteFromFavorites(spaceId);
                }
            }

            @Override
            public void afterPostExecute() {
                // A null or failed result leaves the icon and the listing's flag unchanged and
                // shows no message.
                if (saveResult != null) {
                    if (saveResult.isSuccess()) {
                        if (addorRemove == 1) {
                            favouriteImage.setImageResource(R.drawable.favourite_selected);
                            // Updating the shared AddSpace object keeps the next tap toggling in
                            // the right direction.
                            item.setFavorite(true);
                            setSnackBarValidation("Successfully added to favourites.");
                        } else {
                            item.setFavorite(false);
                            favouriteImage.setImageResource(R.drawable.favourite);
                            setSnackBarValidation("Successfully removed from favourites.");
                        }
                    }
                }
            }
        }.execute();
    }


    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Builds one text line per premium type and one per discount, hides each section that ends up
     * empty, and shows the shared container when either has text.
     */
    void setPremiumAndDiscoountTypes() {
        String premium = "", discount = "";
        List<SpacePremiumType> spacePremiumTypes = spaceDetails.getSpacePremiumTypes();
        for (int i = 0; i < spacePremiumTypes.size(); i++) {
            // A premium of 49.6 titled "Night" with currency "$" adds " Extra $50 Charges for
            // Night" and a newline.
            premium = premium + " Extra " + currencyType + (Math.round(spacePremiumTypes.get(i).getPrice())) + " Charges for " + spacePremiumTypes.get(i).getTitle() + "\n";
        }
        premiumText.setText(premium);
        if (premium.toString().length() <= 0) {
            premium_layout.setVisibility(View.GONE);
        }
        List<SpaceDiscount> spacediscountTypes = spaceDetails.getSpaceDiscounts();
        for (int i = 0; i < spacediscountTypes.size(); i++) {
            // A discount of 10 titled "Weekly" adds " 10% discount on Weekly Space booking." and a
            // newline.
            discount = discount + " " + spacediscountTypes.get(i).getDiscount() + "% discount on " + spacediscountTypes.get(i).getTitle() + " Space booking.\n";
        }
        discountText.setText(discount);
        if (discount.toString().length() <= 0) {
            discount_layout.setVisibility(View.GONE);
        }
        // This only ever makes the container visible; it does not hide it when both strings are
        // empty.
        if ((discount.toString().length() > 0) || (premium.toString().length() > 0)) {
            premium_discount_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reuses the premium section to list slots, renames its heading to "Slots", and switches its
     * icon to a timer.
     */
    void setSpaceSlots() {
        String slots = "";
        int slotcount = 1;
        List<SpaceSlot> spaceSlots = spaceDetails.getSpaceSlots();
        if (spaceSlots.size() > 0) {
            TextView premium_text = (TextView) findViewById(R.id.premium_text);
            premium_text.setText("Slots");
            for (int i = 0; i < spaceSlots.size(); i++) {
                // Each slot adds its number, time range, duration in seconds, price and interval
                // count on separate lines; the price is cast to int, so 99.9 shows as 99, while
                // the total in getSlotsPrice rounds instead.
                slots = slots + "Slot:" + slotcount + "\n" + "Timings " + spaceSlots.get(i).getFromTime() +
                        "-" + spaceSlots.get(i).getToTime() + "\n" + "Duration " + spaceSlots.get(i).
                        getTimePeriod() + "Secs " + "\n" + "Price: " + (int) (spaceSlots.get(i).getPrice()) + " \n"
                        + "Intervals: " + spaceSlots.get(i).getNumOfIntervals() + "\n";
                slotcount++;
                // Repeats on each slot, so the bullet is hidden as soon as at least one slot
                // exists.
                bullet_text.setVisibility(View.GONE);
            }
            // Replaces any premium text set earlier by setPremiumAndDiscoountTypes.
            premiumText.setText(slots);
            if (slots.toString().length() > 0) {
                premium_layout.setVisibility(View.VISIBLE);
                premium_discount_layout.setVisibility(View.VISIBLE);
                premium_discount_image.setImageResource(R.drawable.timer);
            }
        }
    }


    /**
     * Only non-empty values starting with "http" are loaded, cropped into a circle; null or other
     * values leave the profile view as the layout set it.
     */
    void setUserImage(String userImage) {
        if (userImage != null) {
            if (userImage.length() > 0 && userImage.startsWith("http")) {
                Picasso.with(getApplicationContext()).load(userImage).transform(new CircleTransform()).into(profileImage);
            }
        }
    }

    /**
     * Maps a category name, ignoring case, to a placeholder drawable; unmatched names, like
     * Outdoor and Digital, get the outdoor sketch.
     */
    int getPlaceHolderImage(String spaceType) {
        int placeHolderImage = R.drawable.outdoor_place_holder_sketch;
        if (spaceType.equalsIgnoreCase("Outdoor") || spaceType.equalsIgnoreCase("Digital")) {
            placeHolderImage = R.drawable.outdoor_place_holder_sketch;
        } else if (spaceType.equalsIgnoreCase("Indoor")) {
            placeHolderImage = R.drawable.indoor_place_holder_sketch;
        } else if (spaceType.equalsIgnoreCase("Moving")) {
            placeHolderImage = R.drawable.moving_place_holder_sketch;
        } else if (spaceType.equalsIgnoreCase("Television") || spaceType.equalsIgnoreCase("Cinema") || spaceType.equalsIgnoreCase("Radio")) {
            placeHolderImage = R.drawable.television_place_holder_sketch;
        } else if (spaceType.equalsIgnoreCase("Human Billboard")) {
            placeHolderImage = R.drawable.human_place_holder_sketch;
        }
        return placeHolderImage;
    }

    /**
     * Sums every slot price as a double and rounds once at the end; an empty list gives 0.
     */
    int getSlotsPrice(List<SpaceSlot> spaceSlots) {
        double result = 0;
        if (spaceSlots.size() > 0) {
            for (int i = 0; i < spaceSlots.size(); i++) {
                // Same sum as getSpaceTypePrice. Slots priced 99.9 and 0.5 show as 100.
                result = spaceSlots.get(i).getPrice() + result;
            }
        }
        // Math.round on a double gives a long, which is cast to int for display.
        return (int) Math.round(result);
    }

    /**
     * Sums every space type price as a double and rounds once; an empty list gives 0.
     */
    int getSpaceTypePrice(List<SpaceType> spaceTypeList) {
        double result = 0;
        if (spaceTypeList.size() > 0) {
            for (int i = 0; i < spaceTypeList.size(); i++) {
                // The prices are added in full and the sum is rounded once. Prices 10.7 and 5.6
                // show as 16.
                result = spaceTypeList.get(i).getPrice() + result;
            }
        }
        return (int) Math.round(result);
    }

    /**
     * Joins the titles with commas; titles "Wall" and "Roof" give "Wall,Roof".
     */
    String getSpaceTypeTitle(List<SpaceType> spaceTypeList) {
        String title = "";
        if (spaceTypeList.size() > 0) {
            for (int i = 0; i < spaceTypeList.size(); i++) {
                title = title + spaceTypeList.get(i).getTitle() + ",";
            }
        }
        // Drops the trailing comma, so the list must be non-empty; onCreate calls this only after
        // checking the size.
        return title.substring(0, title.length() - 1);
    }

}

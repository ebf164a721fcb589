/*
 * Shows one advertising space, passed in as the "SpaceItem" intent extra, and lets the user book,
 * chat with or call its owner, rate and favourite it. onCreate binds the views, reads spaceId from
 * the extra, and starts four separate loads: bookings for the space, its wallet statement, its
 * full details and its available dates. Each load has a process step that fills a field and an
 * afterPostExecute step that copies that field into views. The click handlers read spaceDetails,
 * which getSpaceDetails fills. Four boolean flags record which collapsible sections are open.
 */
package com.pridalix.suzuki.pridalix;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adapter.ImageSwipeAdapter;
import com.adapter.MySpaceExpiredAdapter;
import com.adapter.SpaceWalletStatementAdapter;
import com.melbenix.helpers.MelbeNixAsyncTask;
import com.melbenix.helpers.MelbeNixPreferences;
import com.dataobjects.AddSpace;
import com.dataobjects.Booking;
import com.dataobjects.BookingAvailability;
import com.dataobjects.BookingsBySpace;
import com.dataobjects.ChatInfo;
import com.dataobjects.SaveResult;
import com.dataobjects.SpaceDiscount;
import com.dataobjects.SpacePremiumType;
import com.dataobjects.SpaceSlot;
import com.dataobjects.SpaceType;
import com.dataobjects.WalletFunds;
import com.dataobjects.WalletStatementDetails;
import com.squareup.picasso.Picasso;
import com.seltara.BookingAvailabilitySyncher;
import com.seltara.BookingsSyncher;
import com.seltara.SpaceSyncher;
import com.seltara.WalletSyncher;
import com.utils.CircleTransform;
import com.utils.HttpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as the click listener for its own buttons and section headers, and as the item listener
 * for the bookings list.
 */
public class SpaceDetailsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    TextView categoryNameText, numberOfViewText, locationText, TotalPriceText, userName, dimensionSizeText, descriptionText, descriptionValue,
            placeType, ageText, genderText, bullet_text, targetText, dimSizeText, canceletaionPolicy, minimumDays, premiumText, discountText, payment_no_datafound,
            booking_no_datafound, no_datafound, chatText, callText, min_text, minimum_days_text, available_dates_text, available_dates_textView;
    TextView spaceTypeValue;
    LinearLayout spaceTypeLayout, ratingLayout, premium_layout,
            discount_layout, premium_discount_layout, chatLayout, callLayout, placeTypeLayou, dimensionsLayout,
            recycle_view_layout, profile_layout;
    RelativeLayout payment_layout, space_layout, spaces_details_layout, booking_layout, payment_details_layout, booking_details_layout, availabledays_layout, availabledays_details_layout;
    ImageButton space_expand_icon, payment_expand_icon, booking_expand_icon, availabledays_expand_icon;
    RatingBar ratingBar;
    ImageView favouriteImage, chatImage, callImage, premium_discount_image, profileImage;
    ViewPager viewPager;
    /**
     * Full record fetched by getSpaceDetails. setSpaceDetails and every click handler read it, so
     * it stays null until that fetch returns a result.
     */
    AddSpace spaceDetails;
    /**
     * Summary record from the intent. Its id and date range drive the bookings, wallet and
     * availability loads, so those loads do not wait for spaceDetails.
     */
    AddSpace spaceItem;
    SpaceSyncher spaceSyncher;
    AddSpace addSpace;
    RecyclerView mRecyclerView;
    int spaceId;
    /**
     * Open state of the space, payment, booking and available-days sections. All four start false,
     * meaning collapsed, and onClick flips them one tap at a time.
     */
    boolean spaces, payment, booking, available;
    /**
     * Result of the last favourite add or remove. The fetch step writes it and the view step reads
     * it.
     */
    SaveResult saveResult;
    ListView listView, walletListView;
    Button bookButton;
    MySpaceExpiredAdapter adapter;
    /**
     * Currency symbol for the premium lines. setSpaceDetails sets it before
     * setPremiumAndDiscoountTypes builds those lines.
     */
    String currencyType;
    List<BookingsBySpace> bookingResult;
    AddSpace spceDetails;
    List<AddSpace> simlarListing = new ArrayList<AddSpace>();
    List<WalletStatementDetails> walletTxnStatments;
    WalletFunds walletFunds;
    /**
     * Starts as an empty list, so the size check in loadAvailableDates still works if the fetch
     * throws before assigning it.
     */
    List<String> availableDatesForCalender = new ArrayList<>();
    BookingAvailability bookingAvailability;

    /**
     * Sets the string and list before onCreate runs, so the bookings adapter built in onCreate
     * gets a real list and not null.
     */
    public SpaceDetailsActivity() {
        currencyType = "";
        bookingResult = new ArrayList<>();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.space_details_layout);
        // Called before getPlaceTitle on the next line and before any other preference is read in
        // this activity.
        MelbeNixPreferences.setPref(SpaceDetailsActivity.this);
        getActionBarForAllScreens(MelbeNixPreferences.getPlaceTitle(), View.INVISIBLE);

        setFontType(R.id.title_text);
        findViewById(R.id.toolbar_layout).setVisibility(View.GONE);
        categoryNameText = (TextView) findViewById(R.id.category);
        numberOfViewText = (TextView) findViewById(R.id.total_views);
        locationText = (TextView) findViewById(R.id.location);

        TotalPriceText = (TextView) findViewById(R.id.price_text);

        spaceTypeValue = (TextView) findViewById(R.id.space_type_value);
        spaceTypeLayout = (LinearLayout) findViewById(R.id.space_type_layout);

        descriptionText = (TextView) findViewById(R.id.description_text);
        descriptionValue = (TextView) findViewById(R.id.description_value);

        placeType = (TextView) findViewById(R.id.place_type_value);
        placeTypeLayou = (LinearLayout) findViewById(R.id.place_type_layout);

        min_text = (TextView) findViewById(R.id.min_text);
        minimum_days_text = (TextView) findViewById(R.id.minimum_days_text);
        available_dates_text = (TextView) findViewById(R.id.available_dates_text);
        available_dates_textView = (TextView) findViewById(R.id.available_dates_textView);

        ageText = (TextView) findViewById(R.id.age_text);
        genderText = (TextView) findViewById(R.id.gender_text);
        bookButton = (Button) findViewById(R.id.book_now_button);
        bookButton.setOnClickListener(this);


        targetText = (TextView) findViewById(R.id.target_text);
        dimensionSizeText = (TextView) findViewById(R.id.dimension_size_text);
        dimSizeText = (TextView) findViewById(R.id.size_text);
        dimensionsLayout = (LinearLayout) findViewById(R.id.dimensions_layout);

        space_expand_icon = (ImageButton) findViewById(R.id.space_expand_icon);
        payment_expand_icon = (ImageButton) findViewById(R.id.payment_expand_icon);
        booking_expand_icon = (ImageButton) findViewById(R.id.booking_expand_icon);
        availabledays_expand_icon = (ImageButton) findViewById(R.id.availabledays_expand_icon);

        //relative Layouts
        payment_layout = (RelativeLayout) findViewById(R.id.payment_layout);
        space_layout = (RelativeLayout) findViewById(R.id.space_layout);
        booking_layout = (RelativeLayout) findViewById(R.id.booking_layout);
        availabledays_layout = (RelativeLayout) findViewById(R.id.availabledays_layout);

        payment_no_datafound = (TextView) findViewById(R.id.payment_no_datafound);
        booking_no_datafound = (TextView) findViewById(R.id.booking_no_datafound);
        payment_layout.setOnClickListener(this);
        space_layout.setOnClickListener(this);
        booking_layout.setOnClickListener(this);
        availabledays_layout.setOnClickListener(this);

        spaces_details_layout = (RelativeLayout) findViewById(R.id.spaces_details_layout);
        payment_details_layout = (RelativeLayout) findViewById(R.id.payment_details_layout);
        booking_details_layout = (RelativeLayout) findViewById(R.id.booking_details_layout);
        availabledays_details_layout = (RelativeLayout) findViewById(R.id.availabledays_details_layout);

        // The activity needs the "SpaceItem" extra. spaceId comes from it and drives every load
        // started below.
        spaceItem = (AddSpace) getIntent().getSerializableExtra("SpaceItem");
        spaceId = spaceItem.getSpaceId();
        listView = (ListView) findViewById(R.id.expired_space_listView);
        // The adapter is built on the current, empty bookingResult list. getCompletedDetails later
        // adds rows to this adapter, so the adapter and its listener must be set before that call.
        adapter = new MySpaceExpiredAdapter(SpaceDetailsActivity.this, R.layout.user_details_item, bookingResult, 3);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        getCompletedDetails();

        walletListView = (ListView) findViewById(R.id.wallet_statement_list);
        getWalletStatementDetails();

        userName = (TextView) findViewById(R.id.user_name);
        bullet_text = (TextView) findViewById(R.id.bullet_text);
        premiumText = (TextView) findViewById(R.id.premium_price_text);
        discountText = (TextView) findViewById(R.id.discount_text);
        ratingLayout = (LinearLayout) findViewById(R.id.rating_layout);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        premium_discount_layout = (LinearLayout) findViewById(R.id.premium_discount_layout);
        premium_layout = (LinearLayout) findViewById(R.id.premium_layout);
        discount_layout = (LinearLayout) findViewById(R.id.discount_layout);

        premium_discount_image = (ImageView) findViewById(R.id.premium_discount_image);

        profileImage = (ImageView) findViewById(R.id.profile_image);

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.main_frame_layout);
        frameLayout.setOnClickListener(this);

        ImageView calenderImage = (ImageView) findViewById(R.id.calender_image);
        calenderImage.setOnClickListener(this);

        favouriteImage = (ImageView) findViewById(R.id.favourit_image);
        favouriteImage.setOnClickListener(this);

        chatLayout = (LinearLayout) findViewById(R.id.chat_layout);
        chatImage = (ImageView) findViewById(R.id.chat_image);
        chatText = (TextView) findViewById(R.id.chat_text);
        chatLayout.setOnClickListener(this);
        chatImage.setOnClickListener(this);
        chatText.setOnClickListener(this);

        canceletaionPolicy = (TextView) findViewById(R.id.canceletaion_policy);
        canceletaionPolicy.setOnClickListener(this);

        // Uses the same view id as minimum_days_text above, so both fields refer to one TextView.
        minimumDays = (TextView) findViewById(R.id.minimum_days_text);

        callLayout = (LinearLayout) findViewById(R.id.call_layout);
        callImage = (ImageView) findViewById(R.id.call_image);
        callText = (TextView) findViewById(R.id.call_text);
        callLayout.setOnClickListener(this);
        callImage.setOnClickListener(this);
        callText.setOnClickListener(this);

        userName.setOnClickListener(this);
        ratingLayout.setOnClickListener(this);
        ratingBar.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        setFontType(R.id.category, R.id.total_views, R.id.location, R.id.price_text, R.id.textView, R.id.audience_text, R.id.age_textview,
                R.id.age_text, R.id.gender_textview, R.id.gender_text, R.id.target_textview, R.id.target_text, R.id.chat_text, R.id.dimensions_text,
                R.id.size_text, R.id.dimension_size_text, R.id.review_textview, R.id.review_text, R.id.user_name, R.id.call_text, R.id.canceletaion_policy, R.id.similar_listings_text,
                R.id.book_now_button, R.id.premium_text, R.id.premium_price_text, R.id.discount_text, R.id.textView6,
                R.id.similar_listings_text, R.id.space_type_value, R.id.space_type, R.id.description_text, R.id.description_value,
                R.id.payment_no_datafound, R.id.booking_no_datafound,
                R.id.min_text, R.id.minimum_days_text, R.id.available_dates_text, R.id.available_dates_textView);
        setBoldFontType(R.id.book_now_button);
        // Starts only after every view that setSpaceDetails writes has been bound above, including
        // the pager, the favourite icon and the profile image.
        getSpaceDetails();
        loadAvailableDates();

    }

    /**
     * Fetches the dates the space can be booked and shows the first and last entries as a "from to
     * to" range. If the fetch throws, the list keeps its earlier value and the text is left as it
     * was.
     */
    public void loadAvailableDates() {
        new MelbeNixAsyncTask(SpaceDetailsActivity.this) {
            @Override
            public void process() {
                final BookingAvailabilitySyncher bookingAvailabilitySyncher = new BookingAvailabilitySyncher();
                try {
                    bookingAvailability = bookingAvailabilitySyncher.getAvailableDatesForCalender(spaceId);
                    availableDatesForCalender = bookingAvailability.getAvailableDates();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void afterPostExecute() {
                if (availableDatesForCalender.size() > 0) {
                    String fromDate = HttpUtils.convertStringToDateFormat(availableDatesForCalender.get(0));
                    // The last entry becomes the end of the range. With a single date, start and
                    // end are the same date.
                    String toDate = HttpUtils.convertStringToDateFormat(availableDatesForCalender.get(availableDatesForCalender.size() - 1));
                    available_dates_text.setText(fromDate + " to " + toDate);
                }
            }
        }.execute();
    }

    /**
     * Copies spaceDetails into the views. The price, the type label and the premium heading are
     * each written more than once, so the order of the steps decides what the user finally sees.
     */
    void setSpaceDetails() {
        if (spaceDetails.getCategoryName() != null && spaceDetails.getCategoryName().toString().length() > 0)
            categoryNameText.setText(spaceDetails.getCategoryName());
        if (spaceDetails.isMale()) {

        }
        if (spaceDetails.isFemale()) {

        }

        minimumDays.setText(spaceDetails.getMinCommitment() + " " + spaceDetails.getMinCommitmentType());
        // Example: start 100 and end 500 give "100-500 Views Daily".
        numberOfViewText.setText(spaceDetails.getStartViews() + "-" + spaceDetails.getEndViews() + " Views Daily");
        locationText.setText(spaceDetails.getLocation());
        // Writes the base price, rounded. The branch below always replaces it.
        TotalPriceText.setText(HttpUtils.getCurrencySymbol(spaceDetails.getCurrencyType().toString()) + Math.round(spaceDetails.getPrice()));
        // The total price comes from the first non-empty source, in this order: space types, then
        // slots, then the base price. Space types therefore win even when slots exist too.
        if (spaceDetails.getSpaceTypes().size() > 0) {
            int spaceTypePrice = getSpaceTypePrice(spaceDetails.getSpaceTypes());
            // Safe to call here, since getSpaceTypeTitle needs a non-empty list and the size has
            // just been checked.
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
        descriptionValue.setText(spaceDetails.getDescription());
        // A non-empty place type replaces the joined space-type titles written above in the same
        // TextView.
        if (spaceDetails.getPlaceType() != null && spaceDetails.getPlaceType().toString().length() > 0) {
            spaceTypeValue.setText(spaceDetails.getPlaceType());
            spaceTypeLayout.setVisibility(View.VISIBLE);
        }
        if (spaceDetails.getSubCategoryName() != null && spaceDetails.getSubCategoryName().toString().length() > 0) {
            placeType.setText(spaceDetails.getSubCategoryName());
            placeTypeLayou.setVisibility(View.VISIBLE);
        }

        targetText.setText(spaceDetails.getTargetAudiences());
        // Must run before setPremiumAndDiscoountTypes, which puts currencyType into each premium
        // line.
        currencyType = getCurrencySymbol(spaceDetails.getCurrencyType());
        ageText.setText(spaceDetails.getFromAge() + "-" + spaceDetails.getToAge());

        // Moving, Television and Cinema spaces always hide dimensions, matched without regard to
        // case. Other spaces show them only when both height and width are positive.
        if ("Moving".equalsIgnoreCase(spaceDetails.getCategoryName()) || "Television".equalsIgnoreCase(spaceDetails.getCategoryName())
                || "Cinema".equalsIgnoreCase(spaceDetails.getCategoryName())) {
            dimensionsLayout.setVisibility(View.GONE);
        } else {
            if (spaceDetails.getPlaceType() != null && spaceDetails.getPlaceType().toString().length() > 0)
                dimSizeText.setText(spaceDetails.getPlaceType() + " ");
            // Example: height 10.4 and width 20.6 round to " 10X21 " followed by the measurement
            // unit.
            if (spaceDetails.getHeight() > 0 && spaceDetails.getWidth() > 0)
                dimensionSizeText.setText(" " + Math.round(spaceDetails.getHeight()) + "X" + Math.round(spaceDetails.getWidth()) + " " + spaceDetails.getMeasurements());
            else
                dimensionsLayout.setVisibility(View.GONE);
        }


        userName.setText(spaceDetails.getUserName());

        setUserImage(spaceDetails.getUserImage());

        // Runs before setSpaceSlots, which may overwrite the same premium text, make the premium
        // layout visible again and change the section image.
        setPremiumAndDiscoountTypes();

        // Only spaces with slots relabel the premium section as slots.
        if (spaceDetails.getSpaceSlots().size() > 0)
            setSpaceSlots();

        // The average rating is narrowed to float for the RatingBar.
        ratingBar.setRating((float) spaceDetails.getAvgRating());

        //Adding/Removing from Favourites Section
        if (spaceDetails.isFavorite())
            favouriteImage.setImageResource(R.drawable.favourite_selected);
        else
            favouriteImage.setImageResource(R.drawable.favourite);

        //Setting Space Images to view pager
        ImageSwipeAdapter adapter = new ImageSwipeAdapter(getApplicationContext(), Arrays.asList(spaceDetails.getImages()), spaceDetails.getCategoryName());
        // The adapter gets the image array as a list, plus the category name.
        viewPager.setAdapter(adapter);
    }

    /**
     * Section headers toggle their detail layout together with their flag, turning the arrow to
     * 180 when open and 360 when closed. The other ids open screens built from spaceDetails.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back_or_search_icon:
                finish();
                break;
            case R.id.main_frame_layout:
                // The image screen gets the space through preferences and not through an intent
                // extra.
                MelbeNixPreferences.setSpaceDetails(spaceDetails);
               intent = new Intent(getApplicationContext(), SpaceImageActivity.class);
                startActivity(intent);
                break;
            case R.id.user_name:
                intent = new Intent(getApplicationContext(), UserRatingActivity.class);
                // Opens the owner's rating screen. The rating bar and layout below lead to the
                // same screen.
                intent.putExtra("userid", spaceDetails.getUserId());
                startActivity(intent);
                break;
            case R.id.space_layout:
                if (spaces) {
                    spaces_details_layout.setVisibility(View.GONE);
                    space_expand_icon.setRotation(360F);
                    spaces = false;
                } else {
                    spaces_details_layout.setVisibility(View.VISIBLE);
                    spaces = true;
                    space_expand_icon.setRotation(180F);
                }
                break;
            case R.id.chat_layout:
            case R.id.chat_image:
            case R.id.chat_text:
                intent = new Intent(getApplicationContext(), IntraChatActivity.class);
                intent.putExtra("UserId", spaceDetails.getUserId());
                // The image extra is left empty. The owner's image URL goes through ChatInfo in
                // preferences instead.
                intent.putExtra("UserImage","");
                intent.putExtra("UserName", spaceDetails.getUserName());
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setImageUrl(spaceDetails.getUserImage());
                MelbeNixPreferences.setChatInfo(chatInfo);
                startActivity(intent);
                break;
            case R.id.ratingBar:
            case R.id.rating_layout:
                intent = new Intent(getApplicationContext(), UserRatingActivity.class);
                intent.putExtra("userid", spaceDetails.getUserId());
                startActivity(intent);
                break;
            case R.id.call_layout:
            case R.id.call_image:
            case R.id.call_text:
                // ACTION_CALL dials directly. The catch covers the cases where no app handles the
                // intent and where the direct-call permission is not granted.
                Intent calllIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + spaceDetails.getMobileNumber()));
                try {
                    startActivity(calllIntent);
                } catch (ActivityNotFoundException | SecurityException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.calender_image:
                // Opens the same availability screen as the book button. The space is stored in
                // preferences first so that screen can read it.
                MelbeNixPreferences.setSpaceDetails(spaceDetails);
                startActivity(new Intent(getApplicationContext(), BookingAvailableDatesActivity.class));
                break;
            case R.id.favourit_image:
                // 1 adds to favourites, 2 removes from favourites
                if (spaceDetails.isFavorite()) {
                    addRemoveFromFavourites(spaceDetails.getSpaceId(), 2, spaceDetails);
                } else {
                    addRemoveFromFavourites(spaceDetails.getSpaceId(), 1, spaceDetails);
                }
                break;
            case R.id.canceletaion_policy:
                intent = new Intent(getApplicationContext(), CancelationPolicyActivity.class);
                startActivity(intent);
                break;
            case R.id.book_now_button:
                MelbeNixPreferences.setSpaceDetails(spaceDetails);
                intent = new Intent(getApplicationContext(), BookingAvailableDatesActivity.class);
                startActivity(intent);
                break;
            case R.id.payment_layout:
                if (payment) {
                    payment_details_layout.setVisibility(View.GONE);
                    payment = false;
                    payment_expand_icon.setRotation(360F);
                } else {
                    payment_details_layout.setVisibility(View.VISIBLE);
                    payment = true;
                    payment_expand_icon.setRotation(180F);
                }
                break;
            case R.id.booking_layout:
                if (booking) {
                    booking_details_layout.setVisibility(View.GONE);
                    booking = false;
                    booking_expand_icon.setRotation(360F);
                } else {
                    booking_details_layout.setVisibility(View.VISIBLE);
                    booking = true;
                    booking_expand_icon.setRotation(180F);
                }
                break;
            case R.id.availabledays_layout:
                if (available) {
                    availabledays_details_layout.setVisibility(View.GONE);
                    available = false;
                    availabledays_expand_icon.setRotation(360F);
                } else {
                    availabledays_details_layout.setVisibility(View.VISIBLE);
                    available = true;
                    availabledays_expand_icon.setRotation(180F);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adds the space to favourites when addorRemove is 1 and removes it for any other value. Only
     * a non-null, successful result changes the icon and the item's flag. On failure the icon and
     * flag stay as they were, and no message is shown.
     */
    void addRemoveFromFavourites(final int spaceId, final int addorRemove, final AddSpace item) {
        new MelbeNixAsyncTask(SpaceDetailsActivity.this) {

            @Override
            public void process() {
                SpaceSyncher spaceSyncher = new SpaceSyncher();
                if (addorRemove == 1)
                    saveResult = spaceSyncher.addToFavorite(spaceId);
                else
                    saveResult = spaceSyncher.deleteFromFavorites(spaceId);

            }

            @Override
            public void afterPostExecute() {
                if (saveResult != null && saveResult.isSuccess()) {
                    if (addorRemove == 1) {
                        favouriteImage.setImageResource(R.drawable.favourite_selected);
                        // Setting the flag on the shared item makes the next tap take the opposite
                        // branch in onClick.
                        item.setFavorite(true);
                        setSnackBarValidation("Successfully added to favourites.");

                    } else {
                        item.setFavorite(false);
                        favouriteImage.setImageResource(R.drawable.favourite);
                        setSnackBarValidation("Successfully removed from favourites.");
                    }
                }
            }
        }.execute();
    }

    /**
     * Builds one line per premium type and one per discount. Each block is hidden when its text is
     * empty, and the parent section is shown when either block has text.
     */
    void setPremiumAndDiscoountTypes() {
        //Setting Premium Types
        String premium = "";
        String discount = "";
        List<SpacePremiumType> spacePremiumTypes = spaceDetails.getSpacePremiumTypes();
        for (int i = 0; i < spacePremiumTypes.size(); i++) {
            // Example: price 49.6 with title Night gives " Extra " followed by the currency
            // symbol, then "50 Charges for Night" and a newline.
            premium = premium + " Extra " + currencyType + Math.round(spacePremiumTypes.get(i).getPrice()) + " Charges for " + spacePremiumTypes.get(i).getTitle() + "\n";
        }
        premiumText.setText(premium);

        // No premium types leaves the text empty, which hides the premium block.
        if (premium.toString().length() <= 0) {
            premium_layout.setVisibility(View.GONE);
        }
        //Setting Discount Types
        List<SpaceDiscount> spacediscountTypes = spaceDetails.getSpaceDiscounts();
        for (int i = 0; i < spacediscountTypes.size(); i++) {
            // Example: discount 10 with title Weekly gives " 10% discount on Weekly Space
            // booking." and a newline.
            discount = discount + " " + spacediscountTypes.get(i).getDiscount() + "% discount on " + spacediscountTypes.get(i).getTitle() + " Space booking.\n";
        }
        discountText.setText(discount);

        if (discount.toString().length() <= 0)
            discount_layout.setVisibility(View.GONE);

        //Showing the Premium/Discount section
        if (discount.toString().length() > 0 || premium.toString().length() > 0)
            premium_discount_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the premium heading and text with a numbered list of slots, then shows the section
     * with the timer image.
     */
    void setSpaceSlots() {
        String slots = "";
        int slotcount = 1;
        List<SpaceSlot> spaceSlots = spaceDetails.getSpaceSlots();
        if (spaceSlots.size() > 0) {
            TextView premiumText1 = (TextView) findViewById(R.id.premium_text);
            premiumText1.setText("Slots");
            for (int i = 0; i < spaceSlots.size(); i++) {
                // Slot numbers start at 1. Each price here is truncated, not rounded, so 5.9 shows
                // as 5, while the total from getSlotsPrice is rounded.
                slots = slots + "Slot:" + slotcount + "\nTimings " + spaceSlots.get(i).getFromTime() + "-" + spaceSlots.get(i).getToTime() + "\nDuration " + spaceSlots.get(i).getTimePeriod() + "Secs \n" + "Price: " + (int) spaceSlots.get(i).getPrice() + " \nIntervals: " + spaceSlots.get(i).getNumOfIntervals() + "\n";
                // Hidden on every pass through the loop. Only the first call changes anything.
                bullet_text.setVisibility(View.GONE);
                slotcount++;
            }
            premiumText.setText(slots);
        }
        // Shows the section again even if setPremiumAndDiscoountTypes hid the premium block
        // because there were no premium types.
        if (slots.toString().length() > 0) {
            //Showing slots in the Premium section
            premium_layout.setVisibility(View.VISIBLE);
            premium_discount_layout.setVisibility(View.VISIBLE);
            premium_discount_image.setImageResource(R.drawable.timer);
        }
    }

    /**
     * Loads only non-empty values that start with "http", which includes https, and crops them to
     * a circle. Any other value leaves the image from the layout.
     */
    void setUserImage(String userImage) {
        if (userImage != null && userImage.length() > 0) {
            if (userImage.startsWith("http"))
                Picasso.with(getApplicationContext()).load(userImage).transform(new CircleTransform()).into(profileImage);
        }
    }

    /**
     * Maps a category name, ignoring case, to a placeholder sketch. Unknown names get the outdoor
     * sketch, which is also the result for Outdoor and Digital.
     */
    int getPlaceHolderImage(String spaceType) {
        int result = R.drawable.outdoor_place_holder_sketch;
        if (spaceType.equalsIgnoreCase("Outdoor") || spaceType.equalsIgnoreCase("Digital"))
            result = R.drawable.outdoor_place_holder_sketch;
        else if (spaceType.equalsIgnoreCase("Indoor"))
            result = R.drawable.indoor_place_holder_sketch;
        else if (spaceType.equalsIgnoreCase("Moving"))
            result = R.drawable.moving_place_holder_sketch;
        else if (spaceType.equalsIgnoreCase("Television") || spaceType.equalsIgnoreCase("Cinema") || spaceType.equalsIgnoreCase("Radio"))
            result = R.drawable.television_place_holder_sketch;
        else if (spaceType.equalsIgnoreCase("Human Billboard"))
            result = R.drawable.human_place_holder_sketch;
        return result;
    }

    /**
     * Loads bookings for the space between the start and end dates of the intent item. Rows are
     * added to the list adapter, or the no-data text is shown when there are none.
     */
    void getCompletedDetails() {
        new MelbeNixAsyncTask(SpaceDetailsActivity.this) {
            @Override
            public void process() {
                BookingsSyncher bookingsSyncher = new BookingsSyncher();
                // Replaces bookingResult with the fetched list. The adapter was built on the
                // earlier list, so new rows reach it through addAll.
                bookingResult = bookingsSyncher.getBookingsBySpace(HttpUtils.convertStringToDateMySpaces(spaceItem.getStartDate()),
                        HttpUtils.convertStringToDateMySpaces(spaceItem.getEndDate()), spaceItem.getSpaceId());
            }

            @Override
            public void afterPostExecute() {
                if (bookingResult.size() > 0) {
                    adapter.addAll(bookingResult);
                    adapter.notifyDataSetChanged();
                } else {
                    booking_no_datafound.setVisibility(View.VISIBLE);
                }
            }
        }.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BookingsBySpace bookingsBySpace = adapter.getItem(position);
        Booking booking = bookingsBySpace.getBooking();
        Intent intent;
        switch (view.getId()) {
            case R.id.chat_layout:
            case R.id.chat_image:
            case R.id.chat_text:
                intent = new Intent(getApplicationContext(), IntraChatActivity.class);
                intent.putExtra("UserId", booking.getUserId());
                intent.putExtra("UserImage","");
                intent.putExtra("UserName", bookingsBySpace.getUserName());
                ChatInfo chatInfo = new ChatInfo();
                // The booker's image URL goes through ChatInfo in preferences, as in onClick.
                chatInfo.setImageUrl(bookingsBySpace.getUserImage());
                MelbeNixPreferences.setChatInfo(chatInfo);
                startActivity(intent);
                break;
        }
    }

    /**
     * Loads the wallet statement for spaceId. A non-empty list gets a new adapter, and an empty
     * list shows the payment no-data text.
     */
    void getWalletStatementDetails() {
        new MelbeNixAsyncTask(SpaceDetailsActivity.this) {
            @Override
            public void process() {
                WalletSyncher walletSyncher = new WalletSyncher();
                walletTxnStatments = walletSyncher.getWalletStatementDetails(spaceId);
            }

            @Override
            public void afterPostExecute() {
                if (walletTxnStatments.size() > 0) {
                    SpaceWalletStatementAdapter walletAdapter = new SpaceWalletStatementAdapter(getApplicationContext(), R.layout.wallet_statement_item, walletTxnStatments);
                    walletListView.setAdapter(walletAdapter);
                } else {
                    payment_no_datafound.setVisibility(View.VISIBLE);
                }
            }
        }.execute();
    }

    /**
     * Fetches the full space by id. A null result skips setSpaceDetails, so the views keep their
     * layout values.
     */
    void getSpaceDetails() {
        new MelbeNixAsyncTask(SpaceDetailsActivity.this) {
            @Override
            public void process() {
                spaceSyncher = new SpaceSyncher();
                spaceDetails = spaceSyncher.getSpaceById(spaceId);
            }

            @Override
            public void afterPostExecute() {
                if (spaceDetails != null) {
                    setSpaceDetails();
                }
            }
        }.execute();
    }

    /**
     * Adds all slot prices and rounds the total once. Example: 5.9 and 5.9 give 11.8, which rounds
     * to 12. An empty list gives 0.
     */
    int getSlotsPrice(List<SpaceSlot> spaceSlots) {
        double result = 0;
        if (spaceSlots.size() > 0) {
            for (int i = 0; i < spaceSlots.size(); i++) {
                // The prices are added in full and the total is rounded once, as in
                // getSpaceTypePrice and as the base price is: slot prices 5.9 and 5.9 show as 12.
                result = spaceSlots.get(i).getPrice() + result;
            }
        }
        return (int) Math.round(result);
    }

    /**
     * Same approach as getSlotsPrice, applied to space-type prices.
     */
    int getSpaceTypePrice(List<SpaceType> spaceTypeList) {
        double result = 0;
        if (spaceTypeList.size() > 0) {
            for (int i = 0; i < spaceTypeList.size(); i++) {
                // The prices are added in full and the total is rounded once: prices 10.6 and
                // 10.6 show as 21.
                result = spaceTypeList.get(i).getPrice() + result;
            }
        }
        return (int) Math.round(result);
    }

    /**
     * Joins the titles with commas and cuts the trailing comma. Example: Wall and Roof give
     * "Wall,Roof". The list must not be empty, because the cut needs at least one character.
     */
    String getSpaceTypeTitle(List<SpaceType> spaceTypeList) {
        String title = "";
        if (spaceTypeList.size() > 0) {
            for (int i = 0; i < spaceTypeList.size(); i++) {
                title = title + spaceTypeList.get(i).getTitle() + ",";
            }
        }
        return title.substring(0, title.length() - 1);
    }


}

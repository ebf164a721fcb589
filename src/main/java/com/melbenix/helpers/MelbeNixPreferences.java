/*
 * Static facade over one private SharedPreferences file that keeps session flags, settings and
 * cached server data across app restarts. setPref must run once with a Context before any other
 * method, because every getter and setter goes through the shared static pref and would throw
 * while it is still null. Plain values are stored as strings, ints and booleans under fixed keys.
 * Objects and lists are turned into JSON with Gson on write and parsed back on read. Every write
 * uses commit(), so it is flushed to disk on the calling thread before the call returns.
 */
package com.melbenix.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.dataobjects.AddSpace;
import com.dataobjects.Address;
import com.dataobjects.BankerDetails;
import com.dataobjects.Category;
import com.dataobjects.CategorySpaceSummary;
import com.dataobjects.ChatInfo;
import com.dataobjects.CurrencyTypes;
import com.dataobjects.LibraryImages;
import com.dataobjects.ProfileDetails;
import com.dataobjects.User;
import com.dataobjects.UserIdProof;
import com.dataobjects.VerifyCouponRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MelbeNixPreferences {
    /**
     * Shared by every accessor in this class; it stays null until setPref is called.
     */
    public static SharedPreferences pref;
    private static final String ACCESS_TOKEN = "accessToken";
    private static final String LOGGEDIN = "loggedIn";
    private static final String PARENT_CATEGORY = "category";
    private static final String ACCOUNT_ADDRESS_DETAILS = "accountAddress";
    private static final String ID_PROOF_DETAILS = "idProofDetails";
    private static final String ADD_SPACE_DETAILS = "addSpaceDetails";
    private static final String ADD_SPACE_DETAILS_LIST = "spaceList";
    private static final String ACCOUNT_SETTINGS_IMAGE = "accountImage";
    private static final String PLACE_TITLE = "placeTitle";
    private static final String PROFILE_DETAILS = "profileDetails";
    private static final String BANK_ACCOUNT_TYPES = "bankaccounttype";
    private static final String IS_PROFILE_GIVEN = "isProfileGiven";
    private static final String CHAT_INFO = "chatinfo";
    private static final String CATEGORY_SPACE_SUMMARY = "categoryspacesummary";
    private static final String RECENT_VIEWED = "recentview";
    private static final String LOAD_DATA_SPLASH_SCREEN = "loadinsplashscreen";
    private static final String VERIFY_COUPON_REQUEST = "verifyCouponRequest";
    private static final String LIBRARY_IMAGES = "libraryimages";
    private static final String IMAGE_TYPE = "imageType";
    private static final String COMPRESS_TYPE = "compressType";
    private static final String UPLOAD_PICTURE_QUALITY = "uploadpicturequality";
    private static final String MAX_VALUE = "maxValue";
    private static final String IS_VIEWED = "isviewed";
    private static final String NOTIFICATION_COUNT = "notificationCount";
    private static final String CART_PRICE = "cartPrice";
    private static final String CURRENCY_COUNTRY_CODE_DETAILS = "currencyCountryCode";
    private static final String CURRENCY_CODE = "currencyCode";

    public static SharedPreferences getPref() {
        return pref;
    }

    /**
     * Only the first call opens the file. Later calls keep the existing instance whatever Context
     * they pass, so one file backs the whole process.
     */
    public static void setPref(Context context) {
        if (pref == null) {
            pref = context.getSharedPreferences("com.example.onedel_android", Context.MODE_PRIVATE);
        }
    }

    /**
     * Removes every key in this file, including the access token and login flag. Afterwards the
     * getters return their defaults: empty strings, 0 (100 for picture quality), false, null for
     * single objects and empty lists.
     */
    public static void reset() {
        pref.edit().clear().commit();
    }

    /**
     * commit() writes synchronously and its boolean result is not checked; every setter here
     * follows the same pattern.
     */
    public static void setAccessToken(String accessToken) {
        pref.edit().putString(ACCESS_TOKEN, accessToken).commit();
    }

    public static String getCurrencyCode() {
        // Returns an empty string until a currency code has been stored.
        return pref.getString(CURRENCY_CODE, "");
    }

    public static void setCurrencyCode(String currencyCode) {
        pref.edit().putString(CURRENCY_CODE, currencyCode).commit();
    }

    public static String getAccessToken() {
        return pref.getString(ACCESS_TOKEN, "");
    }

    public static void setPlaceTitle(String placeTitle) {
        pref.edit().putString(PLACE_TITLE, placeTitle).commit();
    }

    public static String getPlaceTitle() {
        return pref.getString(PLACE_TITLE, "");
    }

    public static void setNotificationCount(int count) {
        pref.edit().putInt(NOTIFICATION_COUNT, count).commit();
    }

    /**
     * Returns 0 when no count has been stored.
     */
    public static int getNotificationCount() {
        return pref.getInt(NOTIFICATION_COUNT, 0);
    }

    public static void setMaxValue(int count) {
        pref.edit().putInt(MAX_VALUE, count).commit();
    }

    public static int getMaxValue() {
        return pref.getInt(MAX_VALUE, 0);
    }

    public static void setCartPrice(int count) {
        pref.edit().putInt(CART_PRICE, count).commit();
    }

    public static int getCartPrice() {
        return pref.getInt(CART_PRICE, 0);
    }

    /**
     * The flag reads as false on a fresh install and after reset until this is called with true.
     */
    public static void setLoggedIn(boolean loggedIn) {
        pref.edit().putBoolean(LOGGEDIN, loggedIn).commit();
    }

    public static boolean isLoggedIn() {
        return pref.getBoolean(LOGGEDIN, false);
    }

    public static void setIsViewed(boolean isViewed) {
        pref.edit().putBoolean(IS_VIEWED, isViewed).commit();
    }

    public static boolean isViewed() {
        return pref.getBoolean(IS_VIEWED, false);
    }

    /**
     * The object is stored as a single JSON string under its own key, and each call overwrites the
     * previous value.
     */
    public static void setSpaceDetails(AddSpace addSpaces) {
        String addSpaceData = new Gson().toJson(addSpaces);
        pref.edit().putString(ADD_SPACE_DETAILS, addSpaceData).commit();
    }

    /**
     * Returns null when nothing has been stored, because Gson parses the empty-string default as
     * null, so callers must check before use. Each call builds a new object, and edits to it are
     * not saved until setSpaceDetails is called again.
     */
    public static AddSpace getSpaceDetailsDetails() {
        Type type = new TypeToken<AddSpace>() {
        }.getType();
        return new Gson().fromJson(pref.getString(ADD_SPACE_DETAILS, ""), type);

    }

    public static void setSpaceDetailsList(List<AddSpace> spaceList) {
        String spaceListData = new Gson().toJson(spaceList);
        pref.edit().putString(ADD_SPACE_DETAILS_LIST, spaceListData).commit();
    }

    public static List<AddSpace> getSpaceDetailsList() {
        // The anonymous TypeToken subclass keeps the List<AddSpace> element type at runtime. Gson
        // needs that type to build AddSpace elements instead of generic maps.
        Type type = new TypeToken<List<AddSpace>>() {
        }.getType();
        List<AddSpace> spaceList = new Gson().fromJson(pref.getString(ADD_SPACE_DETAILS_LIST, ""), type);
        // Gson yields null both for the missing-key default "" and for a stored "null", and this
        // check turns either case into an empty, mutable list. Every list getter in this class
        // repeats the same fallback.
        if (spaceList == null)
            spaceList = new ArrayList<>();
        return spaceList;
    }

    public static void setCurrencyCountryCodeDetails(List<CurrencyTypes> currencyTypes) {
        String currencyTypesData = new Gson().toJson(currencyTypes);
        pref.edit().putString(CURRENCY_COUNTRY_CODE_DETAILS, currencyTypesData).commit();
    }

    public static List<CurrencyTypes> getCurrencyCountryCodeDetails() {
        Type type = new TypeToken<List<CurrencyTypes>>() {
        }.getType();
        List<CurrencyTypes> currencyTypes = new Gson().fromJson(pref.getString(CURRENCY_COUNTRY_CODE_DETAILS, ""), type);
        if (currencyTypes == null)
            currencyTypes = new ArrayList<>();
        return currencyTypes;
    }

    /**
     * Like getSpaceDetailsDetails, returns null until setProfileDetails has stored something.
     */
    public static ProfileDetails getProfileDetails() {
        Type type = new TypeToken<ProfileDetails>() {
        }.getType();
        return new Gson().fromJson(pref.getString(PROFILE_DETAILS, ""), type);
    }

    public static void setProfileDetails(ProfileDetails profileDetails) {
        String profileDetail = new Gson().toJson(profileDetails);
        pref.edit().putString(PROFILE_DETAILS, profileDetail).commit();
    }

    /**
     * WebViewActivity takes the last entry of this list as the billing address, so the order of
     * the stored list matters there.
     */
    public static void setAccountAddressDetails(List<Address> addressDetails) {
        String addressData = new Gson().toJson(addressDetails);
        pref.edit().putString(ACCOUNT_ADDRESS_DETAILS, addressData).commit();
    }

    public static List<Address> getAccountAddressDetails() {
        Type type = new TypeToken<List<Address>>() {
        }.getType();
        List<Address> addressDetails = new Gson().fromJson(pref.getString(ACCOUNT_ADDRESS_DETAILS, ""), type);
        if (addressDetails == null)
            addressDetails = new ArrayList<>();
        return addressDetails;
    }

    public static void setIdProofDetails(List<UserIdProof> idproofList) {
        String idProofData = new Gson().toJson(idproofList);
        pref.edit().putString(ID_PROOF_DETAILS, idProofData).commit();
    }

    public static List<UserIdProof> getIdProofDetails() {
        Type type = new TypeToken<List<UserIdProof>>() {
        }.getType();
        List<UserIdProof> idProofDetails = new Gson().fromJson(pref.getString(ID_PROOF_DETAILS, ""), type);
        if (idProofDetails == null)
            idProofDetails = new ArrayList<>();
        return idProofDetails;
    }

    public static void setAccountImage(String accountImage) {
        pref.edit().putString(ACCOUNT_SETTINGS_IMAGE, accountImage).commit();
    }

    public static String getAccountImage() {
        return pref.getString(ACCOUNT_SETTINGS_IMAGE, "");
    }

    public static void setParentCategory(List<Category> pCategoryList) {
        String categoryData = new Gson().toJson(pCategoryList);
        pref.edit().putString(PARENT_CATEGORY, categoryData).commit();
    }

    public static List<Category> getParentCategory() {
        Type type = new TypeToken<List<Category>>() {
        }.getType();
        List<Category> pCategory = new Gson().fromJson(pref.getString(PARENT_CATEGORY, ""), type);
        if (pCategory == null)
            pCategory = new ArrayList<>();
        return pCategory;
    }

    /**
     * The IS_PROFILE_GIVEN key holds a whole User serialized as JSON rather than a boolean, and
     * this returns null while it is unset.
     */
    public static User getUserProfileGiven() {
        Type type = new TypeToken<User>() {
        }.getType();
        return new Gson().fromJson(pref.getString(IS_PROFILE_GIVEN, ""), type);
    }

    public static void setUserProfileGiven(User profileDetails) {
        String profileDetail = new Gson().toJson(profileDetails);
        pref.edit().putString(IS_PROFILE_GIVEN, profileDetail).commit();
    }

    /**
     * The request is serialized to JSON and replaces whatever was stored under its key before.
     */
    public static void setCouponRequestDetails(VerifyCouponRequest couponRequest) {
        String couponRequestData = new Gson().toJson(couponRequest);
        pref.edit().putString(VERIFY_COUPON_REQUEST, couponRequestData).commit();
    }

    public static List<BankerDetails> getBankAccountTypeDetails() {
        Type type = new TypeToken<List<BankerDetails>>() {
        }.getType();
        List<BankerDetails> accountTypesList = new Gson().fromJson(pref.getString(BANK_ACCOUNT_TYPES, ""), type);
        if (accountTypesList == null)
            accountTypesList = new ArrayList<>();
        return accountTypesList;
    }

    public static void setBankAccountTypeDetails(List<BankerDetails> accountTypesList) {
        String accountTypesData = new Gson().toJson(accountTypesList);
        pref.edit().putString(BANK_ACCOUNT_TYPES, accountTypesData).commit();
    }

    public static void setChatInfo(ChatInfo chatInfo) {
        String chatInfoDetails = new Gson().toJson(chatInfo);
        pref.edit().putString(CHAT_INFO, chatInfoDetails).commit();
    }

    public static ChatInfo getChatInfo() {
        Type type = new TypeToken<ChatInfo>() {
        }.getType();
        return new Gson().fromJson(pref.getString(CHAT_INFO, ""), type);
    }

    public static List<CategorySpaceSummary> getCategorySpaceSummaryDetails() {
        Type type = new TypeToken<List<CategorySpaceSummary>>() {
        }.getType();
        List<CategorySpaceSummary> spaceSummaryList = new Gson().fromJson(pref.getString(CATEGORY_SPACE_SUMMARY, ""), type);
        if (spaceSummaryList == null)
            spaceSummaryList = new ArrayList<>();
        return spaceSummaryList;
    }

    public static void setCategorySpaceSummaryDetails(List<CategorySpaceSummary> spaceSummaryList) {
        String spaceSummaryData = new Gson().toJson(spaceSummaryList);
        pref.edit().putString(CATEGORY_SPACE_SUMMARY, spaceSummaryData).commit();
    }

    /**
     * Uses the same List<AddSpace> type as getSpaceDetailsList but a separate key, so the
     * recent-view list and the space list are stored independently.
     */
    public static List<AddSpace> getRecentViewDetails() {
        Type type = new TypeToken<List<AddSpace>>() {
        }.getType();
        List<AddSpace> recentSpaces = new Gson().fromJson(pref.getString(RECENT_VIEWED, ""), type);
        if (recentSpaces == null)
            recentSpaces = new ArrayList<>();
        return recentSpaces;
    }

    public static void setRecentViewDetails(List<AddSpace> recentSpaces) {
        String recentSpacesData = new Gson().toJson(recentSpaces);
        pref.edit().putString(RECENT_VIEWED, recentSpacesData).commit();
    }

    /**
     * The flag reads false on a fresh install or after reset, so loading counts as not yet done
     * until this is set to true.
     */
    public static void setLoadedInSplashScreen(boolean loaded) {
        pref.edit().putBoolean(LOAD_DATA_SPLASH_SCREEN, loaded).commit();
    }

    public static boolean isLoadedInSplashScreen() {
        return pref.getBoolean(LOAD_DATA_SPLASH_SCREEN, false);
    }

    public static List<LibraryImages> getLibraryImages() {
        Type type = new TypeToken<List<LibraryImages>>() {
        }.getType();
        List<LibraryImages> libraryImages = new Gson().fromJson(pref.getString(LIBRARY_IMAGES, ""), type);
        if (libraryImages == null)
            libraryImages = new ArrayList<>();
        return libraryImages;
    }

    public static void setLibraryImages(List<LibraryImages> libraryImages) {
        String libraryImagesData = new Gson().toJson(libraryImages);
        pref.edit().putString(LIBRARY_IMAGES, libraryImagesData).commit();
    }

    public static void setImageType(String imageType) {
        pref.edit().putString(IMAGE_TYPE, imageType).commit();
    }

    public static String getImageType() {
        return pref.getString(IMAGE_TYPE, "");
    }

    public static void setCompressType(String compressType) {
        pref.edit().putString(COMPRESS_TYPE, compressType).commit();
    }

    public static String getCompressType() {
        return pref.getString(COMPRESS_TYPE, "");
    }

    public static void setUploadPictureQuality(int quality) {
        pref.edit().putInt(UPLOAD_PICTURE_QUALITY, quality).commit();
    }

    public static int getUploadPictureQuality() {
        // Defaults to 100 when unset, unlike the other int getters here, which default to 0.
        return pref.getInt(UPLOAD_PICTURE_QUALITY, 100);
    }
}

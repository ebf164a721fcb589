/*
 * Carries one space between screens and the server. It is a Serializable set of fields filled
 * through setters and read through getters. toJSON writes a flat set of keys plus four nested
 * arrays for premiums, discounts, time slots and space types. Several fields have only a setter
 * and leave the object only through toJSON, which adds keys to a JSONObject the caller supplies.
 */
package com.dataobjects;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Java serialization of an instance also writes the four nested lists, so their element types must
 * be Serializable or writing fails with NotSerializableException.
 */
public class AddSpace implements Serializable {
    /**
     * address and location are separate strings, and both are sent.
     */
    private String address;
    private String appName;
    private String appType;
    /**
     * availableDays, avgRating, categoryImage, favorite, imageId, images, minCommitmentType,
     * mobileNumber, reservedDays, revenue, trpRating, userId, userImage and userName have no key
     * in toJSON. Changing them never changes the JSON it builds.
     */
    private int availableDays;
    private double avgRating;
    private String broadCastingRange;
    private int categoryId;
    private String categoryImage;
    /**
     * Names are sent beside their ids, such as category_name next to category_id, so both must be
     * set together for the two to agree.
     */
    private String categoryName;
    private String currencyType;
    private int dailyTravelDistance;
    private String description;
    private String endDate;
    /**
     * Together with startViews this forms a views range; toJSON sends both numbers as they are.
     */
    private int endViews;
    private boolean favorite;
    /**
     * male and female are independent flags, both always sent, and both false is a possible state.
     */
    private boolean female;
    /**
     * fromAge and toAge form the age range sent as from_age and to_age. An unset int is 0 and goes
     * out as 0.
     */
    private int fromAge;
    private double height;
    private String image;
    private String imageId;
    /**
     * Only this array of image ids reaches the JSON, as image_ids, and only when it is not null.
     */
    private String[] imageIds;
    private String[] images;
    /**
     * Unset coordinates stay 0.0 and are sent as 0.0, a real point, so both must be set before the
     * object is posted.
     */
    private double latitude;
    private String location;
    private double longitude;
    private boolean male;
    private String measurements;
    private String mediaType;
    private int minCommitment;
    private String minCommitmentType;
    private String mobileNumber;
    private String movingPurpose;
    private String placeType;
    private double price;
    /**
     * toJSON writes this under the key pricing_intervel, so anything reading that JSON must use
     * the same spelling.
     */
    private String pricingInterval;
    private String pricingType;
    private int reservedDays;
    private double revenue;
    /**
     * Any of the four lists may be null; toJSON then sends an empty array under its key rather
     * than leaving the key out.
     */
    private List<SpaceDiscount> spaceDiscounts;
    /**
     * Starts at 0 when never set, and that 0 is then sent as space_type_id.
     */
    private int spaceId;
    private List<SpacePremiumType> spacePremiumTypes;
    private String spaceProviderName;
    private List<SpaceSlot> spaceSlots;
    private List<SpaceType> spaceTypes;
    /**
     * Dates are plain strings sent as they are; no parsing or format check happens here.
     */
    private String startDate;
    private int startViews;
    private String status;
    private int subCategoryId;
    private String subCategoryName;
    /**
     * A single string sent as audience_types; how several audiences are joined inside it is up to
     * whoever sets it.
     */
    private String targetAudiences;
    private int toAge;
    private int trpRating;
    private int userId;
    private String userImage;
    private String userName;
    /**
     * Sent even when 0, as are categoryId and subCategoryId; toJSON has no notion of an unset id.
     */
    private int vehicleCategoryId;
    private double width;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public int getAvailableDays() {
        return availableDays;
    }

    public void setAvailableDays(int availableDays) {
        this.availableDays = availableDays;
    }

    public double getAvgRating() {
        return avgRating;
    }

    public void setAvgRating(double avgRating) {
        this.avgRating = avgRating;
    }

    public void setBroadCastingRange(String broadCastingRange) {
        this.broadCastingRange = broadCastingRange;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public void setDailyTravelDistance(int dailyTravelDistance) {
        this.dailyTravelDistance = dailyTravelDistance;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getEndViews() {
        return endViews;
    }

    public void setEndViews(int endViews) {
        this.endViews = endViews;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isFemale() {
        return female;
    }

    public void setFemale(boolean female) {
        this.female = female;
    }

    public int getFromAge() {
        return fromAge;
    }

    public void setFromAge(int fromAge) {
        this.fromAge = fromAge;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setImageIds(String[] imageIds) {
        this.imageIds = imageIds;
    }

    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isMale() {
        return male;
    }

    public void setMale(boolean male) {
        this.male = male;
    }

    public String getMeasurements() {
        return measurements;
    }

    public void setMeasurements(String measurements) {
        this.measurements = measurements;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public int getMinCommitment() {
        return minCommitment;
    }

    public void setMinCommitment(int minCommitment) {
        this.minCommitment = minCommitment;
    }

    public String getMinCommitmentType() {
        return minCommitmentType;
    }

    public void setMinCommitmentType(String minCommitmentType) {
        this.minCommitmentType = minCommitmentType;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setMovingPurpose(String movingPurpose) {
        this.movingPurpose = movingPurpose;
    }

    public String getPlaceType() {
        return placeType;
    }

    public void setPlaceType(String placeType) {
        this.placeType = placeType;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPricingInterval(String pricingInterval) {
        this.pricingInterval = pricingInterval;
    }

    public void setPricingType(String pricingType) {
        this.pricingType = pricingType;
    }

    public int getReservedDays() {
        return reservedDays;
    }

    public void setReservedDays(int reservedDays) {
        this.reservedDays = reservedDays;
    }

    public double getRevenue() {
        return revenue;
    }

    public void setRevenue(double revenue) {
        this.revenue = revenue;
    }

    public List<SpaceDiscount> getSpaceDiscounts() {
        return spaceDiscounts;
    }

    public void setSpaceDiscounts(List<SpaceDiscount> spaceDiscounts) {
        this.spaceDiscounts = spaceDiscounts;
    }

    public int getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(int spaceId) {
        this.spaceId = spaceId;
    }

    public List<SpacePremiumType> getSpacePremiumTypes() {
        return spacePremiumTypes;
    }

    public void setSpacePremiumTypes(List<SpacePremiumType> spacePremiumTypes) {
        this.spacePremiumTypes = spacePremiumTypes;
    }

    public void setSpaceProviderName(String spaceProviderName) {
        this.spaceProviderName = spaceProviderName;
    }

    public List<SpaceSlot> getSpaceSlots() {
        return spaceSlots;
    }

    public void setSpaceSlots(List<SpaceSlot> spaceSlots) {
        this.spaceSlots = spaceSlots;
    }

    public List<SpaceType> getSpaceTypes() {
        return spaceTypes;
    }

    public void setSpaceTypes(List<SpaceType> spaceTypes) {
        this.spaceTypes = spaceTypes;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public int getStartViews() {
        return startViews;
    }

    public void setStartViews(int startViews) {
        this.startViews = startViews;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubCategoryId(int subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public String getTargetAudiences() {
        return targetAudiences;
    }

    public void setTargetAudiences(String targetAudiences) {
        this.targetAudiences = targetAudiences;
    }

    public int getToAge() {
        return toAge;
    }

    public void setToAge(int toAge) {
        this.toAge = toAge;
    }

    public void setTrpRating(int trpRating) {
        this.trpRating = trpRating;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVehicleCategoryId(int vehicleCategoryId) {
        this.vehicleCategoryId = vehicleCategoryId;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    /**
     * Writes each outgoing field into the given object, overwriting any key already there.
     * Android's JSONObject.put with a null value removes the key, so unset text fields are absent
     * rather than null. A JSONException from put, such as one for a NaN or infinite double,
     * reaches the caller with the object partly filled.
     */
    public void toJSON(JSONObject jsonObject) throws JSONException {
        // On a post the space id holds the chosen space type; the server gives the space its own id.
        jsonObject.put("space_type_id", spaceId);
        jsonObject.put("category_id", categoryId);
        jsonObject.put("category_name", categoryName);
        jsonObject.put("sub_category_id", subCategoryId);
        jsonObject.put("sub_category_name", subCategoryName);
        jsonObject.put("vehicle_category_id", vehicleCategoryId);
        jsonObject.put("address", address);
        jsonObject.put("location", location);
        jsonObject.put("latitude", latitude);
        jsonObject.put("longitude", longitude);
        jsonObject.put("description", description);
        jsonObject.put("start_views", startViews);
        jsonObject.put("end_views", endViews);
        jsonObject.put("from_age", fromAge);
        jsonObject.put("to_age", toAge);
        jsonObject.put("male", male);
        jsonObject.put("female", female);
        jsonObject.put("audience_types", targetAudiences);
        jsonObject.put("currency_type", currencyType);
        jsonObject.put("price", price);
        jsonObject.put("pricing_intervel", pricingInterval);
        jsonObject.put("pricing_type", pricingType);
        jsonObject.put("status", status);
        jsonObject.put("height", height);
        jsonObject.put("width", width);
        jsonObject.put("measurements", measurements);
        jsonObject.put("start_date", startDate);
        jsonObject.put("end_date", endDate);
        // Only the number goes out; the commitment's type is not sent.
        jsonObject.put("minimum_commitment", minCommitment);
        jsonObject.put("image", image);
        jsonObject.put("media_type", mediaType);
        jsonObject.put("space_provider_name", spaceProviderName);
        jsonObject.put("app_name", appName);
        jsonObject.put("app_type", appType);
        jsonObject.put("moving_purpose", movingPurpose);
        jsonObject.put("daily_travel_distance", dailyTravelDistance);
        jsonObject.put("broad_casting_range", broadCastingRange);
        // With no imageIds the key is left out entirely, unlike the arrays below, which are always
        // present. Arrays.asList lets JSONArray copy the ids in order.
        if (imageIds != null)
            jsonObject.put("image_ids", new JSONArray(Arrays.asList(imageIds)));
        // Each list becomes an array of small objects built by chained put calls. A null list
        // still yields its key with an empty array, so no premiums gives premiums: [].
        JSONArray premiums = new JSONArray();
        if (spacePremiumTypes != null)
            for (SpacePremiumType premium : spacePremiumTypes)
                premiums.put(new JSONObject().put("premium_type_id", premium.getPremiumTypeId()).put("title", premium.getTitle()).put("price", premium.getPrice()));
        jsonObject.put("premiums", premiums);
        JSONArray discounts = new JSONArray();
        if (spaceDiscounts != null)
            for (SpaceDiscount discount : spaceDiscounts)
                discounts.put(new JSONObject().put("period_id", discount.getPeriodId()).put("title", discount.getTitle()).put("discount", discount.getDiscount()));
        jsonObject.put("discounts", discounts);
        JSONArray slots = new JSONArray();
        if (spaceSlots != null)
            for (SpaceSlot slot : spaceSlots)
                slots.put(new JSONObject().put("from_time", slot.getFromTime()).put("to_time", slot.getToTime()).put("time_period", slot.getTimePeriod()).put("price", slot.getPrice()).put("no_of_intervals", slot.getNumOfIntervals()));
        jsonObject.put("space_slots", slots);
        JSONArray types = new JSONArray();
        if (spaceTypes != null)
            for (SpaceType type : spaceTypes)
                types.put(new JSONObject().put("id", type.getSpaceTypeId()).put("title", type.getTitle()).put("price", type.getPrice()));
        jsonObject.put("space_types", types);
    }
}

/*
 * Talks to a JSON web service about spaces: it fetches lists or single records and turns each JSON
 * object into a data object, and it sends create, rate, favourite, view and cancel actions.
 * Fetches go through JSONHTTPUtils with an anonymous FromJSONConvertor that maps one JSONObject at
 * a time. Six of the fetch methods share the getAddSpace mapper, while getMySpaces has its own
 * smaller mapper. Actions call HTTPUtils directly, parse the reply and report through a
 * SaveResult. Any exception in those direct calls goes to handleException, and the method still
 * returns whatever result object or list it had built.
 */
package com.seltara;

import com.melbenix.utils.HTTPUtils;
import com.dataobjects.AddSpace;
import com.dataobjects.AudienceType;
import com.dataobjects.CategorySpaceSummary;
import com.dataobjects.CityGroup;
import com.dataobjects.LibraryImages;
import com.dataobjects.MapSummary;
import com.dataobjects.Period;
import com.dataobjects.PremiumType;
import com.dataobjects.Rating;
import com.dataobjects.RatingDetails;
import com.dataobjects.SaveResult;
import com.dataobjects.SpaceDiscount;
import com.dataobjects.SpaceFilter;
import com.dataobjects.SpacePremiumType;
import com.dataobjects.SpaceSlot;
import com.dataobjects.SpaceType;
import com.galnera.helper.FromJSONConvertor;
import com.galnera.helper.JSONHTTPUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BASE_URL, handleException and isNotNull are not declared here and come from BaseSyncher; every
 * direct HTTPUtils call builds its full URL from BASE_URL, while JSONHTTPUtils calls pass only the
 * relative path.
 */
public class SpaceSyncher extends BaseSyncher {
    public SaveResult postAddSpaces(AddSpace addSpace)
    {
        // The result is created before the try so that it is returned even when serialising, the
        // request or parsing fails; success is set only on the id branch below.
        SaveResult result = new SaveResult();
        try {
            JSONObject spaceJSON = new JSONObject();
            // AddSpace writes its own fields into the empty JSONObject, so the request body is
            // exactly what toJSON puts there.
            addSpace.toJSON(spaceJSON);
            System.out.println("Post Space : "+ spaceJSON);
            String response = HTTPUtils.getDataFromServer(BASE_URL+"spaces.json", "POST", spaceJSON.toString());
            JSONObject responseJSON = new JSONObject(response);
            // A reply carrying "id" counts as a created space. For example, {"id":42} gives
            // success with reference ID "42", because the empty-string prefix turns the int into a
            // String.
            if (responseJSON.has("id")){
                result.setSuccess(true);
                result.setReferenceID("" + responseJSON.getInt("id"));
            } else {
                // If the reply has neither "id" nor "error_message", getString throws
                // JSONException, and handleException receives it while the result stays
                // unsuccessful.
                result.setErrorMessage(responseJSON.getString("error_message"));
            }
        } catch (Exception ex) {
            handleException(ex);
        }
        return result;
    }


    public List<AddSpace> getSpaces(SpaceFilter filters)
    {
         // The query string always starts with "filtering=true" from setFilterParamaters, so the
         // URL is never left with a bare "?". Each array element is mapped through the shared
         // getAddSpace.
         return  new JSONHTTPUtils<AddSpace>().list("spaces/get_spaces.json?" + setFilterParamaters(filters), new FromJSONConvertor<AddSpace>() {
             public AddSpace fromJSON(JSONObject jsonObject) throws JSONException {
                 return getAddSpace(jsonObject);
             }
         });
    }

    public AddSpace getSpaceById(int spaceId)
    {
        // dataObject is used here instead of list, so the reply is mapped as a single object
        // through the same getAddSpace mapper.
        return  new JSONHTTPUtils<AddSpace>().dataObject("spaces/get_space_by_id.json?space_id="+spaceId, new FromJSONConvertor<AddSpace>() {
            public AddSpace fromJSON(JSONObject jsonObject) throws JSONException {
                return getAddSpace(jsonObject);
            }
        });
    }


    /**
     * Builds the query string by appending one "&name=value" pair for each filter that is set.
     * Object-typed filters count as set when not null, the numeric ones when not 0, and the flags
     * only when true. Values are concatenated as they are, with no encoding in this method. The
     * filters argument must not be null, since its first getter is called without a check.
     */
    private String setFilterParamaters(SpaceFilter filters)
    {
        // The fixed first pair lets every later pair start with "&" whatever combination of
        // filters is present.
        String filter_params = "filtering=true"  ;

        if(filters.getCategoryId() != null)
            filter_params = filter_params + "&category_id=" + filters.getCategoryId();

        if(filters.getCityGroupId() != 0)
            filter_params = filter_params + "&city_group_id="+ filters.getCityGroupId();

        // An offset of 0 is left out rather than sent, so the first page and an unset offset
        // produce the same query.
        if(filters.getOffset() != 0)
            filter_params = filter_params + "&offset="+ filters.getOffset();

        if(filters.getTextSearch() != null)
            filter_params = filter_params + "&text_search="+ filters.getTextSearch();

        if(filters.getPriceRange() != null)
            filter_params = filter_params + "&price_range="+ filters.getPriceRange();

        if(filters.getViewsRange() != null)
            filter_params = filter_params + "&view_range=" +filters.getViewsRange();

        if(filters.getAgeRange() != null)
            filter_params = filter_params + "&age_range="+ filters.getAgeRange();

        if(filters.getMinCommitmentRange() != null)
            filter_params = filter_params + "&min_commitment_range="+ filters.getMinCommitmentRange();


        // A false flag is omitted rather than sent as "male=false". When the flag is true, the
        // appended text is always "&male=true".
        if(filters.isMale())
            filter_params = filter_params  + "&male=" + filters.isMale();

        if(filters.isFemale())
            filter_params = filter_params  + "&female=" + filters.isFemale();

        if(filters.getTargetAudience() != null)
            filter_params = filter_params + "&target_audience=" +filters.getTargetAudience();

        if(filters.getStartDate() != null)
            filter_params = filter_params + "&start_date=" +filters.getStartDate();

        if(filters.getEndDate() != null)
            filter_params = filter_params + "&end_date=" +filters.getEndDate();

        // Latitude and longitude are sent as a pair whenever either one is non-zero. For example,
        // latitude 12.5 with longitude 0 appends "&latitude=12.5&longitude=0.0", because double
        // concatenation prints the zero as 0.0. Both exactly 0 omit the location.
        if(filters.getLatitude() != 0 || filters.getLongitude() != 0)
            filter_params = filter_params + "&latitude=" + filters.getLatitude() + "&longitude=" + filters.getLongitude();


        return filter_params;

    }



    public List<AudienceType> getAudienceTypes()
    {
        // Only "title" is read from each element; a missing title makes getString throw
        // JSONException out of fromJSON.
        return new JSONHTTPUtils<AudienceType>().list("audience_types.json", new FromJSONConvertor<AudienceType>() {
            public AudienceType fromJSON(JSONObject jsonObject) throws JSONException {
                AudienceType audienceType = new AudienceType();
                audienceType.setTitle(jsonObject.getString("title"));
                return audienceType;
            }
        });
    }


    public List<CategorySpaceSummary> getcategorySpaceSummary(double latitude, double longitude)
    {
        // Latitude and longitude are always sent, even when zero, because they are concatenated as
        // doubles without the non-zero check used in setFilterParamaters.
        return new JSONHTTPUtils<CategorySpaceSummary>().list("spaces/load_category_space_summary.json?latitude="+latitude+"&longitude="+longitude, new FromJSONConvertor<CategorySpaceSummary>() {
            public CategorySpaceSummary fromJSON(JSONObject jsonObject) throws JSONException {
                CategorySpaceSummary categorySpaceSummary = new CategorySpaceSummary();
                categorySpaceSummary.setCategoryId(jsonObject.getInt("category_id"));
                categorySpaceSummary.setTitle(jsonObject.getString("title"));
                categorySpaceSummary.setImage(jsonObject.getString("image"));
                // Every category element must carry a "city_group_spaces" array; getJSONArray
                // throws JSONException when the key is missing or is not an array.
                JSONArray jsonArray = jsonObject.getJSONArray("city_group_spaces");
                List<CityGroup> cityGroups = new ArrayList<CityGroup>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonCityGroupObject = jsonArray.getJSONObject(i);
                    CityGroup cityGroup = new CityGroup();
                    cityGroup.setCityGroupId(jsonCityGroupObject.getInt("city_group_id"));
                    cityGroup.setTitle(jsonCityGroupObject.getString("title"));
                    cityGroup.setImage(jsonCityGroupObject.getString("image"));
                    // The JSON key is "spaces_count" and it goes into setSpaceCount; all four
                    // city-group keys are required.
                    cityGroup.setSpaceCount(jsonCityGroupObject.getInt("spaces_count"));
                    cityGroups.add(cityGroup);
                }
                // An empty city_group_spaces array still sets an empty list rather than leaving
                // cityGroups unset.
                categorySpaceSummary.setCityGroups(cityGroups);
                return categorySpaceSummary;
            }
        });
    }

    public List<MapSummary> getMapSummary(double latitude, double longitude)
    {
         return new JSONHTTPUtils<MapSummary>().list("spaces/map_search.json?latitude="+latitude+"&longitude="+longitude, new FromJSONConvertor<MapSummary>()
         {
             @Override
             public MapSummary fromJSON(JSONObject jsonObject) throws JSONException {
                 MapSummary mapSummary = new MapSummary();
                 // Latitude, longitude, address, start_views and end_views are read without a
                 // guard, so each element must contain them. The three category keys are read only
                 // when isNotNull passes for them.
                 mapSummary.setLatitude(jsonObject.getDouble("latitude"));
                 mapSummary.setLongitude(jsonObject.getDouble("longitude"));
                 mapSummary.setAddress(jsonObject.getString("address"));
                 if(isNotNull(jsonObject,"category_image"))
                              mapSummary.setCategoryImage(jsonObject.getString("category_image"));

                 if(isNotNull(jsonObject,"category_name"))
                 mapSummary.setCategoryName(jsonObject.getString("category_name"));

                 if(isNotNull(jsonObject,"sub_category_name")) {
                     mapSummary.setSubCategoryName(jsonObject.getString("sub_category_name"));
                 }
                 mapSummary.setStartViews(jsonObject.getInt("start_views"));
                 mapSummary.setEndViews(jsonObject.getInt("end_views"));
                 return mapSummary;
             }
         });
    }



    public SaveResult spaceViewed(int space_id)
    {
        SaveResult result = new SaveResult();
        try {
            // The view is reported with a GET request whose only input is space_id in the query.
            String response = HTTPUtils.getDataFromServer(BASE_URL+"spaces/space_viewed.json?space_id="+space_id, "GET");
            JSONObject responseJSON = new JSONObject(response);
            // Success depends only on a "status" key being present, whatever its value; otherwise
            // "error_message" is read, and its absence reaches handleException.
            if (responseJSON.has("status")) {
                result.setSuccess(true);
            } else
                result.setErrorMessage(responseJSON.getString("error_message"));
        } catch (Exception ex) {
            handleException(ex);
        }
        return result;
    }

    public List<AddSpace> getRecentViewedSpaces()
    {
        // No parameters are sent, so which spaces come back is decided by the server. Each element
        // is mapped by getAddSpace.
        return  new JSONHTTPUtils<AddSpace>().list("spaces/get_recent_spaces.json", new FromJSONConvertor<AddSpace>() {
            public AddSpace fromJSON(JSONObject jsonObject) throws JSONException {
                return getAddSpace(jsonObject);
            }
        });
    }

    public List<AddSpace> getSimlarListing(int spaceId)
    {
        // The space ID goes in the query and the reply array is mapped by getAddSpace, as in
        // getSpaces.
        return  new JSONHTTPUtils<AddSpace>().list("spaces/similar_listing.json?space_id="+spaceId, new FromJSONConvertor<AddSpace>() {
            public AddSpace fromJSON(JSONObject jsonObject) throws JSONException {
                return getAddSpace(jsonObject);
            }
        });
    }

    /**
     * Shared mapper from one space JSONObject to an AddSpace, used by getSpaces, getSpaceById,
     * getRecentViewedSpaces, getSimlarListing, getSpacesByCity and getFavoriteSpaces. Most scalar
     * fields are set only when isNotNull passes for their key, so absent ones keep the AddSpace
     * defaults. A few keys are read unconditionally, and the nested arrays are mapped only when
     * their key exists. Any JSONException propagates out through fromJSON.
     */
    private AddSpace getAddSpace(JSONObject jsonObject) throws JSONException {

        AddSpace addSpace = new AddSpace();

        // The space's own ID comes from "id" here, while getMySpaces reads "space_id" instead.
        if(isNotNull(jsonObject,"id"))
            addSpace.setSpaceId(jsonObject.getInt("id"));

        if(isNotNull(jsonObject,"address"))
            addSpace.setAddress(jsonObject.getString("address"));

        if(isNotNull(jsonObject,"location"))
            addSpace.setLocation(jsonObject.getString("location"));

        if(isNotNull(jsonObject,"description"))
            addSpace.setDescription(jsonObject.getString("description"));

        if(isNotNull(jsonObject,"start_views"))
            addSpace.setStartViews(jsonObject.getInt("start_views"));

        if(isNotNull(jsonObject,"end_views"))
            addSpace.setEndViews(jsonObject.getInt("end_views"));

        if(isNotNull(jsonObject,"height"))
        addSpace.setHeight(jsonObject.getDouble("height"));

        if(isNotNull(jsonObject,"width"))
        addSpace.setWidth(jsonObject.getDouble("width"));

        if(isNotNull(jsonObject,"measurements"))
        addSpace.setMeasurements(jsonObject.getString("measurements"));

        if(isNotNull(jsonObject,"start_date"))
        addSpace.setStartDate(jsonObject.getString("start_date"));

        if(isNotNull(jsonObject,"end_date"))
        addSpace.setEndDate(jsonObject.getString("end_date"));

        if(isNotNull(jsonObject,"minimum_commitment"))
        addSpace.setMinCommitment(jsonObject.getInt("minimum_commitment"));

        if(isNotNull(jsonObject,"minimum_commitment_type"))
        addSpace.setMinCommitmentType(jsonObject.getString("minimum_commitment_type"));

        if(isNotNull(jsonObject,"price"))
        addSpace.setPrice(jsonObject.getInt("price"));

        if(isNotNull(jsonObject,"currency_type"))
        addSpace.setCurrencyType(jsonObject.getString("currency_type"));

        // The JSON key is spelled "pricing_intervel" and must match the server's key exactly as
        // written.
        if(isNotNull(jsonObject,"pricing_intervel"))
        addSpace.setPricingInterval(jsonObject.getString("pricing_intervel"));

        if(isNotNull(jsonObject,"pricing_type"))
        addSpace.setPricingType(jsonObject.getString("pricing_type"));

        if(isNotNull(jsonObject,"status"))
        addSpace.setStatus(jsonObject.getString("status"));

        if(isNotNull(jsonObject,"user_id"))
        addSpace.setUserId(jsonObject.getInt("user_id"));

        if(isNotNull(jsonObject,"latitude"))
        addSpace.setLatitude(jsonObject.getDouble("latitude"));

        if(isNotNull(jsonObject,"longitude"))
        addSpace.setLongitude(jsonObject.getDouble("longitude"));

        if(isNotNull(jsonObject,"from_age"))
        addSpace.setFromAge(jsonObject.getInt("from_age"));

        if(isNotNull(jsonObject,"to_age"))
        addSpace.setToAge(jsonObject.getInt("to_age"));

        // The "image_path" value is stored through setImageId.
        if(isNotNull(jsonObject,"image_path"))
        addSpace.setImageId(jsonObject.getString("image_path"));

        if(isNotNull(jsonObject,"category_name"))
        addSpace.setCategoryName(jsonObject.getString("category_name"));

        if(isNotNull(jsonObject,"sub_category_name"))
        addSpace.setSubCategoryName(jsonObject.getString("sub_category_name"));

        if(isNotNull(jsonObject,"audience_types"))
        addSpace.setTargetAudiences(jsonObject.getString("audience_types"));

        if(isNotNull(jsonObject,"male"))
        addSpace.setMale(jsonObject.getBoolean("male"));

        if(isNotNull(jsonObject,"female"))
        addSpace.setFemale(jsonObject.getBoolean("female"));

        // "is_favorite" has no isNotNull guard, so a reply without it makes getBoolean throw
        // JSONException and the whole element fails to map.
        addSpace.setFavorite(jsonObject.getBoolean("is_favorite"));

        if(isNotNull(jsonObject,"user_id"))
        addSpace.setUserId(jsonObject.getInt("user_id"));

        // mobile_number, user_name and user_image are likewise required; a missing key throws
        // instead of leaving the field empty.
        addSpace.setMobileNumber(jsonObject.getString("mobile_number"));
        addSpace.setUserName(jsonObject.getString("user_name"));
        addSpace.setUserImage(jsonObject.getString("user_image"));

        if(isNotNull(jsonObject,"avg_rating"))
        addSpace.setAvgRating(jsonObject.getDouble("avg_rating"));

        if(isNotNull(jsonObject,"trp_rating"))
        addSpace.setTrpRating(jsonObject.getInt("trp_rating"));

        // The array is sized from the current length before filling, so an empty "space_images"
        // array gives a zero-length String array instead of null. Each element is read with
        // getString.
        if(jsonObject.has("space_images")){
            String [] images = new String[jsonObject.getJSONArray("space_images").length()];
            for(int i=0;i<jsonObject.getJSONArray("space_images").length();i++){
                images[i] = jsonObject.getJSONArray("space_images").getString(i);
            }
            addSpace.setImages(images);
        }

        // Each discount needs an int "discount" and a "title"; an empty array still sets an empty
        // list.
        if(jsonObject.has("discounts")){
            List<SpaceDiscount> spaceDiscounts = new ArrayList<SpaceDiscount>();
            JSONArray jsonArray = jsonObject.getJSONArray("discounts");
            for(int i=0;i<jsonArray.length();i++){
                JSONObject discountsJSONObject = jsonArray.getJSONObject(i);
                SpaceDiscount spaceDiscount = new SpaceDiscount();
            spaceDiscount.setDiscount(discountsJSONObject.getInt("discount"));
            spaceDiscount.setTitle(discountsJSONObject.getString("title"));
            spaceDiscounts.add(spaceDiscount);
           }
            addSpace.setSpaceDiscounts(spaceDiscounts);
        }

        // Premiums map "price" as an int and "title" into SpacePremiumType, in array order.
        if(jsonObject.has("premiums")){
            List<SpacePremiumType> spacePremiumTypes = new ArrayList<SpacePremiumType>();
            JSONArray jsonArray = jsonObject.getJSONArray("premiums");
            for(int i=0;i<jsonArray.length();i++){
                JSONObject premiumJSONObject = jsonArray.getJSONObject(i);
                SpacePremiumType spacePremiumType = new SpacePremiumType();
                spacePremiumType.setPrice(premiumJSONObject.getInt("price"));
                spacePremiumType.setTitle(premiumJSONObject.getString("title"));
                spacePremiumTypes.add(spacePremiumType);
            }
            addSpace.setSpacePremiumTypes(spacePremiumTypes);
        }

        // Only price and title are read from each space type here; getSpaceTypes reads title and
        // id instead.
        if(jsonObject.has("space_types")){
            List<SpaceType> spaceTypes = new ArrayList<SpaceType>();
            JSONArray jsonArray = jsonObject.getJSONArray("space_types");
            for(int i=0;i<jsonArray.length();i++){
                SpaceType spaceType = new SpaceType();
                JSONObject spaceTypeJSONObject = jsonArray.getJSONObject(i);
                spaceType.setPrice(spaceTypeJSONObject.getInt("price"));
                spaceType.setTitle(spaceTypeJSONObject.getString("title"));
                spaceTypes.add(spaceType);
            }
            addSpace.setSpaceTypes(spaceTypes);
        }

        if(jsonObject.has("space_slots")){
            List<SpaceSlot> spaceSlots = new ArrayList<SpaceSlot>();
            JSONArray jsonArray = jsonObject.getJSONArray("space_slots");
            for(int i=0;i<jsonArray.length();i++){
                SpaceSlot spaceSlot = new SpaceSlot();
                JSONObject spaceSlotJSONObject = jsonArray.getJSONObject(i);
                // Slot price is read as a double, unlike the int prices of space types and
                // premiums; from_time, time_period and to_time are required in every slot.
                spaceSlot.setPrice(spaceSlotJSONObject.getDouble("price"));
                spaceSlot.setFromTime(spaceSlotJSONObject.getString("from_time"));
                spaceSlot.setTimePeriod(spaceSlotJSONObject.getString("time_period"));
                spaceSlot.setToTime(spaceSlotJSONObject.getString("to_time"));
                spaceSlot.setPrice(spaceSlotJSONObject.getDouble("price"));
                // no_of_intervals is optional per slot, so slots without it keep the SpaceSlot
                // default.
                if(isNotNull(spaceSlotJSONObject,"no_of_intervals"))
                    spaceSlot.setNumOfIntervals(spaceSlotJSONObject.getInt("no_of_intervals"));
                spaceSlots.add(spaceSlot);
        }

            addSpace.setSpaceSlots(spaceSlots);
    }

        // place_type is checked for both presence and isNotNull before it is read.
        if(jsonObject.has("place_type") && isNotNull(jsonObject,"place_type"))
            addSpace.setPlaceType(jsonObject.getString("place_type"));

        return addSpace;
    }

    public List<AddSpace> getMySpaces()
    {
         // Uses its own mapper instead of getAddSpace, reading a smaller set that adds revenue,
         // reserved_days, available_days and category_image. Each key here is optional.
         return new JSONHTTPUtils<AddSpace>().list("spaces/my_spaces.json", new FromJSONConvertor<AddSpace>() {
             public AddSpace fromJSON(JSONObject jsonObject) throws JSONException {
                 AddSpace addSpace = new AddSpace();
                 if(isNotNull(jsonObject,"start_date"))
                 addSpace.setStartDate(jsonObject.getString("start_date"));

                 if(isNotNull(jsonObject,"end_date"))
                 addSpace.setEndDate(jsonObject.getString("end_date"));

                 if(isNotNull(jsonObject,"revenue"))
                 addSpace.setRevenue(jsonObject.getDouble("revenue"));

                 if(isNotNull(jsonObject,"reserved_days"))
                 addSpace.setReservedDays(jsonObject.getInt("reserved_days"));

                 if(isNotNull(jsonObject,"available_days"))
                 addSpace.setAvailableDays(jsonObject.getInt("available_days"));

                 if(isNotNull(jsonObject,"address"))
                 addSpace.setAddress(jsonObject.getString("address"));

                 if(isNotNull(jsonObject,"location"))
                 addSpace.setLocation(jsonObject.getString("location"));

                 // Here the ID arrives as "space_id" rather than "id".
                 if(isNotNull(jsonObject,"space_id"))
                 addSpace.setSpaceId(jsonObject.getInt("space_id"));

                 if(isNotNull(jsonObject,"category_image"))
                 addSpace.setCategoryImage(jsonObject.getString("category_image"));

                 // The currency arrives as "currency_code" in this reply and is stored in the same
                 // field that getAddSpace fills from "currency_type".
                 if(isNotNull(jsonObject,"currency_code"))
                 addSpace.setCurrencyType(jsonObject.getString("currency_code"));

                 if(isNotNull(jsonObject,"status"))
                 addSpace.setStatus(jsonObject.getString("status"));

                 return  addSpace;
             }
         });
    }


    /**
     * The throws clause is declared, but every Exception inside is caught and passed to
     * handleException. If parsing stops partway, the cities already added are returned; for
     * example, a failure on element 2 leaves a list of two entries.
     */
    public List<String> getCities() throws Exception
    {
          List<String> cities = new ArrayList<String>();
          try {
            String response = HTTPUtils.getDataFromServer(BASE_URL+"spaces/get_cities.json", "GET");
            // The reply must be a bare JSON array of strings, not an object wrapping one.
            JSONArray citiesJSONArray = new JSONArray(response);
            for (int i = 0; i < citiesJSONArray.length(); i++) {
                cities.add(citiesJSONArray.getString(i));
            }
        } catch (Exception ex) {
            handleException(ex);
        }
        return cities;
    }

    public List<AddSpace> getSpacesByCity(String city)
    {
           // The city is percent-encoded with Android's Uri.encode, so spaces or "&" in a name
           // stay inside the single city parameter.
           return new JSONHTTPUtils<AddSpace>().list("spaces/get_spaces_by_city.json?city="+android.net.Uri.encode(city), new FromJSONConvertor<AddSpace>() {
               public AddSpace fromJSON(JSONObject jsonObject) throws JSONException {
                   return getAddSpace(jsonObject);
               }
           });
    }

    public SaveResult addToFavorite(int space_id)
    {
        SaveResult result = new SaveResult();
        try {
            String response = HTTPUtils.getDataFromServer(BASE_URL+"spaces/add_to_favorite.json?space_id="+space_id, "GET");
            JSONObject responseJSON = new JSONObject(response);
            // Success here requires an "id" key in the reply. No error message is set on the other
            // branch, so a failure is only visible as success not being set.
            if(responseJSON.has("id"))
            {
                result.setSuccess(true);
            }
        }
        catch (Exception ex)
        {
            handleException(ex);
        }
        return  result;
    }

    /**
     * Each favourite is mapped through getAddSpace, so is_favorite and the user contact keys must
     * be present in every element.
     */
    public List<AddSpace> getFavoriteSpaces()
    {
        return new JSONHTTPUtils<AddSpace>().list("spaces/get_favorite_spaces.json", new FromJSONConvertor<AddSpace>() {
            public AddSpace fromJSON(JSONObject jsonObject) throws JSONException {
                return getAddSpace(jsonObject);
            }
        });
    }

    public SaveResult deleteFromFavorites(int space_id)
    {
        SaveResult result = new SaveResult();
        try {
            String response = HTTPUtils.getDataFromServer(BASE_URL+"spaces/delete_from_favorite.json?space_id="+space_id, "GET");
            JSONObject responseJSON = new JSONObject(response);
            // Removal counts as successful when the reply has a "status" key, unlike adding, which
            // looks for "id".
            if(responseJSON.has("status"))
            {
                result.setSuccess(true);
            }
        }
        catch (Exception ex)
        {
            handleException(ex);
        }
        return  result;
    }

    public SaveResult postRating(Rating rating)
    {
        SaveResult result = new SaveResult();
        try {
            JSONObject ratingJSON = new JSONObject();
            // Rating serialises itself into the empty JSONObject, just as AddSpace does in
            // postAddSpaces; the reply handling is the same id-or-error_message check.
            rating.toJSON(ratingJSON);
            String response = HTTPUtils.getDataFromServer(BASE_URL + "spaces/add_rating.json", "POST", ratingJSON.toString());
            JSONObject responseJSON = new JSONObject(response);
            if (responseJSON.has("id")) {
                result.setSuccess(true);
                // The new rating's numeric ID is stored as a String in the same way as in
                // postAddSpaces.
                result.setReferenceID("" + responseJSON.getInt("id"));
            } else {
                result.setErrorMessage(responseJSON.getString("error_message"));
            }
        } catch (Exception ex) {
            handleException(ex);
        }
        return result;
    }

    public List<Period> getPeriods()
    {
          // Both "title" and "id" are required in every period element.
          return  new JSONHTTPUtils<Period>().list("periods.json", new FromJSONConvertor<Period>() {
              public Period fromJSON(JSONObject jsonObject) throws JSONException {
                   Period period = new Period();
                  period.setTitle(jsonObject.getString("title"));
                  period.setId(jsonObject.getInt("id"));
                  return period;
              }
          });
    }


    public List<PremiumType> getPremiumTypes()
    {
          // Premium types have the same shape as periods: a title and an int id per element.
          return  new JSONHTTPUtils<PremiumType>().list("premium_types.json", new FromJSONConvertor<PremiumType>() {
              public PremiumType fromJSON(JSONObject jsonObject) throws JSONException {
                  PremiumType premiumType = new PremiumType();
                  premiumType.setTitle(jsonObject.getString("title"));
                  premiumType.setId(jsonObject.getInt("id"));
                  return premiumType;
              }
          });
    }

    public List<SpaceType> getSpaceTypes(int categoryId)
    {
        return  new JSONHTTPUtils<SpaceType>().list("spaces/space_types.json?category_id="+categoryId, new FromJSONConvertor<SpaceType>() {
            public SpaceType fromJSON(JSONObject jsonObject) throws JSONException {
                SpaceType spaceType = new SpaceType();
                spaceType.setTitle(jsonObject.getString("title"));
                // The element's "id" goes into setSpaceTypeId; no price is read here, unlike the
                // space_types array inside getAddSpace.
                spaceType.setSpaceTypeId(jsonObject.getInt("id"));
                return spaceType;
            }
        });
    }

    public SaveResult cancelSpace(int space_id) {
        SaveResult result = new SaveResult();
        try {
            // Cancellation is a GET with the space ID in the query; success needs a "status" key,
            // and no error message is recorded otherwise.
            String response = HTTPUtils.getDataFromServer(BASE_URL+"spaces/cancel_space.json?space_id="+space_id, "GET");
            JSONObject responseJSON = new JSONObject(response);
            if (responseJSON.has("status")) {
                result.setSuccess(true);
            }
        } catch (Exception ex) {
            handleException(ex);
        }
        return result;
    }


    public List<RatingDetails> getRatingsDetails(int userId)
    {
         // Ratings are requested for a user ID, not a space ID, and each element must carry name,
         // feedback, an int rating and image.
         return  new JSONHTTPUtils<RatingDetails>().list("spaces/get_ratings_list.json?user_id="+userId, new FromJSONConvertor<RatingDetails>() {
             public RatingDetails fromJSON(JSONObject jsonObject) throws JSONException {
                 RatingDetails ratingDetails = new RatingDetails();
                 ratingDetails.setName(jsonObject.getString("name"));
                 ratingDetails.setFeedback(jsonObject.getString("feedback"));
                 ratingDetails.setRating(jsonObject.getInt("rating"));
                 ratingDetails.setImage(jsonObject.getString("image"));

                 return  ratingDetails;
             }
         });
    }


    /**
     * Like getCities, the declared exception is never thrown from here because everything is
     * caught. A partly parsed reply returns the images added so far.
     */
    public ArrayList<LibraryImages> getStaticImages() throws Exception {
           ArrayList<LibraryImages> staticImages = new ArrayList<LibraryImages>();
           try {
            String response = HTTPUtils.getDataFromServer(BASE_URL+"static_images.json", "GET");
            JSONArray imageJSONArray = new JSONArray(response);
            for (int i = 0; i < imageJSONArray.length(); i++) {
                LibraryImages images = new LibraryImages();
                // Each string in the reply array becomes its own LibraryImages object through
                // setImage, in the array's order.
                images.setImage(imageJSONArray.getString(i));
                staticImages.add(images);
            }
        } catch (Exception ex) {
            handleException(ex);
        }
        return staticImages;
    }
}

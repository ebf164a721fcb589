/*
 * Fetches booking availability for one space and unpacks the reply into a BookingAvailability. The
 * result holds a flag, two lists of date strings and the sub-space types with their prices.
 */
package com.seltara;

import com.melbenix.utils.HTTPUtils;
import com.dataobjects.BookingAvailability;
import com.dataobjects.SpaceType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookingAvailabilitySyncher extends BaseSyncher {
	
	/**
	 * Fields are filled in this order: flag, available dates, partial dates, sub-spaces. An
	 * exception at any step goes to handleException, and the object is returned with the later
	 * fields never set. For example, a missing partial_booked_dates leaves both that list and the
	 * sub-space list unset.
	 */
	public BookingAvailability getAvailableDatesForCalender(int spaceId) throws Exception {
		BookingAvailability bookingAvailability = new BookingAvailability();

        try {
			String response = HTTPUtils.getDataFromServer(BASE_URL + "booking/availability.json?space_id=" + spaceId, "GET");
			JSONObject topJSON = new JSONObject(response);
            bookingAvailability.setHasBookingSpace(topJSON.getBoolean("has_partial_spaces"));

            JSONArray availableDatesJSONArray = topJSON.getJSONArray("available_dates");
            List<String> availableDatesList = new ArrayList<String>();
            // Dates are kept as the raw strings the server sends, with no parsing or reordering.
            for(int i = 0; i < availableDatesJSONArray.length(); i++)
                availableDatesList.add(availableDatesJSONArray.getString(i));
            bookingAvailability.setAvailableDates(availableDatesList);

            JSONArray partialBookedDatesJSONArray = topJSON.getJSONArray("partial_booked_dates");
            List<String> partialBookedDatesList = new ArrayList<String>();
            for(int i = 0; i < partialBookedDatesJSONArray.length(); i++)
                partialBookedDatesList.add(partialBookedDatesJSONArray.getString(i));
            bookingAvailability.setPartialBookedDates(partialBookedDatesList);

            JSONArray spaceTypeJSONArray = topJSON.getJSONArray("sub_spaces");
            List<SpaceType> spaceTypeList = new ArrayList<SpaceType>();
            for(int i = 0; i < spaceTypeJSONArray.length(); i++) {
                JSONObject jsonObject = spaceTypeJSONArray.getJSONObject(i);
                SpaceType spaceType = new SpaceType();
                // Each sub-space needs id, title and price, and price stays a double.
                spaceType.setSpaceTypeId(jsonObject.getInt("id"));
                spaceType.setTitle(jsonObject.getString("title"));
                spaceType.setPrice(jsonObject.getDouble("price"));
                spaceTypeList.add(spaceType);
            }
            bookingAvailability.setSpaceType(spaceTypeList);
        } catch (Exception ex) {
			handleException(ex);
		}
		return bookingAvailability; 
	}
}

/*
 * Maps the server's booking endpoints onto data objects: each method names an endpoint, adding
 * query parameters where needed, fetches it, and turns the JSON into Booking, BookingsBySpace or
 * SpaceType values. List and single-object reads go through JSONHTTPUtils with an anonymous
 * FromJSONConvertor that copies fields key by key. The two confirm methods instead call
 * HTTPUtils.getDataFromServer on BASE_URL and parse the reply themselves. Keys guarded by
 * isNotNull are optional and leave the target's initial value when skipped; unguarded keys are
 * required, and their getters throw JSONException when absent. The class declares no fields of its
 * own.
 */
package com.seltara;

import com.melbenix.utils.HTTPUtils;
import com.dataobjects.Booking;
import com.dataobjects.BookingsBySpace;
import com.dataobjects.SaveResult;
import com.dataobjects.SpaceType;
import com.galnera.helper.FromJSONConvertor;
import com.galnera.helper.JSONHTTPUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class used for communication with server in regards to bookings of spaces
 * 
 */
public class BookingsSyncher extends BaseSyncher {
	/**
	 * Lists the bookings of one space between two dates; the dates and id are concatenated into
	 * the query exactly as passed, so they must already be in the form the server expects.
	 */
	public List<BookingsBySpace> getBookingsBySpace(String startDate,
			String endDate, int spaceId) {
		return new JSONHTTPUtils<BookingsBySpace>().list(
				"spaces/get_bookings_by_space_id.json?start_date=" + startDate
						+ "&end_date=" + endDate + "&space_id=" + spaceId,
				new FromJSONConvertor<BookingsBySpace>() {

					// Each list element wraps a required "booking" object, and getJSONObject
					// throws JSONException if it is missing, so that element cannot be converted;
					// booking keys come from the nested object, the user keys from the outer one.
					@Override
					public BookingsBySpace fromJSON(JSONObject jsonObject)
							throws org.json.JSONException {
						BookingsBySpace bookingsBySpace = new BookingsBySpace();
						Booking booking = new Booking();
						JSONObject jsonBooking = jsonObject
								.getJSONObject("booking");
						// Every booking key below is optional: when isNotNull fails the setter is
						// skipped and the Booking keeps whatever value a new Booking starts with.
						if (isNotNull(jsonBooking, "id")) {
							booking.setId(jsonBooking.getInt("id"));
						}

						if (isNotNull(jsonBooking, "start_date")) {
							booking.setStartDate(jsonBooking
									.getString("start_date"));
						}

						if (isNotNull(jsonBooking, "end_date")) {
							booking.setEndDate(jsonBooking.getString("end_date"));
						}

						if (isNotNull(jsonBooking, "booking_reference")) {
							booking.setBookingReference(jsonBooking
									.getString("booking_reference"));
						}

						// discount and premium are read as doubles, while the cost, status and tax
						// fields are kept as the server's strings.
						if (isNotNull(jsonBooking, "discount")) {
							booking.setDiscount(jsonBooking
									.getDouble("discount"));
						}

						if (isNotNull(jsonBooking, "premium")) {
							booking.setPremium(jsonBooking.getDouble("premium"));
						}

						if (isNotNull(jsonBooking, "space_cost")) {
							booking.setSpaceCost(jsonBooking
									.getString("space_cost"));
						}

						if (isNotNull(jsonBooking, "space_cost_after_discount")) {
							booking.setSpaceCostAfterDiscount(jsonBooking
									.getString("space_cost_after_discount"));
						}

						if (isNotNull(jsonBooking, "space_cost_after_premium")) {
							booking.setSpaceCostAfterPremium(jsonBooking
									.getString("space_cost_after_premium"));
						}

						if (isNotNull(jsonBooking, "status")) {
							booking.setStatus(jsonBooking.getString("status"));
						}

						if (isNotNull(jsonBooking, "total_cost")) {
							booking.setTotalCost(jsonBooking
									.getString("total_cost"));
						}

						if (isNotNull(jsonBooking, "tax")) {
							booking.setTax(jsonBooking.getString("tax"));
						}
						if (isNotNull(jsonBooking, "user_id")) {
							booking.setUserId(jsonBooking.getInt("user_id"));
						}

						// The Booking is attached before the outer keys are read, because
						// user_name, rating and user_image sit beside "booking" in the element,
						// not inside it.
						bookingsBySpace.setBooking(booking);

						if (isNotNull(jsonObject, "user_name")) {
							bookingsBySpace.setUserName(jsonObject
									.getString("user_name"));
						}

						if (isNotNull(jsonObject, "rating")) {
							// rating is read as a double and narrowed to float, so 4.5 stays 4.5
							// but a value such as 4.123456789 keeps only float precision.
							bookingsBySpace.setRating((float) jsonObject
									.getDouble("rating"));
						}

						if (isNotNull(jsonObject, "user_image")) {
							bookingsBySpace.setUserImage(jsonObject
									.getString("user_image"));
						}

						return bookingsBySpace;

					}
				});
	}

	/**
	 * Same element layout as getBookingsBySpace but for a fixed path with no parameters; the
	 * Booking also receives space_id here.
	 */
	public List<BookingsBySpace> getExpiredBooking() {
		return new JSONHTTPUtils<BookingsBySpace>().list(
				"booking/my_expired_bookings.json",
				new FromJSONConvertor<BookingsBySpace>() {

					@Override
					public BookingsBySpace fromJSON(JSONObject jsonObject)
							throws org.json.JSONException {
						BookingsBySpace bookingsBySpace = new BookingsBySpace();
						Booking booking = new Booking();
						JSONObject jsonBooking = jsonObject
								.getJSONObject("booking");

						if (isNotNull(jsonBooking, "booking_reference")) {
							booking.setBookingReference(jsonBooking
									.getString("booking_reference"));
						}

						if (isNotNull(jsonBooking, "discount")) {
							booking.setDiscount(jsonBooking
									.getDouble("discount"));
						}
						if (isNotNull(jsonBooking, "start_date")) {
							booking.setStartDate(jsonBooking
									.getString("start_date"));
						}

						if (isNotNull(jsonBooking, "end_date")) {
							booking.setEndDate(jsonBooking.getString("end_date"));
						}

						if (isNotNull(jsonBooking, "id")) {
							booking.setId(jsonBooking.getInt("id"));
						}

						if (isNotNull(jsonBooking, "premium")) {
							booking.setPremium(jsonBooking.getDouble("premium"));
						}

						if (isNotNull(jsonBooking, "space_cost")) {
							booking.setSpaceCost(jsonBooking
									.getString("space_cost"));
						}

						if (isNotNull(jsonBooking, "space_cost_after_discount")) {
							booking.setSpaceCostAfterDiscount(jsonBooking
									.getString("space_cost_after_discount"));
						}

						if (isNotNull(jsonBooking, "space_cost_after_premium")) {
							booking.setSpaceCostAfterPremium(jsonBooking
									.getString("space_cost_after_premium"));
						}

						// space_id is copied in this method, whereas getBookingsBySpace never
						// reads it, so Bookings from that method carry no space id.
						if (isNotNull(jsonBooking, "space_id")) {
							booking.setSpaceId(jsonBooking.getInt("space_id"));
						}
						
						if (isNotNull(jsonBooking, "status")) {
							booking.setStatus(jsonBooking.getString("status"));
						}

						if (isNotNull(jsonBooking, "total_cost")) {
							booking.setTotalCost(jsonBooking
									.getString("total_cost"));
						}
						

						if (isNotNull(jsonBooking, "tax")) {
							booking.setTax(jsonBooking.getString("tax"));
						}
						if (isNotNull(jsonBooking, "user_id")) {
							booking.setUserId(jsonBooking.getInt("user_id"));
						}

						bookingsBySpace.setBooking(booking);

						if (isNotNull(jsonObject, "user_name")) {
							bookingsBySpace.setUserName(jsonObject
									.getString("user_name"));
						}

						if (isNotNull(jsonObject, "rating")) {
							bookingsBySpace.setRating((float) jsonObject
									.getDouble("rating"));
						}

						if (isNotNull(jsonObject, "user_image")) {
							bookingsBySpace.setUserImage(jsonObject
									.getString("user_image"));
						}
						return bookingsBySpace;

					}
				});
	}

	/**
	 * Requests a price quote for a space, date range and sub-space id string, returning a single
	 * Booking that holds the cost breakdown.
	 */
	public Booking getPricing(int spaceId, String startDate, String endDate,
			String subSpaceIds) {
		return new JSONHTTPUtils<Booking>().dataObject(
				"booking/get_pricing.json?space_id=" + spaceId
						+ "&start_date=" + startDate + "&end_date=" + endDate
						+ "&sub_space_ids=" + subSpaceIds,
				new FromJSONConvertor<Booking>() {

					// The pricing reply is a flat object, so every key is read directly from
					// jsonObject with no "booking" wrapper.
					@Override
					public Booking fromJSON(JSONObject jsonObject)
							throws JSONException {
						Booking objBooking = new Booking();

						if (isNotNull(jsonObject, "start_date")) {
							objBooking.setStartDate(jsonObject
									.getString("start_date"));
						}

						if (isNotNull(jsonObject, "end_date")) {
							objBooking.setEndDate(jsonObject.getString("end_date"));
						}

						if (isNotNull(jsonObject, "premium"))
							objBooking.setPremium(jsonObject.getDouble("premium"));

						if (isNotNull(jsonObject, "space_cost")) {
							objBooking.setSpaceCost(jsonObject
									.getString("space_cost"));
						}

						if (isNotNull(jsonObject, "space_cost_after_discount")) {
							objBooking.setSpaceCostAfterDiscount(jsonObject
									.getString("space_cost_after_discount"));
						}

						if (isNotNull(jsonObject, "space_cost_after_premium")) {
							objBooking
									.setSpaceCostAfterPremium(jsonObject
											.getString("space_cost_after_premium"));
						}

						if (isNotNull(jsonObject, "tax")) {
							objBooking.setTax(jsonObject.getString("tax"));
						}

						if (isNotNull(jsonObject, "discount")) {
							objBooking.setDiscount(jsonObject.getDouble("discount"));
						}

						// Of the methods here, only this one fills local_gov_tax, govt_cess,
						// aggregator_service_charge and service_tax, each read as a double when
						// present.
						if (isNotNull(jsonObject, "local_gov_tax")) {
							objBooking.setLocalGovTax(jsonObject
									.getDouble("local_gov_tax"));
						}

						if (isNotNull(jsonObject, "govt_cess"))
							objBooking.setGovtCess(jsonObject.getDouble("govt_cess"));

						if (isNotNull(jsonObject, "aggregator_service_charge"))
							objBooking.setAggregatorServiceCharge(jsonObject
									.getDouble("aggregator_service_charge"));

						if (isNotNull(jsonObject, "service_tax")) {
							objBooking.setServiceTax(jsonObject
									.getDouble("service_tax"));
						}

						if (isNotNull(jsonObject, "total_cost")) {
							objBooking.setTotalCost(jsonObject
									.getString("total_cost"));
						}

						if (isNotNull(jsonObject, "number_of_days"))
							objBooking.setNumberOfDays(jsonObject
									.getInt("number_of_days"));

						// has_errors is copied only when present; otherwise the Booking keeps its
						// initial flag.
						if (isNotNull(jsonObject, "has_errors"))
							objBooking.setHasErrors(jsonObject
									.getBoolean("has_errors"));

						if (isNotNull(jsonObject, "currency_code")) {
							objBooking.setCurrencyCode(jsonObject
									.getString("currency_code"));
						}
						// error_message has no isNotNull guard, so each pricing reply must contain
						// it or getString throws JSONException and the reply is not converted.
						objBooking.setErrorMessage(jsonObject
								.getString("error_message"));

						return objBooking;
					}
				});
	}

	/**
	 * Confirms a booking with a Stripe token sent as a GET query parameter and reports the outcome
	 * in a SaveResult.
	 */
	public SaveResult confirmBooking(int spaceId, String startDate,
			String endDate, String subSpaceIds, String stripeToken) {
		SaveResult result = new SaveResult();
		String response = null;
		// A failure in the request or in parsing skips the success assignment and goes to
		// handleException; the SaveResult is then returned with success not set by this method.
		try {
			response = HTTPUtils.getDataFromServer(BaseSyncher.BASE_URL
					+ "booking/confirm_booking.json?space_id=" + spaceId
					+ "&start_date=" + startDate + "&end_date=" + endDate
					+ "&sub_space_ids=" + subSpaceIds + "&stripeToken="
					+ stripeToken, "GET");
			JSONObject jsonResponse = new JSONObject(response);
			// Presence of "id" alone decides the outcome; its value and any error text in the
			// reply are not read, so a failed SaveResult carries no message.
			if (jsonResponse.has("id")) {
				result.setSuccess(true);
			} else {
				result.setSuccess(false);
			}
		} catch (Exception e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Calls the cc_avenue confirm endpoint, which takes no payment token, and returns the reply's
	 * reference, total, dates, error flag and currency as a Booking.
	 */
	public Booking confirmBookingCCAvenue(int spaceId, String startDate,
			String endDate, String subSpaceIds) {
		Booking result = new Booking();
		String response = null;
		// Unlike confirmBooking, the reply is parsed into a Booking; on any exception
		// handleException is called and the Booking is returned as constructed, or partly filled
		// if the failure came mid-parse.
		try {
			response = HTTPUtils
					.getDataFromServer(BaseSyncher.BASE_URL
							+ "booking/confirm_booking_cc_avenue.json?space_id="
							+ spaceId + "&start_date=" + startDate
							+ "&end_date=" + endDate + "&sub_space_ids="
							+ subSpaceIds, "GET");
			JSONObject jsonBooking = new JSONObject(response);

			if (isNotNull(jsonBooking, "booking_reference")) {
				result.setBookingReference(jsonBooking
						.getString("booking_reference"));
			}

			if (isNotNull(jsonBooking, "total_cost")) {
				result.setTotalCost(jsonBooking.getString("total_cost"));
			}

			if (isNotNull(jsonBooking, "start_date")) {
				result.setStartDate(jsonBooking.getString("start_date"));
			}

			if (isNotNull(jsonBooking, "start_date")) {
				result.setStartDate(jsonBooking.getString("start_date"));
			}

			if (isNotNull(jsonBooking, "end_date")) {
				result.setEndDate(jsonBooking.getString("end_date"));
			}

			// has_errors is copied only when present, so a caller reading it after an exception
			// sees the Booking's initial value.
			if (isNotNull(jsonBooking, "has_errors")) {
				result.setHasErrors(jsonBooking.getBoolean("has_errors"));
			}

			if (isNotNull(jsonBooking, "currency_code")) {
				result.setCurrencyCode(jsonBooking.getString("currency_code"));
			}
		} catch (Exception e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Lists the current user's bookings; each element has the same "booking" wrapper as the other
	 * list methods plus outer-level details such as address, location and view numbers.
	 */
	public List<BookingsBySpace> getMyBookings() {
		return new JSONHTTPUtils<BookingsBySpace>().list(
				"booking/my_bookings.json",
				new FromJSONConvertor<BookingsBySpace>() {

					@Override
					public BookingsBySpace fromJSON(JSONObject jsonObject)
							throws org.json.JSONException {
						BookingsBySpace bookingsBySpace = new BookingsBySpace();
						JSONObject jsonBooking = jsonObject
								.getJSONObject("booking");
						Booking booking = new Booking();

						if (isNotNull(jsonBooking, "start_date")) {
							booking.setStartDate(jsonBooking
									.getString("start_date"));
						}

						if (isNotNull(jsonBooking, "end_date")) {
							booking.setEndDate(jsonBooking.getString("end_date"));
						}

						if (isNotNull(jsonBooking, "premium")) {
							booking.setPremium(jsonBooking.getDouble("premium"));
						}

						if (isNotNull(jsonBooking, "space_cost")) {
							booking.setSpaceCost(jsonBooking
									.getString("space_cost"));
						}

						if (isNotNull(jsonBooking, "space_cost_after_discount")) {
							booking.setSpaceCostAfterDiscount(jsonBooking
									.getString("space_cost_after_discount"));
						}

						if (isNotNull(jsonBooking, "space_cost_after_premium")) {
							booking.setSpaceCostAfterPremium(jsonBooking
									.getString("space_cost_after_premium"));
						}

						if (isNotNull(jsonBooking, "tax")) {
							booking.setTax(jsonBooking.getString("tax"));
						}

						if (isNotNull(jsonBooking, "discount")) {
							booking.setDiscount(jsonBooking.getDouble("discount"));
						}

						if (isNotNull(jsonBooking, "total_cost")) {
							booking.setTotalCost(jsonBooking
									.getString("total_cost"));
						}

						if (isNotNull(jsonBooking, "space_id")) {
							booking.setSpaceId(jsonBooking.getInt("space_id"));
						}

						if (isNotNull(jsonBooking, "booking_reference")) {
							booking.setBookingReference(jsonBooking
									.getString("booking_reference"));
						}

						bookingsBySpace.setBooking(booking);

						// user_id is read from the nested booking but stored on the
						// BookingsBySpace wrapper, unlike the other two list methods, which store
						// it on the Booking.
						if (isNotNull(jsonBooking, "user_id")) {
							bookingsBySpace
									.setUserId(jsonBooking.getInt("user_id"));
						}

						if (isNotNull(jsonObject, "user_name")) {
							bookingsBySpace.setUserName(jsonObject
									.getString("user_name"));
						}

						if (isNotNull(jsonObject, "rating")) {
							bookingsBySpace.setRating((float) jsonObject
									.getDouble("rating"));
						}

						if (isNotNull(jsonObject, "user_image")) {
							bookingsBySpace.setUserImage(jsonObject
									.getString("user_image"));
						}

						// expired_dates, reserved_dates, start_views and end_views are optional
						// outer integers, each skipped when isNotNull fails.
						if (isNotNull(jsonObject, "expired_dates")) {
							bookingsBySpace.setExpriedDates(jsonObject
									.getInt("expired_dates"));
						}

						if (isNotNull(jsonObject, "reserved_dates")) {
							bookingsBySpace.setReservedDates(jsonObject
									.getInt("reserved_dates"));
						}

						if (isNotNull(jsonObject, "start_views")) {
							bookingsBySpace.setStartViews(jsonObject
									.getInt("start_views"));
						}

						if (isNotNull(jsonObject, "end_views")) {
							bookingsBySpace.setEndViews(jsonObject
									.getInt("end_views"));
						}

						if (isNotNull(jsonObject, "category_image")) {
							bookingsBySpace.setCategoryImage(jsonObject
									.getString("category_image"));
						}

						if (isNotNull(jsonObject, "address")) {
							bookingsBySpace.setAddress(jsonObject
									.getString("address"));
						}

						if (isNotNull(jsonObject, "location")) {
							bookingsBySpace.setLocation(jsonObject
									.getString("location"));
						}

						// This status is the outer element's and goes on the wrapper; the nested
						// booking's status key is not read in this method.
						if (isNotNull(jsonObject, "status")) {
							bookingsBySpace.setStatus(jsonObject
									.getString("status"));
						}

						return bookingsBySpace;
					}
				});
	}

	/**
	 * Fetches the available sub-spaces of a space for a date range; id, title and price are all
	 * required, so an element missing any of them makes fromJSON throw JSONException.
	 */
	public List<SpaceType> getAvailbleSubSpaces(int spaceId, String startDate,
			String endDate) {
		return new JSONHTTPUtils<SpaceType>().list(
				"booking/get_available_sub_spaces.json?space_id=" + spaceId
						+ "&start_date=" + startDate + "&end_date=" + endDate,
				new FromJSONConvertor<SpaceType>() {

					@Override
					public SpaceType fromJSON(JSONObject jsonObject)
							throws org.json.JSONException {
						SpaceType spaceType = new SpaceType();
						// The server's "id" is stored as the SpaceType's spaceTypeId.
						spaceType.setSpaceTypeId(jsonObject.getInt("id"));
						spaceType.setTitle(jsonObject.getString("title"));
						spaceType.setPrice(jsonObject.getDouble("price"));
						return spaceType;
					}
				});
	}
}

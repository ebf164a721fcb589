/*
 * Sends addresses to the server and reads them back, using BASE_URL, handleException and isNotNull
 * inherited from BaseSyncher. postAddress serializes an Address through its own toJSON, wraps it
 * under a single key, POSTs it and turns the reply into a SaveResult. getAddresses passes a
 * relative path and an anonymous FromJSONConvertor to JSONHTTPUtils.list, which calls the
 * converter to build each Address from its JSON object.
 */
package com.seltara;

import com.melbenix.utils.HTTPUtils;
import com.dataobjects.Address;
import com.dataobjects.SaveResult;
import com.galnera.helper.FromJSONConvertor;
import com.galnera.helper.JSONHTTPUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressSyncher extends BaseSyncher {

	/**
	 * Success needs a user_address_id in the reply, and its int is stored as text, so 42 becomes
	 * "42". Otherwise error_message is copied. If that key is also absent, getString throws and
	 * the result is returned without setSuccess(true) ever being called.
	 */
	public SaveResult postAddress(Address address) {
        SaveResult result = new SaveResult();
        try {
            JSONObject addressJSON = new JSONObject();
            address.toJSON(addressJSON);
            
            JSONObject topJSON = new JSONObject();
            topJSON.put("user_address", addressJSON);
            
            String response = HTTPUtils.getDataFromServer(BASE_URL + "users/post_user_address.json", "POST", topJSON.toString());
            JSONObject responseJSON = new JSONObject(response);
            if(responseJSON.has("user_address_id")) {
                result.setSuccess(true);
                result.setReferenceID(responseJSON.getInt("user_address_id") + "");
            } else
                result.setErrorMessage(responseJSON.getString("error_message"));
        } catch (Exception ex) {
            handleException(ex);
        }
        return result;
	}

    public List<Address> getAddresses() {
        return new JSONHTTPUtils<Address>().list("users/get_user_address.json", new FromJSONConvertor<Address>() {

            public Address fromJSON(JSONObject jsonObject) throws JSONException {
                Address address = new Address();
                // Required keys are read with getInt, getString and getDouble, which throw
                // JSONException when absent. Latitude and longitude are narrowed from double to
                // float.
                address.setAddressId(jsonObject.getInt("address_id"));
                address.setCountry(jsonObject.getString("country"));
                address.setStateProvince(jsonObject.getString("state_province"));
                address.setCity(jsonObject.getString("city"));
                address.setLine1(jsonObject.getString("line1"));
                address.setLine2(jsonObject.getString("line2"));
                address.setLine3(jsonObject.getString("line3"));
                address.setLatitude((float) jsonObject.getDouble("latitude"));
                address.setLongitude((float) jsonObject.getDouble("longitude"));

                // Optional keys are set only when isNotNull accepts them; otherwise those fields
                // keep whatever the Address constructor left.
                if(isNotNull(jsonObject, "first_name"))
                    address.setFirstName(jsonObject.getString("first_name"));
                if(isNotNull(jsonObject, "last_name"))
                    address.setLastName(jsonObject.getString("last_name"));
                if(isNotNull(jsonObject, "mobile_number"))
                    address.setMobileNum(jsonObject.getString("mobile_number"));
                if(isNotNull(jsonObject, "email"))
                    address.setEmailId(jsonObject.getString("email"));
                if(isNotNull(jsonObject, "postal_code"))
                    address.setPostalCode(jsonObject.getString("postal_code"));

                return address;
            }

        });
    }
}

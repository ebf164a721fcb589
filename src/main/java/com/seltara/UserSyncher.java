package com.seltara;

import com.melbenix.utils.HTTPUtils;
import com.dataobjects.SaveResult;
import com.dataobjects.User;
import com.galnera.helper.FromJSONConvertor;
import com.galnera.helper.JSONHTTPUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSyncher extends BaseSyncher {

    /**
     * Only is_profile_given is required. Every other field is set only when isNotNull passes, so
     * an absent field keeps the User default.
     */
    public User getuserDetails() {
        return new JSONHTTPUtils<User>().dataObject("users/get_user_details.json", new FromJSONConvertor<User>() {
            @Override
            public User fromJSON(JSONObject jsonObject) throws JSONException {
                User user = new User();

                user.setProfileGiven(jsonObject.getBoolean("is_profile_given"));
                if (isNotNull(jsonObject, "name"))
                    user.setName(jsonObject.getString("name"));
                if (isNotNull(jsonObject, "email"))
                    user.setEmail(jsonObject.getString("email"));
                if (isNotNull(jsonObject, "mobile_number"))
                    user.setMobileNumber(jsonObject.getString("mobile_number"));
                if (isNotNull(jsonObject, "image_url"))
                    user.setImage(jsonObject.getString("image_url"));
                if (isNotNull(jsonObject, "country_code"))
                    user.setCountryCode(jsonObject.getString("country_code"));

                return user;
            }
        });
    }
    /**
     * The user JSON is posted without a wrapping key, unlike the id-proof and wallet posts. A
     * response "id" means success and becomes the reference ID. Any other body sets success to
     * false explicitly.
     */
    public SaveResult updateUserDetails(User user){
        SaveResult result = new SaveResult();


        try {

            JSONObject userJSON = new JSONObject();
            user.toJSON(userJSON);


            String response = HTTPUtils.getDataFromServer(BASE_URL + "users/update_user_details.json", "POST", userJSON.toString());
            JSONObject responseJSON = new JSONObject(response);
            if (responseJSON.has("id")) {
                result.setSuccess(true);
                result.setReferenceID("" + responseJSON.getInt("id"));
            } else {
                result.setSuccess(false);
                result.setErrorMessage(responseJSON.getString("error_message"));
            }

        } catch (Exception ex) {
            // After an exception the SaveResult is returned as constructed.
            handleException(ex);
        }
        return result;
    }

    /**
     * Uses the same endpoint as getuserDetails with a stricter mapping. Names, display name,
     * mobile number, email and image_url are required here, so a response getuserDetails accepts
     * can still make this conversion throw.
     */
    public User getPersonalDetails() {
        return new JSONHTTPUtils<User>().dataObject("users/get_user_details.json", new FromJSONConvertor<User>() {
            @Override
            public User fromJSON(JSONObject jsonObject) throws JSONException {
                User user = new User();
                user.setFirstName(jsonObject.getString("first_name"));
                user.setLastName(jsonObject.getString("last_name"));
                user.setDisplayName(jsonObject.getString("display_name"));
                if (isNotNull(jsonObject, "dob")) {
                    // dob is reformatted from the server format before it is parsed into a Date.
                    Date dateOfBirth = StringToDate(getFormatedDateFromServerFormatedDate(jsonObject.getString("dob")));
                    user.setDob(dateOfBirth);
                }
                if (isNotNull(jsonObject, "country_code"))
                    user.setCountryCode(jsonObject.getString("country_code"));
                if (isNotNull(jsonObject, "currency_code"))
                    user.setCurrencyCode(jsonObject.getString("currency_code"));
                user.setMobileNumber(jsonObject.getString("mobile_number"));
                user.setEmail(jsonObject.getString("email"));
                user.setImage(jsonObject.getString("image_url"));
                return user;
            }
        });
    }

    /**
     * gcmCode goes into the query string as is. A "user_id" response is success. An
     * "error_message" response carries that message. Any other body leaves the result as
     * constructed.
     */
    public SaveResult updateGcmCode(String gcmCode){
        SaveResult result = new SaveResult();

        try{

            String response = HTTPUtils.getDataFromServer(BASE_URL+"users/store_gcm_code.json?gcm_code="+gcmCode,"GET");
            JSONObject responseJSON = new JSONObject(response);
            if(responseJSON.has("user_id")){
                result.setSuccess(true);
                result.setUserId(responseJSON.getInt("user_id"));
            }else if(responseJSON.has("error_message")){
                result.setSuccess(false);
                result.setErrorMessage(responseJSON.getString("error_message"));
            }

        }catch (Exception Ex){
            handleException(Ex);
        }
        return result;
    }
}

package com.seltara;

import com.dataobjects.ProviderDetails;
import com.dataobjects.SaveResult;
import com.melbenix.utils.HTTPUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Login by mobile number and OTP. A successful login gives a SaveResult with a null status, the
 * access token as reference ID and the user's currency code; a rejected one carries the server's
 * message as status.
 */
public class LoginSyncher extends BaseSyncher {

    /**
     * Asks the server to text an OTP to the number. "Success" when sent, else the reason.
     */
    public String getOtp(String mobileNumber) {
        try {
            JSONObject responseJSON = new JSONObject(HTTPUtils.getDataFromServer(BASE_URL + "users/send_otp.json?mobile_number=" + encode(mobileNumber), "GET"));
            if (responseJSON.has("status"))
                return responseJSON.getString("status");
            return responseJSON.optString("error_message", "Failed");
        } catch (Exception e) {
            handleException(e);
            return "Failed";
        }
    }

    public SaveResult loginWithMobileNum(String mobileNumber, String otp, String countryCode) {
        return login(BASE_URL + "users/login_with_otp.json?mobile_number=" + encode(mobileNumber) + "&otp=" + encode(otp) + "&country_code=" + encode(countryCode), null);
    }

    public SaveResult isValidLogInDetails(ProviderDetails providerDetails) {
        try {
            JSONObject providerJSON = new JSONObject();
            providerDetails.toJSON(providerJSON);
            return login(BASE_URL + "users/login_with_provider.json", providerJSON.toString());
        } catch (Exception e) {
            handleException(e);
            return null;
        }
    }

    private SaveResult login(String url, String body) {
        SaveResult result = new SaveResult();
        try {
            JSONObject responseJSON = new JSONObject(body == null ? HTTPUtils.getDataFromServer(url, "GET") : HTTPUtils.getDataFromServer(url, "POST", body));
            if (responseJSON.has("access_token")) {
                result.setSuccess(true);
                result.setReferenceID(responseJSON.getString("access_token"));
                result.setCurrenyCode(responseJSON.optString("currency_code"));
                result.setUserId(responseJSON.optInt("user_id"));
            } else {
                result.setStatus(responseJSON.optString("error_message", "Failed"));
                result.setErrorMessage(result.getStatus());
            }
        } catch (Exception e) {
            handleException(e);
            result.setStatus("Failed");
        }
        return result;
    }

    private String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}

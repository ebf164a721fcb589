/*
 * Checks a coupon code against an order amount by POSTing it to the server and copying the verdict
 * into a VerifyCouponResponse.
 */
package com.seltara;

import com.melbenix.utils.HTTPUtils;
import com.dataobjects.VerifyCouponRequest;
import com.dataobjects.VerifyCouponResponse;

import org.json.JSONObject;

public class CouponSyncher extends BaseSyncher {
	
	public VerifyCouponResponse verifyCouponResponse(VerifyCouponRequest verifyRequest) {
		VerifyCouponResponse result = new VerifyCouponResponse();
		String response = null;
		try {
			// The request fields are nested under a single key, giving a body shaped like
			// {"verify_coupon":{"coupon_code":…,"order_amount":…,"type":…}}.
			JSONObject topObject = new JSONObject();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("coupon_code", verifyRequest.getCouponCode());
			jsonObject.put("order_amount", verifyRequest.getOrderAmount());
			jsonObject.put("type", verifyRequest.getType());
			topObject.put("verify_coupon", jsonObject);
			response = HTTPUtils.getDataFromServer( BaseSyncher.BASE_URL+ "discounts/verify_coupon_code.json", "POST", topObject.toString());
			JSONObject jsonResponse = new JSONObject(response);
			// A valid reply must carry discount_amount and final_amount, an invalid one
			// error_message; a missing key, like any request failure, goes to handleException and
			// the response keeps only what was set before it.
			if(jsonResponse.getBoolean("is_valid")){
				result.setValid(jsonResponse.getBoolean("is_valid"));
				result.setDiscountAmount(jsonResponse.getDouble("discount_amount"));
				result.setFinalAmount(jsonResponse.getDouble("final_amount"));
			}else{
				result.setValid(jsonResponse.getBoolean("is_valid"));
				result.setErrorMessage(jsonResponse.getString("error_message"));
			}
		} catch (Exception e) {
			this.handleException(e);
		}
		return result;
	}
}

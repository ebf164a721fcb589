/*
 * Sends new campaigns to the server and reads back the campaign list, converting between Campaign
 * objects and the server's JSON. postCampaign calls HTTPUtils directly and reports through a
 * SaveResult, while getCampaignList passes a path to JSONHTTPUtils.list with a convertor that
 * copies each field.
 */
package com.seltara;

import com.melbenix.utils.HTTPUtils;
import com.dataobjects.Campaign;
import com.dataobjects.SaveResult;
import com.galnera.helper.FromJSONConvertor;
import com.galnera.helper.JSONHTTPUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class used for communication with server in regards to campaigns
 * 
 */
public class CampaignSyncher extends BaseSyncher {
	/**
	 * Campaign.toJSON fills an empty object that is POSTed as the body; a reply with "id" marks
	 * success and stores the id as a string reference, e.g. id 42 becomes "42".
	 */
	public SaveResult postCampaign(Campaign campaign) {
		SaveResult result = new SaveResult();
		String response = null;
		try {
			JSONObject jsonObject = new JSONObject();
			campaign.toJSON(jsonObject);
			response = HTTPUtils.getDataFromServer(BaseSyncher.BASE_URL+ "campaigns.json", "POST", jsonObject.toString());
			JSONObject responseJSON = new JSONObject(response);
			if(responseJSON.has("id")){
				result.setSuccess(true);
				result.setReferenceID(""+responseJSON.getInt("id"));
			}else{
				// A reply without "id" must carry error_message; otherwise getString throws,
				// handleException receives it, and the result is returned with neither success nor
				// message set here.
				result.setErrorMessage(responseJSON.getString("error_message"));
			}
		} catch (Exception e) {
			handleException(e);
		}
		return result;
	}
	
	public List<Campaign> getCampaignList() {
		// Every key except status is read without a guard, so an element missing any of them fails
		// with JSONException; status alone is optional.
		return new JSONHTTPUtils<Campaign>().list("campaigns.json", new FromJSONConvertor<Campaign>() {
						@Override
						public Campaign fromJSON(JSONObject jsonObject) throws JSONException {
							Campaign campaign = new Campaign();
							campaign.setCity(jsonObject.getString("city"));
							campaign.setCountry(jsonObject.getString("country"));
							campaign.setCurrencyType(jsonObject.getString("currency_type"));
							campaign.setStartDate(jsonObject.getString("start_date"));
							campaign.setEndDate(jsonObject.getString("end_date"));
							campaign.setFromAge(jsonObject.getInt("from_age"));
							campaign.setToAge(jsonObject.getInt("to_age"));
							campaign.setGender(jsonObject.getString("gender"));
							campaign.setId(jsonObject.getInt("id"));
							campaign.setMessage(jsonObject.getString("message"));
							campaign.setMethodType(jsonObject.getString("method_type"));
							campaign.setObjective(jsonObject.getString("objective"));
							campaign.setPreferredMedia(jsonObject.getString("preferred_media"));
							campaign.setPrice(jsonObject.getString("price"));
							campaign.setRegion(jsonObject.getString("region"));
							
							if(isNotNull(jsonObject, "status")){
								campaign.setStatus(jsonObject.getString("status"));
							}
							
							campaign.setTags(jsonObject.getString("tags"));
							return campaign;
						}
				});
	}
}

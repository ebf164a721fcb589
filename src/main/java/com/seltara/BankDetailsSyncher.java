/*
 * Reads bank details, account types and currency lists from the server and posts a user's bank
 * details, all against BASE_URL from BaseSyncher. Each reader GETs one endpoint, takes a named
 * JSONArray from the reply and builds one data object per element. Every method catches Exception
 * itself, so callers get a list or SaveResult back instead of a thrown exception. getBankDetails
 * prints the stack trace, while the others pass the exception to handleException.
 */
package com.seltara;

import com.melbenix.utils.HTTPUtils;
import com.dataobjects.BankAccountType;
import com.dataobjects.BankerDetails;
import com.dataobjects.CurrencyTypes;
import com.dataobjects.SaveResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankDetailsSyncher extends BaseSyncher {
	/**
	 * Elements are added as they are parsed, so if element 3 of 5 lacks a required key, the
	 * returned list holds only the first two entries.
	 */
	public List<BankerDetails> getBankDetails() {
		List<BankerDetails> list = new ArrayList<BankerDetails>();
		try {
			// The reply must be an object whose bank_details key holds an array; otherwise
			// getJSONArray throws and an empty list is returned.
			String bankDetails = HTTPUtils.getDataFromServer(BASE_URL + "users/get_bank_details.json", "GET");
			JSONObject topJSon = new JSONObject(bankDetails);
			JSONArray jsonArray = topJSon.getJSONArray("bank_details");
			for(int index = 0; index < jsonArray.length(); index++) {
				JSONObject jsonObject = jsonArray.getJSONObject(index);
				BankerDetails banker = new BankerDetails();
				banker.setName(jsonObject.getString("name"));
                banker.setAddress(jsonObject.getString("address"));
                banker.setAccountType(jsonObject.getString("account_type"));
                banker.setAccountNumber(jsonObject.getString("account_number"));
                banker.setCurrencyType(jsonObject.getString("currency_type"));
                // beneficiary_name and id are optional. name, address, account_type,
                // account_number, currency_type, ifsc_code and user_id must be present, or the
                // loop stops at that element.
                if(isNotNull(jsonObject, "beneficiary_name"))
                    banker.setBeneficiary(jsonObject.getString("beneficiary_name"));
                banker.setIfscCode(jsonObject.getString("ifsc_code"));
                banker.setUserId(jsonObject.getInt("user_id"));
                if(isNotNull(jsonObject, "id"))
                    banker.setId(jsonObject.getInt("id"));
				list.add(banker);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return list;
	}

    /**
     * Wraps the serialized details under bank_details. Success and a string reference ID such as
     * "7" are set only when the reply carries bank_detail_id; otherwise no error message is
     * recorded.
     */
    public SaveResult postBankDetails(BankerDetails bankerDetails) {
        SaveResult result = new SaveResult();
        try {
            JSONObject bankerdetailsJSON = new JSONObject();
            bankerDetails.toJSON(bankerdetailsJSON);

            JSONObject topJSON = new JSONObject();
            topJSON.put("bank_details", bankerdetailsJSON);

            String response = HTTPUtils.getDataFromServer(BASE_URL + "users/post_bank_details.json", "POST", topJSON.toString());
            JSONObject responseJSON = new JSONObject(response);
            if(responseJSON.has("bank_detail_id")) {
                result.setSuccess(true);
                result.setReferenceID(responseJSON.getInt("bank_detail_id") + "");
            }
        } catch (Exception ex) {
            handleException(ex);
        }
        return result;
    }

    public List<BankAccountType> getAllBankAccountTypes() {
        List<BankAccountType> list = new ArrayList<BankAccountType>();
        try {
            // Follows the same pattern as getBankDetails: the list returned on failure holds
            // whatever entries were parsed before the exception.
            String bankAccoutTypes = HTTPUtils.getDataFromServer(BASE_URL + "/account_types/get_account_types_list.json", "GET");
            JSONObject topJSon = new JSONObject(bankAccoutTypes);
            JSONArray jsonArray = topJSon.getJSONArray("account_types");
            for(int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                BankAccountType accountType = new BankAccountType();
                // title, description and active are all required here, so one missing key ends
                // parsing and keeps only the earlier account types.
                accountType.setAccountType(jsonObject.getString("title"));
                accountType.setDescription(jsonObject.getString("description"));
                accountType.setActive(jsonObject.getBoolean("active"));
                list.add(accountType);
            }
        } catch (Exception e) {
            handleException(e);
        }
	    return list;
    }

    public List<CurrencyTypes> getAllCurrencyTypes() {
        List<CurrencyTypes> list = new ArrayList<CurrencyTypes>();
        try {
            String currencyTypes = HTTPUtils.getDataFromServer(BASE_URL + "/currencies/get_currency_list.json", "GET");
            JSONObject topJSon = new JSONObject(currencyTypes);
            JSONArray jsonArray = topJSon.getJSONArray("currencies");
            for(int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                CurrencyTypes currencies = new CurrencyTypes();
                // Every field except active is guarded by isNotNull, so a currency entry carrying
                // only active still produces an object.
                if(isNotNull(jsonObject, "title"))
                    currencies.setCurrencyCode(jsonObject.getString("title"));
                if(isNotNull(jsonObject, "description"))
                    currencies.setDescription(jsonObject.getString("description"));
                currencies.setActive(jsonObject.getBoolean("active"));
                if(isNotNull(jsonObject, "country_code"))
                    currencies.setCountryCode(jsonObject.getString("country_code"));
                if(isNotNull(jsonObject, "currency_symbol"))
                    currencies.setCurrencySymbol(jsonObject.getString("currency_symbol"));
                // The count arrives as a JSON int and is stored as text, so 10 becomes "10".
                if(isNotNull(jsonObject, "mobile_number_count"))
                    currencies.setMobileNumberCount(jsonObject.getInt("mobile_number_count") + "");
                if(isNotNull(jsonObject, "sys_country_code"))
                    currencies.setSysCountryCode(jsonObject.getString("sys_country_code"));
                if(isNotNull(jsonObject, "country_name"))
                    currencies.setCountryName(jsonObject.getString("country_name"));

                list.add(currencies);
            }
        } catch (Exception e) {
            handleException(e);
        }
	    return list;
    }
}

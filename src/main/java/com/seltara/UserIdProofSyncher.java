/*
 * Sends and reads a user's identity proofs. postUserIdProof serializes the UserIdProof through its
 * toJSON, wraps it under id_proof and posts it, turning a user_id_proof in the reply into a
 * successful SaveResult. getUserIdProof lists the stored proofs through JSONHTTPUtils.list.
 */
package com.seltara;

import com.melbenix.utils.HTTPUtils;
import com.dataobjects.SaveResult;
import com.dataobjects.UserIdProof;
import com.galnera.helper.FromJSONConvertor;
import com.galnera.helper.JSONHTTPUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserIdProofSyncher extends BaseSyncher {
    public SaveResult postUserIdProof(UserIdProof userIdProof){
        SaveResult result = new SaveResult();

        try{
            JSONObject userIdProofJSON = new JSONObject();
            userIdProof.toJSON(userIdProofJSON);
            JSONObject topJSON = new JSONObject();
            topJSON.put("id_proof", userIdProofJSON);

            String response = HTTPUtils.getDataFromServer(BASE_URL + "users/post_id_proof.json","POST",topJSON.toString());
            JSONObject responseJSON = new JSONObject(response);
            // A reply without user_id_proof, or any exception caught below, leaves the SaveResult
            // as newly constructed, with success never set and no error message.
            if(responseJSON.has("user_id_proof")){
                result.setSuccess(true);
                // The integer id is stored as its decimal text, so 42 becomes the reference ID
                // "42".
                result.setReferenceID(""+responseJSON.getInt("user_id_proof"));
            }
        }catch (Exception ex){
            handleException(ex);
        }
        return result;
    }

    public List<UserIdProof> getUserIdProof(){
        return new JSONHTTPUtils<UserIdProof>().list("users/get_id_proofs.json", new FromJSONConvertor<UserIdProof>() {
            @Override
            public UserIdProof fromJSON(JSONObject jsonObject) throws JSONException {
                UserIdProof userIdProof = new UserIdProof();

                if(isNotNull(jsonObject, "back_picture"))
                    userIdProof.setBackImage(jsonObject.getString("back_picture"));
                if(isNotNull(jsonObject, "front_picture"))
                    userIdProof.setFrontImage(jsonObject.getString("front_picture"));
                if(isNotNull(jsonObject, "proof_type"))
                    userIdProof.setProofType(jsonObject.getString("proof_type"));
                // The picture and type fields are optional, but user_id is required and its
                // absence throws JSONException.
                userIdProof.setUserId(jsonObject.getInt("user_id"));

                return userIdProof;
            }
        });
    }
}

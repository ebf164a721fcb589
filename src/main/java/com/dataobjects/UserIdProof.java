/*
 * Holds an identity proof for a user, namely its type and its front and back images, and writes
 * them into a given JSONObject. The images go out as front_picture and back_picture. user_id is
 * always present, and is 0 if setUserId was never called.
 */
package com.dataobjects;

import org.json.JSONException;
import org.json.JSONObject;

public class UserIdProof {
    private String backImage;
    private String frontImage;
    private String proofType;
    private int userId;

    public String getBackImage() {
        return backImage;
    }

    public void setBackImage(String backImage) {
        this.backImage = backImage;
    }

    public String getFrontImage() {
        return frontImage;
    }

    public void setFrontImage(String frontImage) {
        this.frontImage = frontImage;
    }

    public String getProofType() {
        return proofType;
    }

    public void setProofType(String proofType) {
        this.proofType = proofType;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void toJSON(JSONObject jsonObject) throws JSONException {
        jsonObject.put("proof_type", proofType);
        jsonObject.put("front_picture", frontImage);
        jsonObject.put("back_picture", backImage);
        jsonObject.put("user_id", userId);
    }
}

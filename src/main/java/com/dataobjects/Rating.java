/*
 * Holds one rating of a target id within a space: a numeric score and feedback text. It writes
 * them into a supplied JSONObject under snake_case keys.
 */
package com.dataobjects;

import org.json.JSONException;
import org.json.JSONObject;

public class Rating {
    private String feedback;
    private int rating;
    private int spaceId;
    private int toId;

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setSpaceId(int spaceId) {
        this.spaceId = spaceId;
    }

    public void setToId(int toId) {
        this.toId = toId;
    }

    /**
     * Fills the given object in place. The int fields are always written, as 0 if never set, while
     * a null feedback leaves its key out.
     */
    public void toJSON(JSONObject jsonObject) throws JSONException {
        jsonObject.put("to_id", toId);
        jsonObject.put("space_id", spaceId);
        jsonObject.put("rating", rating);
        jsonObject.put("feedback", feedback);
    }
}

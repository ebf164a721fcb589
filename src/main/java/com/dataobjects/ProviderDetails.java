/*
 * Collects the id, name and email of a social login account and writes them into a JSONObject
 * supplied by the caller.
 */
package com.dataobjects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account that a social login provider (Facebook) returned.
 */
public class ProviderDetails {
    private String providerId;
    private String name;
    private String email;

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void toJSON(JSONObject jsonObject) throws JSONException {
        // The provider key is a fixed literal, so every object written here carries the same value
        // whatever account was set.
        jsonObject.put("provider", "facebook");
        // providerId goes out under uid. org.json removes a key when put is given null, so unset
        // fields are simply absent.
        jsonObject.put("uid", providerId);
        jsonObject.put("name", name);
        jsonObject.put("email", email);
    }
}

// Stand-in for Facebook Graph API: a "me" request answered from the logged-in account kept in the
// AccessToken: {id, name, email}, or only the fields named in the "fields" parameter (comma-separated).
// executeAsync calls back on the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        final JSONObject me = new JSONObject();
        String fields = parameters.getString("fields");
        // Field names other than id, name and email are dropped without an error here, while the
        // Graph API answers a request for an unknown field with an error.
        List<String> wanted = Arrays.asList((fields == null ? "id,name,email" : fields).replace(" ", "").split(","));
        try {
            if (wanted.contains("id")) {
                me.put("id", accessToken.getUserId());
            }
            if (wanted.contains("name")) {
                me.put("name", accessToken.name);
            }
            if (wanted.contains("email")) {
                me.put("email", accessToken.email);
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(me, new GraphResponse(me));
                }
            }
        });
    }
}

// Stand-in for Facebook login: the CallbackManager. It handles the results of FacebookActivity
// (request code LOGIN_REQUEST_CODE) for the callback that a LoginButton registered.
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

public class CallbackManagerImpl implements CallbackManager {

    public static final int LOGIN_REQUEST_CODE = 64206;

    private FacebookCallback<LoginResult> loginCallback;

    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE) {
            return false;
        }
        if (loginCallback == null) {
            return true;
        }
        // Reads success from the plain extras that this stub's FacebookActivity sets, and, unlike
        // the Facebook SDK, never makes the new token the current access token.
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("id") != null) {
            AccessToken token = new AccessToken(data.getStringExtra("token"), data.getStringExtra("id"),
                    data.getStringExtra("name"), data.getStringExtra("email"));
            loginCallback.onSuccess(new LoginResult(token));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            loginCallback.onCancel();
        } else {
            String error = data == null ? null : data.getStringExtra("error");
            loginCallback.onError(new FacebookException(error == null ? "login failed" : error));
        }
        return true;
    }
}

// Stand-in for Facebook login: the login dialog. It logs in the account named by the Java system
// property "facebook.account" ("id,name,email"): RESULT_OK with the account in the result Intent
// (extras "id", "name", "email", "token"). Unset or empty: RESULT_CANCELED. Not three fields or an
// empty id: RESULT_FIRST_USER with the extra "error".
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class FacebookActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String account = System.getProperty("facebook.account", "").trim();
        if (account.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            String[] parts = account.split(",", -1);
            Intent result = new Intent();
            if (parts.length != 3 || parts[0].trim().isEmpty()) {
                result.putExtra("error", "facebook.account must be id,name,email");
                setResult(RESULT_FIRST_USER, result);
            } else {
                result.putExtra("id", parts[0].trim());
                result.putExtra("name", parts[1].trim());
                result.putExtra("email", parts[2].trim());
                result.putExtra("token", UUID.randomUUID().toString());
                setResult(RESULT_OK, result);
            }
        }
        finish();
    }
}

// Stand-in for Google Play services instance id: an id and a token made at random on first use and
// kept in the SharedPreferences file "com.google.android.gms.iid.stand-in" until deleteInstanceID,
// which, like the real one, refuses the main thread.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;

public class InstanceID {

    private static final String PREFS = "com.google.android.gms.iid.stand-in";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final SharedPreferences prefs;

    private InstanceID(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public synchronized String getId() {
        String id = prefs.getString("id", null);
        if (id == null) {
            id = random(8);
            prefs.edit().putString("id", id).commit();
        }
        return id;
    }

    public synchronized String getToken(String authorizedEntity, String scope) throws IOException {
        String token = prefs.getString("token", null);
        if (token == null) {
            token = getId() + ":" + random(96);
            if (!prefs.edit().putString("token", token).commit()) {
                throw new IOException("could not store the token");
            }
        }
        return token;
    }

    /**
     * Like the real library, refuses to run on the main thread ("MAIN_THREAD").
     */
    public synchronized void deleteInstanceID() throws IOException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IOException("MAIN_THREAD");
        }
        if (!prefs.edit().clear().commit()) {
            throw new IOException("could not delete the instance id");
        }
    }

    private static String random(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }
}

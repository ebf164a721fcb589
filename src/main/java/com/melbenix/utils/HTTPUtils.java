/*
 * Every request first goes through toURL for escaping. When BaseSyncher holds a non-empty token it
 * is sent as an Authorization header, and the whole response is read into a UTF-8 string. HTTP
 * error statuses come back as response text, while bad URLs, timeouts and I/O failures are thrown
 * as exceptions to the caller. The bitmap helpers either fetch an image from a URL or hand string
 * decoding to HttpUtils.
 */
package com.melbenix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.seltara.BaseSyncher;
import com.utils.HttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Raw HTTP with the session token.
 */
public class HTTPUtils {

    public static String getDataFromServer(String url, String method) throws Exception {
        // No body, so nothing is written and no Content-Type is set.
        return getDataFromServer(url, method, null);
    }

    /**
     * Sends body as JSON when given and returns the response body, whatever its status.
     */
    public static String getDataFromServer(String url, String method, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) toURL(url).openConnection();
        connection.setRequestMethod(method);
        // 15 s to connect and 30 s for each read; going past either limit throws from this call.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        if (BaseSyncher.getAccessToken() != null && !BaseSyncher.getAccessToken().isEmpty())
            connection.setRequestProperty("Authorization", "Token " + BaseSyncher.getAccessToken());
        if (body != null) {
            // doOutput must be set before getOutputStream, and the body is written before the
            // response code is read.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        // For status 400 and above the error stream is read, so the server's error text reaches
        // the caller; if getErrorStream gives null, the result is "".
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        String response = in == null ? "" : new String(readAll(in), "UTF-8");
        connection.disconnect();
        return response;
    }

    /**
     * Null when the image can't be fetched.
     */
    public static Bitmap getImageBitmapFromUrl(URL url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // decodeStream returns null for data it cannot decode, so a non-image response also
            // gives null.
            Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
            connection.disconnect();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap StringToBitMap(String encodedString) {
        return HttpUtils.StringToBitMap(encodedString);
    }

    /**
     * Callers append query values as typed; characters that a URL can't hold (spaces, "|"...) are
     * percent-encoded here, and what is already encoded is left alone.
     */
    private static URL toURL(String url) throws Exception {
        StringBuilder safe = new StringBuilder();
        for (byte b : url.getBytes("UTF-8")) {
            // Each UTF-8 byte is checked on its own, so "a b" becomes "a%20b" and a non-ASCII
            // character becomes one escape per byte. "%", "&", "=" and "/" are kept, which leaves
            // existing escapes and query separators intact.
            char c = (char) (b & 0xff);
            if (c > ' ' && c < 127 && "\"<>\\^`{|}".indexOf(c) < 0)
                safe.append(c);
            else
                safe.append(String.format("%%%02X", b & 0xff));
        }
        return new URL(safe.toString());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1)
            out.write(buffer, 0, read);
        // The stream is closed here; disconnecting is left to the caller.
        in.close();
        return out.toByteArray();
    }
}

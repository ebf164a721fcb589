package com.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Base64;

import com.dataobjects.CurrencyTypes;
import com.melbenix.helpers.MelbeNixPreferences;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers for images, dates, currency symbols and connectivity. None of them throws a
 * checked exception. The app's own date text is dd-MM-yyyy; the server's is yyyy-MM-dd, possibly
 * followed by a time.
 */
public class HttpUtils {

    static final String APP_DATE_FORMAT = "dd-MM-yyyy";
    static final String SERVER_DATE_FORMAT = "yyyy-MM-dd";
    static final int MAX_PICKED_IMAGE_SIDE = 1024;

    static SimpleDateFormat format(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        return format;
    }

    /**
     * JPEG at the upload quality the user chose, base64 on one line, without a data: prefix. A null
     * bitmap gives "".
     */
    public static String BitMapToString(Bitmap bitmap) {
        if (bitmap == null)
            return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, MelbeNixPreferences.getUploadPictureQuality(), out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Null when the text is empty or not a base64 image.
     */
    public static Bitmap StringToBitMap(String encoded) {
        if (encoded == null || encoded.isEmpty())
            return null;
        try {
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Decodes the image whose content or file URI a picker result carries in getData(). Large
     * pictures are sampled down so that neither side exceeds MAX_PICKED_IMAGE_SIDE by much.
     * Null when there is no URI or it cannot be read.
     */
    public static Bitmap getBitmapFromCameraData(Intent data, Context context) {
        if (data == null || data.getData() == null)
            return null;
        Uri uri = data.getData();
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null)
                return null;
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            int largest = Math.max(bounds.outWidth, bounds.outHeight);
            while (largest / (options.inSampleSize * 2) >= MAX_PICKED_IMAGE_SIDE) {
                options.inSampleSize *= 2;
            }
            in = context.getContentResolver().openInputStream(uri);
            if (in == null)
                return null;
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A copy with its corners rounded by the given radius in pixels; null for a null bitmap.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        if (bitmap == null)
            return null;
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * A blurred copy of the same size, made by scaling down and back up with filtering; null for
     * a null bitmap.
     */
    public static Bitmap getBlurImage(Bitmap bitmap, Context context) {
        if (bitmap == null)
            return null;
        int width = Math.max(1, bitmap.getWidth() / 8);
        int height = Math.max(1, bitmap.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    /**
     * Date to dd-MM-yyyy; "" for null.
     */
    public static String getFormatedDate(Date date) {
        if (date == null)
            return "";
        return format(APP_DATE_FORMAT).format(date);
    }

    /**
     * Parses dd-MM-yyyy (local midnight); null when the text is not such a date.
     */
    public static Date dateOFBirthconvertStringToDate(String date) {
        if (date == null)
            return null;
        try {
            return format(APP_DATE_FORMAT).parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date convertStringToDate(String date) {
        return dateOFBirthconvertStringToDate(date);
    }

    /**
     * Whole days from one dd-MM-yyyy text to another (negative when to is earlier); 0 when either
     * cannot be parsed.
     */
    public static long getDifferenceBetweenTwoDates(String fromDate, String toDate) {
        SimpleDateFormat format = format(APP_DATE_FORMAT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date from = format.parse(fromDate.trim());
            Date to = format.parse(toDate.trim());
            return (to.getTime() - from.getTime()) / (24L * 60 * 60 * 1000);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Server date ("yyyy-MM-dd", possibly followed by a time) to dd-MM-yyyy display text. Text
     * that does not start with such a date is returned as it is; null gives "".
     */
    public static String convertStringToDateFormat(String serverDate) {
        if (serverDate == null)
            return "";
        Date date = parseServerDate(serverDate);
        return date == null ? serverDate : format(APP_DATE_FORMAT).format(date);
    }

    /**
     * A space's start or end date, either as the server sent it or as dd-MM-yyyy, to the
     * yyyy-MM-dd text the bookings query takes. Anything else is returned as it is; null gives "".
     */
    public static String convertStringToDateMySpaces(String spaceDate) {
        if (spaceDate == null)
            return "";
        Date date = parseServerDate(spaceDate);
        if (date == null)
            date = dateOFBirthconvertStringToDate(spaceDate);
        return date == null ? spaceDate : format(SERVER_DATE_FORMAT).format(date);
    }

    static Date parseServerDate(String text) {
        text = text.trim();
        if (!text.matches("\\d{4}-\\d{1,2}-\\d{1,2}.*"))
            return null;
        int end = text.indexOf('T');
        if (end < 0)
            end = text.indexOf(' ');
        try {
            return format(SERVER_DATE_FORMAT).parse(end < 0 ? text : text.substring(0, end));
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Same rule as BaseActivity.getCurrencySymbol: the stored currency whose description equals
     * the code exactly gives its converted symbol; "" for a null, empty or unknown code.
     */
    public static String getCurrencySymbol(String currencyCode) {
        String result = "";
        if (currencyCode != null && currencyCode.length() > 0) {
            List<CurrencyTypes> currencyList = MelbeNixPreferences.getCurrencyCountryCodeDetails();
            for (CurrencyTypes currency : currencyList) {
                if (currencyCode.equals(currency.getDescription())) {
                    result = currency.getCurrencySymbolConverted();
                    break;
                }
            }
        }
        return result;
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isOnline(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            return false;
        }
    }

    public static boolean isnetwork(Context context) {
        return isOnline(context);
    }
}

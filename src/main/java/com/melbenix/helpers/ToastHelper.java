/*
 * Each toast uses a TextView built in code as its custom view, replacing the platform's default
 * toast look. The text is centred and padded on a solid background colour.
 */
package com.melbenix.helpers;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Short toasts on a coloured background.
 */
public class ToastHelper {

    public static void redToast(Context context, String message) {
        show(context, message, Color.parseColor("#d32f2f"), Color.WHITE);
    }

    public static void yellowToast(Context context, String message) {
        show(context, message, Color.parseColor("#efc51b"), Color.BLACK);
    }

    static void show(Context context, String message, int background, int textColor) {
        // 12 dp converted to pixels, e.g. 24 px at density 2.0.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(textColor);
        text.setBackgroundColor(background);
        text.setGravity(Gravity.CENTER);
        text.setPadding(padding, padding, padding, padding);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(text);
        toast.show();
    }
}

package com.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

/**
 * The app's two typefaces and helpers that apply them. The code names no font files, so the
 * system faces are used. Views that are null or not TextViews (Button and EditText are) are
 * skipped.
 */
public class FontTypes {

    public Typeface tfRegular = Typeface.DEFAULT;
    public Typeface tfBold = Typeface.DEFAULT_BOLD;

    public FontTypes(Context context) {
    }

    public void setTypeface(View... views) {
        for (View view : views) {
            setTypeface(view, tfRegular);
        }
    }

    public void setTypeface(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        }
    }

    public void setBoldTypeface(View... views) {
        for (View view : views) {
            setTypeface(view, tfBold);
        }
    }

    public void setRegularFontToButtons(View... views) {
        setTypeface(views);
    }
}

/*
 * Wires a MultiAutoCompleteTextView with a comma tokenizer, an ArrayAdapter of the given values
 * and a text watcher. After every edit, applyChips strips all ChipSpans and rescans the text,
 * covering each non-empty comma-ended token with a span that draws it as a rounded box. Colour and
 * text size sit in a ChipPropery and are read each time a chip is measured or drawn, so the
 * setters affect chips drawn after the call. Nothing is wired until initialize runs.
 */
package com.cyretix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;
import android.widget.ArrayAdapter;
import android.widget.MultiAutoCompleteTextView;

/**
 * Turns a MultiAutoCompleteTextView into a chip field: the values are offered as suggestions from
 * the first letter, a picked value is ended with a comma, and every comma-ended token is drawn as a
 * coloured chip. The text itself stays plain "A,B,".
 */
public class ChipBubbleText {
    private static final String DEFAULT_CHIP_COLOR = "#efc51b";

    private final Context context;
    private final MultiAutoCompleteTextView textView;
    private final String[] values;
    private final ChipPropery chipPropery = new ChipPropery();

    // mode: every caller passes 1 (comma-separated chips), the only mode there is.
    public ChipBubbleText(Context context, MultiAutoCompleteTextView textView, String[] values, int mode) {
        this.context = context;
        this.textView = textView;
        this.values = values;
        chipPropery.setChipColor(DEFAULT_CHIP_COLOR);
    }

    public void setChipColor(String hexColor) {
        chipPropery.setChipColor(hexColor);
    }

    // In sp.
    public void setChipTextSize(int textSize) {
        chipPropery.setChipTextSize(textSize);
    }

    public void initialize() {
        textView.setTokenizer(new CommaTokenizer());
        textView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, values));
        textView.setThreshold(1);
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Setting spans changes no characters, so this does not call the watcher again.
                applyChips(s);
            }
        });
        // Covers text already in the field when initialize runs, since the watcher fires only on
        // later edits.
        applyChips(textView.getText());
    }

    private void applyChips(Editable text) {
        // All chip spans are removed first so that edits which split, join or delete tokens never
        // leave a stale span over the wrong characters.
        for (ChipSpan span : text.getSpans(0, text.length(), ChipSpan.class)) {
            text.removeSpan(span);
        }
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == ',') {
                // For "A, B,x", chips cover "A," (0 to 2) and " B," (2 to 5), leading space
                // included, while the final x has no comma and stays plain.
                String token = text.subSequence(start, i).toString().trim();
                // A comma with nothing but spaces before it makes no chip, yet start still moves
                // past it.
                if (token.length() > 0) {
                    text.setSpan(new ChipSpan(token), start, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                start = i + 1;
            }
        }
    }

    private int chipColor() {
        try {
            return Color.parseColor(chipPropery.getChipColor());
        } catch (RuntimeException e) {
            return Color.parseColor(DEFAULT_CHIP_COLOR);
        }
    }

    /**
     * Draws a token (with its comma) as a rounded box holding the token's text.
     */
    private class ChipSpan extends ReplacementSpan {
        private final String label;

        ChipSpan(String label) {
            this.label = label;
        }

        private float padding() {
            return context.getResources().getDisplayMetrics().density * 6;
        }

        private void applyTextSize(Paint paint) {
            // A size of 0 or less keeps the field's own text size.
            if (chipPropery.getChipTextSize() > 0) {
                paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        chipPropery.getChipTextSize(), context.getResources().getDisplayMetrics()));
            }
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // The paint is copied so that the chip's size and colour changes never reach the paint
            // used for the rest of the text.
            Paint chipPaint = new Paint(paint);
            applyTextSize(chipPaint);
            if (fm != null) {
                Paint.FontMetricsInt chipMetrics = chipPaint.getFontMetricsInt();
                // Ascent and descent grow by a full padding so the line is tall enough for the
                // box, which draw extends half a padding above and below the text.
                fm.ascent = chipMetrics.ascent - (int) padding();
                fm.top = fm.ascent;
                fm.descent = chipMetrics.descent + (int) padding();
                fm.bottom = fm.descent;
            }
            // The width is the text plus three paddings: one on each side inside the box and one
            // as a gap after it. For example, 40 px of text with a 12 px padding gives 76.
            return (int) (chipPaint.measureText(label) + 3 * padding());
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            Paint chipPaint = new Paint(paint);
            applyTextSize(chipPaint);
            float pad = padding();
            float width = chipPaint.measureText(label) + 2 * pad;
            Paint.FontMetrics metrics = chipPaint.getFontMetrics();
            RectF box = new RectF(x, y + metrics.ascent - pad / 2, x + width, y + metrics.descent + pad / 2);
            int textColor = chipPaint.getColor();
            chipPaint.setColor(chipColor());
            canvas.drawRoundRect(box, pad * 2, pad * 2, chipPaint);
            chipPaint.setColor(textColor);
            canvas.drawText(label, x + pad, y, chipPaint);
        }
    }

    /**
     * Tokens are separated by commas; a picked suggestion is ended with "," and no space.
     */
    private static class CommaTokenizer implements MultiAutoCompleteTextView.Tokenizer {
        @Override
        public int findTokenStart(CharSequence text, int cursor) {
            int i = cursor;
            // Walks back to just after the previous comma, then skips leading spaces. For "A, Be"
            // with the cursor at 5 this gives 3, so the query is Be.
            while (i > 0 && text.charAt(i - 1) != ',') {
                i--;
            }
            while (i < cursor && text.charAt(i) == ' ') {
                i++;
            }
            return i;
        }

        @Override
        public int findTokenEnd(CharSequence text, int cursor) {
            for (int i = cursor; i < text.length(); i++) {
                if (text.charAt(i) == ',') {
                    return i;
                }
            }
            return text.length();
        }

        @Override
        public CharSequence terminateToken(CharSequence text) {
            int end = text.length();
            while (end > 0 && text.charAt(end - 1) == ' ') {
                end--;
            }
            // Text that already ends in a comma, ignoring trailing spaces, comes back unchanged so
            // that no second comma is added.
            if (end > 0 && text.charAt(end - 1) == ',') {
                return text;
            }
            if (text instanceof Spanned) {
                // Spans on the picked text are copied onto the longer string so they survive the
                // added comma.
                SpannableString terminated = new SpannableString(text + ",");
                TextUtils.copySpansFrom((Spanned) text, 0, text.length(), Object.class, terminated, 0);
                return terminated;
            }
            return text + ",";
        }
    }
}

package com.datetimedialog;

import android.support.v4.app.FragmentManager;

import java.util.Date;

/**
 * Shows a date dialog (SlideDateTimeDialogFragment) and reports the chosen date to a
 * SlideDateTimeListener. Only the date is picked; the time of day is kept from the initial date.
 */
public class SlideDateTimePicker {
    public static final String TAG = "tagSlideDateTimeDialogFragment";

    private final Builder mBuilder;

    private SlideDateTimePicker(Builder builder) {
        mBuilder = builder;
    }

    public void show() {
        SlideDateTimeDialogFragment fragment = SlideDateTimeDialogFragment.newInstance(mBuilder.listener,
                mBuilder.initialDate, mBuilder.minDate, mBuilder.maxDate, mBuilder.indicatorColor);
        fragment.show(mBuilder.fm, TAG);
    }

    public static class Builder {
        private final FragmentManager fm;
        private SlideDateTimeListener listener;
        private Date initialDate;
        private Date minDate;
        private Date maxDate;
        private int indicatorColor;

        public Builder(FragmentManager fm) {
            this.fm = fm;
        }

        public Builder setListener(SlideDateTimeListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setInitialDate(Date initialDate) {
            this.initialDate = initialDate;
            return this;
        }

        public Builder setMinDate(Date minDate) {
            this.minDate = minDate;
            return this;
        }

        public Builder setMaxDate(Date maxDate) {
            this.maxDate = maxDate;
            return this;
        }

        // No time part is shown, so the hour format does not matter.
        public Builder setIs24HourTime(boolean is24HourTime) {
            return this;
        }

        // Callers always pass 1; the dialog uses the activity's dialog theme.
        public Builder setTheme(int theme) {
            return this;
        }

        // Colour of the OK / Cancel button texts.
        public Builder setIndicatorColor(int indicatorColor) {
            this.indicatorColor = indicatorColor;
            return this;
        }

        public SlideDateTimePicker build() {
            return new SlideDateTimePicker(this);
        }
    }
}

package com.ralroren;

import android.view.View;

/**
 * The type Measure spec mode.
 */
public enum MeasureSpecMode {
  AT_MOST(View.MeasureSpec.AT_MOST),
  EXACTLY(View.MeasureSpec.EXACTLY),
  UNSPECIFIED(View.MeasureSpec.UNSPECIFIED);

    private final int mModeValue;

    MeasureSpecMode(int modeValue) {
        this.mModeValue = modeValue;
    }

    /**
     * Gets mode value.
     *
     * @return the mode value
     */
    public int getModeValue() {
        return this.mModeValue;
    }

    /**
     * Gets mode.
     *
     * @param measureSpec the measure spec
     * @return the mode
     */
    public static MeasureSpecMode getMode(int measureSpec) {
        // Only the mode bits are kept, so the size part of the spec never affects the match.
        int measureSpecMode = View.MeasureSpec.getMode(measureSpec);
        for (MeasureSpecMode mode : MeasureSpecMode.values()) {
            if (mode.getModeValue() == measureSpecMode) {
                return mode;
            }
        }
        // Reached when the mode bits match none of the three constants. Callers must handle null.
        return null;
    }
}

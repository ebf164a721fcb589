/*
 * Immutable value pairing a millisecond timestamp with an int color, compared and hashed by both
 * fields.
 */
package com.melbenix.calendarview;

public class CalendarDayEvent {
    private final long timeInMillis;
    private final int color;

    public CalendarDayEvent(long timeInMillis, int color) {
        this.timeInMillis = timeInMillis;
        this.color = color;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public int getColor() {
        return color;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CalendarDayEvent that = (CalendarDayEvent) o;

        return color == that.color
                && timeInMillis == that.timeInMillis;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit time into 32 bits by XORing its high and low halves, then mixes in
        // color with the multiplier 31; e.g. time 4294967296 (high half 1, low half 0) gives 1,
        // and color 5 then gives 31*1+5 = 36.
        int result = (int) (timeInMillis ^ (timeInMillis >>> 32));
        result = 31 * result + color;
        return result;
    }

    @Override
    public String toString() {
        return "CalendarDayEvent{" +
                "timeInMillis=" + timeInMillis +
                ", color=" + color +
                '}';
    }
}

/*
 * The view keeps three pieces of state: the shown month in mMonth, the list of coloured day
 * events, and an optional selected date. onDraw and onTouchEvent use the same offset arithmetic to
 * map day numbers to grid cells, so any layout change must be made in both. The prev/next methods
 * move mMonth and then notify the listener's onMonthScroll, while a tap on a day sets the
 * selection and calls onDayClick. Events are grouped by day again on every draw, so they can be
 * added in any order, and events outside the shown month are stored but not drawn.
 */
package com.melbenix.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A month calendar drawn on a grid of 7 equal columns and 7 equal rows: row 0 holds the weekday
 * initials (Sunday first) and rows 1-6 the weeks. Day d of the shown month sits in cell
 * index = offset + d - 1 (offset = weekday of the 1st, Sunday = 0), at column index % 7 and row
 * 1 + index / 7.
 */
public class CompactCalendarView extends View {

    /**
     * onMonthScroll fires only from showNextMonth and showPreviousMonth, never from construction
     * or setStartDate.
     */
    public interface CompactCalendarViewListener {
        void onDayClick(Date dateClicked);

        void onMonthScroll(Date firstDayOfNewMonth);
    }

    /**
     * Indexed by column, so column 0 is Sunday, which matches firstDayOffset.
     */
    private static final String[] DAY_INITIALS = {"S", "M", "T", "W", "T", "F", "S"};
    private static final int COLUMNS = 7;
    private static final int ROWS = 7;
    /**
     * Preferred cell size in dp; onMeasure multiplies it by the density, e.g. 40 dp at density 2.0
     * gives 80 px cells and a 560 x 560 px request.
     */
    private static final float CELL_DP = 40;

    /**
     * Always holds the first day of the shown month at 00:00:00.000 in the default time zone:
     * setMonth zeroes the other fields, and add(MONTH) keeps day 1.
     */
    private final Calendar mMonth = Calendar.getInstance();
    /**
     * Kept across month changes; only removeAllEvents empties it.
     */
    private final List<CalendarDayEvent> mEvents = new ArrayList<>();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    /**
     * onDraw compares it by exact millis with dayOfMonth results, so it is highlighted only when
     * it is local midnight; both setStartDate (a date with no time part) and taps (dayOfMonth)
     * give midnight.
     */
    private Date mSelectedDate;
    private boolean mSmallIndicator;
    private int mHighlightColor = Color.LTGRAY;
    private CompactCalendarViewListener mListener;

    public CompactCalendarView(Context context) {
        this(context, null);
    }

    public CompactCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // density turns dp into pixels for cells and dots, while scaledDensity sizes the text so
        // that it also follows the user's font size setting.
        mDensity = context.getResources().getDisplayMetrics().density;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        // Opens on the current month with no day selected.
        setMonth(new Date());
    }

    public void setListener(CompactCalendarViewListener listener) {
        mListener = listener;
    }

    /**
     * True: a small dot in the event's colour under each day that has events (up to three dots).
     * False: a filled circle in the first event's colour behind the day.
     */
    public void drawSmallIndicatorForEvents(boolean smallIndicator) {
        mSmallIndicator = smallIndicator;
        invalidate();
    }

    // Background of the selected day (the start date until a day is tapped).
    public void setHighlightDaysBackgroundColor(int color) {
        mHighlightColor = color;
        invalidate();
    }

    public Date getFirstDayOfCurrentMonth() {
        // Midnight on the 1st of the shown month, as a new Date from Calendar.getTime.
        return mMonth.getTime();
    }

    /**
     * Shows the month of the given "ddMMyyyy" date and selects that day. A string that does not
     * parse is ignored.
     */
    public void setStartDate(String ddMMyyyy) {
        if (ddMMyyyy == null) {
            return;
        }
        // Strict parsing rejects values such as "32012020" instead of rolling them over into the
        // next month.
        SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy", Locale.US);
        format.setLenient(false);
        Date date;
        try {
            date = format.parse(ddMMyyyy);
        } catch (ParseException e) {
            return;
        }
        // The selection is set here without notifying the listener of the month change.
        mSelectedDate = date;
        setMonth(date);
        invalidate();
    }

    public void showNextMonth() {
        // Day 1 survives the add, so the 1st of one month becomes the 1st of the next, and
        // December rolls over to January of the following year.
        mMonth.add(Calendar.MONTH, 1);
        monthChanged();
    }

    public void showPreviousMonth() {
        mMonth.add(Calendar.MONTH, -1);
        monthChanged();
    }

    // Booking screens mark dates with these (e.g. available / partly booked in two colours).
    public void addEvent(CalendarDayEvent event) {
        mEvents.add(event);
        invalidate();
    }

    public void removeAllEvents() {
        mEvents.clear();
        invalidate();
    }

    private void monthChanged() {
        invalidate();
        if (mListener != null) {
            mListener.onMonthScroll(getFirstDayOfCurrentMonth());
        }
    }

    /**
     * Only the year and month of date are kept; the time fields are zeroed so that cell dates
     * compare by millis.
     */
    private void setMonth(Date date) {
        mMonth.setTime(date);
        mMonth.set(Calendar.DAY_OF_MONTH, 1);
        mMonth.set(Calendar.HOUR_OF_DAY, 0);
        mMonth.set(Calendar.MINUTE, 0);
        mMonth.set(Calendar.SECOND, 0);
        mMonth.set(Calendar.MILLISECOND, 0);
    }

    private int firstDayOffset() {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the offset is 0..6; a month
        // starting on a Wednesday (4) gives 3, and day 1 sits in column 3.
        return mMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private Date dayOfMonth(int day) {
        // A clone, so that mMonth stays on the 1st.
        Calendar calendar = (Calendar) mMonth.clone();
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return calendar.getTime();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int preferred = (int) (CELL_DP * mDensity);
        // resolveSize honours exact or at-most limits from the parent; cells then stretch to the
        // granted size, because drawing and touch divide the real width and height.
        setMeasuredDimension(resolveSize(preferred * COLUMNS, widthMeasureSpec),
                resolveSize(preferred * ROWS, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Claiming ACTION_DOWN is what makes the view receive the matching ACTION_UP.
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float cellWidth = getWidth() / (float) COLUMNS;
            float cellHeight = getHeight() / (float) ROWS;
            int column = (int) (event.getX() / cellWidth);
            int row = (int) (event.getY() / cellHeight);
            // Negative coordinates are tested on their own because the int cast truncates toward
            // zero, so x = -5 would otherwise give column 0; row 0 is the weekday header.
            if (event.getX() < 0 || event.getY() < 0 || column >= COLUMNS || row < 1 || row >= ROWS) {
                return true;
            }
            // Inverse of index = offset + day - 1. With offset 3, row 1 column 0 gives day -2
            // (rejected), and row 2 column 2 gives 7 + 2 - 3 + 1 = 7.
            int day = (row - 1) * COLUMNS + column - firstDayOffset() + 1;
            // Rejects the blank cells before the 1st and after the last day, e.g. day 31 in a
            // 30-day month.
            if (day < 1 || day > mMonth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                return true;
            }
            Date date = dayOfMonth(day);
            mSelectedDate = date;
            invalidate();
            // performClick lets click listeners and accessibility services see the tap before the
            // day callback runs.
            performClick();
            if (mListener != null) {
                mListener.onDayClick(date);
            }
            return true;
        }
        // Other actions, such as move or cancel, get View's default handling.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / (float) COLUMNS;
        float cellHeight = getHeight() / (float) ROWS;
        // ascent is negative, so subtracting half of descent + ascent centres the text vertically
        // on the given y.
        float textOffset = (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        // 0.4 of the smaller cell side keeps each circle inside its cell with a margin.
        float radius = Math.min(cellWidth, cellHeight) * 0.4f;
        float dotRadius = 2.5f * mDensity;

        mTextPaint.setColor(Color.DKGRAY);
        for (int column = 0; column < COLUMNS; column++) {
            canvas.drawText(DAY_INITIALS[column], (column + 0.5f) * cellWidth, cellHeight / 2 - textOffset, mTextPaint);
        }

        int daysInMonth = mMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Built once per draw, so each day's colours are an index lookup rather than a scan of all
        // events.
        List<List<Integer>> eventColors = eventColorsByDay(daysInMonth);
        int offset = firstDayOffset();
        for (int day = 1; day <= daysInMonth; day++) {
            int index = offset + day - 1;
            float cx = (index % COLUMNS + 0.5f) * cellWidth;
            // The + 1.5 skips the header row and centres the day in its cell: index 10 falls in
            // row 1 + 10 / 7 = 2, centred 2.5 cell heights down.
            float cy = (index / COLUMNS + 1.5f) * cellHeight;
            Date date = dayOfMonth(day);
            List<Integer> colors = eventColors.get(day);

            // The selection highlight takes precedence over the large event circle; in
            // small-indicator mode the dots are still drawn under a selected day.
            if (mSelectedDate != null && mSelectedDate.getTime() == date.getTime()) {
                mFillPaint.setColor(mHighlightColor);
                canvas.drawCircle(cx, cy, radius, mFillPaint);
            } else if (!mSmallIndicator && !colors.isEmpty()) {
                mFillPaint.setColor(colors.get(0));
                canvas.drawCircle(cx, cy, radius, mFillPaint);
            }
            mTextPaint.setColor(Color.BLACK);
            canvas.drawText(String.valueOf(day), cx, cy - textOffset, mTextPaint);

            if (mSmallIndicator) {
                // At most three dots, spaced 3 dot radii apart and centred on cx; with 3 dots the
                // offsets are -1, 0 and +1 times 3 radii.
                int dots = Math.min(3, colors.size());
                float dotY = cy + cellHeight * 0.32f;
                for (int i = 0; i < dots; i++) {
                    mFillPaint.setColor(colors.get(i));
                    canvas.drawCircle(cx + (i - (dots - 1) / 2f) * dotRadius * 3, dotY, dotRadius, mFillPaint);
                }
            }
        }
    }

    // Index d holds the colours of the events on day d of the shown month.
    private List<List<Integer>> eventColorsByDay(int daysInMonth) {
        List<List<Integer>> byDay = new ArrayList<>();
        // The list has daysInMonth + 1 entries so that day numbers index it directly; slot 0 stays
        // empty.
        for (int day = 0; day <= daysInMonth; day++) {
            byDay.add(new ArrayList<Integer>());
        }
        // A default-zone calendar reads each event's year, month and day in the same zone as
        // mMonth.
        Calendar calendar = Calendar.getInstance();
        for (CalendarDayEvent event : mEvents) {
            calendar.setTimeInMillis(event.getTimeInMillis());
            // Events from other months or years are skipped here but remain stored for when their
            // month is shown.
            if (calendar.get(Calendar.YEAR) == mMonth.get(Calendar.YEAR)
                    && calendar.get(Calendar.MONTH) == mMonth.get(Calendar.MONTH)) {
                byDay.get(calendar.get(Calendar.DAY_OF_MONTH)).add(event.getColor());
            }
        }
        return byDay;
    }
}

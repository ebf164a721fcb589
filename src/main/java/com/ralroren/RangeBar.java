package com.ralroren;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar with two thumbs. The thumbs stop on ticks 0..tickCount, and the tick indices are
 * what the listener receives. Tick i lies at x = left + i * (right - left) / tickCount, where
 * left = paddingLeft + thumb radius and right = width - paddingRight - thumb radius. Both thumbs
 * start at the ends (0 and tickCount).
 */
public class RangeBar extends View {

    public interface OnRangeBarChangeListener {
        void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex);
    }

    private static final int DEFAULT_TICK_COUNT = 100;
    private static final float THUMB_RADIUS_DP = 12;
    private static final float DEFAULT_WIDTH_DP = 250;
    private static final float DEFAULT_HEIGHT_DP = 48;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private final float mThumbRadius;

    private int mTickCount = DEFAULT_TICK_COUNT;
    private int mLeftIndex = 0;
    private int mRightIndex = DEFAULT_TICK_COUNT;
    private boolean mDraggingLeft;
    private boolean mUndecided;
    private OnRangeBarChangeListener mListener;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mThumbRadius = THUMB_RADIUS_DP * mDensity;
        mBarPaint.setColor(Color.LTGRAY);
        mBarPaint.setStrokeWidth(4 * mDensity);
        mRangePaint.setColor(Color.parseColor("#007FFF"));
        mRangePaint.setStrokeWidth(4 * mDensity);
        mThumbPaint.setColor(Color.parseColor("#007FFF"));
    }

    /**
     * Sets the highest index; the thumbs go back to 0 and tickCount.
     */
    public void setTickCount(int tickCount) {
        mTickCount = Math.max(1, tickCount);
        mLeftIndex = 0;
        mRightIndex = mTickCount;
        invalidate();
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolve(widthMeasureSpec, (int) (DEFAULT_WIDTH_DP * mDensity));
        int height = resolve(heightMeasureSpec, (int) (DEFAULT_HEIGHT_DP * mDensity));
        setMeasuredDimension(width, height);
    }

    private int resolve(int measureSpec, int preferred) {
        int size = MeasureSpec.getSize(measureSpec);
        MeasureSpecMode mode = MeasureSpecMode.getMode(measureSpec);
        if (mode == MeasureSpecMode.EXACTLY) {
            return size;
        } else if (mode == MeasureSpecMode.AT_MOST) {
            return Math.min(preferred, size);
        }
        return preferred;
    }

    private float barLeft() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - mThumbRadius;
    }

    private float xOfIndex(int index) {
        return barLeft() + index * (barRight() - barLeft()) / mTickCount;
    }

    private int nearestIndex(float x) {
        float span = barRight() - barLeft();
        if (span <= 0) {
            return 0;
        }
        int index = Math.round((x - barLeft()) * mTickCount / span);
        return Math.max(0, Math.min(mTickCount, index));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float leftX = xOfIndex(mLeftIndex);
        float rightX = xOfIndex(mRightIndex);
        canvas.drawLine(barLeft(), y, barRight(), y, mBarPaint);
        canvas.drawLine(leftX, y, rightX, y, mRangePaint);
        canvas.drawCircle(leftX, y, mThumbRadius, mThumbPaint);
        canvas.drawCircle(rightX, y, mThumbRadius, mThumbPaint);
    }

    /**
     * Touching picks the nearer thumb; it then follows the finger from tick to tick, never passing
     * the other thumb. A plain tap moves the nearer thumb to the tapped tick.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int index = nearestIndex(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mUndecided = false;
                if (mLeftIndex == mRightIndex) {
                    // Stacked thumbs: the side of the finger decides; a touch right on them waits
                    // for the first move.
                    if (mRightIndex == mTickCount) {
                        mDraggingLeft = true;
                    } else if (mLeftIndex == 0) {
                        mDraggingLeft = false;
                    } else {
                        mDraggingLeft = index < mLeftIndex;
                        mUndecided = index == mLeftIndex;
                    }
                } else {
                    mDraggingLeft = Math.abs(index - mLeftIndex) <= Math.abs(index - mRightIndex);
                }
                moveThumb(index);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mUndecided && index != mLeftIndex) {
                    mDraggingLeft = index < mLeftIndex;
                    mUndecided = false;
                }
                moveThumb(index);
                return true;
            case MotionEvent.ACTION_UP:
                moveThumb(index);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveThumb(int index) {
        int left = mLeftIndex;
        int right = mRightIndex;
        if (mDraggingLeft) {
            left = Math.min(index, mRightIndex);
        } else {
            right = Math.max(index, mLeftIndex);
        }
        if (left == mLeftIndex && right == mRightIndex) {
            return;
        }
        mLeftIndex = left;
        mRightIndex = right;
        invalidate();
        if (mListener != null) {
            mListener.onIndexChangeListener(this, mLeftIndex, mRightIndex);
        }
    }
}

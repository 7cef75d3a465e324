/*
 * Places its stops with stopX, which spaces them evenly between two insets wide enough for the
 * knob and the widest label, mirrored in a right-to-left layout. onDraw and nearestStop both use
 * stopX, so a touch lands on the stop drawn nearest to it. A gesture moves mCurrentPosition on
 * every move and reports only when the finger lifts, comparing against the position saved at
 * touch-down.
 */
package app.framework.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.sigma.news.R;

/**
 * Horizontal selector with a stop per label: a line with a dot at each stop, the label under it,
 * and a larger knob on the current stop. A tap or drag moves the knob to the nearest stop and
 * reports that stop's index when it differs from the one before. Index 0 is at the start edge
 * (the right one in a right-to-left layout).
 */
public class SlideSelectView extends View {
    /**
     * Without labels, four stops are drawn with no text.
     */
    private static final int DEFAULT_COUNT = 4;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mKnobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDotRadius;
    private final float mKnobRadius;
    private final float mTextGap;
    private final int mSelectedColor;
    private String[] mLabels;
    private int mCurrentPosition;
    /** The position when the current gesture began; only a change from it is reported. */
    private int mDownPosition;
    private OnSelectListener mListener;

    public interface OnSelectListener {
        void onSelect(int index);
    }

    public SlideSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mDotRadius = 4 * density;
        mKnobRadius = 10 * density;
        mTextGap = 8 * density;
        mSelectedColor = ContextCompat.getColor(context, R.color.main_red);
        mLinePaint.setColor(Color.GRAY);
        mLinePaint.setStrokeWidth(2 * density);
        mKnobPaint.setColor(mSelectedColor);
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
        invalidate();
    }

    /**
     * The array length becomes the stop count; the current position is left as it is, and the knob
     * stays hidden while that position lies outside the new range.
     */
    public void setString(String[] labels) {
        mLabels = labels;
        requestLayout();
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    private int count() {
        return mLabels == null ? DEFAULT_COUNT : mLabels.length;
    }

    /** Distance from each side of the content box to the first and last stop. */
    private float inset() {
        // Example at density 2: the knob radius is 20 px and a label 60 px wide needs 30, so the
        // inset becomes 30 and that label, centred on an end stop, stays inside the padding.
        float inset = mKnobRadius;
        if (mLabels != null) {
            for (String label : mLabels) {
                inset = Math.max(inset, mTextPaint.measureText(label) / 2);
            }
        }
        return inset;
    }

    private float stopX(int index) {
        float inset = inset();
        float start = getPaddingLeft() + inset;
        float span = getWidth() - getPaddingRight() - inset - start;
        // Example: width 300, no padding, inset 20, four stops gives start 20, span 260 and a step
        // of about 86.7, so the stops sit at 20, 106.7, 193.3 and 280; in right-to-left order
        // index 0 sits at 280. With one stop the step is 0.
        float step = count() > 1 ? span / (count() - 1) : 0;
        if (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            return start + span - index * step;
        }
        return start + index * step;
    }

    private float lineY() {
        return getPaddingTop() + mKnobRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        // Height is the knob diameter plus the gap plus one line of text; the width is whatever
        // the parent offers.
        int height = (int) (getPaddingTop() + 2 * mKnobRadius + mTextGap + metrics.descent - metrics.ascent
                + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float y = lineY();
        canvas.drawLine(stopX(0), y, stopX(count - 1), y, mLinePaint);
        // Font ascent is negative, so subtracting it puts the baseline low enough for the top of
        // the text to sit mTextGap below the knob.
        float textY = y + mKnobRadius + mTextGap - mTextPaint.getFontMetrics().ascent;
        for (int i = 0; i < count; i++) {
            float x = stopX(i);
            canvas.drawCircle(x, y, mDotRadius, mLinePaint);
            if (mLabels != null) {
                // The paint is shared, so its colour is set again for every label.
                mTextPaint.setColor(i == mCurrentPosition ? mSelectedColor : Color.GRAY);
                canvas.drawText(mLabels[i], x, textY, mTextPaint);
            }
        }
        if (mCurrentPosition >= 0 && mCurrentPosition < count) {
            canvas.drawCircle(stopX(mCurrentPosition), y, mKnobRadius, mKnobPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the parent, for instance a scrolling one, from taking the gesture away
                // mid-drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                mDownPosition = mCurrentPosition;
                return true;
            case MotionEvent.ACTION_MOVE:
                setCurrentPosition(nearestStop(event.getX()));
                return true;
            case MotionEvent.ACTION_UP:
                int index = nearestStop(event.getX());
                setCurrentPosition(index);
                // Dragging away and then back to the starting stop reports nothing.
                if (mListener != null && index != mDownPosition) {
                    mListener.onSelect(index);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is undone: the knob returns to where it started and nothing
                // is reported.
                setCurrentPosition(mDownPosition);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private int nearestStop(float x) {
        // Ties go to the lower index because the test is strict; a touch past either end picks
        // that end's stop.
        int nearest = 0;
        for (int i = 1; i < count(); i++) {
            if (Math.abs(stopX(i) - x) < Math.abs(stopX(nearest) - x)) {
                nearest = i;
            }
        }
        return nearest;
    }
}

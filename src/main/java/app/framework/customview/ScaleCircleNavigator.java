/*
 * Keeps one dot per page in step with the pager: onPageScrolled stores the page and scroll offset,
 * selection turns them into a weight from 0 to 1 for each dot, and onDraw blends colour and radius
 * by that weight. Drawing and tap handling share circleX, so a tap maps to the dot drawn nearest
 * to it. Nothing is drawn until setCircleCount gives a count above 0.
 */
package app.framework.customview;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Page indicator for a MagicIndicator: a row of dots, the one of the current page drawn larger and
 * in the selected colour. While the pager scrolls, size and colour pass from one dot to the next.
 * A tap on a dot reports its index.
 */
public class ScaleCircleNavigator extends View implements IPagerNavigator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();
    /**
     * Sizes are in dp scaled by density: at density 2 the radius runs from 6 to 10 px and the gap
     * between dots is 16 px.
     */
    private final float mMinRadius;
    private final float mMaxRadius;
    private final float mSpacing;
    private int mCircleCount;
    private int mNormalCircleColor = Color.LTGRAY;
    private int mSelectedCircleColor = Color.GRAY;
    private int mCurrentIndex;
    private float mPositionOffset;
    private OnCircleClickListener mCircleClickListener;

    public interface OnCircleClickListener {
        void onClick(int index);
    }

    public ScaleCircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mMinRadius = 3 * density;
        mMaxRadius = 5 * density;
        mSpacing = 8 * density;
    }

    public void setCircleCount(int count) {
        mCircleCount = count;
        requestLayout();
        invalidate();
    }

    public void setNormalCircleColor(int color) {
        mNormalCircleColor = color;
        invalidate();
    }

    public void setSelectedCircleColor(int color) {
        mSelectedCircleColor = color;
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener listener) {
        mCircleClickListener = listener;
    }

    private float circleX(int index) {
        // Each dot gets a slot of the full maximum diameter, so a growing dot never shifts its
        // neighbours. Example at density 2 with 3 dots: the row is 3*20 + 2*16 = 92 px; in a 200
        // px view without padding it starts at 54, giving centres 64, 100 and 136.
        float rowWidth = mCircleCount * 2 * mMaxRadius + Math.max(0, mCircleCount - 1) * mSpacing;
        float start = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2;
        return start + mMaxRadius + index * (2 * mMaxRadius + mSpacing);
    }

    /** How far dot index is selected, from 0 (not at all) to 1 (fully). */
    private float selection(int index) {
        // Example: position 1 with offset 0.25 gives dot 1 a weight of 0.75 and dot 2 a weight of
        // 0.25; the two always sum to 1, and every other dot gets 0.
        if (index == mCurrentIndex) {
            return 1 - mPositionOffset;
        }
        if (index == mCurrentIndex + 1) {
            return mPositionOffset;
        }
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (mCircleCount * 2 * mMaxRadius + Math.max(0, mCircleCount - 1) * mSpacing)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * mMaxRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < mCircleCount; i++) {
            float fraction = selection(i);
            mPaint.setColor((Integer) mArgbEvaluator.evaluate(fraction, mNormalCircleColor, mSelectedCircleColor));
            // A weight of 0.75 at density 2 draws a radius of 6 + 4 * 0.75 = 9 px.
            canvas.drawCircle(circleX(i), y, mMinRadius + (mMaxRadius - mMinRadius) * fraction, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCircleClickListener == null || mCircleCount == 0) {
            return super.onTouchEvent(event);
        }
        // Only lifting the finger reports a dot: the one whose centre lies nearest horizontally,
        // with ties going to the lower index because the test is strict. Returning true for every
        // event keeps the rest of the gesture coming after ACTION_DOWN.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int nearest = 0;
            for (int i = 1; i < mCircleCount; i++) {
                if (Math.abs(circleX(i) - event.getX()) < Math.abs(circleX(nearest) - event.getX())) {
                    nearest = i;
                }
            }
            mCircleClickListener.onClick(nearest);
        }
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentIndex = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // A non-zero offset means a scroll is still under way and onPageScrolled is already moving
        // the dots, so setting the index here would make them jump ahead of the scroll.
        if (mPositionOffset == 0) {
            mCurrentIndex = position;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }
}

package app.framework.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.sigma.news.R;

/**
 * On/off switch drawn as a rounded track with a round knob. A tap does not flip it: it asks the
 * listener with toggleToOn or toggleToOff, and the listener confirms through setOn. Without a
 * listener a tap flips the switch directly.
 */
public class SwitchView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();
    private final int mOnColor;
    private final int mOffColor = Color.rgb(0xCC, 0xCC, 0xCC);
    private boolean mOn;
    private OnStateChangedListener mListener;

    public interface OnStateChangedListener {
        void toggleToOn();

        void toggleToOff();
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOnColor = ContextCompat.getColor(context, R.color.main_red);
        // Clickable, so that a tap reaches performClick.
        setClickable(true);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mListener = listener;
    }

    /**
     * Sets the state without asking the listener, for the value shown when the screen opens.
     */
    public void setState(boolean on) {
        // Same effect as setOn; neither one calls the listener.
        mOn = on;
        invalidate();
    }

    /**
     * Sets the state the listener decided on after a tap.
     */
    public void setOn(boolean on) {
        mOn = on;
        invalidate();
    }

    @Override
    public boolean performClick() {
        // super runs first, so any OnClickListener and the accessibility click event still fire.
        boolean handled = super.performClick();
        if (mListener == null) {
            setOn(!mOn);
        } else if (mOn) {
            mListener.toggleToOff();
        } else {
            mListener.toggleToOn();
        }
        return handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default size is 48 by 28 dp plus padding.
        int width = resolveSize((int) (48 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (28 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // The radius is half the height, so the track ends are semicircles. With a 56px height the
        // radius is 28 and the knob radius 28 - 4.2 = 23.8.
        float radius = (bottom - top) / 2;
        mTrack.set(left, top, right, bottom);
        mPaint.setColor(mOn ? mOnColor : mOffColor);
        canvas.drawRoundRect(mTrack, radius, radius, mPaint);
        // The knob sits at the right end when on and at the left end when off.
        float inset = radius * 0.15f;
        float cx = mOn ? right - radius : left + radius;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, radius - inset, mPaint);
    }
}

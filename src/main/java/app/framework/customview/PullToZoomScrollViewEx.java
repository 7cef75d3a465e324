package app.framework.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * ScrollView holding a header (the zoom view) above the scrolling content. Pulling down while
 * scrolled to the top stretches the header; on release it springs back to its own height.
 */
public class PullToZoomScrollViewEx extends ScrollView {
    /** The header grows by this part of the finger's travel. */
    private static final float PULL_RATIO = 0.5f;

    private final LinearLayout mRoot;
    private final int mTouchSlop;
    private View mZoomView;
    private View mContentView;
    private boolean mZoomEnabled = true;
    private boolean mZooming;
    private float mDownY;
    private float mStartY;
    private int mHeaderHeight;
    private int mHeaderLayoutHeight;
    private ValueAnimator mRestoreAnimator;

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView takes one direct child, so the header and the content both go into this one
        // column.
        addView(mRoot, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setZoomView(View zoomView) {
        if (mZoomView != null) {
            mRoot.removeView(mZoomView);
        }
        mZoomView = zoomView;
        // Index 0 keeps the header above the content whichever setter runs first.
        mRoot.addView(zoomView, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setScrollContentView(View contentView) {
        if (mContentView != null) {
            mRoot.removeView(mContentView);
        }
        mContentView = contentView;
        mRoot.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setZoomEnabled(boolean enabled) {
        mZoomEnabled = enabled;
    }

    /**
     * Watches every touch, since the content may be too short to scroll, in which case ScrollView
     * would not intercept and its children would take the gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!mZoomEnabled || mZoomView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                // Each new gesture starts out not zooming, whatever the one before it ended in.
                mZooming = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Zooming starts only at scroll position 0 and only after the finger has moved
                // down past the touch slop. Upward drags, and any drag while scrolled, go to the
                // ScrollView.
                if (!mZooming && getScrollY() == 0 && ev.getY() - mDownY > mTouchSlop) {
                    startZoom(ev);
                }
                if (mZooming) {
                    // Half the travel below the start point is added: a 300px header with the
                    // finger 100px lower gets 350px. Math.max keeps it from shrinking below its
                    // rest height.
                    setHeaderHeight(mHeaderHeight + (int) (Math.max(0, ev.getY() - mStartY) * PULL_RATIO));
                    // The move is consumed so the ScrollView does not also scroll while the header
                    // stretches.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mZooming) {
                    mZooming = false;
                    // The lift is consumed too, so a child never gets an UP for a gesture it was
                    // told was cancelled.
                    restoreHeader();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startZoom(MotionEvent ev) {
        mZooming = true;
        mStartY = ev.getY();
        // A pull during the spring-back keeps the rest heights saved by the first pull; reading
        // them now would store a mid-animation height as the new rest height.
        if (mRestoreAnimator != null && mRestoreAnimator.isRunning()) {
            mRestoreAnimator.cancel();
        } else {
            mHeaderHeight = mZoomView.getHeight();
            mHeaderLayoutHeight = mZoomView.getLayoutParams().height;
        }
        // The children saw the start of the gesture; they must let go of it now.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        // Sent through super so this class's own zoom handling does not act on the synthetic
        // cancel.
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = mZoomView.getLayoutParams();
        params.height = height;
        mZoomView.setLayoutParams(params);
    }

    private void restoreHeader() {
        // Animates from the stretched height back to the saved rest height, in pixels, over 200
        // ms.
        mRestoreAnimator = ValueAnimator.ofInt(mZoomView.getHeight(), mHeaderHeight);
        mRestoreAnimator.setDuration(200);
        mRestoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation.getAnimatedFraction() >= 1f) {
                    // Back to the height the layout asked for, so later content changes size it.
                    setHeaderHeight(mHeaderLayoutHeight);
                } else {
                    setHeaderHeight((Integer) animation.getAnimatedValue());
                }
            }
        });
        mRestoreAnimator.start();
    }
}

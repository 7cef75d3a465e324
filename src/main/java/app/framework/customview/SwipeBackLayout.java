package app.framework.customview;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds an activity's window content. A drag that starts within the edge size of an enabled edge
 * slides the content after the finger; released far or fast enough, the content slides out and the
 * activity finishes, otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;
    public static final int EDGE_BOTTOM = ViewDragHelper.EDGE_BOTTOM;

    /** Part of the width (or height) past which a released drag finishes the activity. */
    private static final float FINISH_FRACTION = 0.3f;

    private final ViewDragHelper mDragHelper;
    private Activity mActivity;
    private View mContentView;
    private int mEdgeSize;
    private int mEdgeFlags = EDGE_LEFT;
    private boolean mEnableGesture = true;
    /** The edge the current gesture started at, or 0 when it started elsewhere. */
    private int mTrackingEdge;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        // 20dp along each edge: at density 3 this is 60px.
        mEdgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
        // ViewDragHelper reports a release speed below this 400dp/s minimum as 0, so a slow
        // release is judged by distance alone.
        mDragHelper.setMinVelocity(400 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Width in pixels of the strip along each enabled edge where a drag may start.
     */
    public void setEdgeSize(int size) {
        mEdgeSize = size;
    }

    /**
     * Edges a drag may start from: a combination of EDGE_LEFT, EDGE_RIGHT and EDGE_BOTTOM.
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        mEdgeFlags = edgeFlags;
    }

    public void setEnableGesture(boolean enable) {
        mEnableGesture = enable;
    }

    /**
     * Moves the activity's window content into this layout and puts this layout in its place.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child holds the whole window content, title bar included; it moves
        // into this layout.
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        // Index 0 puts this layout in the content's former place, below any other decor children.
        decor.addView(this, 0);
    }

    private int edgeAt(float x, float y) {
        // Left is checked first, then right, then bottom, so where enabled strips overlap the
        // earlier edge wins.
        if ((mEdgeFlags & EDGE_LEFT) != 0 && x <= mEdgeSize) {
            return EDGE_LEFT;
        }
        if ((mEdgeFlags & EDGE_RIGHT) != 0 && x >= getWidth() - mEdgeSize) {
            return EDGE_RIGHT;
        }
        if ((mEdgeFlags & EDGE_BOTTOM) != 0 && y >= getHeight() - mEdgeSize) {
            return EDGE_BOTTOM;
        }
        return 0;
    }

    /**
     * Whether the gesture that this event belongs to started on an enabled edge.
     */
    private boolean tracking(MotionEvent event) {
        if (!mEnableGesture || mContentView == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The edge is fixed on ACTION_DOWN and kept for the rest of the gesture; a drag that
            // starts mid-screen never tracks, even once it reaches an edge.
            mTrackingEdge = edgeAt(event.getX(), event.getY());
        }
        return mTrackingEdge != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return tracking(event) && mDragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A gesture that started off the edges is not consumed here, so this layout takes no part
        // in it.
        if (!tracking(event)) {
            return false;
        }
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the content is ever captured, and only for a gesture that started on an enabled
            // edge.
            return child == mContentView && mTrackingEdge != 0;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero range only along the axis of the tracked edge tells the helper which
            // direction of drag to capture.
            return mTrackingEdge == EDGE_LEFT || mTrackingEdge == EDGE_RIGHT ? getWidth() : 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return mTrackingEdge == EDGE_BOTTOM ? getHeight() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (mTrackingEdge == EDGE_LEFT) {
                // From the left edge the content moves right only, between 0 and the full width.
                return Math.min(getWidth(), Math.max(left, 0));
            }
            if (mTrackingEdge == EDGE_RIGHT) {
                // From the right edge the content moves left only, down to minus the full width.
                return Math.min(0, Math.max(left, -getWidth()));
            }
            return 0;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (mTrackingEdge == EDGE_BOTTOM) {
                // From the bottom edge the content moves up only, down to minus the full height.
                return Math.min(0, Math.max(top, -getHeight()));
            }
            return 0;
        }

        @Override
        public void onViewReleased(View child, float xvel, float yvel) {
            int left = 0;
            int top = 0;
            // A fling toward the exit finishes whatever the distance; a fling back returns even
            // past the threshold. At zero speed the content must be past 30%: with a width of
            // 1080px, more than 324px.
            if (mTrackingEdge == EDGE_LEFT && (xvel > 0 || xvel == 0 && child.getLeft() > getWidth() * FINISH_FRACTION)) {
                left = getWidth();
            } else if (mTrackingEdge == EDGE_RIGHT && (xvel < 0 || xvel == 0 && -child.getLeft() > getWidth() * FINISH_FRACTION)) {
                left = -getWidth();
            } else if (mTrackingEdge == EDGE_BOTTOM && (yvel < 0 || yvel == 0 && -child.getTop() > getHeight() * FINISH_FRACTION)) {
                top = -getHeight();
            }
            // Left and top both 0 slide the content back into place.
            mDragHelper.settleCapturedViewAt(left, top);
            // Invalidating brings on computeScroll, which drives the settling frame by frame.
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Finishes only once settling has stopped with the content wholly off-screen; the
            // isFinishing check keeps finish from running twice.
            if (state == ViewDragHelper.STATE_IDLE && mContentView != null && mActivity != null
                    && (Math.abs(mContentView.getLeft()) >= getWidth() || Math.abs(mContentView.getTop()) >= getHeight())
                    && !mActivity.isFinishing()) {
                mActivity.finish();
                // No exit animation, since the content has already slid away.
                mActivity.overridePendingTransition(0, 0);
            }
        }
    }
}

package app.framework.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose pages change only through setCurrentItem: it ignores swipes and leaves every
 * touch to the page content.
 */
public class CustomViewpager extends ViewPager {

    public CustomViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Never intercepting leaves every touch to the children, so a horizontal swipe never reaches
     * the pager.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Touches no child took are dropped as well, so the pager cannot be dragged at all.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}

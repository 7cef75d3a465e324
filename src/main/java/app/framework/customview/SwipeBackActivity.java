package app.framework.customview;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Activity whose window content sits in a SwipeBackLayout, so a drag from an enabled edge slides
 * the screen away and finishes the activity. The layout exists from onCreate on, so subclasses can
 * configure it while they set up their views; it takes over the content in onPostCreate.
 */
public class SwipeBackActivity extends AppCompatActivity {
    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so subclasses can configure it while setting up their views.
        mSwipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the subclass's onCreate has set its content, so the whole window content is
        // moved into the layout.
        mSwipeBackLayout.attachToActivity(this);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }
}

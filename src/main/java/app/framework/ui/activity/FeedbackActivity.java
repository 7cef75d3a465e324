/*
 * Shows a feedback screen, which can be swiped back from the right edge. Tapping its send button
 * shows a long toast with the "ok" string and closes the activity.
 */
package app.framework.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.framework.customview.SwipeBackLayout;
import app.framework.utils.ToastUtil;

import com.sigma.news.R;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private Button feedbackSend;
    private EditText editTextContent,editPhone;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeSize(50);
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_RIGHT);

        tvBaseBar.setText(getResources().getString(R.string.my_feedback));

        feedbackSend = ((Button) findViewById(R.id.feedback_send));
        editTextContent = ((EditText) findViewById(R.id.editText_content));
        editPhone = ((EditText) findViewById(R.id.edit_phone));
        // Listeners are attached only after the three views have been looked up.
        setListener();
    }

    @Override
    protected void onActivityCreated(Bundle bundle) {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    private void setListener() {
        feedbackSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the send button is registered, so any other id falls through the switch without an
        // action.
        switch (view.getId()) {
            case R.id.feedback_send:

                ToastUtil.showLongToast(getString(R.string.ok));
                finish();
                break;
        }
    }


}

/*
 * Shows the signed-in user's saved avatar and name and handles logout. When logout is pressed, it
 * ends the provider session for the stored auth type, posts a logout event on EventBus, and closes
 * the screen.
 */
package app.framework.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.framework.constant.AppConstants;
import app.framework.customview.SwipeBackLayout;
import app.framework.entity.MessageEvent;
import app.framework.net.ApiRequests;
import app.framework.ui.fragment.PersonalFragment;
import app.framework.utils.SpUtils;
import app.framework.utils.UiUtil;
import app.framework.utils.image.CircleTransform;

import com.sigma.news.R;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;

public class UserActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivAvatar;
    private TextView tvName;
    private Button btnLogout;

    @Override
    protected void onActivityCreated(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeSize(50);
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_RIGHT);
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        btnLogout = (Button) findViewById(R.id.btn_logout);
        String img = SpUtils.getStringDefault("OAUTH_IMG", "");
        String name = SpUtils.getStringDefault("OAUTH_NAME", "");
        // The avatar and name are shown only when an image URL is saved, with the avatar cut to a
        // circle. Otherwise the app icon is shown and the name text keeps its layout value.
        if (!TextUtils.isEmpty(img)) {
            Picasso.with(UiUtil.getAppContext()).load(img).transform(
                    new CircleTransform()).into(ivAvatar);
            tvName.setText(name);
        } else {
            Picasso.with(UiUtil.getAppContext()).load(R.mipmap.icon).into(ivAvatar);
        }
        setListener();
    }

    private void setListener() {
        btnLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_logout:
                // Only auth types 1 and 3 end a provider session and send the logout request. Any
                // other value skips both but still reaches the event and finish below.
                switch (SpUtils.getIntDefault("auth_type", 0)) {
                    case 1:
                        PersonalFragment.LogoutByFacebook();
                        ApiRequests.enqueue(ApiRequests.createLogoutRequest());
                        break;
                    case 3:
                        PersonalFragment.LogoutByTwitter();
                        ApiRequests.enqueue(ApiRequests.createLogoutRequest());
                        break;
                }
                // Posted for every auth type, so subscribers learn of the logout whether or not a
                // provider session was ended.
                EventBus.getDefault().post(new MessageEvent(AppConstants.ACTION_LOGOUT));
                finish();
                return;
            default:
                return;
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls return the new intent; the shown views are not rebuilt from it.
        setIntent(intent);
    }
}

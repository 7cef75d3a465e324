/*
 * Base for the app's screens. onCreate runs a fixed sequence: layout setup, skin registration,
 * EventBus registration, status bar, shared title bar, then the subclass's initView and initData.
 * onDestroy undoes the registrations. Subclasses supply the layout in onActivityCreated and can
 * override onMessageEvent to receive events on the main thread.
 */
package app.framework.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.framework.customview.SwipeBackActivity;
import app.framework.entity.MessageEvent;

import com.jaeger.library.StatusBarUtil;
import com.sigma.news.R;
import com.umeng.analytics.MobclickAgent;
import com.zhy.changeskin.SkinManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends SwipeBackActivity {
    protected RelativeLayout baseBar;
    public TextView tvBaseBar;
    protected Button btnBaseBarBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come first so the layout exists for every findViewById below.
        this.onActivityCreated(savedInstanceState);
        //自动替换皮肤
        SkinManager.getInstance().register(this);
        // EventBus rejects a second registration of the same object, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setStatusBar();

        initBaseBar();
        initView();
        initData();
    }

    /**
     * 初始化基本信息栏
     */
    protected void initBaseBar() {
        // Layouts without a base bar skip the rest, leaving tvBaseBar and btnBaseBarBack null for
        // the subclass.
        baseBar = (RelativeLayout) findViewById(R.id.base_bar);
        if (baseBar == null) {
            return;
        }
        tvBaseBar = (TextView) findViewById(R.id.tv_base_bar);
        btnBaseBarBack = (Button) findViewById(R.id.btn_base_bar_back);
        btnBaseBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 设置Activity界面
     */
    protected abstract void onActivityCreated(Bundle savedInstanceState);

    /**
     * 设置状态栏
     */
    protected void setStatusBar() {

        StatusBarUtil.setColor(this, getResources().getColor(R.color.main_red), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SkinManager.getInstance().unregister(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        //设置Activity退出过渡动画
        this.overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }

    /**
     * Empty default; it gives every subclass a subscriber method, which EventBus needs to register
     * the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume to open and close the analytics session.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}

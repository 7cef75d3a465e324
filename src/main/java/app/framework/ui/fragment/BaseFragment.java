/*
 * Base for the app's fragments: a subclass builds the view in initView, and once the activity
 * exists an optional back bar is set up and initData is called. Lazy loading uses two flags.
 * isInit is set once the view exists and cleared when it is destroyed, and lazyLoad runs whenever
 * the view exists and the fragment is visible, checked after view creation and on every visibility
 * change. The fragment registers with the skin manager and the default EventBus while creating its
 * view and unregisters in onDestroy, so subclasses get MessageEvent posts on the main thread.
 */
package app.framework.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.framework.entity.MessageEvent;

import com.sigma.news.R;
import com.zhy.changeskin.SkinManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {
    protected View view;
    private boolean isInit = false;
    private boolean isLoad = false;

    /**
     * 判断是否可以加载数据了
     */
    private void isCanLoadData() {

        // setUserVisibleHint can arrive before onCreateView or after onDestroyView, and with no
        // view there is nothing to fill, so nothing loads.
        if (!isInit) {
            return;
        }
        // lazyLoad runs on every check made while visible, not only the first time, because isLoad
        // is recorded but never blocks a repeat.
        if (getUserVisibleHint()) {
            lazyLoad();
            isLoad = true;
        } else {
            if (isLoad) {

            }
        }
    }

    protected RelativeLayout baseBar; // 基类Bar
    protected Button btnBaseBarBack;
    public TextView tvBaseBar;

    /**
     * 基类Bar初始化
     */
    protected void initBaseBar() {
        // The bar is optional: layouts without base_bar skip this block and leave tvBaseBar and
        // btnBaseBarBack null. When the bar is present, the back button id must exist too, because
        // its listener is set without a check.
        baseBar = view.findViewById(R.id.base_bar);
        if (baseBar != null) {
            tvBaseBar = view.findViewById(R.id.tv_base_bar);
            btnBaseBarBack = view.findViewById(R.id.btn_base_bar_back);
            btnBaseBarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
    }

    protected abstract View initView();


    /**
     * 当视图初始化并且对用户可见的时候去真正的加载数据
     */
    protected void lazyLoad() {
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so view is already set when initBaseBar searches it and
        // initData can use views found in initView.
        super.onActivityCreated(savedInstanceState);
        initBaseBar();//初始化操作条
        initData();//初始化内容
    }

    /**
     * 初始化内容
     */
    protected void initData() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // isInit is raised only after initView returns the root, so the check below can load a
        // fragment that is already visible.
        view = initView();
        isInit = true;
        //初始化的时候去加载数据
        isCanLoadData();
        SkinManager.getInstance().register(getActivity());
        // The guard keeps a second onCreateView, which can happen while the fragment itself
        // survives, from registering the same subscriber twice, since unregistering happens only
        // in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SkinManager.getInstance().unregister(getActivity());
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }

    /**
     * 视图销毁的时候讲Fragment是否初始化的状态变为false
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both flags makes a recreated view go through lazy loading again.
        isInit = false;
        isLoad = false;
    }


    //接收刷新消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event){
    }
}

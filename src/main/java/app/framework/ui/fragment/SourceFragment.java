/*
 * Lists the sources of one source type and lets the user subscribe, unsubscribe, download a source
 * for offline reading, or open its detail screen. initView reads the type id, name and query mode
 * from the arguments, fills the list from the Source.snadb cache, and wires the adapter listeners.
 * initData asks SourcePresenter for fresh data only when DateUtil says a refresh is due. The
 * presenter answers through the SourceView callbacks, which refill mSourceList in place and notify
 * the adapter; progress state goes out as EventBus messages. Subscription changes are written to
 * the cache and announced with ACTION_REFRESH_SUBSCRIBE.
 */
package app.framework.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import app.framework.constant.AppConstants;
import app.framework.entity.MessageEvent;
import app.framework.entity.data.Source;
import app.framework.presenter.SourcePresenter;
import app.framework.presenter.impl.SourcePresenterImpl;
import app.framework.mvp.view.SourceView;
import app.framework.ui.activity.SourceTypeDetailActivity;
import app.framework.ui.adapter.SourceAdapter;
import app.framework.utils.CacheDatabase;
import app.framework.utils.DateUtil;
import app.framework.utils.DialogUtils;
import app.framework.utils.ToastUtil;
import app.framework.utils.UiUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sigma.news.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * "频道" 子类 fragment
 */
public class SourceFragment extends BaseFragment implements SourceView {
    private RecyclerView rvSource;
    private SourceAdapter mSourceAdapter;
    private String sourceTypeId;
    private String sourceTypeName;

    private SourcePresenter mSourcePresenter;
    /**
     * After initView the adapter holds this same list, so the callbacks clear and refill it rather
     * than assigning a new one.
     */
    private ArrayList<Source> mSourceList = new ArrayList<>();
    /**
     * Page size sent with each offline load; off_line is passed alongside it as the offline flag.
     */
    private String count = "20";
    private String off_line = "on";
    private String queryBy;

    @Override
    protected View initView() {
        mSourcePresenter = new SourcePresenterImpl(this);
        //获取传值 sourceTypeId 与 sourceTypeName
        Bundle bundle = getArguments();
        // Without arguments, the type id, name and query mode stay null and are passed on as null.
        if (bundle != null) {
            sourceTypeId = bundle.getString(AppConstants.EXTRA_SOURCE_TYPE_ID);
            sourceTypeName = bundle.getString(AppConstants.EXTRA_SOURCE_TYPE_NAME);
            queryBy = bundle.getString(AppConstants.EXTRA_SOURCETYPE_QUERY_BY);
        }
        //加载数据库数据
        CacheDatabase.open("Source.snadb");
        // CacheDatabase works on whichever file was opened last, so each access opens its own file
        // first; this read takes at most 100 cached sources for the type.
        mSourceList = CacheDatabase.getSources(sourceTypeId, 100);
        View view = View.inflate(UiUtil.getAppContext(), R.layout.fragment_source, null);
        rvSource = view.findViewById(R.id.rv_source);
        //设置屏幕上下滑动
        rvSource.setLayoutManager(new LinearLayoutManager(UiUtil.getAppContext()));
        mSourceAdapter = new SourceAdapter(mSourceList, sourceTypeId);
        rvSource.setAdapter(mSourceAdapter);
        //源订阅与离线点击事件
        mSourceAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.cb_source://订阅点击事件
                        CheckBox cb = (CheckBox) view;
                        // The box is forced checked in both branches: an already subscribed source
                        // waits for the dialog to decide, while a new one is subscribed, saved and
                        // announced at once.
                        if (mSourceList.get(position).isSubscribe()) {//原来的源是订阅状态，跳出是否需要删除的弹窗
                            cb.setChecked(true);
                            removeSubscribe(position, cb);
                        } else {
                            cb.setChecked(true);
                            mSourceList.get(position).setSubscribe(true);
                            CacheDatabase.open("Source.snadb");
                            CacheDatabase.subscribeSource(mSourceList.get(position), sourceTypeId, sourceTypeName, queryBy);
                            EventBus.getDefault().post(new MessageEvent(AppConstants.ACTION_REFRESH_SUBSCRIBE));
                        }
                        break;
                    case R.id.img_offline://离线点击事件
                        // Requests the offline download for the tapped source, passing "0", "0",
                        // the page size, the type and the query mode.
                        mSourcePresenter.loadSourceOffLine(mSourceList.get(position).getId(), "0", "0", count, sourceTypeId, queryBy, off_line);
                        break;
                }
                return false;
            }
        });
        // Returning false leaves long presses unconsumed.
        mSourceAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                return false;
            }
        });
        rvSource.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail screen gets the type id, name and query mode, plus the tapped
                // source's id, profile and name.
                Intent intent = new Intent(UiUtil.getAppContext(), SourceTypeDetailActivity.class);
                Source source = mSourceList.get(position);
                intent.putExtra(AppConstants.EXTRA_SOURCE_TYPE_ID, sourceTypeId);
                intent.putExtra(AppConstants.EXTRA_SOURCE_ID, source.getId());
                intent.putExtra(AppConstants.PROFILE, source.getProfile());
                intent.putExtra(AppConstants.EXTRA_SOURCETYPE_QUERY_BY, queryBy);
                intent.putExtra(AppConstants.EXTRA_SOURCE_TYPE_NAME, sourceTypeName);
                intent.putExtra(AppConstants.EXTRA_SOURCE_NAME, source.getName());
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        //加载数据 (the cached sources are replaced only once new ones arrive)
        if (DateUtil.isSourceRefreshDue(sourceTypeId)) {
            mSourcePresenter.loadSource(sourceTypeId, queryBy);
        }
    }

    @Override
    public void showProgress() {
        EventBus.getDefault().post(new MessageEvent("open_loading"));
    }

    @Override
    public void hideProgress() {
        EventBus.getDefault().post(new MessageEvent("close_loading"));
    }

    @Override
    public void loadSource(ArrayList<Source> sourceList) {
        // Clearing, then adding at index size (0 after the clear), replaces the contents of the
        // list the adapter holds; for example, 5 cached and 3 received leaves 3.
        if (mSourceList.size() > 0) {
            mSourceList.clear();
        }
        mSourceList.addAll(mSourceList.size(), sourceList);
        String firstItemId = mSourceList.size() > 0 ? mSourceList.get(0).getId() : "";
        mSourceAdapter.notifyDataSetChanged();

        //记录刷新时间
        String refreshTimeKey = "SOURCE_REFRESH_TIME:" + sourceTypeId;
        CacheDatabase.open("Control.snadb");
        CacheDatabase.putLong(refreshTimeKey, DateUtil.now());
    }

    @Override
    public void loadErrorSource(ArrayList<Source> sourceList, String errorMessage) {
        if (mSourceList.size() > 0) {
            mSourceList.clear();
        }
        mSourceList.addAll(mSourceList.size(), sourceList);
        mSourceAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadOfflineNewsSuccee(int insertCount) {
        mSourceAdapter.notifyDataSetChanged();
        ToastUtil.showShortToast(UiUtil.getAppContext().getString(R.string.load_source_offline_ok));
    }

    @Override
    public void loadOfflineNewsError(String error) {
        mSourceAdapter.notifyDataSetChanged();
        ToastUtil.showShortToast(UiUtil.getAppContext().getString(R.string.network_is_not_available));
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // The event message holds a type id, and only the fragment whose sourceTypeId matches
        // redraws.
        if (event.getType().equals("destroy_source_type_detail_activity")) {
            String originalData = event.getMsg();
            if (originalData.equals(sourceTypeId)) {
                mSourceAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Confirm clears the checkbox and the flag, then saves through the same subscribeSource call
     * used for subscribing, now carrying false, and posts the same refresh event; cancel keeps the
     * box checked.
     */
    public void removeSubscribe(final int position,final CheckBox cb) {
        DialogUtils.getInstance(getActivity()).showDialog(getResources().getString(R.string.sure_to_del_subsrcibe),"",getResources().getString(R.string.pushnop),getResources().getString(R.string.pushyes), new DialogUtils.DialogCallback() {
            @Override
            public void onSure() {
                cb.setChecked(false);
                mSourceList.get(position).setSubscribe(false);
                CacheDatabase.open("Source.snadb");
                CacheDatabase.subscribeSource(mSourceList.get(position), sourceTypeId, sourceTypeName, queryBy);
                EventBus.getDefault().post(new MessageEvent(AppConstants.ACTION_REFRESH_SUBSCRIBE));
            }

            @Override
            public void onCancel() {
                cb.setChecked(true);
            }
        });
    }
}

/*
 * Shows the source categories as a group of radio buttons next to a view pager that has one
 * SourceFragment page per category. Checking a button or clicking a list item switches the page.
 * Categories are first read from the local cache in initView, and initData fetches them through
 * the presenter only when a refresh is due. loadSubChannels and loadErrorSubChannels both rebuild
 * the buttons and pages from the list they receive, and only a successful load records the refresh
 * time. The activity also reports a page-view action to app indexing between onStart and onStop,
 * and shows or hides a progress bar on loading events.
 */
package app.framework.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import app.framework.constant.AppConstants;
import app.framework.customview.CustomViewpager;
import app.framework.customview.SwipeBackLayout;
import app.framework.entity.MessageEvent;
import app.framework.entity.data.SourceType;
import app.framework.presenter.SourcePresenter;
import app.framework.presenter.SourceTypePresenter;
import app.framework.presenter.impl.SourceTypePresenterImpl;
import app.framework.mvp.view.SourceTypeView;
import app.framework.ui.adapter.NewsAdapter;
import app.framework.ui.fragment.SourceFragment;
import app.framework.utils.CacheDatabase;
import app.framework.utils.DateUtil;
import app.framework.utils.SpUtils;
import app.framework.utils.UiUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.sigma.news.R;

import java.util.ArrayList;

public class SourceTypeActivity extends BaseActivity implements SourceTypeView {

    private SourceTypePresenter mSourceTypePresenter;
    private SourcePresenter mSourcePresenter;
    private RecyclerView rvSourceType;
    private CustomViewpager vpSource;
    private RadioGroup rgSourceType;

    private ArrayList<SourceType> sourceTypeList = new ArrayList<>();
    private ArrayList<Fragment> fragmentList;

    /**
     * Category kind passed to the presenter when fetching.
     */
    private String source_type = "site";
    private RelativeLayout rlError;
    private RelativeLayout rlLoading;
    private String sourceTypeName;
    private String sourceTypeId;
    private ProgressBar mProgressBar;

    @Override
    protected void onActivityCreated(Bundle savedInstanceState) {
        setContentView(R.layout.activity_subscribe_type);
        mSourceTypePresenter = new SourceTypePresenterImpl(this);
    }

    @Override
    protected void initData() {
        // Fetching from the network happens only when the refresh interval has passed; otherwise
        // initView has already shown the cached types. The cached types are replaced only once
        // new ones arrive.
        if (DateUtil.isSourceTypeRefreshDue()) {
            rlLoading.setVisibility(View.VISIBLE);
            mSourceTypePresenter.loadSourceInfo(source_type);
        }
    }

    @Override
    protected void initView() {
        SwipeBackLayout mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEdgeSize(50);
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_RIGHT);

        rlError = (RelativeLayout) findViewById(R.id.rl_error);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        rlError.setVisibility(View.GONE);
        // The loading view is shown from the start and hidden once cached or fetched categories
        // are in place.
        rlLoading.setVisibility(View.VISIBLE);

        tvBaseBar.setText(getString(R.string.subsrcibe_type));

        rvSourceType = (RecyclerView) findViewById(R.id.rv_source_type);
        vpSource = (CustomViewpager) findViewById(R.id.vp_source);
        rgSourceType = (RadioGroup) findViewById(R.id.rg_source_type);

        // Keeps up to eight pages on each side of the current one alive instead of recreating
        // them.
        vpSource.setOffscreenPageLimit(8);
        fragmentList = new ArrayList<>();

        rvSourceType.setLayoutManager(new LinearLayoutManager(SourceTypeActivity.this));

        rgSourceType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Button ids are page indices, so the checked id is the page to show; false
                // switches the page without smooth scrolling.
                RadioButton rbChecked = (RadioButton) findViewById(checkedId);
                int id = rbChecked.getId();
                vpSource.setCurrentItem(id, false);
            }
        });

        rvSourceType.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemLongClick(adapter, view, position);
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked position is used directly as the page index.
                vpSource.setCurrentItem(position, false);
            }
        });

        // Each CacheDatabase use in this class is preceded by open with the file it works on.
        CacheDatabase.open("Source.snadb");
        sourceTypeList = CacheDatabase.getSourceTypes();
        // With an empty cache, the loading view stays up until the presenter answers.
        if (sourceTypeList.size() > 0) {
            setupSourceType(sourceTypeList);
            setViewPagerData(sourceTypeList);
            rlLoading.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    public void setupSourceType(ArrayList<SourceType> sourceTypeList) {
        // Removes the earlier buttons so a rebuild after a fetch does not add them twice.
        rgSourceType.removeAllViews();
        for (SourceType sourceType : sourceTypeList) {

            RadioButton rbSourceType = new RadioButton(SourceTypeActivity.this);
            // Each button is full width and 64 dp tall, converted to pixels.
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, UiUtil.dpToPx(64));
            layoutParams.setMargins(0, 0, 0, 0);
            rbSourceType.setPadding(0, 0, 0, 0);
            rbSourceType.setLayoutParams(layoutParams);
            rbSourceType.setText(sourceType.getName());
            // the button id is the page index in the view pager
            rbSourceType.setId(sourceTypeList.indexOf(sourceType));
            rbSourceType.setTextSize(16);
            // A transparent button drawable hides the radio mark, leaving only the text and the
            // selector background.
            rbSourceType.setButtonDrawable(android.R.color.transparent);
            rbSourceType.setGravity(Gravity.CENTER);
            rbSourceType.setTextColor(getResources().getColorStateList(R.color.selector_text_source_type));
            if (SpUtils.getBooleanDefault("sp_night_mode", false)) {
                rbSourceType.setBackgroundResource(R.drawable.selector_rb_source_type_night);
            } else {
                rbSourceType.setBackgroundResource(R.drawable.selector_rb_source_type);
            }

            rgSourceType.addView(rbSourceType);
        }

        if (rgSourceType.getChildCount() > 0) {
            // Checks the first button, whose id is 0, which also moves the pager to page 0 through
            // the listener.
            rgSourceType.check(0);
        }
    }

    private void setViewPagerData(ArrayList<SourceType> sourceTypeList) {
        // Old fragments are dropped so the pages match the new list one to one.
        if (fragmentList.size() > 0) {
            fragmentList.clear();
        }
        for (SourceType sourceType : sourceTypeList) {
            SourceFragment sourceFragment = new SourceFragment();
            Bundle bundle = new Bundle();
            // Each page receives its category's id, name and query mode as arguments.
            bundle.putString(AppConstants.EXTRA_SOURCE_TYPE_ID, sourceType.getId());
            bundle.putString(AppConstants.EXTRA_SOURCE_TYPE_NAME, sourceType.getName());
            bundle.putString(AppConstants.EXTRA_SOURCETYPE_QUERY_BY, sourceType.getQuery_by());
            sourceFragment.setArguments(bundle);

            fragmentList.add(sourceFragment);
        }
        // A new pager adapter is built on every call, replacing all previous pages.
        NewsAdapter mSourcePagerAdapter = new NewsAdapter(getSupportFragmentManager(), fragmentList);
        vpSource.setAdapter(mSourcePagerAdapter);
    }

    @Override
    public void loadSubChannels(ArrayList<SourceType> sourceTypeList) {
        this.sourceTypeList = sourceTypeList;
        setupSourceType(sourceTypeList);
        setViewPagerData(sourceTypeList);

        CacheDatabase.open("Control.snadb");
        // Records the current time as the last category refresh, and only after a successful load.
        CacheDatabase.putLong("SOURCE_TYPE_REFRESH_TIME:0", DateUtil.now());

        rlError.setVisibility(View.GONE);
        rlLoading.setVisibility(View.GONE);
    }

    @Override
    public void loadErrorSubChannels(ArrayList<SourceType> sourceTypeList, String error) {
        // The error view is shown, but the buttons and pages are still rebuilt from the list the
        // presenter passes.
        rlError.setVisibility(View.VISIBLE);
        rlLoading.setVisibility(View.GONE);

        this.sourceTypeList = sourceTypeList;
        setupSourceType(sourceTypeList);
        setViewPagerData(sourceTypeList);
    }

    /**
     * Builds a completed view action for this page; an equal action is built both when indexing
     * starts and when it ends.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("SourceType Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    private GoogleApiClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The client is built here so it exists before onStart connects it.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The client is connected before indexing is started with it.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        // Indexing is ended before the client is disconnected, the reverse of onStart.
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Only these two event types change the progress bar; all events still go to the base
        // class first.
        if (event.getType().equals("open_loading")) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        if (event.getType().equals("close_loading")) {
            mProgressBar.setVisibility(View.GONE);
        }
    }
}

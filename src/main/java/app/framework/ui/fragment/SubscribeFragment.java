/*
 * Shows the user's subscribed sources, read from the local Source.snadb cache, as a sectioned list
 * where each source type gets a header row followed by source rows. getSubscribeData rebuilds the
 * shared ssList that the adapter renders. Every path that changes the data (resume, a refresh
 * event, a confirmed removal) calls it and then notifies the adapter. Tapping a source opens its
 * detail screen, tapping its offline icon fetches articles for offline reading, and long-pressing
 * asks to unsubscribe. The add button and the list footer both open the source type picker.
 */
package app.framework.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.framework.constant.AppConstants;
import app.framework.entity.MessageEvent;
import app.framework.entity.data.SourceOffLine;
import app.framework.entity.data.SourceOffLineRet;
import app.framework.entity.data.Subscribe;
import app.framework.entity.data.SubscribeSection;
import app.framework.http.OkHttpManager;
import app.framework.net.ApiRequests;
import app.framework.net.NetworkJob;
import app.framework.net.NetworkListener;
import app.framework.ui.activity.SourceTypeActivity;
import app.framework.ui.activity.SourceTypeDetailActivity;
import app.framework.ui.adapter.SubscribeAdapter;
import app.framework.utils.CacheDatabase;
import app.framework.utils.DialogUtils;
import app.framework.utils.OfflineSourceUtils;
import app.framework.utils.ToastUtil;
import app.framework.utils.UiUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sigma.news.R;

import java.util.ArrayList;
import java.util.Date;

import okhttp3.Request;
import okhttp3.Response;

public class SubscribeFragment extends BaseFragment implements View.OnClickListener {
    private Toolbar toolbar;
    private RecyclerView rvSubscibe;
    private Button ivAdd;
    private SubscribeAdapter subscribeAdapter;
    /**
     * Rows shown by the adapter: header sections and source sections mixed in display order;
     * getSubscribeData clears and refills this same list in place.
     */
    private ArrayList<SubscribeSection> ssList = new ArrayList<>();
    private ArrayList<Subscribe> SubscribeList = new ArrayList<>();
    private ProgressBar progressbar;
    private ArrayList<Subscribe> subscribes;
    private LinearLayout llCopywriting;
    /**
     * These two values are sent as the offline flag and the article count in the offline article
     * request.
     */
    private String off_line="on";
    private String count="20";
    private DialogUtils dialogUtil;

    /**
     * Inflates the footer against the RecyclerView's parent so its layout params resolve, with
     * attach false because the adapter adds it as a footer; the whole footer becomes clickable.
     */
    private View getFooterView(View.OnClickListener listener) {
        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.footer_view, (ViewGroup) rvSubscibe.getParent(), false);
        view.setOnClickListener(listener);
        return view;
    }


    /**
     * Requests up to count articles for one source with offline mode on, then saves them with the
     * current time, the source's type id and its id. Both callbacks run on the UI thread and hide
     * the progress bar that the child-click handler showed, so the spinner clears on success and
     * on HTTP error alike.
     */
    private void getOffLineData(final Subscribe subscribe){
         NetworkJob job = new NetworkJob(
                 ApiRequests.getSubscribedArticles(subscribe.getId(),"0","0",count,subscribe.getTypeId(),subscribe.getQuery_by(),off_line), new NetworkListener(){
             @Override
             public void onHttpErrorOnUIThread(Request request, Response response) {
                 super.onHttpErrorOnUIThread(request, response);
                 progressbar.setVisibility(View.GONE);
                 ToastUtil.showShortToast(UiUtil.getAppContext().getString(R.string.network_is_not_available));
                 }

             @Override
             public void onHttpOKOnUIThread(Request request, Response response, Object result) {
                 super.onHttpOKOnUIThread(request, response, result);
                 // The result is cast to SourceOffLineRet, so the request built by ApiRequests
                 // must produce that type.
                 final ArrayList<SourceOffLine> sourceOffLine = ((SourceOffLineRet)result).getSourceOffLine();
                 // The save happens before the list refresh so the adapter can reflect the new
                 // offline state.
                 OfflineSourceUtils.saveOfflineSources(new Date().getTime(),subscribe.getTypeId(),subscribe.getId(),sourceOffLine);
                 subscribeAdapter.notifyDataSetChanged();
                     progressbar.setVisibility(View.GONE);
                     ToastUtil.showShortToast(UiUtil.getAppContext().getString(R.string.load_source_offline_ok));
                 }
             });
        OkHttpManager.getInstance().enqueue(job);
    }

    /**
     * Rebuilds ssList from the cached subscriptions. A header with the type name is added only
     * when ssList.contains finds no equal header yet. If headers with the same name compare equal,
     * cached rows A(News), B(News), C(Sport) become header News, A, B, header Sport, C.
     */
    private void getSubscribeData() {
        if (ssList.size() > 0)
            ssList.clear();
        CacheDatabase.open("Source.snadb");
        subscribes = CacheDatabase.getSubscribes();
        for (Subscribe subscribe : subscribes) {
            SubscribeSection sectionheader = new SubscribeSection(true, subscribe.getTypeName());
            if (!ssList.contains(sectionheader)) {
                // The first subscription seen under each new header is also appended to
                // SubscribeList.
                SubscribeList.add(subscribe);
                ssList.add(sectionheader);
            }
            // Each row wraps a new Subscribe built from the cached one, and removeSubscribe
            // toggles that row's object.
            SubscribeSection section = new SubscribeSection(new Subscribe(subscribe));
            ssList.add(section);
        }
        // The footer's copywriting block is the empty-state prompt. It is shown only when no
        // subscriptions produced any rows.
        if (ssList.size()>0){
            llCopywriting.setVisibility(View.GONE);
        }else{
            llCopywriting.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // getSubscribeData writes to llCopywriting, so initView must already have found it in the
        // footer.
        getSubscribeData();

    }

    @Override
    protected View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_subscribe, null);
        ivAdd = (Button) view.findViewById(R.id.btn_subscribe);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        rvSubscibe = (RecyclerView) view.findViewById(R.id.rv_subscibe);
        progressbar = (ProgressBar) view.findViewById(R.id.progressbar01);
        // The adapter gets the item layout, the section header layout and ssList.
        subscribeAdapter = new SubscribeAdapter(R.layout.subscribe_item, R.layout.section_head_view, ssList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvSubscibe.setLayoutManager(layoutManager);
        rvSubscibe.setAdapter(subscribeAdapter);

        View footerView = getFooterView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),SourceTypeActivity.class);
                startActivity(intent);
            }
        });
        // llCopywriting lives inside the footer, not in the fragment layout.
        llCopywriting = (LinearLayout) footerView.findViewById(R.id.ll_copywriting);

        subscribeAdapter.addFooterView(footerView);
        subscribeAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Header rows cannot be removed; only source rows open the confirmation dialog.
                // Returning false leaves the long press unconsumed.
                if(!ssList.get(position).isHeader){
                    removeSubscribe(position);
                }
                return false;
            }
        });
        subscribeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.img_offline:
                        progressbar.setVisibility(View.VISIBLE);
                        // Only source rows start a download; getOffLineData hides the bar again
                        // when the request finishes.
                        if (!ssList.get(position).isHeader) {
                            final Subscribe subscribe = ssList.get(position).t;
                            getOffLineData(subscribe);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        subscribeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Header rows ignore taps. Source rows pass type id, source id, type name,
                // profile, query mode and source name to the detail screen.
                if (!ssList.get(position).isHeader) {
                    final Subscribe subscribe = ssList.get(position).t;
                    Intent intent = new Intent(UiUtil.getAppContext(), SourceTypeDetailActivity.class);
                    intent.putExtra(AppConstants.EXTRA_SOURCE_TYPE_ID, subscribe.getTypeId());//Source Type Id
                    intent.putExtra(AppConstants.EXTRA_SOURCE_ID, subscribe.getId());
                    intent.putExtra(AppConstants.EXTRA_SOURCE_TYPE_NAME, subscribe.getTypeName());//Source Type Name
                    intent.putExtra(AppConstants.PROFILE,subscribe.getProfile());
                    intent.putExtra(AppConstants.EXTRA_SOURCETYPE_QUERY_BY,subscribe.getQuery_by());
                    intent.putExtra(AppConstants.EXTRA_SOURCE_NAME, subscribe.getName());
                    startActivity(intent);
                }
            }
        });
        ivAdd.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_subscribe:
                Intent intent = new Intent(getActivity(), SourceTypeActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // A back-to-top event scrolls to the first row; a refresh event reloads from the cache and
        // redraws.
        if (event.getType().equals(AppConstants.ACTION_SUBSCRIBE_BACK_TO_TOP)) {
            rvSubscibe.smoothScrollToPosition(0);
        }else if (event.getType().equals(AppConstants.ACTION_REFRESH_SUBSCRIBE)){
            getSubscribeData();
            subscribeAdapter.notifyDataSetChanged();

        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null until initView has run, so the reload on resume is skipped before
        // the view exists.
        if (subscribeAdapter != null){
            getSubscribeData();
            subscribeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks for confirmation; on confirm it flips the row's subscribe flag, removes the source from
     * the cache database and rebuilds the list. postion is read again in onSure, so it indexes
     * ssList as it stands when the user confirms. Cancelling does nothing.
     */
    public void removeSubscribe(final int postion) {
        dialogUtil = DialogUtils.getInstance(getActivity());
        dialogUtil.showDialog(getResources().getString(R.string.sure_to_del_subsrcibe),
                "", getResources().getString(R.string.pushnop), getResources().getString(R.string.pushyes), new DialogUtils.DialogCallback() {
                    @Override
                    public void onCancel() {
                    }
                    @Override
                    public void onSure() {
                        final Subscribe subscribe = ssList.get(postion).t;
                        subscribe.setSubscribe(!subscribe.isSubscribe());
                        CacheDatabase.open("Source.snadb");
                        CacheDatabase.unsubscribeSource(subscribe);
                        getSubscribeData();
                        subscribeAdapter.notifyDataSetChanged();
                    }
                });
    }
}

/*
 * Hosts two editing tabs in a segmented control, country editing first and channel editing second,
 * and opens on the channel tab. A help button shows a tips dialog. When the screen is destroyed it
 * posts a channel-refresh event so other subscribers can reload.
 */
package app.framework.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import app.framework.constant.AppConstants;
import app.framework.customview.SwipeBackLayout;
import app.framework.entity.MessageEvent;
import app.framework.ui.fragment.ChannelEditFragment;
import app.framework.ui.fragment.CountryEditFragment;
import app.framework.utils.DialogUtils;
import app.framework.utils.UiUtil;

import com.flyco.tablayout.SegmentTabLayout;
import com.sigma.news.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ChannelEditActivity extends BaseActivity {

    /**
     * Tab titles; their order must match channelFragment, and initView reads index 1, so at least
     * two entries are needed.
     */
    private String[] channelEditTab = UiUtil.getStringArray(R.array.channel_edit_tab);
    private ArrayList<Fragment> channelFragment = new ArrayList<Fragment>();
    private SegmentTabLayout segmentChannel;
    private Button help;

    @Override
    protected void initView() {
        getSwipeBackLayout().setEdgeSize(50);
        getSwipeBackLayout().setEdgeTrackingEnabled(SwipeBackLayout.EDGE_RIGHT);
        Log.e("channelTab", channelEditTab[1]);
        channelFragment.add(new CountryEditFragment());
        // Index 1 is the tab chosen by setCurrentTab(1).
        channelFragment.add(new ChannelEditFragment());
        segmentChannel = (SegmentTabLayout) findViewById(R.id.tl_channel);
        help = (Button) findViewById(R.id.btn_base_bar_tips);
        segmentChannel.setTabData(channelEditTab, this, R.id.fl_channel, channelFragment);
        segmentChannel.setCurrentTab(1);
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.getInstance(ChannelEditActivity.this).showHint(getResources().getString(R.string.channel_tips));
            }
        });
    }

    public static void startAction(Context context) {
        Intent intent = new Intent(context, ChannelEditActivity.class);
        // Brings a running instance to the front instead of creating another; that instance then
        // gets onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState) {
        setContentView(R.layout.activity_channel_edit);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted after super.onDestroy has unregistered this activity, so only other subscribers
        // receive it.
        EventBus.getDefault().post(new MessageEvent(AppConstants.ACTION_REFRESH_CHANNEL));
    }
}

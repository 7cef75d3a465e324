/*
 * Lists the news sources of one source type, each with a profile image, a name, a subscription
 * checkbox and an offline button. The button's icon depends on how many offline news items are
 * stored for the source under this adapter's type id. Taps on the checkbox and on the button are
 * reported as child clicks. The divider colour follows the night-mode preference.
 */
package app.framework.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import app.framework.entity.data.Source;
import app.framework.utils.LogUtils;
import app.framework.utils.OfflineSourceUtils;
import app.framework.utils.SpUtils;
import app.framework.utils.UiUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sigma.news.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SourceAdapter extends BaseMultiItemQuickAdapter<Source, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Passed with each source's id to count that source's offline news.
     */
    private String sourceTypeId;

    public SourceAdapter(List<Source> data, String sourceTypeId) {
        super(data);
        this.sourceTypeId = sourceTypeId;
        addItemType(Source.SOURCE, R.layout.source_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Source item) {
        //设置网络图片
        Picasso.with(UiUtil.getAppContext()).load(item.getProfile()).error(R.drawable.default_source).into((ImageView) helper.getView(R.id.iv_source));
        //设置标题
        helper.setText(R.id.tv_title_source, UiUtil.toSpanned(item.getName()));
        //设置复选框点击事件
        helper.addOnClickListener(R.id.cb_source);
        //设置复选框是否选中
        helper.setChecked(R.id.cb_source, item.isSubscribe());

        //离线新闻数量
        Long countOfflineNews = OfflineSourceUtils.countOfflineSources(sourceTypeId, item.getId());

        LogUtils.logInfo("YWQ", "加载按钮刷新取回来的个数==" + countOfflineNews);
        // For example, a count of 3 selects the refresh icon and a count of 0 the download icon.
        // The count is queried on every bind, so the icon changes once its row is rebound.
        if (countOfflineNews > 0) {
            helper.setImageResource(R.id.img_offline, R.drawable.newslist_offline_refresh);
        } else {
            helper.setImageResource(R.id.img_offline, R.drawable.newslist_offline_download);
        }
        //设置加载图标点击事件
        helper.addOnClickListener(R.id.img_offline);
        nightModel(helper);
    }

    public void nightModel(BaseViewHolder helper) {
        //夜间切换
        if (SpUtils.getBooleanDefault("sp_night_mode", false)) {
            helper.setBackgroundColor(R.id.item_line, helper.itemView.getResources().getColor(R.color.bg_item_line_night));
        } else {
            helper.setBackgroundColor(R.id.item_line, helper.itemView.getResources().getColor(R.color.bg_item_line));
        }
    }

    @Override
    public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        return true;
    }

    public interface SaveNewsListDatalListener {
        void getData();
    }
}

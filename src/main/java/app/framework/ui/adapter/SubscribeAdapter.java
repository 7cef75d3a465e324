/*
 * Binds subscription sections to list rows. Each item row shows the source's name, its profile
 * image loaded by Picasso with a fallback drawable, and an offline icon chosen by whether offline
 * sources are already stored for that source's type and id. Header rows show only the section
 * header text. The divider color follows the saved night-mode flag, which is read again on every
 * bind. Taps on the offline icon are registered as child clicks, so they reach the item child
 * click listener.
 */
package app.framework.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import app.framework.entity.data.Subscribe;
import app.framework.entity.data.SubscribeSection;
import app.framework.utils.LogUtils;
import app.framework.utils.OfflineSourceUtils;
import app.framework.utils.SpUtils;
import app.framework.utils.UiUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sigma.news.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SubscribeAdapter extends BaseSectionQuickAdapter<SubscribeSection, BaseViewHolder>
    implements BaseQuickAdapter.OnItemChildClickListener {
  private String[] sectionNames;

  public SubscribeAdapter(int layoutResId, int sectionHeadResId, ArrayList<SubscribeSection> data) {
    super(layoutResId, sectionHeadResId, data);
  }

  /**
   * Runs for non-header rows only and works on the Subscribe wrapped by the section.
   */
  @Override protected void convert(BaseViewHolder helper, SubscribeSection item) {
    Subscribe sub = item.t;
    helper.setText(R.id.tv_title_source, UiUtil.toSpanned(sub.getName()));
    Picasso.with(UiUtil.getAppContext())
        .load(sub.getProfile())
        .error(R.drawable.default_source)
        .into((ImageView) helper.getView(R.id.iv_source));

    // A count above zero means offline copies exist, so the refresh icon is shown, and zero
    // selects the download icon. The count is queried on every bind, so scrolling repeats the
    // lookup.
    Long count = OfflineSourceUtils.countOfflineSources(sub.getTypeId(), sub.getId());
    LogUtils.logInfo("YWQ", "\u6570\u91cfcount==" + count + "TypeId==" + sub.getTypeId() + "Id==" + sub.getId());
    if (count > 0) {
      helper.setImageResource(R.id.img_offline, R.drawable.newslist_offline_refresh);
    } else {
      helper.setImageResource(R.id.img_offline, R.drawable.newslist_offline_download);
    }

    // Registering the child click on each bind is what routes offline-icon taps to the child click
    // listener.
    helper.addOnClickListener(R.id.img_offline);

    //根据夜间模式设置分割线
    nightModel(helper);
  }

  @Override protected void convertHead(BaseViewHolder helper, SubscribeSection item) {
    helper.setText(R.id.tv_section_head, item.header);
  }

  /**
   * 根据夜间模式设置分割线颜色
   */
  public void nightModel(BaseViewHolder helper) {
    // The preference defaults to false, so the day divider color is used until night mode has been
    // saved.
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
}

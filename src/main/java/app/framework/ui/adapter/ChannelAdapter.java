/*
 * Binds channel tabs to draggable rows built from item_channel. Each row shows the tab's name, a
 * checkbox that reflects whether the tab is shown, and a divider coloured by the night-mode
 * preference. Checkbox taps are routed as child clicks to whoever listens on the adapter.
 */
package app.framework.ui.adapter;

import android.view.View;
import android.widget.CheckBox;

import app.framework.entity.ChannelTab;
import app.framework.utils.SpUtils;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sigma.news.R;

import java.util.ArrayList;

public class ChannelAdapter extends BaseItemDraggableAdapter<ChannelTab, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {

    public ChannelAdapter(ArrayList<ChannelTab> list) {
        super(R.layout.item_channel, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelTab itemTop) {
        helper.setText(R.id.tv_channel_title, itemTop.getName());
        // Registering the checkbox as a child view lets its taps reach the item-child-click
        // callback.
        helper.addOnClickListener(R.id.cb_channel);
        CheckBox cb = helper.getView(R.id.cb_channel);
        // Rows are recycled, so this is set on every bind; otherwise the checkbox would keep the
        // previous tab's state.
        cb.setChecked(itemTop.isShow());
        nightModel(helper);
    }

    public void nightModel(BaseViewHolder helper) {
        // The preference is read again on every bind, so a mode change shows once rows are
        // rebound, for example after notifyDataSetChanged.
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

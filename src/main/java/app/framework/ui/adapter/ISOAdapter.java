/*
 * Lists ISO entries, each with an icon, a name and a checkbox. An entry is checked by its own
 * flag, or when its ISO code appears in the selection saved under "iso_control". The saved
 * selection is read once, when the adapter is built, so a later change to the preference is seen
 * only by a new adapter.
 */
package app.framework.ui.adapter;

import android.view.View;

import app.framework.entity.data.Iso;
import app.framework.utils.SpUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sigma.news.R;

import java.util.ArrayList;

public class ISOAdapter extends BaseMultiItemQuickAdapter<Iso, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {
    //本地保存的iso名称集合
    private String loaclIso;

    public ISOAdapter(ArrayList<Iso> list) {
        super(list);
        // The saved value is a list of codes joined by underscores; "all" is used when nothing is
        // stored.
        this.loaclIso = SpUtils.getStringDefault("iso_control", "all");

        addItemType(Iso.TYPE, R.layout.iso_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Iso item) {

        //设置复选框点击事件
        helper.setText(R.id.tv_title_iso, item.getName());
        helper.addOnClickListener(R.id.cb_iso);
        helper.setImageResource(R.id.iv_iso, item.getDrawable());
        helper.setChecked(R.id.cb_iso, item.isCheck());

        //保存的iso名称集合与item的iso名称比较，包含则选中
        String[] loaclIsos = loaclIso.split("_");
        for (String loaclIso : loaclIsos) {
            if (loaclIso.equals(item.getIso())) {
                helper.setChecked(R.id.cb_iso, true);
            }
        }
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
}

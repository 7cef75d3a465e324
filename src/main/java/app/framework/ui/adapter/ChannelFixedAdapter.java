/*
 * Supplies a ListView list of fixed channels that the user cannot toggle. Each row reuses the
 * item_channel layout and shows the channel name, a checkbox forced on and made unclickable with
 * the checkbox_u drawable, and a divider whose colour follows the night-mode preference. Views are
 * recycled through a ViewHolder kept in the row's tag, so id lookups run only when a row is first
 * inflated.
 */
package app.framework.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.framework.entity.ChannelTab;
import app.framework.utils.SpUtils;
import app.framework.utils.UiUtil;

import com.sigma.news.R;

import java.util.ArrayList;

public class ChannelFixedAdapter extends BaseAdapter {
    /** 固定频道数据 */
    private ArrayList<ChannelTab> fixedChannelData;
    // 本地LayoutInflater
    private LayoutInflater mInflater;

    /** 分类频道适配器 */
    public ChannelFixedAdapter(Context context, ArrayList<ChannelTab> fixedChannelData) {
        // A null list is replaced with an empty one, so getCount returns 0 and the list shows no
        // rows instead of failing.
        if (null != fixedChannelData) {
            this.fixedChannelData = fixedChannelData;
        } else {
            this.fixedChannelData = new ArrayList<ChannelTab>();
        }
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.fixedChannelData.size();
    }

    @Override
    public Object getItem(int position) {
        return this.fixedChannelData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the layout params of the XML root are not resolved
            // against the list.
            convertView = mInflater.inflate(R.layout.item_channel, null);
            holder = new ViewHolder();
            holder.cb = (CheckBox) convertView.findViewById(R.id.cb_channel);
            holder.title = (TextView) convertView.findViewById(R.id.tv_channel_title);
            holder.drag = (ImageView) convertView.findViewById(R.id.iv_drag);
            holder.item_line = convertView.findViewById(R.id.item_line);
            // Keeping the holder in the tag lets later calls with a recycled convertView skip the
            // findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // These run on every bind because a recycled row may carry any state; the result is a
        // checkbox that always reads as on and ignores taps.
        holder.cb.setChecked(true);
        holder.cb.setClickable(false);
        holder.cb.setButtonDrawable(R.drawable.checkbox_u);
        holder.title.setText(fixedChannelData.get(position).getName().toString());
        // Colours are resolved through the application context from UiUtil rather than the
        // parent's context.
        if (SpUtils.getBooleanDefault("sp_night_mode", false)) {
            holder.item_line.setBackgroundColor(UiUtil.getAppContext().getResources().getColor(R.color.bg_item_line_night));
        } else {
            holder.item_line.setBackgroundColor(UiUtil.getAppContext().getResources().getColor(R.color.bg_item_line));
        }

        return convertView;
    }

    /**
     * Caches the child views that are looked up once per inflated row.
     */
    public final class ViewHolder {
        public CheckBox cb;
        public ImageView drag;
        public TextView title;
        //下划线
        public View item_line;
    }
}

/*
 * Renders saved favorites as a multi-type list and picks one of four news layouts by each
 * favorite's item type. When the "sp_no_image" preference is on, the list becomes text-only: rows
 * of type -1 get a title and source, and every row gets its divider colour. Otherwise types 0, 1,
 * 2 and 5 are bound to no-image, single-image, three-image and video rows. Thumbnails load through
 * Picasso, and the read-record marker is hidden in each case. Each bound row's divider follows the
 * night-mode preference, which is read again on every bind.
 */
package app.framework.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import app.framework.entity.data.Favorite;
import app.framework.entity.data.Tags;
import app.framework.utils.LogUtils;
import app.framework.utils.SpUtils;
import app.framework.utils.UiUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sigma.news.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAdapter extends BaseMultiItemQuickAdapter<Favorite, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {

    private View view;

    /**
     * Used both for Picasso requests and for resolving divider colours.
     */
    private Context mContext;

    public FavoriteAdapter(Context context, ArrayList<Favorite> list) {
        super(list);
        this.mContext = context;
        // Types -1 and 0 share the no-image layout, and types 2 and 3 share the multi-image
        // layout.
        addItemType(-1, R.layout.fragment_news_no_img_item);
        addItemType(0, R.layout.fragment_news_no_img_item);
        addItemType(1, R.layout.fragment_news_item);
        addItemType(2, R.layout.fragment_newsimages_item);
        addItemType(3, R.layout.fragment_newsimages_item);
        addItemType(5, R.layout.fragment_video_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Favorite item) {

        // Read on each bind, so toggling it takes effect as rows are rebound.
        if (SpUtils.getBooleanDefault("sp_no_image", false)) {
            LogUtils.logInfo("YWQ", "Yype=" + helper.getItemViewType());
            // In this mode only type -1 rows get text. Rows of other types only get the divider
            // colour below.
            if (helper.getItemViewType() == -1) {
                LogUtils.logInfo("YWQ", "无图展示数据");
                //标题和记录
                helper.setVisible(R.id.tv_record, false);
                helper.setText(R.id.tv_site_no_img, UiUtil.toSpanned(item.getSource()));
                helper.setText(R.id.tv_title_no_img, UiUtil.toSpanned(item.getTitle()));
            }
            nightModel(helper);
        } else {
            // Types -1 and 3 have no case here, so rows of those types get no data bound in this
            // mode.
            switch (helper.getItemViewType()) {
                //无图布局
                case 0:
                    //标题和记录
                    helper.setVisible(R.id.tv_record, false);
                    helper.setText(R.id.tv_site_no_img, UiUtil.toSpanned(item.getSource()));
                    helper.setText(R.id.tv_title_no_img, UiUtil.toSpanned(item.getTitle()));
                    nightModel(helper);
                    break;
                //单图布局
                case 1:
                    List<String> mList = item.getThumbnails();
                    helper.setVisible(R.id.tv_record, false);
                    helper.setText(R.id.tv_title, UiUtil.toSpanned(item.getTitle()));
                    // An empty thumbnail list clears the image, so a recycled row does not keep the
                    // previous one.
                    if (mList.size() != 0) {
                        Picasso.with(mContext).load("" + mList.get(0)).into((ImageView)helper.getView(R.id.iv_pic));
                    } else {
                        Picasso.with(mContext).load((String) null).into((ImageView) helper.getView(R.id.iv_pic));
                    }

                    helper.setText(R.id.tv_site, UiUtil.toSpanned(item.getSource()));
                    nightModel(helper);
                    break;
                //三图布局
                case 2:
                    //标题和记录
                    helper.setVisible(R.id.tv_record, false);
                    helper.setText(R.id.tv_image_title, UiUtil.toSpanned(item.getTitle()));
                    helper.setText(R.id.tv_photo_site, UiUtil.toSpanned(item.getSource()));
                    List<String> smallImageList = item.getThumbnails();
                    // A list of one or two thumbnails leaves the slots it lacks empty.
                    if (smallImageList.size() != 0) {
                        Picasso.with(mContext).load("" + smallImageList.get(0)).into((ImageView)helper.getView(R.id.image1));
                        // The size check keeps get(1) from throwing IndexOutOfBoundsException on a
                        // one-thumbnail list; the same holds for get(2) on the next line.
                        Picasso.with(mContext).load(smallImageList.size() > 1 ? "" + smallImageList.get(1) : null).into((ImageView)helper.getView(R.id.image2));
                        Picasso.with(mContext).load(smallImageList.size() > 2 ? "" + smallImageList.get(2) : null).into((ImageView)helper.getView(R.id.image3));
                    }
                    nightModel(helper);
                    break;
                //视频布局
                case 5:
                    List<String> mImgList = item.getThumbnails();
                    List<Tags> tag = item.getTag();
                    helper.setVisible(R.id.tv_record, false);
                    // The video layout's duration label is hidden rather than filled.
                    helper.setVisible(R.id.tv_time, false);
                    helper.setText(R.id.tv_title, UiUtil.toSpanned(item.getTitle()));
                    if (mImgList.size() != 0) {
                        // Only the first thumbnail is used. The default background shows while the
                        // image loads and stays if the load fails.
                        Picasso.with(mContext).load("" + mImgList.get(0)).placeholder(R.drawable.image_default_bg).error(R.drawable.image_default_bg).into((ImageView)helper.getView(R.id.iv_pic));
                    }
                    if (tag.size() != 0) {
                        // Only the first tag is shown. Its colour string goes through
                        // Color.parseColor, which throws IllegalArgumentException for a string it
                        // does not recognize, such as a hex value without the leading #.
                        helper.setText(R.id.tv_pop, tag.get(0).getName());
                        helper.setTextColor(R.id.tv_pop, Color.parseColor(tag.get(0).getColor()));
                    } else {
                        // An empty tag list blanks the label, so a recycled row does not show an
                        // earlier tag's name.
                        helper.setText(R.id.tv_pop, "");
                    }
                    helper.setText(R.id.tv_site, UiUtil.toSpanned(item.getSource()));
                    nightModel(helper);
                    break;
            }
        }
    }

    @Override
    public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Returns false without acting; convert registers no child views for clicks in this
        // adapter.
        return false;
    }

    /**
     * Resolves the day or night divider colour through the context given to the constructor.
     */
    public void nightModel(BaseViewHolder helper) {
        if (SpUtils.getBooleanDefault("sp_night_mode", false)) {
            helper.setBackgroundColor(R.id.item_line, mContext.getResources().getColor(R.color.bg_item_line_night));
        } else {
            helper.setBackgroundColor(R.id.item_line, mContext.getResources().getColor(R.color.bg_item_line));
        }
    }

}

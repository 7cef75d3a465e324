/*
 * Renders a channel's news feed as a multi-type list. No-image, single-image, three-image and
 * video stories, plus Facebook native ad rows, each map to their own layout. Story rows show a
 * read marker only when the item's id equals the history entry SpUtils stores for this channel.
 * With the "sp_no_image" preference on, only NO_IMG rows are bound. Otherwise the item type
 * selects the case that fills in text, Picasso thumbnails, the tag label and, for videos, the
 * duration. Every row that gets bound ends by colouring its divider for the night-mode preference.
 */
package app.framework.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.framework.entity.data.NativeAdModel;
import app.framework.entity.data.NewsList;
import app.framework.entity.data.Tags;
import app.framework.utils.DateUtil;
import app.framework.utils.LogUtils;
import app.framework.utils.SpUtils;
import app.framework.utils.UiUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.sigma.news.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends BaseMultiItemQuickAdapter<NewsList, BaseViewHolder> {

    private View view;

    private Context mContext;

    /**
     * Key for this channel's history entry, which decides which rows show the read marker.
     */
    private String channelId;

    public NewsListAdapter(Context context, ArrayList<NewsList> list, String channelId) {
        super(list);
        this.mContext = context;
        this.channelId = channelId;
        // NO_IMG and NOIMG_TEXT share the no-image layout, and IMGS_TEXT and PHOTO_TEXT share the
        // multi-image layout.
        addItemType(NewsList.NO_IMG, R.layout.fragment_news_no_img_item);
        addItemType(NewsList.NOIMG_TEXT, R.layout.fragment_news_no_img_item);
        addItemType(NewsList.IMG_TEXT, R.layout.fragment_news_item);
        addItemType(NewsList.IMGS_TEXT, R.layout.fragment_newsimages_item);
        addItemType(NewsList.PHOTO_TEXT, R.layout.fragment_newsimages_item);
        addItemType(NewsList.VIDEO_TEXT, R.layout.fragment_video_item);
        //添加facebook广告类型
        addItemType(NewsList.STYLE_ADS, R.layout.layout_facebook_ads);
    }

    @Override
    protected void convert(BaseViewHolder helper, final NewsList item) {
        // Read on each bind. In this mode only NO_IMG rows are filled; rows of other types get
        // nothing bound, not even the divider colour.
        if (SpUtils.getBooleanDefault("sp_no_image", false)) {
            LogUtils.logInfo("YWQ", "Yype=" + helper.getItemViewType());
            if (helper.getItemViewType() == NewsList.NO_IMG) {
                LogUtils.logInfo("YWQ", "无图展示数据");
                //标题和记录
                String history = SpUtils.getHistoryString(channelId);
                boolean listHistory = history.equals(item.getId());
                helper.setVisible(R.id.tv_record, listHistory);
                helper.setText(R.id.tv_site_no_img, UiUtil.toSpanned(item.getSource()));
                helper.setText(R.id.tv_title_no_img, UiUtil.toSpanned(item.getTitle()));
                //夜间和日间模式切换
               nightModel(helper);
            }
        } else {
            // NO_IMG and PHOTO_TEXT have no case here, so rows of those types get no data bound in
            // this mode.
            switch (helper.getItemViewType()) {
                //无图布局
                case NewsList.NOIMG_TEXT:
                    //标题和记录
                    String history = SpUtils.getHistoryString(channelId);
                    boolean listHistory = history.equals(item.getId());
                    // The marker is set both ways on every bind, so a recycled row does not keep
                    // it from an earlier item.
                    helper.setVisible(R.id.tv_record, listHistory);
                    helper.setText(R.id.tv_site_no_img, UiUtil.toSpanned(item.getSource()));
                    helper.setText(R.id.tv_title_no_img, UiUtil.toSpanned(item.getTitle()));
                    nightModel(helper);
                    break;
                //单图布局
                case NewsList.IMG_TEXT:
                    List<String> mList = item.getThumbnails();
                    List<Tags> tag = item.getTag();
                    String historyString = SpUtils.getHistoryString(channelId);
                    boolean singleHistory = historyString.equals(item.getId());
                    // The same history check as the no-image case, repeated because each case
                    // reads the entry for itself.
                    helper.setVisible(R.id.tv_record, singleHistory);
                    helper.setText(R.id.tv_title, UiUtil.toSpanned(item.getTitle()));
                    // An empty thumbnail list shows the placeholder, so a recycled row does not keep
                    // the previous image.
                    if (mList.size() != 0) {
                        Picasso.with(mContext).load("" + mList.get(0)).placeholder(R.drawable.image_default_bg).error(R.drawable.image_default_bg).into( (ImageView)helper.getView(R.id.iv_pic));
                    } else {
                        Picasso.with(mContext).load((String) null).placeholder(R.drawable.image_default_bg).into((ImageView) helper.getView(R.id.iv_pic));
                    }
                    if (tag.size() != 0) {
                        helper.setText(R.id.tv_pop, tag.get(0).getName());
                        // Color.parseColor throws IllegalArgumentException when the tag's colour
                        // string is not a format it recognizes.
                        helper.setTextColor(R.id.tv_pop, Color.parseColor(tag.get(0).getColor()));
                    } else {
                        // Blanking the label keeps a recycled row from showing an earlier item's
                        // tag.
                        helper.setText(R.id.tv_pop, "");
                    }
                    helper.setText(R.id.tv_site, UiUtil.toSpanned(item.getSource()));
                    nightModel(helper);
                    break;
                //三图布局
                case NewsList.IMGS_TEXT:
                    //标题和记录
                    String tripleHistoryString = SpUtils.getHistoryString(channelId);
                    boolean tripleHistory = tripleHistoryString.equals(item.getId());
                    helper.setVisible(R.id.tv_record, tripleHistory);
                    helper.setText(R.id.tv_image_title, UiUtil.toSpanned(item.getTitle()));
                    helper.setText(R.id.tv_photo_site, UiUtil.toSpanned(item.getSource()));
                    List<String> smallImageList = item.getThumbnails();
                    // A list of one or two thumbnails shows the placeholder in the slots it lacks.
                    if (smallImageList.size() != 0) {
                        Picasso.with(mContext).load("" + smallImageList.get(0)).placeholder(R.drawable.image_default_bg).error(R.drawable.image_default_bg).into((ImageView)helper.getView(R.id.image1));
                        // The size check keeps get(1) from throwing on a one-thumbnail list; the
                        // next line guards get(2) the same way.
                        Picasso.with(mContext).load(smallImageList.size() > 1 ? "" + smallImageList.get(1) : null).placeholder(R.drawable.image_default_bg).error(R.drawable.image_default_bg).into((ImageView)helper.getView(R.id.image2));
                        Picasso.with(mContext).load(smallImageList.size() > 2 ? "" + smallImageList.get(2) : null).placeholder(R.drawable.image_default_bg).error(R.drawable.image_default_bg).into((ImageView)helper.getView(R.id.image3));
                    }
                    nightModel(helper);
                    break;
                //视频布局
                case NewsList.VIDEO_TEXT:
                    List<String> mImgList = item.getThumbnails();
                    List<Tags> videoTag = item.getTag();
                    String videoHistoryString = SpUtils.getHistoryString(channelId);
                    boolean videoHistory = videoHistoryString.equals(item.getId());
                    helper.setVisible(R.id.tv_record, videoHistory);
                    helper.setText(R.id.tv_title, UiUtil.toSpanned(item.getTitle()));
                    // Video rows are the only story type that fills the duration label, using the
                    // item's duration formatted by DateUtil.
                    helper.setText(R.id.tv_time, DateUtil.formatDuration(item.getDuration()));
                    if (mImgList.size() != 0) {
                        // Only the first thumbnail is used, with the default background shown
                        // while loading and on failure.
                        Picasso.with(mContext).load("" + mImgList.get(0)).placeholder(R.drawable.image_default_bg).error(R.drawable.image_default_bg).into( (ImageView)helper.getView(R.id.iv_pic));
                    }
                    if (videoTag.size() != 0) {
                        helper.setText(R.id.tv_pop, videoTag.get(0).getName());
                        // The tag colour goes through Color.parseColor here too, with the same
                        // IllegalArgumentException on an unrecognized string.
                        helper.setTextColor(R.id.tv_pop, Color.parseColor(videoTag.get(0).getColor()));
                    } else {
                        helper.setText(R.id.tv_pop, "");
                    }
                    helper.setText(R.id.tv_site, UiUtil.toSpanned(item.getSource()));
                    nightModel(helper);
                    break;
                // Items of this type must be NativeAdModel instances, or the cast below throws
                // ClassCastException. The ad-choices container is emptied before the new view is
                // added, so a recycled row holds one ad-choices icon rather than one per bind.
                case NewsList.STYLE_ADS:
                    //广告布局
                    NativeAd nativeAd = ((NativeAdModel) item).getNativeAd();

                    helper.setText(R.id.ads_title, nativeAd.getAdTitle());
                    helper.setText(R.id.ads_body, nativeAd.getAdBody());
                    helper.setText(R.id.ads_action, nativeAd.getAdCallToAction());

                    NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
                    NativeAd.Image adIcon = nativeAd.getAdIcon();

                    // The cover and icon load through the ad SDK's own downloadAndDisplayImage
                    // rather than Picasso.
                    NativeAd.downloadAndDisplayImage(adCoverImage, (ImageView) helper.getView(R.id.ads_cover));
                    NativeAd.downloadAndDisplayImage(adIcon, (ImageView) helper.getView(R.id.ads_icon));

                    //注册广告视图以处理点击事件
                    nativeAd.registerViewForInteraction(helper.getConvertView());
                    //设置广告选择项图标，点击之后会有一个弹出框显示Facebook的广告政策
                    AdChoicesView adChoicesView = new AdChoicesView(mContext, nativeAd);
                    ((LinearLayout) helper.itemView.findViewById(R.id.ads_tag)).removeAllViews();
                    ((LinearLayout) helper.itemView.findViewById(R.id.ads_tag)).addView(adChoicesView);
                    nightModel(helper);
                    break;
            }

        }
    }


    /**
     * Resolves the day or night divider colour through the context given to the constructor.
     */
    public void nightModel(BaseViewHolder helper) {
        //夜间切换
        if (SpUtils.getBooleanDefault("sp_night_mode", false)) {
            helper.setBackgroundColor(R.id.item_line, mContext.getResources().getColor(R.color.bg_item_line_night));
        } else {
            helper.setBackgroundColor(R.id.item_line, mContext.getResources().getColor(R.color.bg_item_line));
        }
    }

}

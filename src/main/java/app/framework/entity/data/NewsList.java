/*
 * Holds one news feed entry as a list item for a multi-type adapter and as a Serializable value.
 * Most string getters replace null with an empty string, and the list getters return a new empty
 * list when the field is null, so callers can read them without null checks. Identity rests on id
 * alone through equals and hashCode. getItemType picks a row layout from style_type and an
 * image-off preference, which it reads on each call.
 */
package app.framework.entity.data;

import android.text.TextUtils;

import app.framework.utils.SpUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsList implements MultiItemEntity, Serializable{

    /**
     * Row layout codes returned by getItemType. When the image-off preference is set, every style
     * except style_ads falls back to NO_IMG.
     */
    public final static int IMG_TEXT = 1;
    public final static int IMGS_TEXT = 2;
    public final static int STYLE_ADS = 4;
    public final static int NO_IMG = -1;
    public final static int VIDEO_TEXT = 5;
    public final static int NOIMG_TEXT = 0;
    public final static int PHOTO_TEXT = 3;

    /**
     * Only the int constructor sets this, and toString prints it. getItemType does not read this
     * field; it computes its code afresh each time.
     */
    public int itemType = 0;
    /**
     * Numeric key kept apart from the string id; equals and hashCode ignore it.
     */
    public Long _id = 0L;

    public String id = "";
    public String style_type = "";
    public Long display_time = 0L;
    public String data_type = "";
    public String title = "";
    public String url = "";
    public List<String> thumbnails = new ArrayList<>();
    public String imgnum = "";
    public Long notification_time = 0L;
    public Long duration = 0L;
    public String source = "";
    public String find_id = "";
    public String category_id = "";

    /**
     * Stays null until setTag is called; getTag covers the null case.
     */
    private List<Tags> tag;

    public NewsList() {
    }

	public NewsList(int itemType) {
		super();
		this.itemType = itemType;
	}

    /**
     * Stores each argument as given, including the thumbnails list reference, so later changes to
     * that list show through this item. In the argument order, notification_time comes before
     * source and duration is last. tag is not a parameter, so it stays null.
     */
    public NewsList(Long _id, String id, String style_type, Long display_time, String data_type, String title, String url, List<String> thumbnails, String imgnum, Long notification_time, String source, String find_id, String category_id, Long duration) {
        super();
        this._id = _id;
        this.id = id;
        this.style_type = style_type;
        this.display_time = display_time;
        this.data_type = data_type;
        this.title = title;
        this.url = url;
        this.thumbnails = thumbnails;
        this.imgnum = imgnum;
        this.duration = duration;
        this.notification_time = notification_time;
        this.source = source;
        this.find_id = find_id;
        this.category_id = category_id;
    }

    /**
     * Builds an item keyed only by id, with every other field at its empty default. That is enough
     * for equals and hashCode, which look at nothing else.
     */
    public NewsList(String id) {
        super();
        this._id = 0L;
        this.id = id;
        this.style_type = "";
        this.display_time = 0L;
        this.data_type = "";
        this.title = "";
        this.url = "";
        this.thumbnails = new ArrayList<>();
        this.imgnum = "";
        this.duration = 0L;
        this.notification_time = 0L;
        this.source = "";
        this.find_id = "";
        this.category_id = "";
    }

    /**
     * Two items are equal when their ids are the same string; hashCode follows the id too.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // NewsList.
        if (o == null || getClass() != o.getClass()){

            return false;
        }
        NewsList newsList = (NewsList) o;
        // getId maps a null id to an empty string. Two items whose ids are both null or both empty
        // therefore count as equal, and this line does not throw on a null id.
        return this.getId().equals(newsList.getId());
    }

    @Override
    public int hashCode() {
        // Uses the same null-safe getId as equals, so items that are equal always share a hash
        // code.
        return getId().hashCode();
    }

    public String getCategory_id() {
        // TextUtils.isEmpty is true for null as well as for length zero. A null is written back
        // into the field as an empty string, so calling this getter changes what toString prints
        // afterwards.
        if (TextUtils.isEmpty(category_id)){
            category_id = "";
        }
        return category_id;
    }

    public String getData_type() {
        return data_type != null ? data_type : "";
    }
    public Long getDisplay_time() {
        return display_time;
    }
    public Long getDuration() {
        return duration;
    }

    public String getFind_id() {
        // Same write-back as getCategory_id: a null find_id becomes an empty string stored in the
        // field.
        if (TextUtils.isEmpty(find_id)){
            find_id = "";
        }
        return find_id;
    }
    public String getId() {
        return id != null ? id : "";
    }
    public String getImgnum() {
        return imgnum != null ? imgnum : "";
    }

    @Override
    public int getItemType() {
        int itemType;
        // Read from preferences on every call rather than cached, so toggling the setting changes
        // the code returned for the same item on its next call.
        boolean noImg = SpUtils.getBooleanDefault("sp_no_image", false);
        // Example: style_type three_image gives IMGS_TEXT (2) with the setting off and NO_IMG (-1)
        // with it on.
        if("single_image".equals(getStyle_type())){
            itemType = noImg ? NO_IMG : IMG_TEXT;
        }else if("no_image".equals(getStyle_type())){
            itemType = noImg ? NO_IMG : NOIMG_TEXT;
        }else if("three_image".equals(getStyle_type())){
            itemType = noImg ? NO_IMG : IMGS_TEXT;
        }else if("video_big_image".equals(getStyle_type())){
            itemType = noImg ? NO_IMG : VIDEO_TEXT;
        }else if ("style_ads".equals(getStyle_type())){
            itemType = STYLE_ADS;
        } else{
            itemType =  noImg ? NO_IMG : IMG_TEXT;
        }
        return itemType;
    }
    public Long getNotification_time() {
        return notification_time;
    }

    /**
     * Unlike the other string getters, this returns the field as stored, which may be null.
     */
    public String getSource() {
       return source;
    }

    public String getStyle_type() {
        return style_type != null ? style_type : "";
    }

    /**
     * The empty list is new on each call and is not stored, so adding to it does not change this
     * item. Use setTag to attach tags.
     */
    public List<Tags> getTag() {
        return tag!= null ? tag : new ArrayList<>();
    }
    public List<String> getThumbnails() {
       return thumbnails != null ? thumbnails : new ArrayList<>();
    }

    public String getTitle() {
        return title != null ? title : "";
    }
    public String getUrl() {
        return url != null ? url : "";
    }
    public Long get_id() {
        return _id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }
    public void setDisplay_time(Long display_time) {
        this.display_time = display_time;
    }
    public void setDuration(Long duration) {
        this.duration = duration;
    }
    public void setFind_id(String find_id) {
        this.find_id = find_id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setImgnum(String imgnum) {
        this.imgnum = imgnum;
    }
    public void setNotification_time(Long notification_time) {
        this.notification_time = notification_time;
    }
    public void setSource(String source) {
        this.source = source;
    }
    public void setStyle_type(String style_type) {
        this.style_type = style_type;
    }

    public void setTag(List<Tags> tag) {
        this.tag = tag;
    }

    public void setThumbnails(List<String> thumbnails) {
        this.thumbnails = thumbnails;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * Prints the raw fields, so values the guarded getters would replace still show as null here.
     * itemType here is the stored field, not the code getItemType computes.
     */
    @Override
    public String toString() {
        return "NewsList{" +
                "itemType=" + itemType +
                ", _id=" + _id +
                ", id='" + id + '\'' +
                ", style_type='" + style_type + '\'' +
                ", display_time=" + display_time +
                ", data_type='" + data_type + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", thumbnails=" + thumbnails +
                ", imgnum='" + imgnum + '\'' +
                ", notification_time=" + notification_time +
                ", duration=" + duration +
                ", source='" + source + '\'' +
                ", find_id='" + find_id + '\'' +
                ", category_id='" + category_id + '\'' +
                ", tag=" + tag +
                '}';
    }

}

/*
 * Holds an offline-stored news entry as a list item, with a nested DetailEntity for the full
 * article data, which converts to NewsDetail. getNewsList turns the entry into a NewsList and
 * fills the fields it lacks with zeros or empty strings. Thumbnails and action status arrive as
 * single strings, and their setters split them into lists with MiscUtil.splitToList. getItemType
 * maps style_type to the same row codes as NewsList, reading the image-off preference on each
 * call.
 */
package app.framework.entity.data;

import app.framework.constant.AppConstants;
import app.framework.utils.MiscUtil;
import app.framework.utils.SpUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SourceOffLine implements MultiItemEntity, Serializable{
    /**
     * Same values as the NewsList constants, so both classes give the same view type for the same
     * style_type.
     */
    public final static int IMG_TEXT = 1;
    public final static int IMGS_TEXT = 2;
    public final static int STYLE_ADS = 4;
    public final static int NO_IMG = -1;
    public final static int VIDEO_TEXT = 5;
    public final static int NOIMG_TEXT = 0;
    public final static int PHOTO_TEXT = 3;

    private String style_type = "";
    private Long display_time = 0L;
    private String data_type = "";
    private String title = "";
    private String url = "";
    private String find_id = "";
    private String source = "";
    private int country_code = 0;
    private long source_id = 0L;
    private String category_id = "";
    /**
     * getNewsList does not carry this over, nor tag, country_code, source_id or type.
     */
    private NewsDetail detail;
    private List<Tags> tag;
    private int type = 0;

    private String id = "";

    /**
     * Filled from a string through setThumbnails. getThumbnails returns a new empty list only when
     * this field is null.
     */
    private List<String> thumbnails = new ArrayList<>();

    /**
     * The field is a raw List that setAction_status fills from MiscUtil.splitToList, so its elements
     * are not checked to be Strings when they are read through this typed getter.
     */
    public List<String> getAction_status() {
        return action_status != null ? action_status : new ArrayList<>();
    }

    /**
     * A raw List, declared after its getter, that holds whatever list MiscUtil.splitToList
     * returns.
     */
    private List action_status = new ArrayList<>();

    /**
     * Getters in this class return fields as stored, so a null passed to a setter comes back as
     * null, unlike the guarded getters in NewsList. getThumbnails and getAction_status are the
     * exceptions.
     */
    public String getCategory_id() {
        return category_id;
    }

    public int getCountry_code() {
        return country_code;
    }

    public String getData_type() {
        return data_type;
    }

    public NewsDetail getDetail() {
        return detail;
    }

    public Long getDisplay_time() {
        return display_time;
    }

    public String getFind_id() {
        return find_id;
    }

    public String getId() {
        return id;
    }

    @Override
    public int getItemType() {
        // Every branch below overwrites this starting 0, so the 0 never reaches the return.
        int itemType = 0;
        // Same lookup as NewsList.getItemType: re-read on each call, with a default of false.
        boolean noImg = SpUtils.getBooleanDefault("sp_no_image", false);
        // getStyle_type returns the raw field here, but equals on a literal is false for null. A
        // null style_type therefore falls through to the last branch and gives IMG_TEXT (1), or
        // NO_IMG (-1) with the setting on.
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

    /**
     * Maps fields one to one, with _id, notification_time and duration set to 0 and imgnum set to
     * an empty string. The thumbnails list is passed by reference, so the new NewsList shares it
     * with this entry. The result equals any NewsList with the same id, since NewsList compares by
     * id alone; a null id here compares as an empty string there.
     */
    public NewsList getNewsList(){
        return new NewsList(0L, getId(), getStyle_type(), getDisplay_time(), getData_type(), getTitle(), getUrl(), getThumbnails(), "", 0L, getSource(), getFind_id(), getCategory_id(), 0L);
    }

    public String getSource() {
        return source;
    }

    public long getSource_id() {
        return source_id;
    }

    public String getStyle_type() {
        return style_type;
    }

    /**
     * Null until setTag is called; there is no empty-list fallback here.
     */
    public List<Tags> getTag() {
        return tag;
    }

    public List<String> getThumbnails() {
        return thumbnails != null ? thumbnails : new ArrayList<>();
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Takes one serialized String rather than a List; MiscUtil.splitToList turns it into the stored
     * list.
     */
    public void setAction_status(String value) {
        action_status = MiscUtil.splitToList(value);
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCountry_code(int country_code) {
        this.country_code = country_code;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public void setDetail(NewsDetail detail) {
        this.detail = detail;
    }

    public void setDisplay_time(Long display_time) {
        this.display_time = display_time;
    }

    public void setFind_id(String find_id) {
        this.find_id = find_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSource_id(long source_id) {
        this.source_id = source_id;
    }

    public void setStyle_type(String style_type) {
        this.style_type = style_type;
    }

    public void setTag(List<Tags> tag) {
        this.tag = tag;
    }

    /**
     * Takes one serialized string, not a list, and replaces the stored list with the result of
     * MiscUtil.splitToList.
     */
    public void setThumbnails(String thumbnails) {
        this.thumbnails = MiscUtil.splitToList(thumbnails);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Static nested holder for full article data; getNewsDetail builds a NewsDetail from it.
     * publish_time is a primitive int that defaults to 0, while the other numeric fields are boxed
     * and start as null.
     */
    public static class DetailEntity {

        private Long category_id;
        private SourceInfoEntity source_info;
        private String share_link;
        private String data_type;
        private Long country_code;
        private String content;
        private String url;
        private int publish_time = 0;
        private Long id;
        private String category_name;
        private String source;
        private String title;

        public Long getCategory_id() {
            return category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getContent() {
            return content;
        }

        public Long getCountry_code() {
            return country_code;
        }

        public String getData_type() {
            return data_type;
        }

        public Long getId() {
            return id;
        }

        /**
         * The source info comes from source_info, or from a new, empty SourceInfoEntity (id 0,
         * empty strings) when there is none.
         */
        public NewsDetail getNewsDetail(){
            // Besides the getters, the call passes AppConstants.DEFAULT_SOURCE_KEY and zeros for
            // the constructor slots this entity has no data for.
            return new NewsDetail((source_info != null ? source_info : new SourceInfoEntity()).getSourceInfoInstant(), 0L, getPublish_time(), getData_type(), getTitle(), getUrl(), AppConstants.DEFAULT_SOURCE_KEY, 0, 0, getContent(), getSource(), 0L, 0, getCountry_code(), getCategory_id(), getId(), getShare_link(), getCategory_name());
        }

        public int getPublish_time() {
            return publish_time;
        }

        public String getShare_link() {
            return share_link;
        }

        public String getSource() {
            return source;
        }

        public SourceInfoEntity getSource_info() {
            return source_info;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setCategory_id(Long category_id) {
            this.category_id = category_id;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCountry_code(Long country_code) {
            this.country_code = country_code;
        }

        public void setData_type(String data_type) {
            this.data_type = data_type;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public void setPublish_time(int publish_time) {
            this.publish_time = publish_time;
        }

        public void setShare_link(String share_link) {
            this.share_link = share_link;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setSource_info(SourceInfoEntity source_info) {
            this.source_info = source_info;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Static nested holder for a source's profile data. Every field starts non-null and setId
         * takes a primitive, so getId's unboxing of the Long id never meets null.
         */
        public static class SourceInfoEntity {

            private String background = "";
            private Long priority = 0L;
            private Long id = 0L;
            private String description = "";
            private Long attention_count = 0L;
            private String profile = "";
            private String name = "";

            public Long getAttention_count() {
                return attention_count;
            }

            public String getBackground() {
                return background;
            }

            public String getDescription() {
                return description;
            }

            public long getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public Long getPriority() {
                return priority;
            }

            public String getProfile() {
                return profile;
            }

            public NewsDetail.SourceInfo getSourceInfoInstant(){
                // Passes getId() in three argument positions of NewsDetail.SourceInfo; priority
                // and attention_count are not passed.
                return new NewsDetail.SourceInfo(getProfile(), getId(), getDescription(), getId(), getBackground(), getId(), getName());
            }

            public void setAttention_count(Long attention_count) {
                this.attention_count = attention_count;
            }

            public void setBackground(String background) {
                this.background = background;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setId(long id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPriority(Long priority) {
                this.priority = priority;
            }

            public void setProfile(String profile) {
                this.profile = profile;
            }
        }
    }
}

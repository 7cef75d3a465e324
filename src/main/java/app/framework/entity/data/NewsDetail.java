/*
 * Holds the full detail of one article: text and link fields, counters, ids and an optional
 * SourceInfo about its publisher. The no-argument constructor fills every field with a zero or
 * empty value and sets channel_id to AppConstants.DEFAULT_SOURCE_KEY. The all-fields constructor
 * stores whatever it is given, null included. Both this class and the nested SourceInfo are
 * Serializable, so the whole object can be written with Java serialization.
 */
package app.framework.entity.data;

import android.text.TextUtils;

import app.framework.constant.AppConstants;

import java.io.Serializable;

public class NewsDetail implements Serializable
{
    /**
     * source_info is public and, unlike the other fields, is left null by the default constructor.
     * Callers must check it before reading publisher data.
     */
    public SourceInfo source_info;
    /**
     * now and the other Long fields start at 0L only through the default constructor. The full
     * constructor or the setters may leave them null, and unboxing a null one throws
     * NullPointerException.
     */
    private Long   now;
    private int    publish_time;                 //	timestamp of each article's publish time
    private String data_type;
    private String title;                        //	title of each article.
    private String url;                          //	website address of each article
    private String channel_id;
    /**
     * The read, dislike and like counters are primitive ints and can never be null, unlike
     * comment_count, which is a Long.
     */
    private int    read_count;
    private int    dislike_count;
    private String content;
    private String source;                       //	source of each article
    private Long   comment_count;
    private int    like_count;
    private Long   country_code;
    private Long   category_id;
    private Long   id;
    private String share_link;                   //	share link of each aritcle
    private String category_name;
    

    public NewsDetail()
    {
        // Sets every field explicitly, so an article built here has no null value except
        // source_info. Strings can be read and Longs unboxed without checks.
        this.source_info   = null;
        this.now           = 0L;
        this.publish_time  = 0;
        this.data_type     = "";
        this.title         = "";
        this.url           = "";
        // Only channel_id defaults to a shared constant rather than an empty string, so a detail
        // with no channel still carries that key.
        this.channel_id    = AppConstants.DEFAULT_SOURCE_KEY;
        this.read_count    = 0;
        this.dislike_count = 0;
        this.content       = "";
        this.source        = "";
        this.comment_count = 0L;
        this.like_count    = 0;
        this.country_code  = 0L;
        this.category_id   = 0L;
        this.id            = 0L;
        this.share_link    = "";
        this.category_name = "";

    }

    public NewsDetail( SourceInfo source_info
            , Long now, int publish_time, String data_type, String title, String
            url, String channel_id, int read_count, int dislike_count, String content
            , String source, Long comment_count, int like_count, Long country_code
            , Long category_id, Long id, String share_link, String category_name )
    {
        // Assigns all eighteen arguments as given, with no defaults or checks. The parameters
        // follow the field declaration order. Adjacent ones such as country_code, category_id and
        // id share the Long type, so swapped arguments still compile.
        this.source_info   = source_info;
        this.now           = now;
        this.publish_time  = publish_time;
        this.data_type     = data_type;
        this.title         = title;
        this.url           = url;
        this.channel_id    = channel_id;
        this.read_count    = read_count;
        this.dislike_count = dislike_count;
        this.content       = content;
        this.source        = source;
        this.comment_count = comment_count;
        this.like_count    = like_count;
        this.country_code  = country_code;
        this.category_id   = category_id;
        this.id            = id;
        this.share_link    = share_link;
        this.category_name = category_name;
    }


    public Long getCategory_id() { return category_id; }

    public String getCategory_name() { return category_name; }

    public String getChannel_id() { return channel_id; }

    public Long getComment_count() { return comment_count; }

    public String getContent() { return content; }

    public Long getCountry_code()
    {
        return country_code;
    }

    public String getData_type() { return data_type; }

    public int getDislike_count() { return dislike_count; }

    public Long getId() { return id; }

    public int getLike_count() { return like_count; }

    public Long getNow() { return now; }

    public int getPublish_time() { return publish_time; }

    public int getRead_count() { return read_count; }

    public String getShare_link() { return share_link; }

    public String getSource() { return source; }

    public SourceInfo getSource_info() { return source_info; }

    public String getTitle() { return title; }

    public String getUrl() { return url; }


    public void setCategory_id( Long category_id ) { this.category_id = category_id; }

    public void setCategory_name( String category_name ) { this.category_name = category_name; }

    public void setChannel_id( String channel_id ) { this.channel_id = channel_id; }

    public void setComment_count( Long comment_count ) { this.comment_count = comment_count; }

    public void setContent( String content ) { this.content = content; }

    public void setCountry_code( Long country_code ) { this.country_code = country_code; }

    public void setData_type( String data_type ) { this.data_type = data_type; }

    public void setDislike_count( int dislike_count ) { this.dislike_count = dislike_count; }

    public void setId( Long id ) { this.id = id; }

    public void setLike_count( int like_count ) { this.like_count = like_count; }

    public void setNow( Long now ) { this.now = now; }

    public void setPublish_time( int publish_time ) { this.publish_time = publish_time; }

    public void setRead_count( int read_count ) { this.read_count = read_count; }

    public void setShare_link( String share_link ) { this.share_link = share_link; }

    public void setSource( String source ) { this.source = source; }

    public void setSource_info( SourceInfo source_info ) { this.source_info = source_info; }

    public void setTitle( String title ) { this.title = title; }

    public void setUrl( String url ) { this.url = url; }

    @Override
    public String toString()
    {
        // Lists every field for logging, including the full content text, so the string can be
        // long. source_info is printed through SourceInfo.toString, or as null when unset.
        return "NewsDetail{" +
                "source_info=" + source_info +
                ", now=" + now +
                ", publish_time=" + publish_time +
                ", data_type='" + data_type + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", channel_id='" + channel_id + '\'' +
                ", read_count=" + read_count +
                ", dislike_count=" + dislike_count +
                ", content='" + content + '\'' +
                ", source='" + source + '\'' +
                ", comment_count=" + comment_count +
                ", like_count=" + like_count +
                ", country_code=" + country_code +
                ", category_id=" + category_id +
                ", actions=" +
                ", id=" + id +
                ", share_link='" + share_link + '\'' +
                ", category_name='" + category_name + '\'' +
                '}';
    }

    /**
     * Publisher information attached to an article. Its fields are public, so they can be read or
     * set directly as well as through the accessors.
     */
    public static class SourceInfo implements Serializable
    {
        public String description;
        public String profile;
        public Long   priority;
        public Long   id;
        public String background;
        public Long   attention_count;
        public String name;
        

        /**
         * Fills the strings with empty text and the Longs with 0L, so no field starts null.
         */
        public SourceInfo()
        {
            this.profile         = "";
            this.attention_count = 0L;
            this.description     = "";
            this.priority        = 0L;
            this.background      = "";
            this.id              = 0L;
            this.name            = "";
        }

        /**
         * The parameter order is profile, attention_count, description, priority, background, id,
         * name, which differs from the field declaration order. Arguments must be matched against
         * this list, not against the fields.
         */
        public SourceInfo( String profile, Long attention_count, String description
                , Long priority, String background, Long id, String name )
        {
            this.profile         = profile;
            this.attention_count = attention_count;
            this.description     = description;
            this.priority        = priority;
            this.background      = background;
            this.id              = id;
            this.name            = name;
        }


        public Long getAttention_count() { return attention_count; }

        public String getBackground() { return background; }

        public String getDescription() { return description; }

        public Long getId() { return id; }

        /**
         * The only accessor here that turns a null or empty value into an empty string. The others
         * return the stored value as is, null included.
         */
        public String getName() { return TextUtils.isEmpty( name ) ? "" : name; }

        public Long getPriority() { return priority; }

        public String getProfile() { return profile; }

        public void setAttention_count( Long attention_count ) { this.attention_count = attention_count; }

        public void setBackground( String background ) { this.background = background; }

        public void setDescription( String description ) { this.description = description; }

        public void setId( Long id ) { this.id = id; }

        public void setName( String name ) { this.name = name; }

        public void setPriority( Long priority ) { this.priority = priority; }

        public void setProfile( String profile ) { this.profile = profile; }

        @Override
        public String toString()
        {
            // Prints the fields in constructor order. name is printed raw, so an unset name shows
            // as null here even though getName returns an empty string.
            return "SourceInfo{" +
                    "profile='" + profile + '\'' +
                    ", attention_count=" + attention_count +
                    ", description='" + description + '\'' +
                    ", priority=" + priority +
                    ", background='" + background + '\'' +
                    ", id=" + id +
                    ", name='" + name + '\'' +
                    '}';
        }
    }
}

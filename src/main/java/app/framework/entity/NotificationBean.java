/*
 * Holds one page of notification articles, with flags telling whether further pages exist after
 * and before it. Each ArticleListBean is an article record of string fields plus an integer id.
 * The copy constructor duplicates a bean field by field, and equality compares only that id. The
 * list starts empty rather than null.
 */
package app.framework.entity;

import java.util.ArrayList;
import java.util.List;

/**
 *  This class will hold the Notification 's data.
 */
public class NotificationBean
{
    /**
     * Starts as an empty list so getArticle_list gives a usable list before any setter runs. The
     * getter returns this same list, so edits made through it change the bean.
     */
    private List<ArticleListBean> article_list = new ArrayList<>();
    /**
     * Both paging flags stay false, meaning no neighbouring page, until a setter changes them.
     */
    private boolean has_next = false;
    private boolean has_previous = false;

    /**
     * default Constructor
     */
    public NotificationBean() {}


    public List<ArticleListBean> getArticle_list()
    {
        return article_list;
    }

    public boolean isHas_next()
    {
        return has_next;
    }

    public boolean isHas_previous()
    {
        return has_previous;
    }

    /**
     * Stores the given reference rather than a copy, so later changes to that list show through
     * this bean. Passing null makes getArticle_list return null.
     */
    public void setArticle_list( List<ArticleListBean> article_list )
    {
        this.article_list = article_list;
    }

    public void setHas_next( boolean has_next )
    {
        this.has_next = has_next;
    }

    public void setHas_previous( boolean has_previous )
    {
        this.has_previous = has_previous;
    }

    /**
     *  This is the wrapper class , store all the Article's data
     */
    public static class ArticleListBean
    {
        /**
         * set the default values
         */

        private String channel_code = "";
        /**
         * String fields start empty and id starts at 0. The copy constructor overwrites every one
         * of them.
         */
        private String content = "";
        private int  id = 0;
        private String images = "";
        private String imported_date = "";
        private String media_link = "";
        private String published_date = "";
        private String region = "";
        private String source_code = "";
        private String source_url = "";
        private String sub_title = "";
        private String tags = "";
        private String thumbnails = "";
        private String title = "";
        private String url_id = "";
        private String source_name = "";

        /**
         * copy constructor
         * @param parent the article to copy from
         */
        public ArticleListBean( ArticleListBean parent )
        {
            // Copies all sixteen fields from parent, sharing the same String objects, which cannot
            // change. A null parent throws NullPointerException on the first read. A field added
            // to the class must also be copied here, or copies keep its default.
            url_id = parent.url_id;
            channel_code = parent.channel_code;
            content = parent.content;
            id = parent.id;
            images = parent.images;
            imported_date = parent.imported_date;
            media_link = parent.media_link;
            published_date = parent.published_date;
            region = parent.region;
            source_code = parent.source_code;
            source_name = parent.source_name;
            source_url = parent.source_url;
            sub_title = parent.sub_title;
            tags = parent.tags;
            thumbnails = parent.thumbnails;
            title = parent.title;
        }

        @Override
        public boolean equals( Object o )
        {
            // Articles are equal when their integer ids match, and every other field is ignored.
            // Two beans for one article with different titles still compare equal, and all beans
            // whose id is still 0 equal one another.
            boolean sameSame = true;

            if(this == o)
                return true;
            if(o == null)
                sameSame = false;
            else if(getClass() != o.getClass())
                sameSame = false;
            else
            {
                final ArticleListBean other = (ArticleListBean) o;

                if(this.getId() != other.getId())
                    sameSame = false;
            }

            return sameSame;
        }


        public String getChannel_code()
        {
            return channel_code;
        }

        public String getContent()
        {
            return content;
        }

        public int getId()
        {
            return id;
        }

        public String getImages()
        {
            return images;
        }

        public String getImported_date()
        {
            return imported_date;
        }

        public String getMedia_link()
        {
            return media_link;
        }

        public String getPublished_date()
        {
            return published_date;
        }

        public String getRegion()
        {
            return region;
        }

        public String getSource_code()
        {
            return source_code;
        }

        public String getSource_name()
        {
            return source_name;
        }

        public String getSource_url()
        {
            return source_url;
        }

        public String getSub_title()
        {
            return sub_title;
        }

        public String getTags()
        {
            return tags;
        }

        public String getThumbnails()
        {
            return thumbnails;
        }

        public String getTitle()
        {
            return title;
        }

        public String getUrl_id()
        {
            return url_id;
        }


        public void setChannel_code( String channel_code )
        {
            this.channel_code = channel_code;
        }

        public void setContent( String content )
        {
            this.content = content;
        }

        /**
         * Changing the id changes which beans this one is equal to.
         */
        public void setId( int id )
        {
            this.id = id;
        }

        public void setImages( String images )
        {
            this.images = images;
        }

        public void setImported_date( String imported_date )
        {
            this.imported_date = imported_date;
        }

        public void setMedia_link( String media_link )
        {
            this.media_link = media_link;
        }

        public void setPublished_date( String published_date )
        {
            this.published_date = published_date;
        }

        public void setRegion( String region )
        {
            this.region = region;
        }

        public void setSource_code( String source_code )
        {
            this.source_code = source_code;
        }

        public void setSource_name( String source_name )
        {
            this.source_name = source_name;
        }

        public void setSource_url( String source_url )
        {
            this.source_url = source_url;
        }

        public void setSub_title( String sub_title )
        {
            this.sub_title = sub_title;
        }

        public void setTags( String tags )
        {
            this.tags = tags;
        }

        public void setThumbnails( String thumbnails )
        {
            this.thumbnails = thumbnails;
        }

        public void setTitle( String title )
        {
            this.title = title;
        }

        public void setUrl_id( String url_id )
        {
            this.url_id = url_id;
        }
    }

}

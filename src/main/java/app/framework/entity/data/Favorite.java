/*
 * Represents a saved article: a copy of a NewsList plus the time it was saved and its channel id.
 * It serves as a row in a multi-type adapter, and getItemType chooses the row layout.
 */
package app.framework.entity.data;

import app.framework.utils.SpUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 *  This class represent the Article which the users favorite.
 */
public class Favorite extends NewsList implements MultiItemEntity, Serializable
{
    /**
     * store the time when it's favorite
     */
    private Long   favorite_time = 0L;

    /**
     * store the channel
     */
    private String channel_id    = "";

    /**
     *  default constructor
     */
    public Favorite() { }


    /**
     *  Covert the NewsList to Favorite Class
     * @param newsList the article to copy from
     */
    public Favorite( NewsList newsList,Long favorite_time ,String channel_id )
    {
        // Copies the NewsList fields one by one, and a NewsList field left out here is not carried
        // over. thumbnails is assigned by reference, so the Favorite and the source share one
        // list.
        this._id          = newsList._id;
        this.id           = newsList.id;
        this.style_type   = newsList.style_type;
        this.display_time = newsList.display_time;
        this.data_type    = newsList.data_type;
        this.title        = newsList.title;
        this.url          = newsList.url;
        this.thumbnails   = newsList.thumbnails;
        this.imgnum       = newsList.imgnum;
        this.notification_time = newsList.notification_time;
        this.source            = newsList.source;
        this.find_id           = newsList.find_id;
        this.category_id       = newsList.category_id;
        this.favorite_time     = favorite_time;
        this.channel_id        = channel_id;
    }

    /**
     * Builds a favorite from the fields needed to show it. channel_id keeps its empty default.
     */
    public Favorite( String id, String style_type, String title
            , List thumbnails, Long favorite_time, String source )
    {
        this.id = id;
        this.style_type = style_type;
        this.title = title;
        this.thumbnails = thumbnails;
        this.favorite_time = favorite_time;
        this.source = source;
    }

    public String getChannel_id() { return channel_id; }

    public Long getFavorite_time() { return favorite_time; }

    @Override
    public String getId() { return id; }

    @Override
    public int getItemType()
    {

        // Reads the sp_no_image preference on each call, so the result follows its current stored
        // value. When it is true, every style maps to NO_IMG. Otherwise single_image maps to
        // IMG_TEXT, no_image to NOIMG_TEXT, three_image to IMGS_TEXT and video_big_image to
        // VIDEO_TEXT. Any other or null style falls back to IMG_TEXT. For example, three_image
        // with the preference off gives IMGS_TEXT.
        int type = NO_IMG;

        boolean no_image = SpUtils.getBooleanDefault( "sp_no_image" , false );

        if( "single_image".equals( getStyle_type() ) )
        {
            type = no_image ? NO_IMG : IMG_TEXT;
        }
        else if( "no_image".equals( getStyle_type() ) )
        {
            type = no_image ? NO_IMG : NOIMG_TEXT;
        }
        else if( "three_image".equals( getStyle_type() ) )
        {
            type = no_image ? NO_IMG : IMGS_TEXT;
        }
        else if( "video_big_image".equals( getStyle_type() ) )
        {
            type = no_image ? NO_IMG : VIDEO_TEXT;
        }
        else
        {
            type = no_image ? NO_IMG : IMG_TEXT;
        }

        return type;

    }

    @Override
    public String getSource() { return source; }

    @Override
    public String getStyle_type() { return style_type; }

    @Override
    public List getThumbnails() { return thumbnails; }

    @Override
    public String getTitle() { return title; }

    public void setChannel_id( String channel_id ) { this.channel_id = channel_id; }

    public void setFavorite_time( Long favorite_time ) { this.favorite_time = favorite_time; }

    @Override
    public void setId( String id ) { this.id = id; }

    @Override
    public void setSource( String source ) { this.source = source; }

    @Override
    public void setStyle_type( String style_type ) { this.style_type = style_type; }

    @Override
    public void setThumbnails( List thumbnails ) { this.thumbnails = thumbnails; }

    @Override
    public void setTitle( String title ) { this.title = title; }

    @Override
    public String toString()
    {
        return "Favorite{" +
                "favorite_time=" + favorite_time +
                ", channel_id='" + channel_id + '\'' +
                "} " + super.toString();
    }
}

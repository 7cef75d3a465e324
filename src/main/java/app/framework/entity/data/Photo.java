/*
 * Holds a photo-set record with its counters and a list of Photos entries, through plain getters
 * and setters that do no null handling. Every field starts at zero, an empty string or an empty
 * list. A fresh instance therefore reads without nulls until a setter passes null.
 */
package app.framework.entity.data;

import java.util.ArrayList;
import java.util.List;

public class Photo {

    /**
     * Held as an int here, whereas NewsList keeps imgnum as a String.
     */
    private int imgnum = 0;
    /**
     * setPhotos replaces this list by reference; it does not add to it.
     */
    private List<Photos> photos = new ArrayList<>();

    private String data_type = "";
    private String url = "";
    private String id = "";
    private int type = 0;
    /**
     * now and publish_time are boxed Longs, so their getters return null if a setter stored null.
     */
    private Long now = 0L;
    private String source = "";
    private String find_id = "";
    private int category_id = 0;
    private String title = "";
    private Long publish_time= 0L;
    private int like_count = 0;
    private int dislike_count = 0;
    private int comment_count = 0;
    private int read_count = 0;

    public int getCategory_id() {
        return category_id;
    }

    public int getComment_count() {
        return comment_count;
    }

    public String getData_type() {
        return data_type;
    }

    public int getDislike_count() {
        return dislike_count;
    }

    public String getFind_id() {
        return find_id;
    }

    public String getId() {
        return id;
    }

    public int getImgnum() {
        return imgnum;
    }

    public int getLike_count() {
        return like_count;
    }

    public Long getNow() {
        return now;
    }

    public List<Photos> getPhotos() {
        return photos;
    }

    public Long getPublish_time() {
        return publish_time;
    }

    public int getRead_count() {
        return read_count;
    }

    public String getSource() {
        return source;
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

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public void setDislike_count(int dislike_count) {
        this.dislike_count = dislike_count;
    }

    public void setFind_id(String find_id) {
        this.find_id = find_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgnum(int imgnum) {
        this.imgnum = imgnum;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public void setNow(Long now) {
        this.now = now;
    }

    public void setPhotos(List<Photos> photos) {
        this.photos = photos;
    }

    public void setPublish_time(Long publish_time) {
        this.publish_time = publish_time;
    }

    public void setRead_count(int read_count) {
        this.read_count = read_count;
    }

    public void setSource(String source) {
        this.source = source;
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
     * A non-static inner class, so each instance keeps a reference to the Photo that encloses it.
     * Its two fields are private and start as empty strings.
     */
    class Photos {
        private String desc = "";
        private String imgurl = "";
    }
}

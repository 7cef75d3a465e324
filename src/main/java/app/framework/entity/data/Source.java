/*
 * Describes one content source and its subscription flag as a list item. Its view type is always
 * SOURCE (1), which tells it apart from SourceType rows, which report 0.
 */
package app.framework.entity.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class Source implements MultiItemEntity {

    private String id = "";
    private String name = "";
    private String profile = "";
    private String order_id = "";
    /**
     * Subscribe's Source-based constructor copies this flag, along with id, name, profile and
     * order_id.
     */
    private boolean isSubscribe = false;
    public final static int SOURCE = 1;

    public Source() {
    }

    /**
     * In the argument order, isSubscribe comes before order_id, unlike the field order. Swapping
     * those two arguments fails to compile, because one is boolean and the other a String.
     */
    public Source(String id, String name, String profile, boolean isSubscribe, String order_id) {
        this.id = id;
        this.name = name;
        this.profile = profile;
        this.order_id = order_id;
        this.isSubscribe = isSubscribe;
    }

    public String getId() {
        return id;
    }

    @Override
    public int getItemType() {
        return SOURCE;
    }

    public String getName() {
        return name;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getProfile() {
        return profile;
    }

    public boolean isSubscribe() {
        return isSubscribe;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setSubscribe(boolean subscribe) {
        isSubscribe = subscribe;
    }

    @Override
    public String toString() {
        return "Source{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", profile='" + profile + '\'' +
                ", order_id='" + order_id + '\'' +
                ", isSubscribe=" + isSubscribe +
                '}';
    }

}

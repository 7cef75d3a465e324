/*
 * A plain data holder for one video channel: a string id and name, an int gate, and support-type
 * and query-by strings. It can be an item in a multi-type adapter list. Every instance reports the
 * same item type, so the adapter renders all of them with one layout.
 */
package app.framework.entity.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class VideoChannel implements MultiItemEntity {
    public static final int VIDEO_CHANNEL = 0;

    private String id = "";
    private String name = "";
    private int gate = 0;
    private String support_type = "";
    private String query_by = "";

    /**
     * Stores the arguments as given. A null argument replaces the empty-string default with null.
     */
    public VideoChannel(String id, String name, int gate, String support_type, String query_by) {
        this.id = id;
        this.name = name;
        this.gate = gate;
        this.support_type = support_type;
        this.query_by = query_by;
    }

    /**
     * Leaves every field at its default: empty strings and a gate of 0.
     */
    public VideoChannel() {

    }

    public int getGate() {
        return gate;
    }

    public String getId() {
        return id;
    }

    @Override
    public int getItemType() {
        // Returns the constant 0 for every instance, whatever its fields hold.
        return VIDEO_CHANNEL;
    }

    public String getName() {
        return name;
    }

    public String getQuery_by() {
        return query_by;
    }

    public String getSupport_type() {
        return support_type;
    }

    public void setGate(int gate) {
        this.gate = gate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuery_by(String query_by) {
        this.query_by = query_by;
    }

    public void setSupport_type(String support_type) {
        this.support_type = support_type;
    }

    @Override
    public String toString() {
        return "SourceType{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", gate=" + gate +
                ", support_type='" + support_type + '\'' +
                ", query_by='" + query_by + '\'' +
                '}';
    }
}

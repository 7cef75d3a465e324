/*
 * Describes one category of sources as a list item. Its view type is always SOURCE_TYPE (0), which
 * tells it apart from Source rows, which report 1. Fields start as empty strings or 0 and change
 * only through the setters or the full constructor.
 */
package app.framework.entity.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SourceType implements MultiItemEntity {

    private String id = "";
    private String name = "";
    /**
     * A plain int with no range check; getGate returns it and toString prints it.
     */
    private int gate = 0;
    private String support_type = "";
    private String query_by = "";
    public final static int SOURCE_TYPE = 0;

    public SourceType() {
    }

    /**
     * Unlike Source's constructor, the arguments here map onto the fields in declaration order.
     */
    public SourceType(String id, String name, int gate, String support_type, String query_by) {
        this.id = id;
        this.name = name;
        this.gate = gate;
        this.support_type = support_type;
        this.query_by = query_by;
    }

    public int getGate() {
        return gate;
    }

    public String getId() {
        return id;
    }

    @Override
    public int getItemType() {
        return SOURCE_TYPE;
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

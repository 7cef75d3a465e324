/*
 * Holds one source together with the type it belongs to and its subscription flag. It is built
 * field by field, from a Source plus type details, or as a copy of another Subscribe. There is no
 * equals override, so two copies with the same values are distinct objects under equals.
 */
package app.framework.entity.data;

public class Subscribe {

    private String id = "";
    private String name = "";
    private String profile = "";
    private String typeId = "";
    private String typeName = "";
    private boolean isSubscribe = false;
    private String order_id = "";
    private String query_by = "";

    public Subscribe() {
    }

    /**
     * The argument order differs from the field order: isSubscribe comes before query_by, and
     * order_id is last.
     */
    public Subscribe(String id, String name, String profile, String typeId, String typeName, boolean isSubscribe, String query_by, String order_id) {
        this.id = id;
        this.name = name;
        this.profile = profile;
        this.typeId = typeId;
        this.typeName = typeName;
        this.order_id = order_id;
        this.isSubscribe = isSubscribe;
        this.query_by = query_by;
    }

    /**
     * Takes id, name, profile, order_id and the subscription flag from source, and the type fields
     * from the arguments. source must not be null, since its getters are called directly.
     */
    public Subscribe( final Source source, final String typeId, final String typeName,final String query_by) {
        this.id = source.getId();
        this.name = source.getName();
        this.profile = source.getProfile();
        this.typeId = typeId;
        this.typeName = typeName;
        this.order_id = source.getOrder_id();
        this.isSubscribe = source.isSubscribe();
        this.query_by = query_by;
    }

    /**
     * A field-by-field copy. All fields are Strings or a boolean, so changing the copy never
     * affects the original.
     */
    public Subscribe(final Subscribe subscribe) {
        this.id = subscribe.getId();
        this.name = subscribe.getName();
        this.profile = subscribe.getProfile();
        this.typeId = subscribe.getTypeId();
        this.typeName = subscribe.getTypeName();
        this.order_id = subscribe.getOrder_id();
        this.isSubscribe = subscribe.isSubscribe();
        this.query_by = subscribe.getQuery_by();
    }

    public String getId() {
        return id;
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

    public String getQuery_by() {
        return query_by;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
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

    public void setQuery_by(String query_by) {
        this.query_by = query_by;
    }

    /**
     * Changes only this object; a Source or Subscribe it was built from keeps its own flag.
     */
    public void setSubscribe(boolean subscribe) {
        isSubscribe = subscribe;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public String toString() {
        return "Subscribe{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", profile='" + profile + '\'' +
                ", typeId='" + typeId + '\'' +
                ", typeName='" + typeName + '\'' +
                ", isSubscribe=" + isSubscribe +
                ", order_id='" + order_id + '\'' +
                ", query_by='" + query_by + '\'' +
                '}';
    }
}

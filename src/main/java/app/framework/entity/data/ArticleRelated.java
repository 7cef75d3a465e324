package app.framework.entity.data;

/**
 * Related news reply; data is the raw JSON text of the reply's data value.
 */
public class ArticleRelated extends Ret {

    /**
     * Left unparsed and handed as is to onRelatedLoaded.
     */
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

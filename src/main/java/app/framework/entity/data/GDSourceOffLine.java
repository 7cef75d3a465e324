/*
 * Holds a saved source record: an id, the time it was saved, a source id, a source type id and a
 * key. Every field starts as 0 or empty, so a default instance holds no null values until a setter
 * or the full constructor passes one. The Long fields are boxed and can be set to null.
 */
package app.framework.entity.data;

public class GDSourceOffLine
{
    private Long id = 0L;
    private Long save_time = 0L;
    private String sourec_id = "";
    private String sourcetype_id = "";
    private String key = "";


    /**
     *  default Constructor
     */
    public GDSourceOffLine() {}

    /**
     * Constructor setting all fields
     */
    public GDSourceOffLine( Long id, Long save_time, String sourec_id, String sourcetype_id, String key )
    {
        this.id = id;
        this.save_time = save_time;
        this.sourec_id = sourec_id;
        this.sourcetype_id = sourcetype_id;
        this.key = key;
    }

    public Long getId() { return id; }

    public String getKey() { return key; }

    public Long getSave_time() { return save_time; }

    public String getSourcetype_id() { return sourcetype_id; }

    public String getSourec_id() { return sourec_id; }


    public void setId( Long id ) { this.id = id; }

    public void setKey( String key ) { this.key = key; }

    public void setSave_time( Long save_time ) { this.save_time = save_time; }

    public void setSourcetype_id( String sourcetype_id ) { this.sourcetype_id = sourcetype_id; }

    public void setSourec_id( String sourec_id ) { this.sourec_id = sourec_id; }

}

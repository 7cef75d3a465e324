package app.framework.entity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  This class store all the data of individual events
 */

public class EventDataBean
{
    private int event_id;
    private HashMap<String, String> info_map;

    /**
     * The default values set first are overwritten at once, so a null map passed in stays null;
     * toJson allows for that.
     */
    public EventDataBean( int event_id, HashMap<String, String> info_map )
    {
        this.event_id = 0;
        this.info_map = new HashMap<>();
        this.event_id = event_id;
        this.info_map = info_map;
    }

    /**
     * This method convert whole data into JsonObject
     *
     * @return the event as JSON, or null when the event id is 0
     */
    public JSONObject toJson()
    {
        // An event id of 0 marks an event with nothing to send.
        if( event_id == 0 ) return null;
        JSONObject main_object = new JSONObject();
        JSONObject data_object = new JSONObject();
        try
        {
            if( info_map != null && !info_map.isEmpty() )
            {
                // Map values are copied as strings; a null or empty map gives an empty "params"
                // object.
                for( Map.Entry< String, String > entry : info_map.entrySet() ) data_object.put( entry.getKey(), entry.getValue() );
            }
            main_object.put( "id",          event_id );
            // Time is in whole seconds. For example, 1700000000123 ms becomes 1700000000.
            main_object.put( "event_time",  System.currentTimeMillis()/1_000 );
            main_object.put( "params",      data_object );
        } catch( JSONException e ) { e.printStackTrace(); }
        return main_object;
    }
}

/*
 * Holds one name/value pair and renders it as key=value, URL-encoding only the value as UTF-8 form
 * data, so a b&c becomes a+b%26c.
 */
package app.framework.net;

import java.net.URLEncoder;

public class QueryParam {
    public String key;
    public String value;
    public QueryParam(String key, String value){
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        try {
            return key + "=" + URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when encoding throws, as for a null value, which yields the key with an empty
        // value.
        return key + "=";
    }
}

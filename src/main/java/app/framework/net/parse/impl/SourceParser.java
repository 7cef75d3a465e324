/*
 * Deserializes a source response into SourceRet with Gson. parse() reaches this through
 * parseObject because the constructor disables BaseParser's direct Gson path. Empty input gives
 * null.
 */
package app.framework.net.parse.impl;

import android.text.TextUtils;
import android.util.Log;

import app.framework.entity.data.SourceRet;

import com.google.gson.Gson;

public class SourceParser extends BaseParser{
    public SourceParser() {
        super(false);
    }

    @Override
    public Object parseObject(String jsonString) {
        return parseSource(jsonString);
    }

    public SourceRet parseSource(String jsonString) {
        SourceRet source = null;
        // The log tag is "SourceRet", not the class name, so filter logs by that.
        Log.e("SourceRet","-->"+jsonString);
        if (TextUtils.isEmpty(jsonString)) {
            return source;
        }
        Gson gson = new Gson();
        try {
            source = gson.fromJson(jsonString, SourceRet.class);
        } catch (Exception e) {
            // Malformed JSON leaves source null, which is returned.
            e.printStackTrace();
        }
        return source;
    }
}

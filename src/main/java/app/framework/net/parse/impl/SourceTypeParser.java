/*
 * Deserializes a source-type response into SourceTypeRet with Gson. parse() reaches this through
 * parseObject because the constructor turns off the direct Gson path. Empty input or a parse
 * failure yields null.
 */
package app.framework.net.parse.impl;

import android.text.TextUtils;
import android.util.Log;

import app.framework.entity.data.SourceTypeRet;

import com.google.gson.Gson;

public class SourceTypeParser extends BaseParser{
    public SourceTypeParser() {
        super(false);
    }

    @Override
    public Object parseObject(String jsonString) {
        return parseSourceType(jsonString);
    }

    public SourceTypeRet parseSourceType(String jsonString) {
        SourceTypeRet sourceType = null;
        Log.e("SourceTypeParser","-->"+jsonString);
        if (TextUtils.isEmpty(jsonString)) {
            return sourceType;
        }
        Gson gson = new Gson();
        try {
            sourceType = gson.fromJson(jsonString, SourceTypeRet.class);
        } catch (Exception e) {
            // Malformed JSON leaves sourceType null, and callers get null instead of an exception.
            e.printStackTrace();
        }
        return sourceType;
    }
}

/*
 * Deserializes an offline-source response into SourceOffLineRet with Gson. Because direct Gson
 * parsing is disabled, parse() reaches this via parseObject. Nothing is logged before parsing.
 */
package app.framework.net.parse.impl;

import android.text.TextUtils;

import app.framework.entity.data.SourceOffLineRet;

import com.google.gson.Gson;

public class SourceOffLineParser extends BaseParser{
    public SourceOffLineParser() {
        super(false);
    }

    @Override
    public Object parseObject(String jsonString) {
        return parseSourceOffLine(jsonString);
    }

    public SourceOffLineRet parseSourceOffLine(String jsonString) {
        SourceOffLineRet sourceOffLine = null;
        if (TextUtils.isEmpty(jsonString)) {
            return sourceOffLine;
        }
        Gson gson = new Gson();
        try {
            sourceOffLine = gson.fromJson(jsonString, SourceOffLineRet.class);
        } catch (Exception e) {
            // Malformed JSON ends here with null returned, the same result as empty input.
            e.printStackTrace();
        }
        return sourceOffLine;
    }
}

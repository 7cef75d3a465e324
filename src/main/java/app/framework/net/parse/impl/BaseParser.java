/*
 * Base ResponseParser holding one Gson instance. Each subclass picks in its constructor between
 * Gson parsing by type and its own parseObject override.
 */
package app.framework.net.parse.impl;

import app.framework.net.parse.ResponseParser;

import com.google.gson.Gson;

public class BaseParser implements ResponseParser {

    boolean useGson = true;
    final Gson gson = new Gson();
    Class type;

    public BaseParser(boolean useGson) {
        this.useGson = useGson;
    }

    // useGson 为 true 时按 type 直接解析，否则交给子类的 parseObject
    @Override
    public Object parse(String jsonString) {
        return useGson ? gson.fromJson(jsonString, type) : parseObject(jsonString);
    }
    Object parseObject(String jsonString) {
        // Default result for a subclass that doesn't override this, or that falls back to it.
        return null;
    }
}

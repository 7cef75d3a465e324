/*
 * Parses a version-check response into VersionResult with Gson. This subclass overrides
 * parseObject itself, so parse() calls it directly once the constructor disables the direct Gson
 * path.
 */
package app.framework.net.parse.impl;

import android.text.TextUtils;

import app.framework.entity.VersionResult;

import com.google.gson.Gson;

public class VersionParser  extends  BaseParser{
    public VersionParser() {
        super(false);
    }
    @Override
    Object parseObject(String jsonString){
        if (TextUtils.isEmpty(jsonString)) {
            return  null;
        }
        Object versionResult;
        try{
            Gson gson = new Gson();
            versionResult = gson.fromJson(jsonString, VersionResult.class);
        }catch (Exception e){
            e .printStackTrace();
            // Falls back to BaseParser's default, which returns null.
            versionResult = super.parseObject(jsonString);
        }
        return versionResult;
    }
}

/*
 * Deserializes an auth response into AuthRet with Gson via parseObject, since the constructor
 * turns off BaseParser's direct Gson path. Empty input or a parse failure returns null.
 */
package app.framework.net.parse.impl;

import android.text.TextUtils;
import android.util.Log;

import app.framework.entity.data.AuthRet;

import com.google.gson.Gson;

public class AuthParser extends BaseParser{
    public AuthParser() {
        super(false);
    }

    @Override
    public Object parseObject(String jsonString) {
        return parseAuth(jsonString);
    }

    public AuthRet parseAuth(String jsonString) {
        AuthRet auth = null;
        Log.e("AuthParser","-->"+jsonString);
        if (TextUtils.isEmpty(jsonString)) {
            return auth;
        }
        Gson gson = new Gson();
        try {
            auth = gson.fromJson(jsonString, AuthRet.class);
        } catch (Exception e) {
            // On failure auth stays null, and that is what callers receive.
            e.printStackTrace();
        }
        return auth;
    }
}

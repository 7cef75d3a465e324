/*
 * Turns an articles response into Articles with Gson. parse() reaches this through parseObject
 * because the constructor disables BaseParser's direct Gson path. Empty input gives null.
 */
package app.framework.net.parse.impl;

import android.text.TextUtils;
import android.util.Log;

import app.framework.entity.data.Articles;

import com.google.gson.Gson;

public class ArticlesParser extends BaseParser{
    public ArticlesParser() {
        super(false);
    }

    @Override
    public Object parseObject(String jsonString) {
        return parseArticles(jsonString);
    }

    public Articles parseArticles(String jsonString) {
        Articles articles = null;
        Log.e("ArticlesParser","-->"+jsonString);
        if (TextUtils.isEmpty(jsonString)) {
            return articles;
        }
        Gson gson = new Gson();
        try {
            articles = gson.fromJson(jsonString, Articles.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return articles;
    }
}

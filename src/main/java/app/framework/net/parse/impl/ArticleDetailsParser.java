/*
 * Parses an article-details response with Gson into ArticleDetails. The constructor turns off
 * BaseParser's direct Gson path, so parse() reaches parseArticleDetails through parseObject. Empty
 * input, malformed JSON or any other exception gives null.
 */
package app.framework.net.parse.impl;

import android.text.TextUtils;
import android.util.Log;

import app.framework.entity.data.ArticleDetails;
import app.framework.utils.LogUtils;

import com.google.gson.Gson;

public class ArticleDetailsParser extends BaseParser{
    public ArticleDetailsParser() {
        super(false);
    }
    @Override
    public Object parseObject(String jsonString) {
        return parseArticleDetails(jsonString);
    }

    public ArticleDetails parseArticleDetails(String jsonString) {
        ArticleDetails articleDetails = null;
        Log.e("ArticleDetailsParser","-->"+jsonString);
        if (TextUtils.isEmpty(jsonString)) {
            return articleDetails;
        }
        Gson gson = new Gson();
        try {
            articleDetails = gson.fromJson(jsonString, ArticleDetails.class);
            // Logging dereferences getData(), so a response without data throws here, and the
            // catch turns that into null rather than a half-filled object.
            LogUtils.logInfo("KLM","ArticleDetailsParser_data -->"+articleDetails.getData().toString());
        } catch (Exception e) {
            e.printStackTrace();
            articleDetails = null;
        }
        return articleDetails;
    }
}

/*
 * Reads an article-related response with org.json and copies its fields into a new ArticleRelated.
 * Because direct Gson parsing is off, parse() reaches this through parseObject. Only a successful
 * response produces an object; anything else gives null.
 */
package app.framework.net.parse.impl;

import android.text.TextUtils;
import android.util.Log;

import app.framework.entity.data.ArticleRelated;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleRelatedParser extends BaseParser{

    public ArticleRelatedParser() {
        super(false);
    }

    @Override
    public Object parseObject(String jsonString) {
        return parseArticleRelated(jsonString);
    }

    public ArticleRelated parseArticleRelated(String jsonString) {
        ArticleRelated articleRelated = null;
        Log.i("ArticleRelatedParser","-->"+jsonString);
        if (TextUtils.isEmpty(jsonString)) {
            return articleRelated;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
            // getInt and getString throw JSONException when a key is missing or has the wrong
            // type, which ends in the catch with a null result.
            int error_code = jsonObject.getInt("error_code");
            String error_msg = jsonObject.getString("error_msg");
            String now = null;
            String data = null;
            // Example: error_code 0 with error_msg "success" builds the object, while error_code 0
            // with "ok" returns null.
            if (error_code == 0 && error_msg.equals("success")) {
                now = jsonObject.getString("now");
                // data is kept as its JSON text, whatever its shape.
                data = jsonObject.get("data").toString();
                articleRelated = new ArticleRelated();
                articleRelated.setData(data);
                articleRelated.setError_code(error_code);
                articleRelated.setError_msg(error_msg);
                articleRelated.setNow(now);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return articleRelated;
    }

}

/*
 * Builds an OkHttp POST request whose form body holds the collected parameters, plus the common
 * header.
 */
package app.framework.net.request;

import app.framework.net.QueryParam;

import java.util.Iterator;
import java.util.List;

import okhttp3.Request;
import okhttp3.FormBody;

public class PostRequest extends BaseRequest {

    public PostRequest(String url) {
        this.url = url;
        // The form builder is created once per request object. execute() later fills it and turns
        // it into the body.
        formBuilder = new FormBody.Builder();
    }

    @Override
    public void execute() {
        // Params must go into formBuilder before it is turned into the request body on the next
        // line.
        addParams(params);
        requestBuilder = new Request.Builder().url(url).post(formBuilder.build());
        addCommonHeaders(requestBuilder);

        request = requestBuilder.build();
    }

    protected void addParams(List<QueryParam> params) {
        // With no parameters the body is an empty form, not an error.
        if (params == null || params.size() <= 0) {
            return;
        }

        Iterator<QueryParam> iterator = params.iterator();
        while (iterator.hasNext()) {
            QueryParam item = iterator.next();
            // Key and value are added raw, and FormBody.Builder applies form encoding.
            formBuilder.add(item.key, item.value);
        }
    }
}

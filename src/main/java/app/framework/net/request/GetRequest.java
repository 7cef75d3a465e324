/*
 * Builds an OkHttp GET request by appending the collected parameters to the URL as a query string
 * and adding the common header. execute() must run before getRequest() returns a request.
 */
package app.framework.net.request;

import app.framework.net.QueryParam;

import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

public class GetRequest extends BaseRequest {

    public GetRequest(String url) {
        this.url = url;
    }

    @Override
    public void execute() {
        // A local copy is used so the stored url never gains parameters, and a later execute()
        // starts again from the bare URL.
        String url = appendParams(this.url, params);
        requestBuilder = new Request.Builder().url(url).get();

        addCommonHeaders(requestBuilder);

        request = requestBuilder.build();
    }

    private String appendParams(String url, List<QueryParam> params) {

        // no params
        if (params == null || params.size() <= 0) {
            return url;
        }

        // invalid param
        if (url == null) {
            return url;
        }

        StringBuilder paramStr = url.contains("?") ? new StringBuilder("&") : new StringBuilder("?");
        Iterator<QueryParam> iterator = params.iterator();
        while (iterator.hasNext()) {
            QueryParam item = iterator.next();
            paramStr.append(item.toString());
            paramStr.append("&");
        }
        if (params.size() > 0) {
            // Drops the "&" left after the last parameter.
            paramStr.deleteCharAt(paramStr.length() - 1);
        }

        return url + paramStr.toString();
    }

}

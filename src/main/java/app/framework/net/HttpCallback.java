/*
 * Outcome callbacks for one request: NetworkJob calls the plain methods on the job's thread and
 * posts the OnUIThread ones to the main thread.
 */
package app.framework.net;

import okhttp3.Request;
import okhttp3.Response;

public interface HttpCallback<T> {
    void onHttpCanceled(Request request, Response response);
    void onHttpError(Request request, Response response);
    void onHttpErrorOnUIThread(Request request, Response response);
    void onHttpOK(Request request, Response response, T result);
    void onHttpOKOnUIThread(Request request, Response response, T result);
}

/*
 * Empty adapter for HttpCallback, implemented with the raw type so results arrive as Object.
 * Subclasses such as the listener in ApiRequests.enqueue override only the callbacks they need.
 */
package app.framework.net;

import okhttp3.Request;
import okhttp3.Response;

public class NetworkListener implements HttpCallback{


    // !!! never use this HTTP error callback at UI component!!!
    @Override
    public void onHttpError(Request request, Response response) {

    }

    @Override
    public void onHttpOK(Request request, Response response, Object result) {

    }

    @Override
    public void onHttpCanceled(Request request, Response response) {

    }

    public void onHttpCanceledOnUIThread(Request request, Response response) {

    }

    /**
     * NetworkJob runs this from a runnable posted to the main thread, after onHttpError has run on
     * the job's own thread.
     */
    @Override
    public void onHttpErrorOnUIThread(Request request, Response response) {

    }

    @Override
    public void onHttpOKOnUIThread(Request request, Response response, Object result) {

    }

    public void onHttpUILoading(Request request, Response response) {
    }
}

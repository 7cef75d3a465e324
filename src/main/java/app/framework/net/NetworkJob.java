/*
 * Runs one BaseRequest as a job-queue Job. onAdded calls the request's execute, then onRun sends
 * the request synchronously through the shared OkHttp client and reports the outcome to the
 * HttpCallback. A 2xx response with a parser is parsed from its body string and delivered as
 * success. A canceled call is delivered as a cancel, and a 2xx response without a parser is closed
 * silently. Any other failure ends in deliverError. The response field is shared between onRun and
 * the delivery methods.
 */
package app.framework.net;

import android.util.Log;

import app.framework.BaseApplication;
import app.framework.http.OkHttpManager;
import app.framework.net.parse.ResponseParser;
import app.framework.net.request.BaseRequest;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import okhttp3.Call;
import okhttp3.Response;

public class NetworkJob extends Job {

    BaseRequest request;
    HttpCallback callback;
    private Call okHttpCall;
    private Response response = null;
    private void deliverError(){
        if (callback != null) {
            callback.onHttpError(request.getRequest(), response);
            BaseApplication.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onHttpErrorOnUIThread(request.getRequest(), response);
                }
            });
        }
    }

    private void deliverSuccess(final Object result){
        if (callback != null){
            callback.onHttpOK(request.getRequest(), response, result);
            BaseApplication.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onHttpOKOnUIThread(request.getRequest(), response, result);
                }
            });
        }
    }

    private void deliverCanceled(){
        if (callback != null){
            callback.onHttpCanceled(request.getRequest(), response);
        }
    }

    public NetworkJob(BaseRequest request, HttpCallback callback){
        // Params(1) gives the job priority 1 in the queue.
        super(new Params(1));
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onAdded() {
        Log.e("NetworkJob","onAdded");
        if (request != null){
            // Called by the job queue once the job is added, ahead of onRun.
            request.execute();
        }
    }

    @Override
    protected void onCancel() {
        // okHttpCall is set only when onRun starts, so a cancel before that has no call to abort.
        if (okHttpCall != null){
            okHttpCall.cancel();
        }
    }


    @Override
    public void onRun() {
        Log.e("NetworkJob","onRun");
        try {

            if (request != null){
                okHttpCall = OkHttpManager.getInstance().getClient().newCall(request.getRequest());
                if (okHttpCall != null) {
                    response = okHttpCall.execute();
                    // A cancel that lands after execute returns still wins: the response is
                    // discarded and reported as canceled.
                    if (okHttpCall.isCanceled()){
                        response.close();
                        deliverCanceled();
                        return;
                    }
                }
                if (response != null && response.isSuccessful()){
                    ResponseParser parser = request.getParser();
                    if (parser != null){
                        Log.e("response", "-->" + response.body());
                        // The body is read fully as a string here, and the response is closed only
                        // after onHttpOK returns; the UI-thread callback may run after that close.
                        deliverSuccess(parser.parse(response.body().string()));
                    }
                    response.close();
                    return;
                }
                if (response != null) {
                    response.close();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            // A job canceled while its request is in flight makes execute throw: that is a cancel.
            if (okHttpCall != null && okHttpCall.isCanceled()) {
                deliverCanceled();
                return;
            }
        }
        // Reached for a null request, a non-2xx response, or an exception on a call that was not
        // canceled, including a parser failure.
        deliverError();
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}

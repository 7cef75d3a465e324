package app.framework.net;

import okhttp3.w;
import okhttp3.y;

public interface HttpCallback<T> {
    void onHttpCanceled(w request, y response);
    void onHttpError(w request, y response);
    void onHttpErrorOnUIThread(w request, y response);
    void onHttpOK(w request, y response, T result);
    void onHttpOKOnUIThread(w request, y response, T result);
}

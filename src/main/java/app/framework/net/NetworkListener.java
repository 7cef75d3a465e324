package app.framework.net;

import okhttp3.w;
import okhttp3.y;

public class NetworkListener implements HttpCallback{


    // !!! never use this HTTP error callback at UI component!!!
    @Override
    public void onHttpError(w request, y response) {

    }

    @Override
    public void onHttpOK(w request, y response, Object result) {

    }

    @Override
    public void onHttpCanceled(w request, y response) {

    }

    public void onHttpCanceledOnUIThread(w request, y response) {

    }

    @Override
    public void onHttpErrorOnUIThread(w request, y response) {

    }

    @Override
    public void onHttpOKOnUIThread(w request, y response, Object result) {

    }

    public void onHttpUILoading(w request, y response) {
    }
}

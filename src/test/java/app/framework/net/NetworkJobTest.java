package app.framework.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.framework.TestServer;
import app.framework.entity.data.AuthRet;
import app.framework.http.OkHttpManager;
import app.framework.net.parse.impl.ArticleDetailsParser;
import app.framework.net.parse.impl.AuthParser;
import app.framework.net.request.BaseRequest;
import app.framework.net.request.GetRequest;
import app.framework.net.request.PostRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class NetworkJobTest {

    @Test
    public void registrationReplyReachesTheUiThreadAndAnUnknownArticleTakesTheErrorPath() throws Exception {
        // The requests ApiRequests.createRegisterRequest() and getArticleDetails("404") make; ApiRequests
        // itself joins the build with the UI it calls (PersonalFragment).
        String api = TestServer.get().url() + "/api/v1/ar/";
        BaseRequest register = new PostRequest(api + "auth/register?app=acme");
        register.setParser(new AuthParser());
        BaseRequest detail = new GetRequest(api + "articles/404?app=acme");
        detail.setParser(new ArticleDetailsParser());

        final Object[] registered = new Object[1];
        final int[] errorCode = new int[1];
        OkHttpManager.getInstance().enqueue(new NetworkJob(register, new NetworkListener() {
            @Override
            public void onHttpOKOnUIThread(Request request, Response response, Object result) {
                registered[0] = result;
            }
        }));
        OkHttpManager.getInstance().enqueue(new NetworkJob(detail, new NetworkListener() {
            @Override
            public void onHttpErrorOnUIThread(Request request, Response response) {
                errorCode[0] = response.code();
            }
        }));
        for (int i = 0; i < 200 && (registered[0] == null || errorCode[0] == 0); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(((AuthRet) registered[0]).getAuthRet().getId().isEmpty());
        assertNotNull(TestServer.get().requests().get(0).commonInfo);
        assertEquals(404, errorCode[0]);
    }
}

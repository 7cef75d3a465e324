/*
 * Sends two requests through OkHttpManager to the test server. A registration must deliver its
 * parsed AuthRet to onHttpOKOnUIThread, and an article-details request for id "404" must reach
 * onHttpErrorOnUIThread with status 404. The server's log must also show commonInfo on the first
 * request that follows.
 */
package app.framework.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import app.framework.TestServer;
import app.framework.entity.data.AuthRet;
import app.framework.http.OkHttpManager;
import app.framework.net.request.BaseRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class NetworkJobTest {

    @Test
    public void registrationReplyReachesTheUiThreadAndAnUnknownArticleTakesTheErrorPath() throws Exception {
        // before marks the log size now, so get(before) is the first request logged after this
        // point.
        int before = TestServer.get().requests().size();
        BaseRequest register = ApiRequests.createRegisterRequest();
        BaseRequest detail = ApiRequests.getArticleDetails("404");

        // One-element arrays let the anonymous listeners hand results to the test, which polls
        // them.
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
        // The return value is ignored; if time runs out, the assertions below fail instead.
        TestServer.idleUntil(() -> registered[0] != null && errorCode[0] != 0);
        assertFalse(((AuthRet) registered[0]).getAuthRet().getId().isEmpty());
        assertNotNull(TestServer.get().requests().get(before).commonInfo);
        assertEquals(404, errorCode[0]);
    }
}

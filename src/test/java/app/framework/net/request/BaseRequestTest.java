/*
 * Checks how BaseRequest.getUserId chooses among stored preferences: "0" while "normal_userid" is
 * unset, then "userID" when non-empty, otherwise "normal_userid".
 */
package app.framework.net.request;

import static org.junit.Assert.assertEquals;

import app.framework.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

    @Test
    public void userIdIsZeroUntilRegisteredThenTheLoginIdBeforeTheRegisteredOne() {
        SpUtils.putStringDefault("userID", "77");
        // "userID" alone is ignored while "normal_userid" is unset.
        assertEquals("0", BaseRequest.getUserId());

        SpUtils.putStringDefault("normal_userid", "12");
        SpUtils.putStringDefault("userID", "");
        assertEquals("12", BaseRequest.getUserId());

        SpUtils.putStringDefault("userID", "77");
        assertEquals("77", BaseRequest.getUserId());
    }
}

/*
 * Checks that VersionParser turns a JSON version reply into a VersionResult holding the apk URL,
 * version code and update notes, and that an empty body parses to null.
 */
package app.framework.net.parse.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.framework.entity.VersionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionParserTest {

    @Test
    public void readsTheVersionReplyAndNothingFromAnEmptyBody() {
        VersionResult result = (VersionResult) new VersionParser().parse(
                "{\"apk_url\":\"http://h/app.apk\",\"version_code\":7,\"update_notes\":\"fixes\"}");
        assertEquals("http://h/app.apk", result.getApkUrl());
        assertEquals(7, result.getVersionCode());
        assertEquals("fixes", result.getUpdateNotes());
        // An empty body gives null, not a result with default fields.
        assertNull(new VersionParser().parse(""));
    }
}

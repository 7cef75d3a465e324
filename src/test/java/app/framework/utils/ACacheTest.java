/*
 * Checks that ACache, built with limits of 100 and Integer.MAX_VALUE, counts a rewritten entry
 * once and a removed one not at all: after "a" is written twice at 60 bytes and removed, "b" at 60
 * plus "c" at 30 make 90, under 100, so "b" must still read back.
 */
package app.framework.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ACacheTest {

    @Test
    public void aRewrittenRemovedOrMissingEntryDoesNotCountTowardTheSizeLimit() throws Exception {
        ACache cache = ACache.getInstance(new File(RuntimeEnvironment.getApplication().getCacheDir(), "limits"), 100, Integer.MAX_VALUE);
        // the count of files already in the folder runs on its own thread: let it finish first
        Thread.sleep(300);
        byte[] sixty = new byte[60];
        cache.put("a", sixty);
        cache.put("a", sixty);
        assertArrayEquals(sixty, cache.get("a"));

        assertNull(cache.get("missing"));
        cache.remove("a");
        cache.put("b", sixty);
        cache.put("c", new byte[30]);
        assertArrayEquals(sixty, cache.get("b"));
    }
}

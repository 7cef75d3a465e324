/*
 * Checks that NewsList equality follows the id, and that hashCode agrees with it, so equal ids
 * collapse in a HashSet.
 */
package app.framework.entity.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class NewsListTest {

    @Test
    public void itemsAreTheSameByTheirIdAlsoInHashSets() {
        assertFalse(new NewsList().equals(new NewsList("x")));
        assertEquals(1, new HashSet<>(Arrays.asList(new NewsList("7"), new NewsList("7"))).size());
    }
}

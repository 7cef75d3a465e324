/*
 * Three tests of the static CacheDatabase, each call preceded by opening its database file.
 * Favorites must come newest first by the time given and be found and removed by their exact news
 * id. Three channel lists saved together must come back as one list. Sources must stay under their
 * exact type id, and news saved in two calls under the same keys must all be kept when one id is a
 * prefix of another.
 */
package app.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.framework.constant.AppConstants;
import app.framework.entity.ChannelTab;
import app.framework.entity.data.Favorite;
import app.framework.entity.data.NewsList;
import app.framework.entity.data.Source;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheDatabaseTest {

    @Test
    public void favoritesComeNewestFirstAndGoByTheirNewsId() {
        CacheDatabase.open("News.snadb");
        // The second argument orders favorites: "22" added with 2L comes before "11" added with
        // 1L.
        CacheDatabase.addFavorite(new NewsList("11"), 1L, "5");
        CacheDatabase.open("News.snadb");
        CacheDatabase.addFavorite(new NewsList("22"), 2L, "5");
        CacheDatabase.open("News.snadb");
        ArrayList<Favorite> favorites = CacheDatabase.getFavorites(10);
        assertEquals("22", favorites.get(0).getId());
        assertEquals("11", favorites.get(1).getId());

        // "2" is a prefix of "22" but was never favorited.
        CacheDatabase.open("News.snadb");
        assertFalse(CacheDatabase.isFavorite("2"));
        CacheDatabase.open("News.snadb");
        // Removing an id that is not a favorite changes nothing: both favorites stay.
        CacheDatabase.removeFavorite("2");
        CacheDatabase.open("News.snadb");
        assertEquals(2, CacheDatabase.getFavorites(10).size());

        CacheDatabase.open("News.snadb");
        // Returns true when a favorite was removed.
        assertTrue(CacheDatabase.removeFavorite("22"));
        CacheDatabase.open("News.snadb");
        assertFalse(CacheDatabase.isFavorite("22"));
        CacheDatabase.open("News.snadb");
        assertTrue(CacheDatabase.isFavorite("11"));
        CacheDatabase.open("News.snadb");
        assertEquals(1, CacheDatabase.getFavorites(10).size());
    }

    @Test
    public void channelListsSurviveAReopen() {
        CacheDatabase.open("Channel.snadb");
        // The four channels come back in the order of the three lists and within each: Top, Egypt,
        // Sport, Tech, with Egypt still hidden.
        CacheDatabase.saveAllChannels(
                new ArrayList<>(Arrays.asList(new ChannelTab("Top", "1", AppConstants.CATEGORY, true))),
                new ArrayList<>(Arrays.asList(new ChannelTab("Egypt", "2", AppConstants.COUNTRY, false))),
                new ArrayList<>(Arrays.asList(new ChannelTab("Sport", "3", AppConstants.CATEGORY, true),
                        new ChannelTab("Tech", "4", AppConstants.CATEGORY, true))));

        CacheDatabase.open("Channel.snadb");
        ArrayList<ChannelTab> channels = CacheDatabase.getAllChannels();
        assertEquals(4, channels.size());
        assertEquals("Top", channels.get(0).name);
        assertEquals(AppConstants.COUNTRY, channels.get(1).getQuery_by());
        assertFalse(channels.get(1).show);
        assertEquals("4", channels.get(3).getId());
    }

    @Test
    public void sourcesStayWithTheirTypeAndNewsWhoseIdIsAPrefixIsSaved() {
        CacheDatabase.open("Source.snadb");
        CacheDatabase.saveSources(new ArrayList<>(Arrays.asList(new Source("1001", "Courier", "", false, ""))), "1");
        CacheDatabase.open("Source.snadb");
        // "1" is a prefix of "10", yet asking for type "1" gives only the source saved under it.
        CacheDatabase.saveSources(new ArrayList<>(Arrays.asList(new Source("2001", "Herald", "", false, ""))), "10");
        CacheDatabase.open("Source.snadb");
        ArrayList<Source> sources = CacheDatabase.getSources("1", 10);
        assertEquals(1, sources.size());
        assertEquals("1001", sources.get(0).getId());

        NewsList older = new NewsList("22");
        older.display_time = 1L;
        NewsList prefix = new NewsList("2");
        prefix.display_time = 2L;
        NewsList next = new NewsList("3");
        next.display_time = 3L;
        CacheDatabase.open("News.snadb");
        // Both saves and the read use the same three keys; a count of 3 shows "22", "2" and "3"
        // all kept.
        assertTrue(CacheDatabase.saveNewsLists(new ArrayList<>(Arrays.asList(older)), null, "7", null));
        CacheDatabase.open("News.snadb");
        assertTrue(CacheDatabase.saveNewsLists(new ArrayList<>(Arrays.asList(prefix, next)), null, "7", null));
        CacheDatabase.open("News.snadb");
        assertEquals(3, CacheDatabase.getNewsLists(null, "7", null, 10).size());
    }
}

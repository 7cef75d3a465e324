package app.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.framework.constant.AppConstants;
import app.framework.entity.ChannelTab;
import app.framework.entity.data.Favorite;
import app.framework.entity.data.NewsList;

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
        CacheDatabase.removeFavorite("2");
        CacheDatabase.open("News.snadb");
        assertEquals(2, CacheDatabase.getFavorites(10).size());

        CacheDatabase.open("News.snadb");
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
}

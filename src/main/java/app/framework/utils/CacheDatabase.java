/*
 * Persists favorites, subscriptions, source types and sources, video channels, channel tabs,
 * cached news lists and plain long values in a SnappyDB key-value store. Each record's group and
 * position are encoded in a colon-separated string key. All methods are static and share one DB
 * handle kept in a static field. open(name) loads that handle, and each method that reads or
 * writes through it closes it in its finally block (hasKey only when its flag asks), so open must
 * be called again before every operation. SnappydbException failures are logged through LogUtils
 * and turned into an empty or partial list, false, or a fallback value instead of being thrown.
 */
package app.framework.utils;

import android.os.Environment;

import app.framework.entity.ChannelTab;
import app.framework.entity.data.Favorite;
import app.framework.entity.data.NewsList;
import app.framework.entity.data.Source;
import app.framework.entity.data.SourceType;
import app.framework.entity.data.Subscribe;
import app.framework.entity.data.VideoChannel;

import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.KeyIterator;
import com.snappydb.SnappydbException;

import java.util.ArrayList;

/**
 * The instance returned by open has no fields of its own; every member the methods use is static.
 */
public class CacheDatabase {
    /**
     * Channel-tab group prefixes. Each key is prefix, separator and a two-digit position from
     * formatIndex, so a findKeys scan on one prefix returns a single group.
     */
    private static final String kCHANNEL_FIXED = "FIXED_CHANNEL";
    private static final String kCHANNEL_COUNTRY = "COUNTRY_CHANNEL";
    private static final String kCHANNEL_NORMAL = "NORMAL_CHANNEL";

    /**
     * Favorite records live under FAVORITE:<ten-digit sequence>. CACHE_MEMORY starts the lookup
     * keys that map a favorite id or a news id to its stored entry.
     */
    private static final String kNEWS_FAVORITE = "FAVORITE";
    private static final String kNEWS_LIST_CACHE = "NEWS_LIST";
    private static final String kNEWS_LIST_MEMORY_CACHE = "CACHE_MEMORY";

    /**
     * Key shapes: SOURCE_TYPE:<index>:<id>, SOURCE:<normalized type id>:<order id>,
     * SUBSCRIBE:<normalized type id>:<source id>. SOURCE is also a prefix of SOURCE_TYPE, so a
     * source scan must include the separator after it.
     */
    private static final String kSOURCE_TYPE = "SOURCE_TYPE";
    private static final String kSOURCE_LIST = "SOURCE";
    private static final String kSOURCE_SUBSCRIBE = "SUBSCRIBE";

    /**
     * Video channels are stored as SORT_VIDEO_CHANNEL:<two-digit index>:<id>.
     */
    private static final String kVIDEO_CHANNEL_LIST = "SORT_VIDEO_CHANNEL";

    /**
     * normalizeKey returns this tag for a null or empty key segment.
     */
    private static final String kNEWS_LIST_DEFAULT_TAG = "DEFAULT";
    /**
     * Joins key segments; addFavorite also splits on it to read a favorite's sequence number back.
     */
    private static final String kSEPARATOR = ":";
    /**
     * Same text as the news memory prefix, so clearAll removes both kinds of lookup key with one
     * CACHE_MEMORY scan.
     */
    private static final String kMEMORY_KEY_TAG = "CACHE_MEMORY";
    /**
     * Age limit for cached news entries, in seconds: 24 * 60 * 60 = 86400.
     */
    private static final int kNEWS_LIST_CACHE_TIME = 24 * 60 * 60;

    private static final String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Shared handle for every static method. It is replaced on each open and closed after each
     * operation, so it is usable only between an open call and the next close.
     */
    private static DB db;
    private static CacheDatabase instance;

    private CacheDatabase() {
    }

    /**
     * Creates the singleton lazily but reopens the named database on every call, replacing the
     * shared handle.
     */
    public static CacheDatabase open(String databaseName) {
        if (instance == null) {
            instance = new CacheDatabase();
        }
        try {
            // Reopening is needed every time because each operation closes the handle when it
            // finishes.
            db = DBFactory.open(UiUtil.getAppContext(), databaseName);
        } catch (SnappydbException e) {
            // On failure the error is only logged, the instance is still returned, and db keeps
            // whatever handle it held before.
            LogUtils.logError(e.toString());
        }

        return instance;
    }

    /**
     *
     *
     * FAVORITE
     *
     *
     */
    public static ArrayList<Favorite> getFavorites(int limit) {
        // Returns up to limit favorites, read through an iterator bounded by the last and first
        // FAVORITE: keys. If a SnappydbException occurs, the entries loaded so far are returned
        // and the database is still closed.
        ArrayList<Favorite> favorites = new ArrayList<>();
        try {
            String[] keys = db.findKeys(kNEWS_FAVORITE + kSEPARATOR);
            if (keys.length > 0) {
                // realLimit is the smaller of limit and the key count. For example, limit 20 with
                // 5 stored favorites gives 5, and limit 3 with 5 gives 3.
                int realLimit = limit;
                if (keys.length < limit) {
                    realLimit = keys.length;
                }
                KeyIterator snappyDBIterator = db.b(keys[keys.length - 1], keys[0]);
                String[] content = snappyDBIterator.next(realLimit);
                for (String key : content) {
                    Favorite favorite = db.getObject(key, Favorite.class);

                    favorites.add(favorites.size(), favorite);
                }
                snappyDBIterator.close();
            }
        } catch (SnappydbException e) {
            LogUtils.logError(e.toString());
        } finally {
            closeDatabase();
        }
        return favorites;
    }

    /**
     * Stores the favorite under the next sequence number. It also stores that sequence under a
     * lookup key built from the favorite's id, which removeFavorite and isFavorite read. A null
     * typeId is saved as "0".
     */
    public static boolean addFavorite(NewsList newsList, Long actualDisplayTime, String typeId) {
        try {
            if (typeId == null) {
                typeId = "0";
            }
            Favorite favorite = new Favorite(newsList, actualDisplayTime, typeId);
            String memoryKey = kMEMORY_KEY_TAG + kSEPARATOR + kNEWS_FAVORITE + kSEPARATOR;

            // The last key in the returned array is taken as the highest sequence so far.
            String[] keys = db.findKeys(kNEWS_FAVORITE + kSEPARATOR);
            String key;
            if (keys.length > 0) {
                // Splitting "FAVORITE:0000000041" gives [FAVORITE, 0000000041], so tempKey is 42
                // and the new key is 0000000042. An empty store starts at 0000000000.
                String[] sKeys = keys[keys.length - 1].split(kSEPARATOR);
                Long tempKey = Long.valueOf(sKeys[1]) + 1;
                // Ten-digit zero padding keeps text order equal to numeric order for sequences of
                // up to ten digits.
                key = padKey(String.valueOf(tempKey));
            } else {
                key = padKey(String.valueOf(0));
            }
            db.put(kNEWS_FAVORITE + kSEPARATOR + key, favorite);
            // The lookup entry holds only the padded sequence, not the full key; removeFavorite
            // adds the FAVORITE: prefix back.
            db.put(memoryKey + normalizeKey(favorite.getId()), key);
        } catch (SnappydbException e) {
            LogUtils.logError(e.toString());
            return false;
        } finally {
            closeDatabase();
        }
        return true;
    }

    public static boolean removeFavorite(String newsId) {
        try {
            String memoryKey = kMEMORY_KEY_TAG + kSEPARATOR + kNEWS_FAVORITE + kSEPARATOR;
            // The exact mapping key is looked up. If no mapping exists, nothing is deleted and the
            // method still returns true.
            if (db.exists(memoryKey + normalizeKey(newsId))) {
                // Reads the padded sequence written by addFavorite, then deletes the favorite
                // record and its lookup entry.
                String key = db.get(memoryKey + normalizeKey(newsId));
                db.del(kNEWS_FAVORITE + kSEPARATOR + key);
                db.del(memoryKey + normalizeKey(newsId));
            }
        } catch (SnappydbException e) {
            LogUtils.logError(e.toString());
            return false;
        } finally {
            closeDatabase();
        }
        return true;
    }

    /**
     * Catches every Exception, not just SnappydbException, so any failure reports false.
     */
    public static boolean isFavorite(String newsId) {
        try {
            String memoryKey = kMEMORY_KEY_TAG + kSEPARATOR + kNEWS_FAVORITE + kSEPARATOR;
            // An exact key lookup, so an id that is a prefix of another id doesn't match.
            return db.exists(memoryKey + normalizeKey(newsId));
        } catch (Exception e) {
            LogUtils.logError(e.toString());
            return false;
        } finally {
            closeDatabase();
        }
    }

    /**
     *
     *
     * SUBSCRIBE
     *
     *
     */
    public static ArrayList<Subscribe> getSubscribes() {
        // Loads every SUBSCRIBE entry across all type ids and keeps only those whose isSubscribe()
        // is true. If a read fails, the entries gathered so far are returned.
        ArrayList<Subscribe> subscribes = new ArrayList<>();
        try {
            String[] keys = db.findKeys(kSOURCE_SUBSCRIBE);
            for (String key : keys) {
                Subscribe subscribe = db.getObject(key, Subscribe.class);
                if (subscribe.isSubscribe()) {
                    subscribes.add(subscribes.size(), subscribe);
                }

            }
        } catch (SnappydbException e) {
            LogUtils.logError(e.toString());
        } finally {
            closeDatabase();
        }

        return subscribes;
    }

    /**
     * Writes two records for one source. The Subscribe goes under SUBSCRIBE:<type>:<source id>,
     * and the Source goes under SOURCE:<type>:<order id>, replacing whatever was at that position.
     * Both keys pass the Subscribe's type id through normalizeKey, so type "3" becomes "03".
     */
    public static boolean subscribeSource(Source definedSourceEntity, String typeId, String web_id,
                                          String typeName) {
        try {
            Subscribe subscribe = new Subscribe(definedSourceEntity, typeId, web_id, typeName);
            String typeKey = kSOURCE_SUBSCRIBE + kSEPARATOR + normalizeKey(subscribe.getTypeId()) + kSEPARATOR + subscribe.getId();
            db.put(typeKey, subscribe);
            String sourceKey = kSOURCE_LIST + kSEPARATOR + normalizeKey(subscribe.getTypeId()) + kSEPARATOR + definedSourceEntity.getOrder_id();
            db.put(sourceKey, definedSourceEntity);
        } catch (SnappydbException e) {
            LogUtils.logError(e.toString());
            return false;
        } finally {
            closeDatabase();
        }

        return true;
    }

    /**
     * Deletes the Subscribe record and rewrites the Source at its position with one rebuilt from
     * the entity's id, name, profile, isSubscribe() value and order id. The keys only match those
     * subscribeSource wrote if the entity reports the same type id and order id.
     */
    public static boolean unsubscribeSource(Subscribe subscribeEntity) {
        try {
            String typeKey = kSOURCE_SUBSCRIBE + kSEPARATOR + normalizeKey(subscribeEntity.getTypeId()) + kSEPARATOR + subscribeEntity.getId();
            db.del(typeKey);

            String sourceKey = kSOURCE_LIST + kSEPARATOR + normalizeKey(subscribeEntity.getTypeId()) + kSEPARATOR + subscribeEntity.getOrder_id();
            Source definedSourceEntity = new Source(subscribeEntity.getId(), subscribeEntity.getName(), subscribeEntity.getProfile(), subscribeEntity.isSubscribe(), subscribeEntity.getOrder_id());
            db.put(sourceKey, definedSourceEntity);

        } catch (SnappydbException e) {
            LogUtils.logError(e.toString());
            return false;
        } finally {
            closeDatabase();
        }

        return true;
    }

    /**
     *
     *
     * SOURCE_TYPE
     *
     *
     */
    public static ArrayList<SourceType> getSourceTypes() {
        // Loads all SOURCE_TYPE entries in findKeys order. The two-digit index segment written by
        // saveSourceTypes is what places each type.
        ArrayList<SourceType> sourceTypes = new ArrayList<>();
        try {
            String[] keys = db.findKeys(kSOURCE_TYPE);
            for (int i = 0; i < keys.length; i++) {
                SourceType sourceType = db.getObject(keys[i], SourceType.class);
                sourceTypes.add(i, sourceType);
            }
        } catch (SnappydbException e) {
            LogUtils.logError(e.toString());
        } finally {
            closeDatabase();
        }

        return sourceTypes;
    }

    /**
     * Writes each type under SOURCE_TYPE:<index>:<id> without removing older entries. To replace
     * the list, call clearSourceTypes first, with a fresh open in between, since each call closes
     * the database. A null list writes nothing and returns false; an empty list returns true.
     */
    public static boolean saveSourceTypes(ArrayList<SourceType> sourceTypes) {
        boolean result = false;
        try {
            if (sourceTypes != null) {
                for (SourceType sourceType : sourceTypes) {
                    // indexOf gives the first position of an element equal to this one. The third
                    // type in a list therefore gets SOURCE_TYPE:02:<id>, and equal elements all
                    // get the first one's index.
                    String sortKey = kSOURCE_TYPE + kSEPARATOR + formatIndex(sourceTypes.indexOf(sourceType)) + kSEPARATOR + sourceType.getId();
                    db.put(sortKey, sourceType);
                }
                result = true;
            }

        } catch (SnappydbException e) {
            LogUtils.logError(e.toString());
        } finally {
            closeDatabase();
        }
        return result;
    }

    public static boolean clearSourceTypes() {
        try {
            // The separator keeps this scan to SOURCE_TYPE: keys, so only records written by
            // saveSourceTypes are deleted.
            String[] keys = db.findKeys(kSOURCE_TYPE + kSEPARATOR);
            for (String key : keys) {
                db.del(key);
            }
        } catch (SnappydbException e) {
            LogUtils.logError(e.toString());
            return false;
        } finally {
            closeDatabase();
        }
        return true;
    }

    /**
     *
     *
     * SOURCE_LIST
     *
     *
     */
    public static ArrayList<Source> getSources(String typeId, int limit) {
        // Returns up to limit sources of one type. On a SnappydbException it returns the ones read
        // so far.
        ArrayList<Source> sourceLists = new ArrayList<>();
        try {
            // The trailing separator keeps this read within one normalized type id.
            String tagString = kSOURCE_LIST + kSEPARATOR + normalizeKey(typeId) + kSEPARATOR;
            // The findKeys count only caps how many keys are taken from the iterator: limit 10
            // with 4 matching keys gives 4.
            String[] keys = db.findKeys(tagString);
            if (keys.length > 0) {
                int realLimit = limit;
                if (keys.length < limit) {
                    realLimit = keys.length;
                }
                KeyIterator snappyDBIterator = db.f(tagString);
                String[] content = snappyDBIterator.next(realLimit);
                for (String key : content) {
                    Source sourceList = db.getObject(key, Source.class);

                    sourceLists.add(sourceLists.size(), sourceList);
                }
                snappyDBIterator.close();
            }
        } catch (SnappydbException e) {
            LogUtils.logError(e.toString());
        } finally {
            closeDatabase();
        }
        return sourceLists;
    }

    /**
     * Deletes every source of one type. The trailing separator stops type "1" (normalized "01")
     * from also matching keys of type "12" (normalized "012").
     */
    public static boolean removeSourcesByType(String typeId) {
        try {
            String sourcePrefix = kSOURCE_LIST + kSEPARATOR + normalizeKey(typeId) + kSEPARATOR;
            String[] keys = db.findKeys(sourcePrefix);
            for (String key : keys) {
                db.del(key);
            }
        } catch (SnappydbException e) {
            LogUtils.logError(e.toString());
            return false;
        } finally {
            closeDatabase();
        }
        return true;
    }

    /**
     * Gives each source its list position as order id, writing that value into the passed Source
     * objects. Only sources whose key is not already present are stored, so an entry already at a
     * position is kept, such as one written by subscribeSource or unsubscribeSource.
     */
    public static boolean saveSources(ArrayList<Source> sources, String typeId) {
        boolean result = false;
        try {
            if (sources != null) {
                for (Source sourceList : sources) {
                    sourceList.setOrder_id(formatIndex(sources.indexOf(sourceList)));
                    String sortKey = kSOURCE_LIST + kSEPARATOR + normalizeKey(typeId) + kSEPARATOR + sourceList.getOrder_id();
                    // hasKey is called with false because closing here would shut the shared
                    // handle before the remaining puts in this loop; the finally block below
                    // closes it once.
                    if (!hasKey(sortKey, false)) {
                        db.put(sortKey, sourceList);
                    }
                }
                result = true;
            }

        } catch (SnappydbException e) {
            LogUtils.logError(e.toString());
        } finally {
            closeDatabase();
        }
        return result;
    }

    /**
     *
     *
     * VIDEO_CHANNEL_LIST
     *
     *
     */
    public static ArrayList<VideoChannel> getVideoChannels() {
        // Loads every SORT_VIDEO_CHANNEL entry in findKeys order. On failure it returns the
        // entries read so far.
        ArrayList<VideoChannel> sourceLists = new ArrayList<>();
        try {
            String[] keys = db.findKeys(kVIDEO_CHANNEL_LIST);
            for (int i = 0; i < keys.length; i++) {
                VideoChannel videoChannelEntity = db.getObject(keys[i], VideoChannel.class);
                sourceLists.add(i, videoChannelEntity);
            }
        } catch (SnappydbException e) {
            LogUtils.logError(e.toString());
        } finally {
            closeDatabase();
        }
        return sourceLists;
    }

    /**
     * Like saveSourceTypes: it writes <index>:<id> keys without deleting older ones.
     * clearVideoChannels must run first, with its own open, to replace the list.
     */
    public static boolean saveVideoChannels(ArrayList<VideoChannel> videoChannelEntities) {
        boolean result = false;
        try {
            if (videoChannelEntities != null) {
                for (VideoChannel videoChannelEntity : videoChannelEntities) {
                    String sortKey = kVIDEO_CHANNEL_LIST + kSEPARATOR + formatIndex(videoChannelEntities.indexOf(videoChannelEntity)) + kSEPARATOR + videoChannelEntity.getId();
                    db.put(sortKey, videoChannelEntity);
                }
                result = true;
            }

        } catch (SnappydbException e) {
            LogUtils.logError(e.toString());
        } finally {
            closeDatabase();
        }
        return result;
    }

    public static boolean clearVideoChannels() {
        try {
            // Scans with the separator so only keys in the SORT_VIDEO_CHANNEL:<index>:<id> form
            // are deleted.
            String[] keys = db.findKeys(kVIDEO_CHANNEL_LIST + kSEPARATOR);
            for (String key : keys) {
                db.del(key);
            }
        } catch (SnappydbException e) {
            LogUtils.logError(e.toString());
            return false;
        } finally {
            closeDatabase();
        }
        return true;
    }

    /**
     *
     *
     * CHANNEL_LIST
     *
     *
     */
    public static ArrayList<ChannelTab> getAllChannels() {
        // Appending in three passes gives one list: all fixed tabs, then country tabs, then normal
        // tabs, each group in findKeys order. An exception stops the later groups, and the tabs
        // gathered so far are returned.
        ArrayList<ChannelTab> channelTabList = new ArrayList<>();
        try {
            //First fixed channel
            String[] fixedKeys = db.findKeys(kCHANNEL_FIXED);
            for (int i = 0; i < fixedKeys.length; i++) {
                ChannelTab channelTab = db.getObject(fixedKeys[i], ChannelTab.class);
                channelTabList.add(channelTabList.size(), channelTab);
            }

            //Second user country channel if there is one
            String[] countryKeys = db.findKeys(kCHANNEL_COUNTRY);
            for (int i = 0; i < countryKeys.length; i++) {
                ChannelTab channelTab = db.getObject(countryKeys[i], ChannelTab.class);
                channelTabList.add(channelTabList.size(), channelTab);
            }

            //Third the left normal channels
            String[] normalKeys = db.findKeys(kCHANNEL_NORMAL);
            for (int i = 0; i < normalKeys.length; i++) {
                ChannelTab channelTab = db.getObject(normalKeys[i], ChannelTab.class);
                channelTabList.add(channelTabList.size(), channelTab);
            }
        } catch (SnappydbException e) {
            LogUtils.logError(e.toString());
        } finally {
            closeDatabase();
        }

        return channelTabList;
    }

    /**
     * Reads only the FIXED_CHANNEL group. getNormalChannels and getCountryChannels do the same for
     * their own prefixes.
     */
    public static ArrayList<ChannelTab> getFixedChannels() {
        ArrayList<ChannelTab> channelTabList = new ArrayList<>();
        try {
            String[] fixedKeys = db.findKeys(kCHANNEL_FIXED);
            for (int i = 0; i < fixedKeys.length; i++) {
                ChannelTab channelTab = db.getObject(fixedKeys[i], ChannelTab.class);
                channelTabList.add(i, channelTab);
            }
        } catch (SnappydbException e) {
            LogUtils.logError(e.toString());
        } finally {
            closeDatabase();
        }

        return channelTabList;
    }

    public static ArrayList<ChannelTab> getNormalChannels() {
        ArrayList<ChannelTab> channelTabList = new ArrayList<>();
        try {
            String[] normalKeys = db.findKeys(kCHANNEL_NORMAL);
            for (int i = 0; i < normalKeys.length; i++) {
                ChannelTab channelTab = db.getObject(normalKeys[i], ChannelTab.class);
                channelTabList.add(i, channelTab);
            }
        } catch (SnappydbException e) {
            LogUtils.logError(e.toString());
        } finally {
            closeDatabase();
        }

        return channelTabList;
    }

    public static ArrayList<ChannelTab> getCountryChannels() {
        ArrayList<ChannelTab> channelTabList = new ArrayList<>();
        try {
            String[] countryKeys = db.findKeys(kCHANNEL_COUNTRY);
            for (int i = 0; i < countryKeys.length; i++) {
                ChannelTab channelTab = db.getObject(countryKeys[i], ChannelTab.class);
                channelTabList.add(i, channelTab);
            }
        } catch (SnappydbException e) {
            LogUtils.logError(e.toString());
        } finally {
            closeDatabase();
        }

        return channelTabList;
    }

    /**
     * Writes the three groups with two-digit positions without deleting anything first, so keys
     * past a new list's length keep their older tabs.
     */
    public static boolean saveAllChannels(ArrayList<ChannelTab> fixedChannels, ArrayList<ChannelTab> countryChannels, ArrayList<ChannelTab> normalChannels) {
        // true only when all three lists were given and written
        boolean result = true;
        try {
            if (fixedChannels != null) {
                for (ChannelTab channelTab : fixedChannels) {
                    String sortKey = kCHANNEL_FIXED + kSEPARATOR + formatIndex(fixedChannels.indexOf(channelTab));
                    db.put(sortKey, channelTab);
                }
            } else {
                result = false;
            }
            if (countryChannels != null) {
                for (ChannelTab channelTab : countryChannels) {
                    String sortKey = kCHANNEL_COUNTRY + kSEPARATOR + formatIndex(countryChannels.indexOf(channelTab));
                    db.put(sortKey, channelTab);
                }
            } else {
                result = false;
            }
            if (normalChannels != null) {
                for (ChannelTab channelTab : normalChannels) {
                    String sortKey = kCHANNEL_NORMAL + kSEPARATOR + formatIndex(normalChannels.indexOf(channelTab));
                    db.put(sortKey, channelTab);
                }
            } else {
                result = false;
            }

        } catch (SnappydbException e) {
            LogUtils.logError(e.toString());
            result = false;
        } finally {
            closeDatabase();
        }

        return result;
    }

    public static boolean saveNormalChannels(ArrayList<ChannelTab> normalChannels) {
        boolean result = false;
        try {
            if (normalChannels != null) {
                for (ChannelTab channelTab : normalChannels) {
                    String sortKey = kCHANNEL_NORMAL + kSEPARATOR + formatIndex(normalChannels.indexOf(channelTab));
                    db.put(sortKey, channelTab);
                }
                result = true;
            }

        } catch (SnappydbException e) {
            LogUtils.logError(e.toString());
        } finally {
            closeDatabase();
        }

        return result;
    }

    /**
     * Overwrites only the positions present in the new list. With three stored tabs and two new
     * ones, COUNTRY_CHANNEL:02 keeps the older tab. replaceCountryChannels deletes the group
     * first.
     */
    public static boolean saveCountryChannels(ArrayList<ChannelTab> countryChannels) {
        boolean result = false;
        try {
            if (countryChannels != null) {
                for (ChannelTab channelTab : countryChannels) {
                    String sortKey = kCHANNEL_COUNTRY + kSEPARATOR + formatIndex(countryChannels.indexOf(channelTab));
                    db.put(sortKey, channelTab);
                }
                result = true;
            }

        } catch (SnappydbException e) {
            LogUtils.logError(e.toString());
        } finally {
            closeDatabase();
        }

        return result;
    }

    /**
     * Removes every old country key before writing the new ones, so once both loops finish the
     * group holds only the new list. A null list leaves the stored group untouched and returns
     * false.
     */
    public static boolean replaceCountryChannels(ArrayList<ChannelTab> countryChannels) {
        boolean result = false;
        try {
            if (countryChannels != null) {
                String[] countryOldKeys = db.findKeys(kCHANNEL_COUNTRY + kSEPARATOR);
                for (String key : countryOldKeys) {
                    db.del(key);
                }
                for (ChannelTab channelTab : countryChannels) {
                    String sortKey = kCHANNEL_COUNTRY + kSEPARATOR + formatIndex(countryChannels.indexOf(channelTab));
                    db.put(sortKey, channelTab);
                }
                result = true;
            }

        } catch (SnappydbException e) {
            LogUtils.logError(e.toString());
        } finally {
            closeDatabase();
        }

        return result;
    }

    /**
     *
     *
     * NEWS_LIST
     *
     *
     */
    public static ArrayList<NewsList> getNewsLists(String orderBy, String channelId, String userId, int limit) {
        // Reads up to limit entries cached for one combination of order, channel and user, through
        // an iterator bounded by the last and first matching keys.
        ArrayList<NewsList> newsArray = new ArrayList<>();
        try {
            // For example, orderBy "hot", channelId "5" and userId null give
            // NEWS_LIST:0hot:05:DEFAULT:. Every segment goes through normalizeKey, and the
            // trailing separator stops this prefix from matching a longer user id.
            String cacheTagString = kNEWS_LIST_CACHE + kSEPARATOR + normalizeKey(orderBy) + kSEPARATOR + normalizeKey(channelId) + kSEPARATOR + normalizeKey(userId) + kSEPARATOR;

            String[] keys = db.findKeys(cacheTagString);
            if (keys.length > 0) {
                int realLimit = limit;
                if (keys.length < limit) {
                    realLimit = keys.length;
                }
                KeyIterator snappyDBIterator = db.b(keys[keys.length - 1], keys[0]);
                String[] content = snappyDBIterator.next(realLimit);
                for (String key : content) {
                    NewsList newsEntity = db.getObject(key, NewsList.class);
                    newsArray.add(newsArray.size(), newsEntity);
                }
                snappyDBIterator.close();
            }
        } catch (SnappydbException e) {
            LogUtils.logError(e.toString());
        } finally {
            closeDatabase();
        }
        return newsArray;
    }

    /**
     * Deletes each entry of one combination whose display time is at least kNEWS_LIST_CACHE_TIME
     * seconds old, together with its CACHE_MEMORY lookup copy.
     */
    public static void clearExpiredNewsLists(String orderBy, String channelId, String userId) {
        try {
            String cacheTagString = kNEWS_LIST_CACHE + kSEPARATOR + normalizeKey(orderBy) + kSEPARATOR + normalizeKey(channelId) + kSEPARATOR + normalizeKey(userId) + kSEPARATOR;
            String cacheMemoryTagString = kNEWS_LIST_MEMORY_CACHE + kSEPARATOR + cacheTagString;

            String[] keys = db.findKeys(cacheTagString);
            for (String key : keys) {
                NewsList newsEntity = db.getObject(key, NewsList.class);
                // now() is divided by 1000 and compared with display_time. With display_time 1000
                // and now()/1000 at 87400, the difference is 86400 and the entry is removed; at
                // 87399 it stays.
                if (DateUtil.now() / 1000L - newsEntity.display_time >= kNEWS_LIST_CACHE_TIME) {
                    db.del(key);
                    db.del(cacheMemoryTagString + newsEntity.getId());
                }


            }
        } catch (SnappydbException e) {
            LogUtils.logError(e.toString());
        } finally {
            closeDatabase();
        }
    }

    /**
     * Keeps one cached entry per news id within a combination. Entries are keyed by display time,
     * and a second key, CACHE_MEMORY:<combination tag><id>, holds a copy used to find an entry's
     * earlier time key.
     */
    public static boolean saveNewsLists(ArrayList<NewsList> newsLists, String orderBy, String channelId, String userId) {
        boolean result = false;

        String cacheTagString = kNEWS_LIST_CACHE + kSEPARATOR + normalizeKey(orderBy) + kSEPARATOR + normalizeKey(channelId) + kSEPARATOR + normalizeKey(userId) + kSEPARATOR;
        String cacheMemoryTagString = kNEWS_LIST_MEMORY_CACHE + kSEPARATOR + cacheTagString;

        try {
            if (newsLists != null) {
                for (NewsList newsEntity : newsLists) {
                    // If the id was cached before, its old display-time key is deleted first.
                    // Otherwise an item whose display time changed would appear twice in
                    // getNewsLists.
                    if (db.exists(cacheMemoryTagString + newsEntity.getId())) {
                        NewsList oldNewsEntity = db.getObject(cacheMemoryTagString + newsEntity.getId(), NewsList.class);
                        db.del(cacheTagString + oldNewsEntity.getDisplay_time());
                    }
                    // Two items with the same display time share this key, so the later one in the
                    // list replaces the earlier.
                    db.put(cacheTagString + newsEntity.getDisplay_time(), newsEntity);
                    db.put(cacheMemoryTagString + newsEntity.getId(), newsEntity);
                }
                result = true;
            }

        } catch (SnappydbException e) {
            LogUtils.logError(e.toString());
        } finally {
            closeDatabase();
        }
        return result;
    }

    /**
     *
     *
     * OTHER
     *
     *
     */

    public static long getLong(String key, long defaultValue) {
        // Returns the stored value if the key exists and defaultValue if not. On a
        // SnappydbException it returns 0 rather than defaultValue. For example, getLong("x", 5)
        // gives 5 when x is absent.
        try {
            if (db.exists(key)) {
                defaultValue = db.getLong(key);
            }
        } catch (SnappydbException e) {
            LogUtils.logError(e.toString());
            defaultValue = 0;
        } finally {
            closeDatabase();
        }
        return defaultValue;
    }

    /**
     * Stores the value under the exact key. Returns false only when the write throws a
     * SnappydbException.
     */
    public static boolean putLong(String key, long time) {
        try {
            db.putLong(key, time);
        } catch (SnappydbException e) {
            LogUtils.logError(e.toString());
            return false;
        } finally {
            closeDatabase();
        }
        return true;
    }

    /**
     * Turns one key segment into its stored form. Null or empty input gives DEFAULT; other input
     * goes through zeroPadShortKey.
     */
    private static String normalizeKey(String dirtyKey) {
        if (dirtyKey == null || dirtyKey.length() == 0) {
            return defaultIfBlank(dirtyKey);
        } else {
            return defaultIfBlank(zeroPadShortKey(dirtyKey));
        }
    }

    private static String defaultIfBlank(String originalString) {
        if (originalString == null || originalString.length() == 0) {
            return kNEWS_LIST_DEFAULT_TAG;
        }
        return originalString;
    }

    /**
     * Input of nine characters or fewer gets one leading zero: "5" becomes "05" and "123456789"
     * becomes "0123456789", while "1234567890" stays as is. A literal "DEFAULT" becomes
     * "0DEFAULT", so it never collides with the tag used for blank input.
     */
    private static String zeroPadShortKey(String originalString) {
        if (originalString.length() <= 9) {
            return "0" + originalString;
        }
        return originalString;
    }

    /**
     * Pads 0 to 9 to two digits: 3 gives "03", 12 gives "12" and 150 gives "150".
     */
    private static String formatIndex(int index) {
        if (index <= 9) {
            return "0" + String.valueOf(index);
        }
        return String.valueOf(index);
    }

    /**
     * Left-pads with zeros to ten characters, so "42" becomes "0000000042". A key of ten or more
     * characters gets no zeros.
     */
    private static String padKey(String key) {
        String prefix = "";
        while ((prefix.length() < (10 - key.length()))) {
            prefix += "0";
        }
        return prefix + key;
    }

    /**
     * Treats key as a prefix: it returns true when any stored key starts with it, and false on a
     * SnappydbException. Pass false for closeDB when the caller keeps using the shared handle
     * afterwards, as saveSources does.
     */
    public static boolean hasKey(String key, boolean closeDB) {
        boolean hasKey = false;
        try {
            String[] keys = db.findKeys(key);
            if (keys != null && keys.length > 0) {
                hasKey = true;
            }
        } catch (SnappydbException e) {
            LogUtils.logError(e.toString());
        } finally {
            if (closeDB) {
                closeDatabase();
            }
        }
        return hasKey;
    }

    /**
     * Closes the shared handle; any later operation needs open first. Errors are only logged.
     */
    private static void closeDatabase() {
        try {
            db.close();
        } catch (SnappydbException e) {
            LogUtils.logError(e.toString());
        }
    }

    /**
     * Destroys the database behind the shared handle, logging any SnappydbException.
     */
    private static void destroyDatabase() {
        try {
            db.destroy();
        } catch (SnappydbException e) {
            LogUtils.logError(e.toString());
        }
    }

    /**
     * Empties six fixed database files by prefix through their own handles, then closes and
     * destroys each; the shared handle is not touched. An exception at any step skips the
     * remaining steps and the method returns false.
     */
    public static boolean clearAll() {
        boolean returnValue = false;
        try {
            //clear control
            DB controlDb = DBFactory.open(UiUtil.getAppContext(), "Control.snadb");
            // REFRESH_TIME matches only keys that begin with that text, so each *_REFRESH_TIME
            // family below needs its own scan.
            String[] refresh_times = controlDb.findKeys("REFRESH_TIME");
            for (String key : refresh_times) controlDb.del(key);
            String[] source_type_refresh_times = controlDb.findKeys("SOURCE_TYPE_REFRESH_TIME");
            for (String key : source_type_refresh_times) controlDb.del(key);
            String[] source_refresh_times = controlDb.findKeys("SOURCE_REFRESH_TIME");
            for (String key : source_refresh_times) controlDb.del(key);
            String[] ad_refresh_times = controlDb.findKeys("AD_REFRESH_TIME");
            for (String key : ad_refresh_times) controlDb.del(key);
            String[] video_channel_refresh_times = controlDb.findKeys("VIDEO_CHANNEL_REFRESH_TIME");
            for (String key : video_channel_refresh_times) controlDb.del(key);
            controlDb.close();
            controlDb.destroy();

            //clear news
            DB newsDb = DBFactory.open(UiUtil.getAppContext(), "News.snadb");
            String[] news_memory_caches = newsDb.findKeys("CACHE_MEMORY");
            for (String key : news_memory_caches) newsDb.del(key);
            String[] news_list_caches = newsDb.findKeys("NEWS_LIST");
            for (String key : news_list_caches) newsDb.del(key);
            // NEWS also matches keys that begin with NEWS_LIST, which the scan above has already
            // removed.
            String[] news_caches = newsDb.findKeys("NEWS");
            for (String key : news_caches) newsDb.del(key);
            String[] favorites = newsDb.findKeys("FAVORITE");
            for (String key : favorites) newsDb.del(key);
            String[] records = newsDb.findKeys("RECORD");
            for (String key : records) newsDb.del(key);
            newsDb.close();
            newsDb.destroy();

            //clear channel
            DB channelDb = DBFactory.open(UiUtil.getAppContext(), "Channel.snadb");
            String[] fixed_channels = channelDb.findKeys("FIXED_CHANNEL");
            for (String key : fixed_channels) channelDb.del(key);
            String[] country_channels = channelDb.findKeys("COUNTRY_CHANNEL");
            for (String key : country_channels) channelDb.del(key);
            String[] normal_channels = channelDb.findKeys("NORMAL_CHANNEL");
            for (String key : normal_channels) channelDb.del(key);
            channelDb.close();
            channelDb.destroy();

            //clear source
            DB sourceDb = DBFactory.open(UiUtil.getAppContext(), "Source.snadb");
            String[] source_types = sourceDb.findKeys("SOURCE_TYPE");
            for (String key : source_types) sourceDb.del(key);
            // SOURCE also covers SOURCE_TYPE keys, which the previous scan has already deleted.
            String[] sources = sourceDb.findKeys("SOURCE");
            for (String key : sources) sourceDb.del(key);
            String[] subscribes = sourceDb.findKeys("SUBSCRIBE");
            for (String key : subscribes) sourceDb.del(key);
            sourceDb.close();
            sourceDb.destroy();

            //clear ad
            DB adDb = DBFactory.open(UiUtil.getAppContext(), "Ad.snadb");
            String[] ads = adDb.findKeys("AD");
            for (String key : ads) adDb.del(key);
            adDb.close();
            adDb.destroy();

            //clear video channel
            DB videoChannelDb = DBFactory.open(UiUtil.getAppContext(), "VideoChannel.snadb");
            String[] video_channels = videoChannelDb.findKeys("SORT_VIDEO_CHANNEL");
            for (String key : video_channels) videoChannelDb.del(key);
            videoChannelDb.close();
            videoChannelDb.destroy();

            returnValue = true;
        } catch (SnappydbException e) {
            LogUtils.logError(e.toString());
        }
        return returnValue;
    }
}

/*
 * Static helpers over SharedPreferences: the *Default methods use the file "share_name_def", the
 * plain ones take a file name, and the history pair uses the file "history". Every file is opened
 * in private mode through BaseApplication, and each write is committed synchronously before the
 * method returns.
 */
package app.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.framework.BaseApplication;

public class SpUtils {

    /**
     * Used by getPrefs for every named file; the history methods pass MODE_PRIVATE themselves.
     */
    private static int mode = Context.MODE_PRIVATE;

    /**
     * Returns "" when the key is absent. The value lives apart from the default file, so
     * getStringDefault with the same key doesn't see it.
     */
    public static String getHistoryString(String key) {
        SharedPreferences prefs = BaseApplication.getInstance().getSharedPreferences("history",
            Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    public static void putIntDefault(String key, int value) {
        putInt("share_name_def", key, value);
    }

    public static void putLongDefault(String key, long value) {
        putLong("share_name_def", key, value);
    }

    public static void putStringDefault(String key, String value) {
        putString("share_name_def", key, value);
    }

    public static void putInt(String sharename, String key, int value) {
        SharedPreferences.Editor edit = getPrefs(sharename).edit();
        edit.putInt(key, value);
        // commit blocks the calling thread until the write is stored, and its boolean result is
        // not passed back to the caller.
        edit.commit();
    }

    public static void putLong(String sharename, String key, long value) {
        SharedPreferences.Editor edit = getPrefs(sharename).edit();
        edit.putLong(key, value);
        edit.commit();
    }

    public static void putString(String sharename, String key, String value) {
        SharedPreferences.Editor edit = getPrefs(sharename).edit();
        edit.putString(key, value);
        edit.commit();
    }

    public static void putBoolean(String sharename, String key, boolean value) {
        SharedPreferences.Editor edit = getPrefs(sharename).edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public static void putBooleanDefault(String key, boolean value) {
        putBoolean("share_name_def", key, value);
    }

    public static int getIntDefault(String key, int defaultValue) {
        return getInt("share_name_def", key, defaultValue);
    }

    /**
     * The default is returned only when the key is absent; a key stored with another type makes
     * SharedPreferences throw ClassCastException.
     */
    public static int getInt(String sharename, String key, int defaultValue) {
        SharedPreferences preferences = getPrefs(sharename);
        return preferences.getInt(key, defaultValue);
    }


    public static long getLongDefault(String key, long defaultValue) {
        return getLong("share_name_def", key, defaultValue);
    }

    public static long getLong(String sharename, String key, long defaultValue) {
        SharedPreferences preferences = getPrefs(sharename);
        return preferences.getLong(key, defaultValue);
    }

    private static SharedPreferences getPrefs(String sharename) {
        SharedPreferences pres = BaseApplication.getInstance()
            .getSharedPreferences(sharename, mode);
        return pres;

    }

    public static String getStringDefault(String key, String defaultValue) {
        return getString("share_name_def", key, defaultValue);
    }

    public static String getString(String sharename, String key, String defaultValue) {
        SharedPreferences preferences = getPrefs(sharename);
        return preferences.getString(key, defaultValue);
    }

    public static boolean getBoolean(String sharename, String key, boolean defaultValue) {
        SharedPreferences preferences = getPrefs(sharename);
        return preferences.getBoolean(key, defaultValue);
    }

    public static boolean getBooleanDefault(String key, boolean defaultValue) {
        return getBoolean("share_name_def", key, defaultValue);
    }

    public static void putHistoryString(String key, String value) {
        SharedPreferences share = BaseApplication.getInstance().getSharedPreferences("history", Context.MODE_PRIVATE);
        // Writes to the same file that getHistoryString reads, and commits at once like the other
        // writers.
        share.edit().putString(key, value).commit();
    }
}

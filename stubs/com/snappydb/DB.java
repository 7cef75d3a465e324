/*
 * A replacement of SnappyDB for this project (the library ships only as native code, which can't
 * load here). A persistent key-value store per database name: one JSON file in the app's files
 * folder, read when the store is first opened and written when a handle that changed it closes.
 * Keys are kept sorted; values are stored as JSON with Gson. Handles open on the same file share
 * one store.
 */
package com.snappydb;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * In SnappyDB, DB is an interface backed by LevelDB; here it is a class whose values are Gson JSON
 * trees rather than Kryo-serialised bytes, so objects come back as Gson rebuilds them.
 */
public class DB {

    private static final Map<String, Store> STORES = new HashMap<>();
    private static final Gson GSON = new Gson();

    private final File file;
    private final Store store;
    private boolean open = true;

    private static class Store {
        final TreeMap<String, JsonElement> entries = new TreeMap<>();
        int handles;
        boolean dirty;
    }

    private DB(File file, Store store) {
        this.file = file;
        this.store = store;
    }

    static DB open(File file) throws SnappydbException {
        synchronized (STORES) {
            Store store = STORES.get(file.getAbsolutePath());
            if (store == null) {
                store = load(file);
                STORES.put(file.getAbsolutePath(), store);
            }
            store.handles++;
            return new DB(file, store);
        }
    }

    private static Store load(File file) throws SnappydbException {
        Store store = new Store();
        if (file.exists()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                JsonObject stored = JsonParser.parseReader(reader).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : stored.entrySet()) {
                    store.entries.put(entry.getKey(), entry.getValue());
                }
            } catch (IOException | RuntimeException e) {
                throw new SnappydbException("Can't read " + file, e);
            }
        }
        return store;
    }

    private void save() throws SnappydbException {
        JsonObject stored = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : store.entries.entrySet()) {
            stored.add(entry.getKey(), entry.getValue());
        }
        File temp = new File(file.getPath() + ".tmp");
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(temp), StandardCharsets.UTF_8)) {
            GSON.toJson(stored, writer);
        } catch (IOException e) {
            throw new SnappydbException("Can't write " + file, e);
        }
        if (!temp.renameTo(file)) {
            throw new SnappydbException("Can't write " + file);
        }
        store.dirty = false;
    }

    private void checkOpen() throws SnappydbException {
        if (!open) {
            throw new SnappydbException("Database is closed: " + file.getName());
        }
    }

    private JsonElement value(String key) throws SnappydbException {
        checkOpen();
        JsonElement value = store.entries.get(key);
        if (value == null) {
            throw new SnappydbException("Key not found: " + key);
        }
        return value;
    }

    /**
     * SnappyDB sends each write straight to LevelDB on disk, but here a change only marks the
     * store dirty and reaches the file when a handle on it is closed, so it is lost if no handle
     * closes.
     */
    private void set(String key, JsonElement value) throws SnappydbException {
        synchronized (store) {
            checkOpen();
            store.entries.put(key, value);
            store.dirty = true;
        }
    }

    public void put(String key, Object value) throws SnappydbException {
        set(key, GSON.toJsonTree(value));
    }

    public void putLong(String key, long value) throws SnappydbException {
        set(key, GSON.toJsonTree(value));
    }

    public String get(String key) throws SnappydbException {
        synchronized (store) {
            return value(key).getAsString();
        }
    }

    public long getLong(String key) throws SnappydbException {
        synchronized (store) {
            return value(key).getAsLong();
        }
    }

    public <T> T getObject(String key, Class<T> className) throws SnappydbException {
        synchronized (store) {
            return GSON.fromJson(value(key), className);
        }
    }

    public boolean exists(String key) throws SnappydbException {
        synchronized (store) {
            checkOpen();
            return store.entries.containsKey(key);
        }
    }

    public void del(String key) throws SnappydbException {
        synchronized (store) {
            checkOpen();
            if (store.entries.remove(key) != null) {
                store.dirty = true;
            }
        }
    }

    /**
     * The keys starting with prefix, in ascending order.
     */
    public String[] findKeys(String prefix) throws SnappydbException {
        return keysWithPrefix(prefix).toArray(new String[0]);
    }

    /**
     * Iterates the keys starting with prefix, in ascending order.
     */
    public KeyIterator f(String prefix) throws SnappydbException {
        return new KeyIterator(keysWithPrefix(prefix));
    }

    /**
     * Iterates the keys from startKey down to endKey (both included), highest first.
     */
    public KeyIterator b(String startKey, String endKey) throws SnappydbException {
        synchronized (store) {
            checkOpen();
            List<String> keys = new ArrayList<>();
            if (startKey.compareTo(endKey) >= 0) {
                keys.addAll(store.entries.subMap(endKey, true, startKey, true).descendingKeySet());
            }
            return new KeyIterator(keys);
        }
    }

    private List<String> keysWithPrefix(String prefix) throws SnappydbException {
        synchronized (store) {
            checkOpen();
            List<String> keys = new ArrayList<>();
            for (String key : store.entries.tailMap(prefix, true).keySet()) {
                if (!key.startsWith(prefix)) {
                    break;
                }
                keys.add(key);
            }
            return keys;
        }
    }

    /**
     * Writes the changes to the file; the store is read again from it once no handle is open.
     */
    public void close() throws SnappydbException {
        synchronized (STORES) {
            if (!open) {
                return;
            }
            open = false;
            try {
                synchronized (store) {
                    if (store.dirty) {
                        save();
                    }
                }
            } finally {
                if (--store.handles == 0 && STORES.get(file.getAbsolutePath()) == store) {
                    STORES.remove(file.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Deletes the store with all its keys.
     */
    public void destroy() throws SnappydbException {
        synchronized (STORES) {
            synchronized (store) {
                store.entries.clear();
                store.dirty = false;
            }
            STORES.remove(file.getAbsolutePath());
            if (file.exists() && !file.delete()) {
                throw new SnappydbException("Can't delete " + file);
            }
        }
    }
}

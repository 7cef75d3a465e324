/*
 * A replacement of SnappyDB for this project (the library ships only as native code, which can't
 * load here): walks a list of keys taken from a store, a batch at a time.
 */
package com.snappydb;

import java.util.List;

public class KeyIterator {

    private final List<String> keys;
    private int position;

    KeyIterator(List<String> keys) {
        this.keys = keys;
    }

    /**
     * The next keys, at most max of them; an empty array at the end.
     */
    public String[] next(int max) {
        int end = Math.min(keys.size(), position + Math.max(max, 0));
        String[] batch = keys.subList(position, end).toArray(new String[0]);
        position = end;
        return batch;
    }

    public void close() {
        position = keys.size();
    }
}

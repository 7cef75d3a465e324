/*
 * A replacement of SnappyDB for this project (the library ships only as native code, which can't
 * load here): opens the key-value store of a given name, kept as one JSON file in the app's files
 * folder.
 */
package com.snappydb;

import android.content.Context;

import java.io.File;

public class DBFactory {

    public static DB open(Context context, String dbName) throws SnappydbException {
        return DB.open(new File(context.getFilesDir(), dbName));
    }
}

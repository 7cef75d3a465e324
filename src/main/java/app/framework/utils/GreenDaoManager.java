/*
 * Holds one app-wide greenDAO session over a writable database named "offlinesource". init must
 * run before getDaoSession, which otherwise returns null, and each init call replaces the helper,
 * database and session.
 */
package app.framework.utils;

import android.database.sqlite.SQLiteDatabase;

import app.framework.BaseApplication;
import app.framework.greendao.dao.DaoMaster;
import app.framework.greendao.dao.DaoSession;

public class GreenDaoManager {

    private static SQLiteDatabase database;
    private static DaoMaster.DevOpenHelper helper;
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;


    public static void init(){
        helper = new DaoMaster.DevOpenHelper(BaseApplication.getInstance(), "offlinesource", null);
        database = helper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
    }

    public static DaoSession getDaoSession(){
        return daoSession;
    }

}

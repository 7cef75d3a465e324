/*
 * Maps GDSourceOffLine entities to the GDSOURCE_OFF_LINE table with the columns _id, SAVE_TIME,
 * SOUREC_ID, SOURCETYPE_ID and KEY. The column order 0 to 4 is shared by createTable, the cursor
 * offsets in readKey and readEntity, and the Properties ordinals. The bind indexes are that order
 * plus one. Changing a column means changing every one of these places. The Long key is _id,
 * declared INTEGER PRIMARY KEY, so an insert with a null id lets SQLite assign the row id, which
 * updateKeyAfterInsert writes back to the entity.
 */
package app.framework.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.framework.entity.data.GDSourceOffLine;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GDSourceOffLineDao extends AbstractDao<GDSourceOffLine, Long> {

    public static final String TABLENAME = "GDSOURCE_OFF_LINE";

    public GDSourceOffLineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS; with false it
        // fails when the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GDSOURCE_OFF_LINE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SAVE_TIME\" INTEGER," + // 1: save_time
                "\"SOUREC_ID\" TEXT," + // 2: sourec_id
                "\"SOURCETYPE_ID\" TEXT," + // 3: sourcetype_id
                "\"KEY\" TEXT);"); // 4: key
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDSOURCE_OFF_LINE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GDSourceOffLine entity) {
        // The statement is reused across entities. Clearing it first means any null field below is
        // bound as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes start at 1, so column 0 (_id) binds at 1. A null id stays NULL, and
            // SQLite then assigns the row id.
            stmt.bindLong(1, id);
        }
 
        Long save_time = entity.getSave_time();
        if (save_time != null) {
            stmt.bindLong(2, save_time);
        }
 
        String sourec_id = entity.getSourec_id();
        if (sourec_id != null) {
            stmt.bindString(3, sourec_id);
        }
 
        String sourcetype_id = entity.getSourcetype_id();
        if (sourcetype_id != null) {
            stmt.bindString(4, sourcetype_id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(5, key);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GDSourceOffLine entity) {
        // Same binding as the DatabaseStatement overload, for the raw Android SQLiteStatement
        // path.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long save_time = entity.getSave_time();
        if (save_time != null) {
            stmt.bindLong(2, save_time);
        }
 
        String sourec_id = entity.getSourec_id();
        if (sourec_id != null) {
            stmt.bindString(3, sourec_id);
        }
 
        String sourcetype_id = entity.getSourcetype_id();
        if (sourcetype_id != null) {
            stmt.bindString(4, sourcetype_id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(5, key);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start; _id sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GDSourceOffLine readEntity(Cursor cursor, int offset) {
        // Each column is checked for SQL NULL so that absent values become null rather than 0 or
        // an empty string.
        GDSourceOffLine entity = new GDSourceOffLine( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // save_time
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sourec_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sourcetype_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // key
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDSourceOffLine entity, int offset) {
        // Overwrites the fields of an existing entity in place, in the same column order as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSave_time(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSourec_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSourcetype_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GDSourceOffLine entity, long rowId) {
        // Example: inserting an entity with a null id that gets row id 7 sets the entity's id to 7
        // and returns 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GDSourceOffLine entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GDSourceOffLine entity) {
        // Unlike getKey, this expects a non-null entity. An entity without an id counts as not yet
        // stored.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update and refresh calls on this entity type.
        return true;
    }
    
    /** Properties of entity GDSourceOffLine.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag tie this property to the _id column used by readKey
         * and updateKeyAfterInsert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SaveTime = new Property(1, Long.class, "save_time", false, "SAVE_TIME");
        public final static Property SourecId = new Property(2, String.class, "sourec_id", false, "SOUREC_ID");
        public final static Property SourcetypeId = new Property(3, String.class, "sourcetype_id", false, "SOURCETYPE_ID");
        /**
         * The last ordinal, 4, matches the last cursor offset and bind index 5.
         */
        public final static Property Key = new Property(4, String.class, "key", false, "KEY");
    }

}

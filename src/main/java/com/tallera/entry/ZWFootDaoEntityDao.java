/*
 * Maps ZWFootDaoEntity objects to rows of the ZWFOOT_DAO_ENTITY table for greenDAO. Properties
 * fixes each field's ordinal and column name, and createTable declares the columns in that same
 * order. The bindValues pair writes an entity into a statement at position ordinal plus one, and
 * the readEntity pair reads a cursor row back at offset plus ordinal. After an insert, greenDAO
 * passes the new row id to updateKeyAfterInsert, which stores it on the entity. A column change
 * has to be made in all of these places together.
 */
package com.tallera.entry;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ZWFOOT_DAO_ENTITY".
*/
public class ZWFootDaoEntityDao extends AbstractDao<ZWFootDaoEntity, Long> {

    public static final String TABLENAME = "ZWFOOT_DAO_ENTITY";

    /**
     * Properties of entity ZWFootDaoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name; only Id is the key, mapped to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mac = new Property(1, String.class, "mac", false, "MAC");
        public final static Property FootKm = new Property(2, float.class, "footKm", false, "FOOT_KM");
        public final static Property FootHot = new Property(3, int.class, "footHot", false, "FOOT_HOT");
        public final static Property FootFinish = new Property(4, int.class, "footFinish", false, "FOOT_FINISH");
        public final static Property FootTarget = new Property(5, int.class, "footTarget", false, "FOOT_TARGET");
        public final static Property Date = new Property(6, long.class, "date", false, "DATE");
        public final static Property HeartRate = new Property(7, int.class, "heartRate", false, "HEART_RATE");
        public final static Property HeartRateMax = new Property(8, int.class, "heartRateMax", false, "HEART_RATE_MAX");
        public final static Property HeartRateMin = new Property(9, int.class, "heartRateMin", false, "HEART_RATE_MIN");
    }


    /**
     * Builds a DAO with no session; DaoSession uses the two-argument form.
     */
    public ZWFootDaoEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ZWFootDaoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement gains IF NOT EXISTS, so running it on a database
        // that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id and MAC may hold NULL; every other column is NOT NULL, matching the primitive
        // fields, which always carry a value.
        db.execSQL("CREATE TABLE " + constraint + "\"ZWFOOT_DAO_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MAC\" TEXT," + // 1: mac
                "\"FOOT_KM\" REAL NOT NULL ," + // 2: footKm
                "\"FOOT_HOT\" INTEGER NOT NULL ," + // 3: footHot
                "\"FOOT_FINISH\" INTEGER NOT NULL ," + // 4: footFinish
                "\"FOOT_TARGET\" INTEGER NOT NULL ," + // 5: footTarget
                "\"DATE\" INTEGER NOT NULL ," + // 6: date
                "\"HEART_RATE\" INTEGER NOT NULL ," + // 7: heartRate
                "\"HEART_RATE_MAX\" INTEGER NOT NULL ," + // 8: heartRateMax
                "\"HEART_RATE_MIN\" INTEGER NOT NULL );"); // 9: heartRateMin
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent is an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ZWFOOT_DAO_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Binds one entity into greenDAO's database-neutral statement; parameter n holds the column
     * with ordinal n-1, so MAC is 2 and HEART_RATE_MIN is 10.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ZWFootDaoEntity entity) {
        // Clearing first matters because greenDAO reuses statements: a null id or mac must not
        // inherit the previous entity's bound value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, i.e. NULL, so AUTOINCREMENT assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
        // The float distance is widened to double for binding.
        stmt.bindDouble(3, entity.getFootKm());
        stmt.bindLong(4, entity.getFootHot());
        stmt.bindLong(5, entity.getFootFinish());
        stmt.bindLong(6, entity.getFootTarget());
        stmt.bindLong(7, entity.getDate());
        stmt.bindLong(8, entity.getHeartRate());
        stmt.bindLong(9, entity.getHeartRateMax());
        stmt.bindLong(10, entity.getHeartRateMin());
    }

    /**
     * Same binding for the Android SQLiteStatement path; the two bodies must stay alike or rows
     * written through either path would differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ZWFootDaoEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
        stmt.bindDouble(3, entity.getFootKm());
        stmt.bindLong(4, entity.getFootHot());
        stmt.bindLong(5, entity.getFootFinish());
        stmt.bindLong(6, entity.getFootTarget());
        stmt.bindLong(7, entity.getDate());
        stmt.bindLong(8, entity.getHeartRate());
        stmt.bindLong(9, entity.getHeartRateMax());
        stmt.bindLong(10, entity.getHeartRateMin());
    }

    /**
     * offset is where this entity's columns begin in the cursor row; the id is the first of them
     * and comes back null for a NULL column.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Argument order follows the constructor, which follows the column ordinals; the primitive
     * columns cannot be NULL because the table declares them NOT NULL.
     */
    @Override
    public ZWFootDaoEntity readEntity(Cursor cursor, int offset) {
        ZWFootDaoEntity entity = new ZWFootDaoEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mac
            cursor.getFloat(offset + 2), // footKm
            cursor.getInt(offset + 3), // footHot
            cursor.getInt(offset + 4), // footFinish
            cursor.getInt(offset + 5), // footTarget
            cursor.getLong(offset + 6), // date
            cursor.getInt(offset + 7), // heartRate
            cursor.getInt(offset + 8), // heartRateMax
            cursor.getInt(offset + 9) // heartRateMin
        );
        return entity;
    }
     
    /**
     * Refills an existing entity from the cursor, reading the same offsets as the constructor
     * path, so the two readers must stay in step.
     */
    @Override
    public void readEntity(Cursor cursor, ZWFootDaoEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFootKm(cursor.getFloat(offset + 2));
        entity.setFootHot(cursor.getInt(offset + 3));
        entity.setFootFinish(cursor.getInt(offset + 4));
        entity.setFootTarget(cursor.getInt(offset + 5));
        entity.setDate(cursor.getLong(offset + 6));
        entity.setHeartRate(cursor.getInt(offset + 7));
        entity.setHeartRateMax(cursor.getInt(offset + 8));
        entity.setHeartRateMin(cursor.getInt(offset + 9));
     }
    
    /**
     * Writes the row id that SQLite assigned into the entity and returns it as the key, so a
     * just-inserted object can then be updated or deleted by id.
     */
    @Override
    protected final Long updateKeyAfterInsert(ZWFootDaoEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields a null key rather than an exception.
     */
    @Override
    public Long getKey(ZWFootDaoEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey this dereferences the entity, so a null argument throws; it is true only once
     * an id is set, by the caller or by updateKeyAfterInsert.
     */
    @Override    
    public boolean hasKey(ZWFootDaoEntity entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true allows greenDAO's update methods on this entity type.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

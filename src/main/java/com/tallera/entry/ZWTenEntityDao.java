/*
 * Maps ZWTenEntity objects to rows of the ZWTEN_ENTITY SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. bindValues writes an entity's six
 * fields into statement parameters 1–6 for inserts and updates, and the two readEntity methods
 * build or refill an entity from a cursor row, starting at a column offset. The column order in
 * Properties, the CREATE TABLE text, the bind indexes and the cursor offsets must all agree, so
 * adding or moving a column means changing all four together. The key type is Void and the key
 * methods return null or false, so the table is handled as having no primary key.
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
 * DAO for table "ZWTEN_ENTITY".
*/
public class ZWTenEntityDao extends AbstractDao<ZWTenEntity, Void> {

    public static final String TABLENAME = "ZWTEN_ENTITY";

    /**
     * Properties of entity ZWTenEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column's position in the row, read in readEntity as offset +
         * ordinal, and the last argument is the SQL column name. Id is not flagged as a primary
         * key (false), which matches the Void key type.
         */
        public final static Property Id = new Property(0, Long.class, "id", false, "ID");
        public final static Property Mac = new Property(1, String.class, "mac", false, "MAC");
        public final static Property FootFinish = new Property(2, int.class, "footFinish", false, "FOOT_FINISH");
        public final static Property FootTarget = new Property(3, int.class, "footTarget", false, "FOOT_TARGET");
        public final static Property HeartRate = new Property(4, int.class, "heartRate", false, "HEART_RATE");
        public final static Property Date = new Property(5, long.class, "date", false, "DATE");
    }


    public ZWTenEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ZWTenEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only ID and MAC accept NULL. The four other columns are NOT NULL, matching their
        // primitive Java types. ID is a plain INTEGER column, not a PRIMARY KEY.
        db.execSQL("CREATE TABLE " + constraint + "\"ZWTEN_ENTITY\" (" + //
                "\"ID\" INTEGER," + // 0: id
                "\"MAC\" TEXT," + // 1: mac
                "\"FOOT_FINISH\" INTEGER NOT NULL ," + // 2: footFinish
                "\"FOOT_TARGET\" INTEGER NOT NULL ," + // 3: footTarget
                "\"HEART_RATE\" INTEGER NOT NULL ," + // 4: heartRate
                "\"DATE\" INTEGER NOT NULL );"); // 5: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent does not raise an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ZWTEN_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ZWTenEntity entity) {
        // Clearing is needed because a null id or mac is skipped rather than bound. Without it, a
        // reused statement would keep the previous entity's value in that slot; a cleared
        // parameter binds as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite parameters are 1-based, so each bind index is the Property ordinal + 1 (Id
            // ordinal 0 becomes parameter 1).
            stmt.bindLong(1, id);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
        // The primitive fields are always bound, which satisfies the NOT NULL columns.
        stmt.bindLong(3, entity.getFootFinish());
        stmt.bindLong(4, entity.getFootTarget());
        stmt.bindLong(5, entity.getHeartRate());
        stmt.bindLong(6, entity.getDate());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ZWTenEntity entity) {
        // Same binding as the SQLiteStatement overload, for greenDAO's Database wrapper; both
        // overloads must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
        stmt.bindLong(3, entity.getFootFinish());
        stmt.bindLong(4, entity.getFootTarget());
        stmt.bindLong(5, entity.getHeartRate());
        stmt.bindLong(6, entity.getDate());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key is read from the row, which matches the Void key type.
        return null;
    }    

    @Override
    public ZWTenEntity readEntity(Cursor cursor, int offset) {
        // The isNull checks turn NULL id or mac into Java null. The NOT NULL columns are read
        // directly; an int column read at offset 2 with offset 0 is footFinish.
        ZWTenEntity entity = new ZWTenEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mac
            cursor.getInt(offset + 2), // footFinish
            cursor.getInt(offset + 3), // footTarget
            cursor.getInt(offset + 4), // heartRate
            cursor.getLong(offset + 5) // date
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ZWTenEntity entity, int offset) {
        // Refills an existing instance in place, using the same column order as the constructor
        // call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFootFinish(cursor.getInt(offset + 2));
        entity.setFootTarget(cursor.getInt(offset + 3));
        entity.setHeartRate(cursor.getInt(offset + 4));
        entity.setDate(cursor.getLong(offset + 5));
     }
    
    /**
     * The rowId that SQLite assigns on insert is discarded, so the entity's id is not set from it.
     */
    @Override
    protected final Void updateKeyAfterInsert(ZWTenEntity entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(ZWTenEntity entity) {
        return null;
    }

    @Override
    public boolean hasKey(ZWTenEntity entity) {
        // Always false, so greenDAO never treats an entity as having a key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

/*
 * Maps ZWTenEntity objects to rows of ZWTEN_ENTITY for greenDAO without a key: the DAO's key type
 * is Void, and every key method returns null or false. The id is stored in an ordinary "ID" column
 * like the other five fields. It is bound at index 1 only when set and is read back from the first
 * cursor column. Because updateKeyAfterInsert ignores the row id, inserting an entity leaves its
 * id unchanged.
 */
package com.tallera.band.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tallera.entry.ZWTenEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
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
         * The false flag means id is not a primary key here; it is plain data in the "ID" column.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", false, "ID");
        public final static Property macProperty = new Property(1, String.class, "mac", false, "MAC");
        public final static Property footFinishProperty = new Property(2, int.class, "footFinish", false, "FOOT_FINISH");
        public final static Property footTargetProperty = new Property(3, int.class, "footTarget", false, "FOOT_TARGET");
        public final static Property heartRateProperty = new Property(4, int.class, "heartRate", false, "HEART_RATE");
        public final static Property dateProperty = new Property(5, long.class, "date", false, "DATE");
    }


    protected ZWTenEntityDao() {
        super(null);
    }

    public ZWTenEntityDao(DaoConfig config) {
        super(config);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ZWTenEntity entity) {
        // Clearing first makes a null id or mac end up NULL instead of a previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
        // Indexes are the property ordinals plus one, so footFinish (ordinal 2) binds at 3 and
        // date (ordinal 5) at 6.
        stmt.bindLong(3, entity.getFootFinish());
        stmt.bindLong(4, entity.getFootTarget());
        stmt.bindLong(5, entity.getHeartRate());
        stmt.bindLong(6, entity.getDate());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ZWTenEntity entity) {
        // Same bindings as the DatabaseStatement overload; the two must stay identical.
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
        // No key column exists, so no key is read, whatever the cursor holds.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public ZWTenEntity readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward in ordinal order; only id and mac are checked for
        // NULL.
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
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ZWTenEntity entity, int offset) {
        // Refreshes an existing entity in the same column order as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFootFinish(cursor.getInt(offset + 2));
        entity.setFootTarget(cursor.getInt(offset + 3));
        entity.setHeartRate(cursor.getInt(offset + 4));
        entity.setDate(cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(ZWTenEntity entity, long rowId) {
        // The row id SQLite assigns is dropped, so an insert does not update the entity's id
        // field.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(ZWTenEntity entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(ZWTenEntity entity) {
        // Always false: no entity of this type has a key for the DAO, even with its id set.
        return false;
    }
    
}

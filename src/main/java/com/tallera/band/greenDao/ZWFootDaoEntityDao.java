/*
 * Maps ZWFootDaoEntity objects to rows of ZWFOOT_DAO_ENTITY for greenDAO, with a Long primary key
 * in the "_id" column. The Properties ordinals, the bind indexes (ordinal plus one) and the cursor
 * positions (offset plus ordinal) all follow the same ten-column order. A column added or moved
 * must change all three together. AbstractDao calls bindValues when writing, readEntity when
 * loading, and updateKeyAfterInsert to copy a new row id back into the entity.
 */
package com.tallera.band.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tallera.entry.ZWFootDaoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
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
         * The true flag marks id as the primary key, stored in "_id"; every other property is a
         * plain column.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property macProperty = new Property(1, String.class, "mac", false, "MAC");
        public final static Property footKmProperty = new Property(2, float.class, "footKm", false, "FOOT_KM");
        public final static Property footHotProperty = new Property(3, int.class, "footHot", false, "FOOT_HOT");
        public final static Property footFinishProperty = new Property(4, int.class, "footFinish", false, "FOOT_FINISH");
        public final static Property footTargetProperty = new Property(5, int.class, "footTarget", false, "FOOT_TARGET");
        public final static Property dateProperty = new Property(6, long.class, "date", false, "DATE");
        public final static Property heartRateProperty = new Property(7, int.class, "heartRate", false, "HEART_RATE");
        public final static Property heartRateMaxProperty = new Property(8, int.class, "heartRateMax", false, "HEART_RATE_MAX");
        public final static Property heartRateMinProperty = new Property(9, int.class, "heartRateMin", false, "HEART_RATE_MIN");
    }


    protected ZWFootDaoEntityDao() {
        super(null);
    }

    public ZWFootDaoEntityDao(DaoConfig config) {
        super(config);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ZWFootDaoEntity entity) {
        // Clearing first makes a skipped index (null id or mac) NULL instead of keeping a previous
        // entity's value on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves index 1 NULL, so SQLite assigns the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
        // footKm is a float widened to double for binding; the other numeric fields are bound as
        // longs, e.g. footTarget (ordinal 5) at index 6.
        stmt.bindDouble(3, entity.getFootKm());
        stmt.bindLong(4, entity.getFootHot());
        stmt.bindLong(5, entity.getFootFinish());
        stmt.bindLong(6, entity.getFootTarget());
        stmt.bindLong(7, entity.getDate());
        stmt.bindLong(8, entity.getHeartRate());
        stmt.bindLong(9, entity.getHeartRateMax());
        stmt.bindLong(10, entity.getHeartRateMin());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ZWFootDaoEntity entity) {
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
        stmt.bindDouble(3, entity.getFootKm());
        stmt.bindLong(4, entity.getFootHot());
        stmt.bindLong(5, entity.getFootFinish());
        stmt.bindLong(6, entity.getFootTarget());
        stmt.bindLong(7, entity.getDate());
        stmt.bindLong(8, entity.getHeartRate());
        stmt.bindLong(9, entity.getHeartRateMax());
        stmt.bindLong(10, entity.getHeartRateMin());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of the entity's block and gives null for a NULL
        // value.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ZWFootDaoEntity readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward; with offset 0, id is column 0 and heartRateMin
        // column 9. Only id and mac are checked for NULL, and the primitive columns are read
        // directly.
        ZWFootDaoEntity entity = new ZWFootDaoEntity( //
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
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ZWFootDaoEntity entity, int offset) {
        // Overwrites every field of an existing entity in place, in the same column order as the
        // constructor call above.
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
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ZWFootDaoEntity entity, long rowId) {
        // Writes the row id SQLite assigned into the entity, so later key-based updates and
        // deletes find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ZWFootDaoEntity entity) {
        // Null-safe, unlike hasKey, which calls getId on the entity directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ZWFootDaoEntity entity) {
        // An entity counts as keyed only once its id is set, e.g. after an insert has filled it
        // through updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

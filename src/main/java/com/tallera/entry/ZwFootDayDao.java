/*
 * Maps ZwFootDay objects to the ZW_FOOT_DAY table through greenDAO's AbstractDao, with a Long key.
 * Properties gives each column an ordinal and a name, and createTable lays out the same columns in
 * that order. bindValues writes an entity into a statement at ordinal + 1, and readEntity reads a
 * cursor row back at offset + ordinal. The key is an autoincrement row id, which
 * updateKeyAfterInsert copies into the entity. Adding a column means changing Properties,
 * createTable, bindValues and readEntity together, with the same index in each.
 */
package com.tallera.entry;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ZW_FOOT_DAY".
*/
public class ZwFootDayDao extends AbstractDao<ZwFootDay, Long> {

    public static final String TABLENAME = "ZW_FOOT_DAY";

    /**
     * Properties of entity ZwFootDay.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     * Ordinal = cursor column index; bind index = ordinal + 1.
     */
    public static class Properties {
        /**
         * Id is the only primary-key property (the fourth argument is true) and maps to the "_id"
         * column; all the other properties are ordinary columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mac = new Property(1, String.class, "mac", false, "MAC");
        public final static Property One = new Property(2, int.class, "one", false, "ONE");
        public final static Property Tow = new Property(3, int.class, "tow", false, "TOW");
        public final static Property Three = new Property(4, int.class, "three", false, "THREE");
        public final static Property Four = new Property(5, int.class, "four", false, "FOUR");
        public final static Property Five = new Property(6, int.class, "five", false, "FIVE");
        public final static Property Six = new Property(7, int.class, "six", false, "SIX");
        public final static Property Seven = new Property(8, int.class, "seven", false, "SEVEN");
        public final static Property Eight = new Property(9, int.class, "eight", false, "EIGHT");
        public final static Property Ten = new Property(10, int.class, "ten", false, "TEN");
        public final static Property Ten1 = new Property(11, int.class, "ten1", false, "TEN1");
        public final static Property Ten2 = new Property(12, int.class, "ten2", false, "TEN2");
        public final static Property Ten3 = new Property(13, int.class, "ten3", false, "TEN3");
        public final static Property Ten4 = new Property(14, int.class, "ten4", false, "TEN4");
        public final static Property Ten5 = new Property(15, int.class, "ten5", false, "TEN5");
        public final static Property Ten6 = new Property(16, int.class, "ten6", false, "TEN6");
        public final static Property Ten7 = new Property(17, int.class, "ten7", false, "TEN7");
        public final static Property Ten8 = new Property(18, int.class, "ten8", false, "TEN8");
        public final static Property Ten9 = new Property(19, int.class, "ten9", false, "TEN9");
        public final static Property Ten10 = new Property(20, int.class, "ten10", false, "TEN10");
        public final static Property Ten11 = new Property(21, int.class, "ten11", false, "TEN11");
        public final static Property Ten12 = new Property(22, int.class, "ten12", false, "TEN12");
        public final static Property Ten13 = new Property(23, int.class, "ten13", false, "TEN13");
        public final static Property Ten14 = new Property(24, int.class, "ten14", false, "TEN14");
    }


    /**
     * The first form has no DaoSession; the second also passes the session on to AbstractDao.
     */
    public ZwFootDayDao(DaoConfig config) {
        super(config);
    }

    public ZwFootDayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a repeated call leaves an existing table alone; with false, the
        // CREATE fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order must match the Properties ordinals, because readEntity reads by
        // position, not by name. Every int column is NOT NULL, and only MAC may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ZW_FOOT_DAY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MAC\" TEXT," + // 1: mac
                "\"ONE\" INTEGER NOT NULL ," + // 2: one
                "\"TOW\" INTEGER NOT NULL ," + // 3: tow
                "\"THREE\" INTEGER NOT NULL ," + // 4: three
                "\"FOUR\" INTEGER NOT NULL ," + // 5: four
                "\"FIVE\" INTEGER NOT NULL ," + // 6: five
                "\"SIX\" INTEGER NOT NULL ," + // 7: six
                "\"SEVEN\" INTEGER NOT NULL ," + // 8: seven
                "\"EIGHT\" INTEGER NOT NULL ," + // 9: eight
                "\"TEN\" INTEGER NOT NULL ," + // 10: ten
                "\"TEN1\" INTEGER NOT NULL ," + // 11: ten1
                "\"TEN2\" INTEGER NOT NULL ," + // 12: ten2
                "\"TEN3\" INTEGER NOT NULL ," + // 13: ten3
                "\"TEN4\" INTEGER NOT NULL ," + // 14: ten4
                "\"TEN5\" INTEGER NOT NULL ," + // 15: ten5
                "\"TEN6\" INTEGER NOT NULL ," + // 16: ten6
                "\"TEN7\" INTEGER NOT NULL ," + // 17: ten7
                "\"TEN8\" INTEGER NOT NULL ," + // 18: ten8
                "\"TEN9\" INTEGER NOT NULL ," + // 19: ten9
                "\"TEN10\" INTEGER NOT NULL ," + // 20: ten10
                "\"TEN11\" INTEGER NOT NULL ," + // 21: ten11
                "\"TEN12\" INTEGER NOT NULL ," + // 22: ten12
                "\"TEN13\" INTEGER NOT NULL ," + // 23: ten13
                "\"TEN14\" INTEGER NOT NULL );"); // 24: ten14
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes the statement fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ZW_FOOT_DAY\"";
        db.execSQL(sql);
    }

    /**
     * Fills a statement for one entity: slot n holds the column with ordinal n - 1, so Ten2
     * (ordinal 12) goes to slot 13 and Ten14 (ordinal 24) to slot 25.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ZwFootDay entity) {
        // Statements are reused between entities, so old bindings are cleared first; a null id or
        // mac then stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id binds nothing and leaves _id NULL, so SQLite assigns the next autoincrement
        // row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
        // The int columns are bound without null checks, which matches their NOT NULL definitions.
        stmt.bindLong(3, entity.getOne());
        stmt.bindLong(4, entity.getTow());
        stmt.bindLong(5, entity.getThree());
        stmt.bindLong(6, entity.getFour());
        stmt.bindLong(7, entity.getFive());
        stmt.bindLong(8, entity.getSix());
        stmt.bindLong(9, entity.getSeven());
        stmt.bindLong(10, entity.getEight());
        stmt.bindLong(11, entity.getTen());
        stmt.bindLong(12, entity.getTen1());
        stmt.bindLong(13, entity.getTen2());
        stmt.bindLong(14, entity.getTen3());
        stmt.bindLong(15, entity.getTen4());
        stmt.bindLong(16, entity.getTen5());
        stmt.bindLong(17, entity.getTen6());
        stmt.bindLong(18, entity.getTen7());
        stmt.bindLong(19, entity.getTen8());
        stmt.bindLong(20, entity.getTen9());
        stmt.bindLong(21, entity.getTen10());
        stmt.bindLong(22, entity.getTen11());
        stmt.bindLong(23, entity.getTen12());
        stmt.bindLong(24, entity.getTen13());
        stmt.bindLong(25, entity.getTen14());
    }

    /**
     * Wraps the raw SQLiteStatement and delegates, so both overloads bind in the same way.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ZwFootDay entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /**
     * Reads only the key column, giving null for a NULL _id.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a fresh entity and fills it through the three-argument overload, so the column
     * mapping lives in one place.
     */
    @Override
    public ZwFootDay readEntity(Cursor cursor, int offset) {
        ZwFootDay entity = new ZwFootDay();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * offset is where this entity's columns start in the cursor. It is 0 for a plain query; with
     * an offset of 3 in a joined row, _id comes from column 3 and TEN14 from column 27.
     */
    @Override
    public void readEntity(Cursor cursor, ZwFootDay entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Only id and mac check isNull; the remaining columns rely on their NOT NULL definitions.
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOne(cursor.getInt(offset + 2));
        entity.setTow(cursor.getInt(offset + 3));
        entity.setThree(cursor.getInt(offset + 4));
        entity.setFour(cursor.getInt(offset + 5));
        entity.setFive(cursor.getInt(offset + 6));
        entity.setSix(cursor.getInt(offset + 7));
        entity.setSeven(cursor.getInt(offset + 8));
        entity.setEight(cursor.getInt(offset + 9));
        entity.setTen(cursor.getInt(offset + 10));
        entity.setTen1(cursor.getInt(offset + 11));
        entity.setTen2(cursor.getInt(offset + 12));
        entity.setTen3(cursor.getInt(offset + 13));
        entity.setTen4(cursor.getInt(offset + 14));
        entity.setTen5(cursor.getInt(offset + 15));
        entity.setTen6(cursor.getInt(offset + 16));
        entity.setTen7(cursor.getInt(offset + 17));
        entity.setTen8(cursor.getInt(offset + 18));
        entity.setTen9(cursor.getInt(offset + 19));
        entity.setTen10(cursor.getInt(offset + 20));
        entity.setTen11(cursor.getInt(offset + 21));
        entity.setTen12(cursor.getInt(offset + 22));
        entity.setTen13(cursor.getInt(offset + 23));
        entity.setTen14(cursor.getInt(offset + 24));
     }

    /**
     * After an insert, copies the new row id into the entity and returns it as the key, so a later
     * update or delete finds the row; a rowId of 7 makes getId() return 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(ZwFootDay entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity gives a null key instead of an exception.
     */
    @Override
    public Long getKey(ZwFootDay entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * An entity without an id counts as not yet inserted.
     */
    @Override
    public boolean hasKey(ZwFootDay entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets AbstractDao run update statements for this entity type.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

/*
 * greenDAO entry point for zwband.db. openSession builds the helper, opens the writable database
 * and returns a session whose DAOs share one connection. OpenHelper.onCreate makes the tables the
 * first time the file is opened. Adding an entity needs both a registerDaoClass call and a
 * createTable call, and any schema change needs SCHEMA_VERSION raised along with matching upgrade
 * steps.
 */
package com.tallera.entry;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of schema version 1: knows the three entry DAOs, creates their tables when the database
 * file is first opened and builds the DaoSession over them.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;
    private static final String DB_NAME = "zwband.db";

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ZWTenEntityDao.class);
        registerDaoClass(ZWFootDaoEntityDao.class);
        registerDaoClass(ZwFootDayDao.class);
    }

    /** Opens (and on first use creates) the app's greenDAO database and returns a new session on it. */
    public static DaoSession openSession(Context context) {
        // Each call creates a new helper and a new session, so callers that want one shared
        // database should keep the session they get back.
        return new DaoMaster(new OpenHelper(context, DB_NAME).getWritableDb()).newSession();
    }

    @Override
    public DaoSession newSession() {
        // Session identity scope: the same row loaded twice in one session comes back as the same
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates all tables in a new database file; an upgrade does nothing while there is one version. */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // False gives a plain CREATE TABLE without IF NOT EXISTS, which is enough because this
            // runs only on a new file.
            ZWTenEntityDao.createTable(db, false);
            ZWFootDaoEntityDao.createTable(db, false);
            ZwFootDayDao.createTable(db, false);
        }
    }
}

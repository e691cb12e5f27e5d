/*
 * Wraps the greenDAO DAO for day records, so callers can insert a ZWFootDaoEntity.
 */
package com.tallera.sqlite;

import android.content.Context;

import com.tallera.entry.DaoMaster;
import com.tallera.entry.ZWFootDaoEntity;
import com.tallera.entry.ZWFootDaoEntityDao;

/**
 * Stores day records in the greenDAO table ZWFOOT_DAO_ENTITY.
 */
public class ZWFootEntityManager {
    private ZWFootDaoEntityDao footDao;

    public ZWFootEntityManager(Context context) {
        // The DAO is taken from the session once and kept for the life of this manager.
        footDao = DaoMaster.openSession(context).getZWFootDaoEntityDao();
    }

    public void insert(ZWFootDaoEntity entity) {
        // Writes immediately through the DAO; any error from the database is passed on to the
        // caller.
        footDao.insert(entity);
    }
}

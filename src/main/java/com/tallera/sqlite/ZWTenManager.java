/*
 * Wraps the greenDAO DAO for ten-minute records, so callers can insert a ZWTenEntity.
 */
package com.tallera.sqlite;

import android.content.Context;

import com.tallera.entry.DaoMaster;
import com.tallera.entry.ZWTenEntity;
import com.tallera.entry.ZWTenEntityDao;

/**
 * Stores ten-minute records in the greenDAO table ZWTEN_ENTITY.
 */
public class ZWTenManager {
    private ZWTenEntityDao tenDao;

    public ZWTenManager(Context context) {
        // The DAO comes from DaoMaster.openSession and is kept for the life of this manager.
        tenDao = DaoMaster.openSession(context).getZWTenEntityDao();
    }

    public void insert(ZWTenEntity entity) {
        tenDao.insert(entity);
    }
}

/*
 * Wraps an ORMLite Dao for HrvData rows obtained from the shared DatabaseHelper. Each method makes
 * one call on that Dao and absorbs SQLException, so failed writes pass silently and failed queries
 * return null.
 */
package com.tallera.ProductList.mydb;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class HrvDataDao {

    Dao<HrvData, Integer> hrvDao;
    DatabaseHelper helper;

    /**
     * If getting the helper or the Dao throws, hrvDao stays null and every later method throws
     * NullPointerException.
     */
    public HrvDataDao(Context context) {
        try {
            helper = DatabaseHelper.getHelper(context);
            hrvDao = helper.getDao(HrvData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addData(HrvData hrvData) {
        try {
            hrvDao.create(hrvData);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteData(HrvData o) {
        try {
            hrvDao.delete(o);
        } catch (SQLException e) {

        }
    }

    // 按时间倒序查询
    public List<HrvData> getDataAll() {
        try {
            // Newest first, since ascending is false on c_time.
            return hrvDao.queryBuilder().orderBy("c_time", false).query();
        } catch (SQLException e) {

        }
        return null;
    }

    public List<HrvData> queryAll() {
        try {
            return hrvDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * ORMLite matches the row by its id, so the object must have been stored or read before.
     */
    public void updateData(HrvData bloodData) {
        try {
            hrvDao.update(bloodData);
        } catch (SQLException e) {

        }
    }
}

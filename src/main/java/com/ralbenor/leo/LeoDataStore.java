/*
 * Keeps JSON text per USSI key in a SnappyDB database named after the product's udid. Construction
 * wipes any existing database of that name and then opens a fresh one through onConnected.
 * onDisconnected closes the handle, and onConnected reopens it. While the handle is null or
 * closed, get returns null and insert drops data silently.
 */
package com.ralbenor.leo;

import android.content.Context;

import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;

import org.json.JSONObject;

public class LeoDataStore
{
    public static final String TAG = "LeoDataStore";

    private DB _db;
    private String _dbName;

    public LeoDataStore(Context context, LeoProduct product) {
        // The udid makes the database name unique per product, so two products never share cached
        // objects.
        _dbName = "Database_" + product.SYSTEM.getUdid();

        // Opening and destroying the old database discards objects cached in an earlier session
        // before the working handle is opened.
        try {
            // clearing database at start
            DB db = DBFactory.open(context, _dbName);
            if (db.isOpen()) {
                db.destroy();
            }
            db.close();
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        onConnected(context);
    }

    public JSONObject get(String ussi) {
        try {
            // Returns null for a null or empty key, a closed store, a missing key, or text that
            // does not parse as JSON, because every exception is swallowed.
            if (_db != null && ussi != null && ussi.length() > 0) {
                if (_db == null || !_db.isOpen()) return null;
                if (_db.exists(ussi)) {
                    String json = _db.get(ussi);
                    if (json != null) {
                        return new JSONObject(json);
                    }
                }
            }
        } catch (Exception ignore) { }
        return null;
    }

    /**
     * Returns true only when stored JSON exists and loadDataFromJSON completes without throwing;
     * otherwise obj is left as that call left it.
     */
    public boolean initObject(LeoUSSIObject obj) {
        boolean result = false;

        JSONObject json = get(obj.getUssi());
        if (json != null) {
            try {
                obj.loadDataFromJSON(json);
                result = true;
            } catch (Exception ignore) { }
        }

        return result;
    }

    /**
     * Opens the database only when there is no usable handle, so calling it again while connected
     * keeps the existing handle.
     */
    public synchronized void onConnected(Context context) {
        try {
            if (_db == null || !_db.isOpen()) {
                _db = DBFactory.open(context, _dbName);
            }
        } catch (SnappydbException ignore) { }
    }

    public synchronized void onDisconnected() {
        try {
            if (_db != null) {
                _db.close();
                _db = null;
            }
        } catch (SnappydbException ignore) { }
    }

    /**
     * Writes are ignored while disconnected, so data fetched during that time is not cached.
     */
    public void insert(String topic, String json) {
        try {
            if (_db != null && _db.isOpen()) {
                _db.put(topic, json);
            }
        } catch (SnappydbException ignore) { }
    }

    /**
     * Destroy leaves the handle null, so get and insert do nothing until onConnected opens a new
     * database.
     */
    public void clearDataStore () throws SnappydbException {
        if (_db != null && _db.isOpen()) {
            _db.destroy();
            _db = null;
        }
    }
}

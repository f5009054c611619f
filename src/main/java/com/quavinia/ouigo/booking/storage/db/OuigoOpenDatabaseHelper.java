/*
 * Sets up the SQLite file and schema number for OrmLite, builds the tables on first creation and
 * hands out a cached Trajet DAO. getTrajetDao fills the cache on first use and close() empties it.
 * After a close, the next getTrajetDao call gets its DAO from a fresh getDao call instead of the
 * old object.
 */
package com.quavinia.ouigo.booking.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.quavinia.ouigo.booking.model.Billet;
import com.quavinia.ouigo.booking.model.DossierVoyageurContent;
import com.quavinia.ouigo.booking.model.Service;
import com.quavinia.ouigo.booking.model.Trajet;

import java.sql.SQLException;

public class OuigoOpenDatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = OuigoOpenDatabaseHelper.class.getSimpleName();
    private static final String DATABASE_NAME = "ouigo.db";
    /**
     * Android compares this with the number stored in the database file. A higher value here makes
     * it call onUpgrade rather than onCreate the next time the file is opened.
     */
    private static final int DATABASE_VERSION = 21;

    /**
     * Null until the first getTrajetDao call, and set back to null by close().
     */
    private Dao<Trajet, Integer> trajetDao = null;

    public OuigoOpenDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        Log.i(TAG, "onCreate");
        try {
            // All four createTable calls share one try. If one throws, the tables after it are not
            // created, the exception is only printed and onCreate returns normally.
            TableUtils.createTable(connectionSource, DossierVoyageurContent.class);
            TableUtils.createTable(connectionSource, Trajet.class);
            TableUtils.createTable(connectionSource, Service.class);
            TableUtils.createTable(connectionSource, Billet.BilletContent.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {

        // The body only logs, so no table is created, altered or dropped when the schema number
        // rises.
        Log.i(TAG, "onUpgrade");
    }

    /**
     * Returns the Trajet DAO, creating and caching it on first use.
     */
    public Dao<Trajet, Integer> getTrajetDao() throws SQLException {
        // Lazy fill: only the first call, or the first after close(), reaches getDao. Later calls
        // return the cached object.
        if (trajetDao == null) {
            trajetDao = getDao(Trajet.class);
        }
        return trajetDao;
    }

    /**
     * Close the database connections and clear any cached DAOs.
     */
    @Override
    public void close() {
        // Cleared before super.close() so that a later getTrajetDao asks getDao again instead of
        // returning the object cached before the close.
        trajetDao = null;
        super.close();
    }
}

/*
 * Gets the app's OrmLite database helper from OpenHelperManager once, at construction, and getDh
 * returns that same instance on every call.
 */
package com.quavinia.ouigo.booking.storage.db;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;

public class DaoManager {

    private static final String TAG = "SQLITE";

    private OuigoOpenDatabaseHelper dh;

    public DaoManager(Context context) {
        this.dh = OpenHelperManager.getHelper(context, OuigoOpenDatabaseHelper.class);
    }

    public OuigoOpenDatabaseHelper getDh() {
        return dh;
    }
}

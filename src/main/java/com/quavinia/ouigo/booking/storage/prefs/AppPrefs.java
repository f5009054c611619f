/*
 * Keeps one flag in the private "REACT_PREF" preferences file. setHasReadDb stores true, and
 * hasReadDb returns false until that happens. No method here resets the flag.
 */
package com.quavinia.ouigo.booking.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {

    private static final String PREFS = "REACT_PREF";
    private static final String HAS_READ_DB = "HAS_READ_DB";

    private Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public AppPrefs(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void setHasReadDb(){
        editor.putBoolean(HAS_READ_DB, true);
        // commit writes synchronously and blocks the caller until the value is saved.
        editor.commit();
    }

    public boolean hasReadDb(){
        return preferences.getBoolean(HAS_READ_DB, false);
    }

}

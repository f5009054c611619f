package com.calrovia.core

import android.content.Context
import java.util.UUID

/**
 * The installation's id: made on first use and kept, so every call gives the same one.
 */
internal object NLId {

    private const val PREFS_NAME = "com.calrovia.id.prefs"
    private const val ID_KEY = "nlid"

    @Synchronized
    fun getId(context: Context): String {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getString(ID_KEY, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(ID_KEY, it).apply()
        }
    }
}

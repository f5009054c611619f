/*
 * Reads the push icon name and an optional color from the app's properties, checks and converts
 * them in init, and stores the results in private shared preferences. The two getters read those
 * stored values back when a notification is built. init must run first, because until it does the
 * getters return the library's default icon and no color. A missing icon property, an icon found
 * in neither drawable nor mipmap, or a bad color throws IllegalStateException before anything is
 * written.
 */
package com.calrovia.push

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import com.calrovia.core.NLApp
import com.calrovia.core.NLLog

internal object NLPush {

    private const val PREFS_NAME = "com.calrovia.push.prefs"
    private const val ICON_NAME_KEY = "notification_icon_name"
    private const val ICON_COLOR_KEY = "notification_icon_color"
    private const val ICON_ID_KEY = "iconId"

    @Throws(IllegalStateException::class)
    fun init(context: Context) {

        NLLog.debug("NLPush", "init push properties")

        val settings = getPrefs(context)
        val properties = NLApp.getAppProperties(context)
        // Notification icon name
        val iconName = properties.getProperty(ICON_NAME_KEY)
            ?: throw IllegalStateException("Missing required '$ICON_NAME_KEY' property from calrovia.properties asset file")
        val iconId = getIconResourceIdFromName(context, iconName)
        if (iconId == 0) {
            throw IllegalStateException("Icon notification with name $iconName not found. Searched in drawable and mipmap resources")
        }

        // Notification color
        val colorString = properties.getProperty(ICON_COLOR_KEY)
        val iconColor: Int? = try {
            if (colorString == null) {
                null  // Optional color
            } else {
                // A leading '#' is added when absent, so 'FF0000' and '#FF0000' both parse; a
                // parseColor failure becomes the IllegalStateException below.
                val hexColor = if (colorString.startsWith('#')) colorString else "#$colorString"
                Color.parseColor(hexColor)  // Transform hex string to integer
            }
        } catch (e: Exception) {
            throw IllegalStateException("Wrong color format for property $ICON_COLOR_KEY in calrovia.properties asset file")
        }

        NLLog.debug("NLPush", "Registering icon resource in shared preference $iconId")
        val preferenceEditor = settings.edit().putInt(ICON_ID_KEY, iconId)

        if (iconColor == null) {
            // Removing the key clears a color stored by an earlier init, so a color property that
            // has been dropped is not kept.
            preferenceEditor.remove(ICON_COLOR_KEY)
        } else {
            preferenceEditor.putInt(ICON_COLOR_KEY, iconColor)
        }
        // apply writes to disk asynchronously, but the in-memory preferences hold the new values
        // at once.
        preferenceEditor.apply()
    }

    private fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    // Call from NLPushHandler
    fun getIconNotificationResource(context: Context): Int {
        val settings = getPrefs(context)
        // Until init has stored an id, the library's own notification icon is returned.
        return settings.getInt(ICON_ID_KEY, R.drawable.ic_baseline_notifications)
    }

    // Call from NLPushHandler
    fun getIconNotificationColor(context: Context): Int? {
        val settings = getPrefs(context)
        // Without a stored color (white is -1) the builder's color is left unset.
        val color = settings.getInt(ICON_COLOR_KEY, -1)
        return if (settings.contains(ICON_COLOR_KEY)) {
            color
        } else {
            null
        }
    }

    /**
     * Looks in drawable first, then in mipmap; 0 means not found, and any lookup exception is
     * treated as 0.
     */
    private fun getIconResourceIdFromName(context: Context, name: String): Int {
        val resources = context.resources
        var id = try {
            resources.getIdentifier(name, "drawable", context.packageName)
        } catch (e: Exception) {
            0
        }
        if (id == 0) {
            id = try {
                resources.getIdentifier(name, "mipmap", context.packageName)
            } catch (e: Exception) {
                0
            }
        }
        return id
    }

}

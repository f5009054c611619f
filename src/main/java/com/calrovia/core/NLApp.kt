package com.calrovia.core

import android.content.Context
import android.net.ConnectivityManager
import androidx.core.app.NotificationManagerCompat
import java.io.IOException
import java.util.Properties

/**
 * The app's side of the SDK: its calrovia.properties asset, its network and notification state.
 */
internal object NLApp {

    private const val PROPERTIES_FILE = "calrovia.properties"
    private const val APP_ENV_KEY = "app_env"

    fun init(context: Context) {
        if (getAppProperties(context).isEmpty) {
            NLLog.warning("NLApp", "No $PROPERTIES_FILE asset file, or an empty one", null)
        }
    }

    /**
     * The properties of the asset file; empty when it is missing, so the callers' own checks
     * report what they need.
     */
    fun getAppProperties(context: Context): Properties {
        val properties = Properties()
        try {
            context.assets.open(PROPERTIES_FILE).use { properties.load(it) }
        } catch (e: IOException) {
            NLLog.debug("NLApp", "Cannot read $PROPERTIES_FILE: ${e.message}")
        }
        return properties
    }

    /**
     * The optional app_env entry, null when absent.
     */
    fun getAppEnv(context: Context): String? {
        return getAppProperties(context).getProperty(APP_ENV_KEY)
    }

    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected ?: false
    }

    fun isNotificationEnabled(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }
}

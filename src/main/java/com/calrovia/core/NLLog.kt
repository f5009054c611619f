package com.calrovia.core

import android.util.Log

/**
 * The SDK's log. Debug lines are written only while debug mode is on; warnings and errors always.
 */
internal object NLLog {

    private const val DEFAULT_TAG = "Calrovia"

    @Volatile
    private var debugMode = false

    fun setDebugMode(status: Boolean) {
        debugMode = status
    }

    fun debug(tag: String?, message: String) {
        if (debugMode) {
            Log.d(tag ?: DEFAULT_TAG, message)
        }
    }

    fun warning(tag: String?, message: String, throwable: Throwable?) {
        Log.w(tag ?: DEFAULT_TAG, message, throwable)
    }

    fun error(tag: String?, message: String, throwable: Throwable?) {
        Log.e(tag ?: DEFAULT_TAG, message, throwable)
    }
}

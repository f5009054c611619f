/*
 * Lazily creates one Volley RequestQueue and hands the same one out on each call; synchronization
 * keeps concurrent first calls from creating two, and only the first context is used.
 */
package com.calrovia.core.data.network

import android.content.Context
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

internal object NLSendRequestQueue {
    private var mRequestQueue: RequestQueue? = null

    @Synchronized
    internal fun getRequestQueue(context: Context): RequestQueue {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context)
        }
        return mRequestQueue!!
    }
}

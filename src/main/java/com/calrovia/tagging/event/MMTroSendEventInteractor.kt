/*
 * Sends the tagging request as one uncached GET through the shared Volley queue when the app
 * manager allows network use. It reports completion on both success and failure, which lets the
 * manager clear its busy flag.
 */
package com.calrovia.tagging.event

import android.content.Context
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.calrovia.Calrovia
import com.calrovia.core.NLLog
import com.calrovia.core.data.network.NLSendRequestQueue
import com.calrovia.core.domain.executor.NLExecutor
import com.calrovia.core.domain.interactor.NLInteractor
import com.calrovia.tagging.MMTroRequest

class MMTroSendEventInteractor(executor: NLExecutor, context: Context, private val request: MMTroRequest, private val callback: MMTroEventCallback?) : NLInteractor(executor, context) {

    override fun run() {
        // A null app manager counts as no network permission; then no request is queued and the
        // callback is not called.
        val shouldExecute = Calrovia.appManager()?.canUseNetwork() ?: false
        if (shouldExecute) {
            val requestQueue = NLSendRequestQueue.getRequestQueue(mContext)
            val url = request.fullUrl()
            val stringRequest = StringRequest(Request.Method.GET, url,
                    Response.Listener { response ->
                        NLLog.debug("MMTroSendEventInteractor", "Success : $url\nResponse is $response")
                        callback?.onFinish()
                    },
                    Response.ErrorListener { error ->
                        NLLog.error("MMTroSendEventInteractor", "Fail :  $url\nCaused by: ${error.localizedMessage}", error.cause)
                        callback?.onFinish()
                    })
            // 5000 ms timeout with one retry; with multiplier 1.0 Volley doubles the timeout, so
            // the retry waits up to 10000 ms.
            stringRequest.retryPolicy = DefaultRetryPolicy(5000, 1, 1.0f)
            stringRequest.setShouldCache(false)
            requestQueue.add(stringRequest)
        }
    }
}

/*
 * Completion hook for a send pass; the flag asks the caller for another pass.
 */
package com.calrovia.tracking.event

interface NLSendAllEventCallback {
    fun onFinish(needMoreCall : Boolean)
}

/*
 * Completion hook that the send interactor calls after success or failure.
 */
package com.calrovia.tagging.event

interface MMTroEventCallback {
    fun onFinish()
}

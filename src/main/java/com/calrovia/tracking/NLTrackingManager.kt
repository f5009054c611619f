/*
 * Queues tracking events for delivery and drains stored events when the app comes to the
 * foreground or the network reconnects. sendEvent wraps a request in an event entity and hands it
 * to a save interactor on the shared background executor, along with the semaphore. retry starts a
 * send-all interactor only when no pass is running and the network is reported available. The
 * isCurrentSending flag is cleared in the send-all callback and keeps passes from overlapping,
 * while a callback that reports more events triggers another retry right away.
 */
package com.calrovia.tracking

import android.content.Context
import com.calrovia.core.NLApp
import com.calrovia.core.NLLifecycleObserver
import com.calrovia.core.NLLog
import com.calrovia.core.NetworkObserver
import com.calrovia.core.data.db.entity.NLEventEntity
import com.calrovia.core.domain.executor.NLBackgroundThreadExecutor
import com.calrovia.core.domain.executor.NLExecutor
import com.calrovia.tracking.event.NLSaveEventInteractor
import com.calrovia.tracking.event.NLSendAllEventCallback
import com.calrovia.tracking.event.NLSendAllEventsInteractor
import java.util.concurrent.Semaphore
import org.json.JSONObject

/**
 * Manager for Calrovia activities tracking
 */
class NLTrackingManager(private val context: Context) : NLLifecycleObserver, NetworkObserver {
    /**
     * Written from the lifecycle and network callbacks and from the send-all callback, which may
     * run on another thread, so it is volatile. It is set to true only inside the class-wide lock
     * in retry.
     */
    @Volatile
    private var isCurrentSending: Boolean = false
    private val backgroundThreadExecutore : NLExecutor = NLBackgroundThreadExecutor()
    /**
     * This single-permit semaphore is passed to each save interactor created here, but not to the
     * send-all interactor.
     */
    private val threadLock = Semaphore(1)

    companion object {
        private const val TAG = "NLTrackingManager"
    }

    override fun applicationEnterForeground() {
        NLLog.debug(TAG, "application enter foreground")
        retry(context)
    }

    override fun applicationEnterBackground() {
        NLLog.debug(TAG, "application enter background")
    }

    override fun connectedState() {
        if (NLApp.isNetworkAvailable(context))
            retry(context)
    }

    override fun disconnectedState() {}

    fun sendEvent(method: String,
                  url: String,
                  data: JSONObject?,
                  context: Context) {

        // A null JSON payload becomes a null data string, not an empty object.
        val event = NLEventEntity(method, url, data?.toString(), 0, null)
        this.send(event, context)
    }

    private fun send(event: NLEventEntity, context: Context) {
        // Locks on the class object, so saves and retry checks are serialized across every manager
        // instance, not just this one.
        synchronized(NLTrackingManager::class.java) {
            val interactor = NLSaveEventInteractor(
                    backgroundThreadExecutore,
                    threadLock,
                    context,
                    event)
            interactor.execute()
        }
    }

    private fun retry(context: Context) {
        synchronized(NLTrackingManager::class.java) {
            NLLog.debug(TAG, "retry")
            if (!isCurrentSending) {
                if (NLApp.isNetworkAvailable(context)) {
                    // Set before execute, so a retry that arrives while the pass runs is refused
                    // by the check above.
                    isCurrentSending = true

                    NLLog.debug(TAG, "NLTrackingManager start sending")
                    val interactor = NLSendAllEventsInteractor(
                            backgroundThreadExecutore,
                            context,
                            object : NLSendAllEventCallback {
                                override fun onFinish(needMoreCall: Boolean) {
                                    isCurrentSending = false
                                    NLLog.debug(TAG, "NLTrackingManager finished sending")
                                    // True means the pass read a full batch and sent it all, so
                                    // the next pass starts now instead of waiting for the next
                                    // foreground or reconnection.
                                    if (needMoreCall)
                                        retry(context)
                                }
                            })
                    interactor.execute()
                } else {
                    NLLog.debug(TAG, "NLTrackingManager can't send for the moment : not connected")
                }

            } else {
                NLLog.debug(TAG, "NLTrackingManager is currently sending")
            }
        }
    }
}

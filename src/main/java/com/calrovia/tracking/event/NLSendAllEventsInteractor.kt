/*
 * Runs one send pass. run loads stored events, and prepareChunckForRequest sends the chunk
 * starting at indexChunk, then calls itself again from its own completion callback for the next
 * chunk. sendRequests counts a chunk's answers down to zero before reporting. The fields events,
 * indexChunk, count and moreEvents hold state for the whole pass, so an instance serves one pass
 * and chunks go out strictly one after another.
 */
package com.calrovia.tracking.event

import android.content.Context
import com.calrovia.Calrovia
import com.calrovia.core.NLLog
import com.calrovia.core.data.db.entity.NLEventEntity
import com.calrovia.core.data.network.NLSendEventService
import com.calrovia.core.data.repository.NLEventDataRepository
import com.calrovia.core.domain.executor.NLExecutor
import com.calrovia.core.domain.interactor.NLInteractor
import com.calrovia.core.domain.interactor.event.NLEventInteractorCallback
import com.calrovia.core.domain.repository.NLEventRepository

/**
 * Reads up to LIMIT stored events and sends them in chunks of POOL_SIZE. Only events sent
 * successfully are deleted; failed ones stay stored for a later pass, which a failure or an abort
 * leaves to the next foreground or reconnection.
 */
class NLSendAllEventsInteractor(executor: NLExecutor,
                                context: Context,
                                private val callback: NLSendAllEventCallback?) : NLInteractor(executor,context) {

    /**
     * Set once in run from the repository result; the later steps read it with !! and rely on it
     * being set first.
     */
    var events : List<NLEventEntity>? = null
    /**
     * Starts as whether a full LIMIT batch was read; any failed send in the pass turns it false,
     * so the manager stops retrying.
     */
    var moreEvents = false
    /**
     * Start offset of the chunk being sent; it advances by POOL_SIZE only after the previous chunk
     * has reported.
     */
    private var indexChunk = 0
    private var count = 0
    private val POOL_SIZE: Int = 5
    val LIMIT = 200

    override fun run() {
        NLLog.debug(NLSendAllEventsInteractor::class.simpleName ?:"NLSendAllEventsInteractor", "run")

        val rep =  NLEventDataRepository(mContext)

        rep.getAll(
                object : NLEventInteractorCallback {
                    override fun onSuccess(events: List<NLEventEntity>) {
                        if (!events.isEmpty()) {
                            NLLog.debug(NLSendAllEventsInteractor::class.simpleName ?: "NLSendAllEventsInteractor", "${events.size} to send")

                            this@NLSendAllEventsInteractor.events = events
                            // Example: 200 events read and all sent gives true and another pass;
                            // 150 gives false. With exactly 200 stored, the next pass finds none
                            // and reports false.
                            moreEvents = events.size == LIMIT
                            prepareChunckForRequest(rep, object : NLSendAllEventCallback {
                                override fun onFinish(needMoreCall : Boolean) {
                                    // Forwards what the chunks reported: false after an abort for
                                    // lost network.
                                    callback!!.onFinish(needMoreCall)
                                }
                            })
                        } else{
                            NLLog.debug(NLSendAllEventsInteractor::class.simpleName ?: "NLSendAllEventsInteractor", "Nothing to send")
                            // With nothing stored, the pass ends and asks for no further call.
                            callback?.onFinish(false)
                        }

                    }
                },
                LIMIT)
    }

    fun prepareChunckForRequest(rep: NLEventRepository, callback: NLSendAllEventCallback) {
        val lock = Any()

        // Network use is checked before every chunk, and a null app manager counts as no network.
        // Losing the network mid-pass aborts the chunks that remain, while chunks already sent
        // stay deleted.
        if (Calrovia.appManager()?.canUseNetwork() ?: false) {
            // The end index is clamped to the list size, so with 12 events the chunks are 0 to 5,
            // 5 to 10 and 10 to 12.
            sendRequests(rep, events!!.subList(indexChunk,
                    if (indexChunk + POOL_SIZE < events!!.size) indexChunk + POOL_SIZE else events!!.size),
                    object : NLSendAllEventCallback {
                        override fun onFinish(needMoreCall : Boolean) {
                            // With 12 events and indexChunk at 10, 15 is not below 12, so the last
                            // chunk's result goes to the outer callback.
                            if (((indexChunk + POOL_SIZE) < events!!.size)) {
                                indexChunk += POOL_SIZE
                                try {
                                    // Short pause between chunks; the lock is local to this call,
                                    // so it blocks nothing else.
                                    synchronized(lock, {
                                        Thread.sleep(5L)
                                    })
                                } catch (e: InterruptedException) {
                                    e.printStackTrace()
                                }
                                // Passes this same callback, so every later chunk reports through
                                // it.
                                prepareChunckForRequest(rep, this)
                            } else {
                                callback.onFinish(needMoreCall)
                            }
                        }
                    })
        } else {
            NLLog.debug(NLSendAllEventsInteractor::class.simpleName ?:"NLSendAllEventsInteractor","No connection : abort sending")
            callback.onFinish(false)
        }
    }

    private fun sendRequests(rep: NLEventRepository, events: List<NLEventEntity>, requestCallback: NLSendAllEventCallback?) {
        // Reset for each chunk; if two chunks overlapped, they would overwrite each other's count.
        count = events.size

        rep.sendEvents(events, object : NLSendEventService.SendEventCallback {
                    override fun onSuccess(event: NLEventEntity) {
                        // Only an event that was sent successfully is removed from storage.
                        rep.delete(event)
                        count--
                        if (count == 0) {
                            requestCallback?.onFinish(moreEvents)
                        }
                    }

                    override fun onFailed(event: NLEventEntity) {
                        // One failure stops further passes: the chunk still finishes, but it and
                        // any later chunks report false.
                        moreEvents = false
                        count--
                        if (count == 0) {
                            requestCallback?.onFinish(moreEvents)
                        }
                    }
                })
    }
}

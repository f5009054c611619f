/*
 * Runs interactors on a thread pool whose threads come from NLBackgroundThreadFactory.
 */
package com.calrovia.core.domain.executor

import com.calrovia.core.domain.interactor.NLInteractor
import com.calrovia.core.domain.thread.NLBackgroundThreadFactory

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class NLBackgroundThreadExecutor : NLExecutor {

    private val mThreadPoolExecutor: ThreadPoolExecutor

    init {
        val factory = NLBackgroundThreadFactory()
        // The queue has no bound, so the pool never grows past its 10 core threads: at most 10
        // interactors run at once and the rest wait in order.
        mThreadPoolExecutor = ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME.toLong(), TIME_UNIT, WORK_QUEUE, factory)
    }

    override fun execute(interactor: NLInteractor) {
        // The Future from submit is dropped, so nothing here reports an exception thrown by run().
        mThreadPoolExecutor.submit(Runnable {
            interactor.run()
        })
    }

    companion object {

        private const val CORE_POOL_SIZE = 10
        private const val MAX_POOL_SIZE = 12
        private const val KEEP_ALIVE_TIME = 120
        private val TIME_UNIT = TimeUnit.SECONDS
        /**
         * Lives in the companion, so every instance of this class hands the same queue to its
         * pool.
         */
        private val WORK_QUEUE = LinkedBlockingQueue<Runnable>()
    }
}

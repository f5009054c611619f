/*
 * Base class for units of work that hand themselves to an executor, which later calls run() on a
 * thread of its choosing.
 */
package com.calrovia.core.domain.interactor

import android.content.Context

import com.calrovia.core.domain.executor.NLExecutor

import java.util.concurrent.Semaphore

abstract class NLInteractor {

    private var mThreadExecutor: NLExecutor
    protected var mContext: Context
    /**
     * Null when the two-argument constructor is used, so subclasses must check it before use.
     */
    protected var mSemaphore: Semaphore?

    constructor(threadExecutor: NLExecutor, semaphore: Semaphore, context: Context) {
        this.mThreadExecutor = threadExecutor
        this.mContext = context
        this.mSemaphore = semaphore
    }

    constructor(threadExecutor: NLExecutor, context: Context) {
        this.mThreadExecutor = threadExecutor
        this.mContext = context
        this.mSemaphore = null
    }

    fun execute() {
        // Returns at once; run() happens later on the executor's thread.
        this.mThreadExecutor.execute(this)
    }

    abstract fun run()

}

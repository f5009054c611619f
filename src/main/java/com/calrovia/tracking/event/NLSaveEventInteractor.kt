/*
 * Stores one event through the event repository on the executor the caller supplies, with the
 * semaphore handed to the interactor base class; nothing here sends it.
 */
package com.calrovia.tracking.event

import android.content.Context
import com.calrovia.core.data.db.entity.NLEventEntity
import com.calrovia.core.data.repository.NLEventDataRepository
import com.calrovia.core.domain.executor.NLExecutor
import com.calrovia.core.domain.interactor.NLInteractor
import java.util.concurrent.Semaphore

class NLSaveEventInteractor(executor: NLExecutor,
                            threadLock: Semaphore,
                            context: Context,
                            private val event: NLEventEntity) : NLInteractor(executor, threadLock, context) {
    override fun run() {
        val repository = NLEventDataRepository(mContext)
        repository.insert(event)
    }
}

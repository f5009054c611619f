/*
 * Declares storing, sending, deleting and reading of event entities; sending and reading hand
 * their results to a callback instead of returning them, and reading takes a limit.
 */
package com.calrovia.core.domain.repository

import com.calrovia.core.data.db.entity.NLEventEntity
import com.calrovia.core.data.network.NLSendEventService
import com.calrovia.core.domain.interactor.event.NLEventInteractorCallback

interface NLEventRepository {
    fun insert(event: NLEventEntity)

    fun sendEvents(events: List<NLEventEntity>, callback: NLSendEventService.SendEventCallback)

    fun delete(event: NLEventEntity)

    fun getAll(callback: NLEventInteractorCallback, limit: Int)
}

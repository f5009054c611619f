/*
 * Keeps events in a local database through a DAO and passes batches to the network send service.
 * Each database call runs in a global coroutine on the IO dispatcher and returns at once. Inserts
 * and deletes give no signal when they finish. Reads report back through the interactor callback,
 * on that background thread.
 */
package com.calrovia.core.data.repository

import android.content.Context

import com.calrovia.core.NLLog
import com.calrovia.core.data.db.NLDatabase
import com.calrovia.core.data.db.dao.NLEventDao
import com.calrovia.core.data.db.entity.NLEventEntity
import com.calrovia.core.data.network.NLSendEventService
import com.calrovia.core.domain.interactor.event.NLEventInteractorCallback
import com.calrovia.core.domain.repository.NLEventRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class NLEventDataRepository(private val context: Context) : NLEventRepository {

    /**
     * Opened once per repository instance; every database call below goes through this DAO.
     */
    private val mEventDao: NLEventDao = NLDatabase(context).eventDao()

    override fun sendEvents(events: List<NLEventEntity>, callback: NLSendEventService.SendEventCallback) {
        // A new service is created on each call, and results come back only through the callback.
        NLSendEventService(context).doRequests(events, callback)
    }

    override fun insert(event: NLEventEntity) {
        // Nothing waits for this, so a getAll started right after may not yet see the new row.
        GlobalScope.async(Dispatchers.IO) {
            mEventDao.insert(event)
        }
    }

    override fun delete(event: NLEventEntity) {
        GlobalScope.async(Dispatchers.IO) {
            mEventDao.delete(event)
        }
    }

    fun deleteAll() {
        GlobalScope.async(Dispatchers.IO) {
            mEventDao.deleteAll()
        }
    }

    override fun getAll(callback: NLEventInteractorCallback, limit: Int) {
        GlobalScope.async(Dispatchers.IO) {
            try {
                val result = mEventDao.getAllEvents(limit)
                // The callback runs on the IO thread, not the caller's.
                callback.onSuccess(result)
            } catch (ex: Exception) {
                // On a database failure the callback still gets an (empty) result
                NLLog.error("NLEventDatarepository", "Failed to get events", ex)
                callback.onSuccess(emptyList())
            }
        }
    }

}

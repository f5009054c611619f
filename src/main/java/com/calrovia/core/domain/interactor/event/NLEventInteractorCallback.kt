/*
 * Single-method listener that is handed a list of event entities.
 */
package com.calrovia.core.domain.interactor.event

import com.calrovia.core.data.db.entity.NLEventEntity

interface NLEventInteractorCallback {
    fun onSuccess(events: List<NLEventEntity>)
}

/*
 * Contract for running an interactor; implementations choose the thread that calls run().
 */
package com.calrovia.core.domain.executor

import com.calrovia.core.domain.interactor.NLInteractor

interface NLExecutor {
    fun execute(interactor: NLInteractor)
}

/*
 * Common contract: perform acts with a Context and returns whether it was handled.
 */
package com.calrovia.core.action

import android.content.Context

interface IAction {
    fun perform(context: Context): Boolean
}

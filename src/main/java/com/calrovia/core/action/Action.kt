/*
 * Wraps each supported action as a subclass whose perform launches something from a Context and
 * reports whether it was handled. DeepLink and Browser both fire an ACTION_VIEW intent for their
 * url and return true only once startActivity returns, while WebView returns false without
 * launching anything.
 */
package com.calrovia.core.action

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.calrovia.core.NLLog

sealed class Action : IAction {
    class DeepLink(val url: String?) : Action() {
        override fun perform(context: Context): Boolean {
            var handled = false
            // A null url skips the launch and yields false.
            if (url != null) {
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(url)
                // Only ActivityNotFoundException is caught, which happens when no app can view the
                // url; it is logged and false is returned, while other exceptions reach the
                // caller.
                try {
                    context.startActivity(i)
                    handled = true
                } catch (e: ActivityNotFoundException) {
                    NLLog.error("Action", "Error performing launch for action Deeplink for url $url", e)
                }
            }
            return handled
        }
    }

    class Browser(val url: String?) : Action() {
        override fun perform(context: Context): Boolean {
            var handled = false
            if (url != null) {
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(url)
                try {
                    context.startActivity(i)
                    handled = true
                } catch (e: ActivityNotFoundException) {
                    NLLog.error("Action", "Error performing launch for action Browser for url $url", e)
                }
            }
            return handled
        }
    }

    class WebView(val url: String) : Action() {
        override fun perform(context: Context): Boolean {
            return false
        }
    }
}

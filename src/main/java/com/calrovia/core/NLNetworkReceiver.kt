package com.calrovia.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.calrovia.Calrovia

/**
 * Registered by NLAppManager while the app is in the foreground: hands each connectivity change
 * to it, so its observers hear connected or disconnected.
 */
internal class NLNetworkReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        Calrovia.appManager()?.checkConnectivity(context)
    }
}

/*
 * Tracks whether the app is in front and passes connectivity changes on to NetworkObservers. The
 * lifecycle hooks register the connectivity receiver on foreground and unregister it on
 * background. checkConnectivity turns a network check into connectedState or disconnectedState
 * calls on every registered observer. canUseNetwork allows requests only when the app is in front
 * and a network is available.
 */
package com.calrovia.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager

/**
 * class to follow app foreground state and notify network observers
 */

internal class NLAppManager(private val context :Context) : NLLifecycleObserver {

    companion object{
        private val TAG = "NLAppManager"
    }


    private var mNetworkReceiver : NLNetworkReceiver = NLNetworkReceiver()
    private var mNetworkIntentFilter: IntentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
    private val observers = mutableListOf<NetworkObserver>()

    /**
     * Starts true, so canUseNetwork can pass before any foreground event arrives.
     */
    internal var isAppInFront: Boolean = true
        private set

    override fun applicationEnterForeground() {
        isAppInFront = true
        context.registerReceiver(mNetworkReceiver,mNetworkIntentFilter)
    }

    override fun applicationEnterBackground() {
        isAppInFront = false
        // Unregistering a receiver that is not registered throws, so the failure is logged and not
        // propagated.
        try {
            context.unregisterReceiver(mNetworkReceiver)
        }catch (e: Exception){
            NLLog.warning(TAG,"Failed to unregister Network receiver",e)
        }
    }

    fun addObserver(observer: NetworkObserver) {
        // Duplicates are ignored, so each observer is told of each change once.
        if (!observers.contains(observer)) observers.add(observer)
    }

    fun removeObserver(observer: NetworkObserver) {
        if (observers.contains(observer)) observers.remove(observer)
    }

    fun canUseNetwork(): Boolean {
        return canDoRequest()
    }

    private fun canDoRequest(): Boolean {
        // For example, a backgrounded app with working Wi-Fi gets false.
        return isAppInFront && NLApp.isNetworkAvailable(context)
    }

    /**
     * The network check uses the context passed in, not the stored one.
     */
    internal fun checkConnectivity(context: Context) {
        if (NLApp.isNetworkAvailable(context)) {
            setConnected()
        } else {
            setDisconnected()
        }
    }

    private fun setDisconnected(){
        // The class-level lock keeps two notification passes from overlapping.
        synchronized(NLAppManager::class.java) {
            NLLog.debug(TAG,"setDisconnected")
            observers.forEach { it.disconnectedState() }
        }
    }

    private fun setConnected() {
        synchronized(NLAppManager::class.java) {
            NLLog.debug(TAG,"setConnected")
            observers.forEach { it.connectedState() }
        }
    }

}

/*
 * Bridges the process-wide lifecycle to the SDK's own observers. On construction it registers
 * itself with ProcessLifecycleOwner. From then on, process ON_START and ON_STOP call each
 * NLLifecycleObserver's foreground or background hook, in the order the observers were added.
 */
package com.calrovia.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.calrovia.Calrovia

/**
 * classe to forward process lifecycle events to observers
 */
internal class NLLifeCycle : LifecycleObserver, LifecycleOwner {

    private val observers = mutableListOf<NLLifecycleObserver>()

    init {
        NLLog.debug("NLLifecycle","init")
        // The androidx lifecycle registry expects this call on the main thread. It replays past
        // events to a newly added observer.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate(owner: LifecycleOwner){
        //Do nothing for the moment
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(owner: LifecycleOwner){
        NLLog.debug("NLLifecycle","onStart: owner is $owner")
        // This locks on the Calrovia class, which is a different lock from NLAppManager's.
        synchronized(Calrovia::class.java) {
            observers.forEach { it.applicationEnterForeground() }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop(owner: LifecycleOwner){
        NLLog.debug("NLLifecycle","onStop: owner is $owner")
        synchronized(Calrovia::class.java) {
            observers.forEach { it.applicationEnterBackground() }
        }
    }

    fun addObserver(observer: NLLifecycleObserver) {
        // Duplicates are ignored, so each observer gets each event once.
        if (!observers.contains(observer)) observers.add(observer)
    }

    fun removeObserver(observer: NLLifecycleObserver) {
        if (observers.contains(observer)) observers.remove(observer)
    }

    /**
     * Reports the process lifecycle as its own.
     */
    override fun getLifecycle(): Lifecycle = ProcessLifecycleOwner.get().lifecycle


}

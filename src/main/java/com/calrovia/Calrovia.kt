package com.calrovia

import android.content.Context
import androidx.annotation.NonNull
import com.google.firebase.messaging.FirebaseMessaging
import com.calrovia.core.NLApp
import com.calrovia.core.NLAppManager
import com.calrovia.core.NLId
import com.calrovia.core.NLLifeCycle
import com.calrovia.core.NLLifecycleObserver
import com.calrovia.core.NLLog
import com.calrovia.core.NetworkObserver
import com.calrovia.push.NLPush
import com.calrovia.push.NLPushCallback
import com.calrovia.push.NLPushHandler
import com.calrovia.push.NLTokenCallback
import com.calrovia.tagging.NLTaggingManager
import com.calrovia.tracking.NLTrackingManager
import java.lang.ref.WeakReference

/**
 * Entry point of the SDK. Call init before using tracking, tagging or push-token features, because
 * the internal accessors return null until then.
 */
object Calrovia {

    private val lifecycle = NLLifeCycle()
    /**
     * The app and tracking managers also stay reachable through the lifecycle observer list, so
     * these weak references alone do not decide how long they live. Nothing else holds the tag
     * manager, so it is held here.
     */
    private var appManagerRef: WeakReference<NLAppManager>? = null
    private var trackerRef: WeakReference<NLTrackingManager>? = null
    private var tagManagerRef: NLTaggingManager? = null

    internal var debugMode : Boolean = false
    fun setDebugMode(status : Boolean){
        debugMode = status
        NLLog.setDebugMode(status)
    }

    internal var pushCallback: NLPushCallback? = null


    @Throws(IllegalStateException::class)
    fun init(context:Context){
        NLLog.debug("Calrovia","Start init SDK")
        NLApp.init(context)
        NLPush.init(context)
        // The null checks keep repeated init calls from creating new managers or registering
        // observers twice. NLApp and NLPush are still initialised on every call.
        if (appManagerRef == null) {
            appManagerRef = WeakReference(NLAppManager(context))
            appManager()?.let { lifecycle.addObserver(it) }
        }
        if (trackerRef == null) {
            trackerRef = WeakReference(NLTrackingManager(context))
            tracker()?.let {
                lifecycle.addObserver(it)
                // The app manager is created first so that the tracker can subscribe to its
                // network changes here.
                appManager()?.addObserver(it)
            }
        }
        if (tagManagerRef == null) {
            tagManagerRef = NLTaggingManager(context)
        }
        // This runs on every init call, even when the tag manager already existed.
        tagManager()?.initInfos()
    }

    fun getNLID(context: Context):String{
        return NLId.getId(context)
    }



    /**
     * Get Push token
     */

    fun getPushToken(@NonNull listener: NLTokenCallback){
        val tokenResult = FirebaseMessaging.getInstance().token
        // The listener is called only when the task succeeds with a non-null token. On failure it
        // is never called. The token reaches the tag manager before the listener.
        tokenResult.addOnCompleteListener {task ->
            if (task.isSuccessful) {
                task.result?.let {
                    tagManager()?.sendToken(token = it)
                    listener.onTokenReceived(it)
                }
            }
        }
    }

    /**
     * callback pour ouverture de notification custom
     */
    fun setPushActionCallback(callback: NLPushCallback){
        pushCallback = callback
    }

    /**
     * Methode pour savoir si le message entrant est un message Calrovia
     */
    fun isNLPush(data: MutableMap<String,String>?) : Boolean {
        return NLPushHandler.isNLPush(data)
    }



    /**
     * Métode necessaire pour traiter les messages Calrovia
     */
    fun handlePushMessage(context: Context, data: MutableMap<String, String>?) {
        NLPushHandler.handlePushMessage(context,data)
    }

    /**
     * Methode necessaire pour traiter le token push
     */
    fun handlePushToken(context: Context,token: String){
        NLPushHandler.handlePushToken(context,token)
    }

    /**
     * Method to add tracking param
     */
    fun addTrackingParam(key: String, value: String){
        // Before init this call does nothing.
        tagManager()?.setMMTroCustomParam(key,value)
    }

    fun areNotificationsEnabled(context: Context) :Boolean{
        return  NLApp.isNotificationEnabled(context)
    }

    internal fun tracker(): NLTrackingManager? {
        return (trackerRef?.get())
    }

    internal fun appManager(): NLAppManager? {
        return (appManagerRef?.get())
    }

    internal fun tagManager(): NLTaggingManager? {
        return tagManagerRef
    }
}

/*
 * Builds one shared tagging request from the app properties and fills it with user, platform,
 * opt-in, environment, token or custom parameters. It then sends the request through a background
 * interactor. The request and its parameter map live as long as the manager, so values added by
 * earlier calls are sent again with later ones. A busy flag, checked under a class lock, lets only
 * one send run at a time and is cleared by the interactor's finish callback.
 */
package com.calrovia.tagging

import android.content.Context
import com.calrovia.core.NLApp
import com.calrovia.core.NLId
import com.calrovia.core.NLLog
import com.calrovia.core.domain.executor.NLBackgroundThreadExecutor
import com.calrovia.tagging.event.MMTroEventCallback
import com.calrovia.tagging.event.MMTroSendEventInteractor
import com.calrovia.tracking.NLTrackingManager
import java.util.concurrent.Semaphore

class NLTaggingManager(private val context: Context) {
    companion object {
        private const val TAG_ID_KEY = "app_key"
        private const val API_URL_KEY = "api_url"
    }

    private val backgroundThreadExecutore = NLBackgroundThreadExecutor()
    private val threadLock = Semaphore(1)
    /**
     * Set before a send starts and reset only in onFinish; while it is true, further sends are
     * skipped rather than queued.
     */
    private var isCurrentlySending = false
    /**
     * Created lazily once by initMMTroRequest and then reused; addParam does nothing while it is
     * null.
     */
    private var mmTroRequest: MMTroRequest? = null
    private var mmTroUrl = "https://tagging.example"
    private val mmTroPath = "/p"

    fun initInfos() {
        setupMMtroInfos()

        // add app env argument to MMTro request
        val appEnv = NLApp.getAppEnv(context)
        if (appEnv != null) {
            addParam(MMTroParams.APP_ENV, appEnv)
        }

        // finally send an MMTro request
        sendMMTro()
    }

    fun sendToken(token: String) {
        setupMMtroInfos()
        addParam(MMTroParams.TOKEN, token)
        sendMMTro()
    }

    /**
     * Overwrites the user id, platform and opt-in values on each call, so a changed notification
     * setting is picked up on the next send.
     */
    private fun setupMMtroInfos() {
        initMMTroRequest()
        // add user id to MMTro request
        addParam(MMTroParams.USER_ID, NLId.getId(context))
        addParam(MMTroParams.PLATFORM, "android")
        addParam(MMTroParams.PUSH_OPT_IN, NLApp.isNotificationEnabled(context).toString())
    }

    private fun initMMTroRequest() {
        // A missing app_key throws IllegalStateException on first use, from whichever public
        // method runs first.
        if (null == mmTroRequest) {
            val properties = NLApp.getAppProperties(context)
            // add mandatory app_key argument to MMTro request
            val appKey = properties.getProperty(TAG_ID_KEY) ?: throw IllegalStateException("Missing required $TAG_ID_KEY property in calrovia.properties file")
            // optional override of the default url
            val apiUrl = properties.getProperty(API_URL_KEY) ?: mmTroUrl

            // finally create MMTro request
            mmTroRequest = MMTroRequest(apiUrl, mmTroPath, appKey)
        }
    }

    private fun addParam(key: MMTroParams, value: String) {
        mmTroRequest?.params?.put(key.value, value)
    }

    /**
     * Sets up the request only when none exists yet; the custom value is stored but goes out only
     * with a later sendMMTro.
     */
    fun setMMTroCustomParam(key: String, value: String) {
        if (null == mmTroRequest) {
            setupMMtroInfos()
        }
        mmTroRequest?.params?.put(key, value)
    }

    private fun sendMMTro() {
        synchronized(NLTrackingManager::class.java) {
            NLLog.debug(NLTrackingManager::class.simpleName, "send MMTro request")
            if (!isCurrentlySending) {
                // Without network the send is only logged and dropped; the parameters stay in the
                // map for the next attempt.
                if (NLApp.isNetworkAvailable(context)) {
                    isCurrentlySending = true
                    NLLog.debug(NLTrackingManager::class.simpleName, "MMTro start sending")

                    mmTroRequest?.let { MMTroSendEventInteractor(backgroundThreadExecutore, context, it, object : MMTroEventCallback{
                        override fun onFinish() {
                            isCurrentlySending = false
                            NLLog.debug(NLTrackingManager::class.simpleName, "MMTro finished sending")
                        }
                    }).execute() }
                } else {
                    NLLog.debug(NLTrackingManager::class.simpleName, "MMTro can't send for the moment : not connected")
                }
            } else {
                NLLog.debug(NLTrackingManager::class.simpleName, "MMTro is currently sending")
            }
        }
    }
}

/*
 * Parses an action payload in JSON, builds the matching Action and runs it, returning whether it
 * was handled.
 */
package com.calrovia.core.action

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

internal object ActionUtils {

    enum class JsonKeys(val value: String) {
        DATA("data"),
        URL("url"),
        TYPE("type"),
        DEEPLINK("deeplink"),
        BROWSER("browser"),
        WEBVIEW("webview")
    }

    @Throws(JSONException::class)
    fun handleAction(data: String, context: Context): Boolean {
        val jsonObj = JSONObject(data)
        val type = jsonObj.getString(JsonKeys.TYPE.value)
        val jsonData = jsonObj.getJSONObject(JsonKeys.DATA.value)
        val url = jsonData.getString(JsonKeys.URL.value)

        val action : Action? = when(type.toLowerCase(Locale.ROOT)) {
            JsonKeys.DEEPLINK.value -> {
                Action.DeepLink(url)
            }
            JsonKeys.BROWSER.value -> {
                Action.Browser(url)
            }
            JsonKeys.WEBVIEW.value -> {
                Action.WebView(url)
            }
            else -> null
        }
        return action?.perform(context) ?: false
    }
}

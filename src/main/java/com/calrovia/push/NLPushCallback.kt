/*
 * Listener given the data of an opened push; it may throw JSONException.
 */
package com.calrovia.push

import org.json.JSONException
import org.json.JSONObject

interface NLPushCallback {

    @Throws(JSONException::class)
    fun pushOpenedWithData(data: JSONObject)
}

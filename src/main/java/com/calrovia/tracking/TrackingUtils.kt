/*
 * Turns the tracking string carried by a push into a POST event when the push is clicked.
 * handleTrackingClickOnPush parses the string and adds the source, the current time and a reaction
 * type to its data object. It then passes the target URL and that data to the tracker's sendEvent,
 * and getReactionDate supplies the timestamp.
 */
package com.calrovia.tracking

import android.content.Context
import com.calrovia.Calrovia
import com.calrovia.core.NLLog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

object TrackingUtils {

    private const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"

    enum class JsonKeys(val value: String) {
        URL("url"),
        DATA("data"),
        SOURCE("tracking_source"),
        REACTION_DATE("reaction_date"),
        METADATA("tracking_metadata"),
        REACTION_TYPE("reaction_type")
    }

    /**
     * Format the date for the reaction tracking
     * @return A formatted date as a string
     */
    private fun getReactionDate(): String {
        // A new formatter is made on each call, since SimpleDateFormat instances are not
        // thread-safe; Locale.US keeps the digits ASCII whatever the device locale is.
        val dateFormat = SimpleDateFormat(
                DATE_FORMAT,
                Locale.US
        )
        val date: Calendar = Calendar.getInstance()
        return dateFormat.format(date.time)
    }

    /**
     * Tracks the click on a push
     *
     * @param tracking the tracking data stored in the push
     * @param context The current context
     */
    @Throws(JSONException::class)
    fun handleTrackingClickOnPush(tracking: String, context: Context) {
        NLLog.debug(TrackingUtils::class.simpleName, "Tracking data: $tracking")
        // Throws JSONException if the string is not a JSON object, or if a data key exists but
        // does not hold an object.
        val track = JSONObject(tracking)
        val data = if (track.has(JsonKeys.DATA.value))
            track.getJSONObject(JsonKeys.DATA.value)
        else
            JSONObject()

        data.put(JsonKeys.SOURCE.value, 2)
                .put(JsonKeys.REACTION_DATE.value, getReactionDate())
                .putOpt(
                        JsonKeys.METADATA.value, JSONObject()
                        .put(JsonKeys.REACTION_TYPE.value, 1)
                )

        val url = track.optString(JsonKeys.URL.value, "")
        // A missing or blank url returns here silently, and the enriched data is dropped unsent.
        if (url.isBlank())
            return

        // With no tracker available, the call is skipped and the event is lost without error.
        Calrovia.tracker()?.sendEvent(
                "POST",
                url,
                data,
                context)
        NLLog.debug(TrackingUtils::class.simpleName, "add open track url")
    }
}

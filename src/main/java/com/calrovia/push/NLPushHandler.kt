/*
 * Turns incoming push data maps that carry the _calrovia key into system notifications.
 * handlePushMessage parses that key's JSON payload and downloads the optional images on the
 * calling thread. It then picks a style from the numeric type and posts the notification with a
 * one-shot PendingIntent to NLActivity, whose extras carry the action, the rest of the data map
 * and the tracking string. The small icon and color come from values that NLPush.init stored
 * earlier, and handlePushToken passes new tokens to the tag manager.
 */
package com.calrovia.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import com.calrovia.Calrovia
import com.calrovia.core.NLActivity
import com.calrovia.core.NLLog
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

internal object NLPushHandler {

    private const val NOTIFICATION_CHANNEL_ID = "nl_channel_id_01"
    private const val NOTIFICATION_CHANNEL_NAME = "NL Notifications"
    const val ACTION_DATA_KEY = "nl_action"
    const val CUSTOM_DATA_KEY = "nl_custom"
    const val TRACKING_DATA_KEY = "nl_tracking"

    /**
     * CALROVIA is the key in the incoming data map. ID, ACTION and TRACKING_POST are read from the
     * top level of the payload, and the other keys from its android object.
     */
    enum class NotifKeys(val value: String) {
        ID("id"),
        TYPE("type"),
        TITLE("title"),
        CONTENT("message"),
        BIG_TEXT("big-text"),
        ICON("small-image"),
        IMAGE("big-image"),
        SUMMARY("subtitle"),
        CALROVIA("_calrovia"),
        ANDROID("android"),
        ACTION("action"),
        TRACKING_POST("postback")
    }

    /**
     * Codes compared with the type string after toIntOrNull.
     */
    enum class NotifTypes(val value: Int) {
        CLASSIC(0),
        PICTURE(1),
        BIG_TEXT(2)
    }

    /**
     * A null map gives false.
     */
    fun isNLPush(data: MutableMap<String, String>?): Boolean {
        return data?.containsKey(NotifKeys.CALROVIA.value) ?: false
    }

    fun handlePushToken(context: Context, token: String) {
        NLLog.debug("NEW_TOKEN", token)
        // Nothing is sent when tagManager() returns null.
        Calrovia.tagManager()?.sendToken(token)
    }

    fun handlePushMessage(context: Context, data: MutableMap<String, String>?) {

        // Return if no content in message
        val nlDataPayload = data?.get(NotifKeys.CALROVIA.value) ?: return

        // Extract the payload from the map
        val dataObject = JSONObject(nlDataPayload)
        // The parse above, and the getString and getJSONObject calls below, throw JSONException
        // for a malformed payload or a missing id or android object, and then no notification is
        // posted.
        NLLog.debug("${this::class.simpleName}", "Push received : $dataObject")

        // Push id
        val id = dataObject.getString(NotifKeys.ID.value)

        // Infos
        val infos = dataObject.getJSONObject(NotifKeys.ANDROID.value)

        // Type
        val type = infos.optString(NotifKeys.TYPE.value)

        // Title
        val title = infos.optString(NotifKeys.TITLE.value)

        // Content
        val content = infos.optString(NotifKeys.CONTENT.value)

        // Big text
        val bigText = infos.optString(NotifKeys.BIG_TEXT.value)

        // Small image
        val smallImageUrl = infos.optString(NotifKeys.ICON.value)
        // optString gives an empty string for a missing key, which getBitmapFromUrl turns into
        // null; each download blocks the calling thread.
        val smallImage = getBitmapFromUrl(smallImageUrl)

        // Big image
        val bigImageUrl = infos.optString(NotifKeys.IMAGE.value)
        val bigImage = getBitmapFromUrl(bigImageUrl)

        // Summary
        val summary = infos.optString(NotifKeys.SUMMARY.value)

        // Get action and send it through intent
        val action = dataObject.optString(NotifKeys.ACTION.value)

        // Get tracking post object
        val tracking = dataObject.optString(NotifKeys.TRACKING_POST.value)
        NLLog.debug("${this::class.simpleName}", "Tracking object from push notification: $tracking")

        // Custom
        val moreExtras = data.toMutableMap()
        // Example: the map {_calrovia: ..., foo: bar} becomes {foo: bar, id: the push id}, which
        // is later attached as a JSON string under nl_custom.
        moreExtras.remove(NotifKeys.CALROVIA.value)
        moreExtras[NotifKeys.ID.value] = id

        // Create notification style
        val style: NotificationCompat.Style? = when (type.toIntOrNull()) {
            // An empty or non-numeric type, like numbers other than 0 to 2, gets no style.
            NotifTypes.CLASSIC.value -> {
                null
            }
            NotifTypes.PICTURE.value -> {
                // bigLargeIcon(null) clears the large icon in the expanded view, so the downloaded
                // small image shows only when the notification is collapsed.
                NotificationCompat.BigPictureStyle()
                    .bigLargeIcon(null)
                    .bigPicture(bigImage)
                    .setSummaryText(summary)
            }
            NotifTypes.BIG_TEXT.value -> {
                NotificationCompat.BigTextStyle()
                    .setSummaryText(summary)
                    .bigText(bigText)
            }
            else -> null
        }

        // Configure notification manager
        val nManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from API 26; creating one again with an existing id
        // does not make a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT)
            nManager.createNotificationChannel(channel)
        }

        // Get resources of app to set icons
        val smallIconResource = NLPush.getIconNotificationResource(context)
        NLLog.debug("NLPushHandler", "small icon resource retrieved : $smallIconResource")
        // setStyle(null), used for classic or unknown types, keeps the default layout, and a null
        // large icon shows none.
        val builder = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
            .setAutoCancel(true)
            .setSmallIcon(smallIconResource)
            .setContentTitle(title)
            .setContentText(content)
            .setLargeIcon(smallImage)
            .setStyle(style)

        // Try to set the color for the notification
        NLPush.getIconNotificationColor(context)?.let { color ->
            builder.setColor(color)
        }

        val notifIntent = NLActivity.newIntent(context)
        if (action.isNotEmpty()) {
            NLLog.debug("NLPushHandler", "Put action object in launch intent: $action")
            notifIntent.putExtra(ACTION_DATA_KEY, action)
        }
        if (moreExtras.isNotEmpty()) {
            notifIntent.putExtra(CUSTOM_DATA_KEY, JSONObject(moreExtras).toString())
        }
        if (tracking.isNotEmpty()) {
            notifIntent.putExtra(TRACKING_DATA_KEY, tracking)
        }

        // FLAG_ONE_SHOT lets this pending intent be sent only once. The push id's request code gives
        // each push a pending intent of its own (one shared code would hand every tap the first extras).
        val pendingNotif =
            PendingIntent.getActivity(context, id.hashCode(), notifIntent, PendingIntent.FLAG_ONE_SHOT)

        builder.setContentIntent(pendingNotif)
        // Because the notification id is the hash of the push id, a second push with the same id
        // replaces the first one on screen.
        nManager.notify(id.hashCode(), builder.build())
    }

    /**
     * Any failure, such as a malformed or empty URL, a failed connection or an unreadable stream,
     * is printed and gives null; decodeStream can also return null by itself.
     */
    private fun getBitmapFromUrl(imageUrl: String?): Bitmap? {
        if (imageUrl == null) return null
        return try {
            val url = URL(imageUrl)
            val connection: HttpURLConnection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            connection.inputStream.use { input: InputStream -> BitmapFactory.decodeStream(input) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}

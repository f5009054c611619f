/*
 * Handles a tap on a pushed notification: it reads the action, custom payload and tracking extras
 * from its launching intent, passes each to its handler, then closes itself. When it is the only
 * activity in its task and no action took over, it first starts the app's launch activity.
 */
package com.calrovia.core

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.calrovia.Calrovia
import com.calrovia.core.action.ActionUtils
import com.calrovia.tracking.TrackingUtils
import org.json.JSONException
import org.json.JSONObject

class NLActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun newIntent(context: Context) : Intent {
            return  Intent(context,NLActivity::class.java)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        var shouldRestart = true

        intent?.extras?.let { bundle ->
            val action = bundle.getString("nl_action")
            NLLog.debug("NLActivity","Action from intent: $action")
            action?.let { action ->
                try {
                    // A true result from handleAction turns off the relaunch below; a malformed
                    // action leaves shouldRestart true.
                    shouldRestart = !ActionUtils.handleAction(action,this)
                } catch (e: JSONException) {
                    NLLog.error("NLActivity", "Malformed action: $action", e)
                }
                bundle.remove("nl_action")
            }
            bundle.getString("nl_custom")?.let { custom ->
                Calrovia.pushCallback?.pushOpenedWithData(JSONObject(custom))
                bundle.remove("nl_custom")
            }
            bundle.getString("nl_tracking")?.let { tracking ->
                TrackingUtils.handleTrackingClickOnPush(tracking,this)
                bundle.remove("nl_tracking")
            }
        }
        // isTaskRoot means nothing sits below this activity, so finishing alone would leave the
        // user outside the app.
        if (this.isTaskRoot && shouldRestart ) {
            // When the package has no launch intent, the activity just finishes.
            packageManager.getLaunchIntentForPackage(applicationContext.packageName)?.let {
                startActivity(it)
            }
            finish()
        }else{
            finish()
        }
    }
}

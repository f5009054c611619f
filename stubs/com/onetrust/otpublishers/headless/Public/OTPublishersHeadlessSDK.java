/* Stand-in for the OneTrust consent SDK (not served): consent state kept on the device, no download, no UI. */
package com.onetrust.otpublishers.headless.Public;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import com.onetrust.otpublishers.headless.Public.DataModel.OTSdkParams;
import com.onetrust.otpublishers.headless.Public.Response.OTResponse;

/**
 * Consent is kept per group id in SharedPreferences ("OTT_CONSENT"), 1 given, 0 refused, -1 unknown.
 * The banner is due until the banner or the preference centre has been shown.
 */
public class OTPublishersHeadlessSDK {
    public static final String PREFS = "OTT_CONSENT";
    private static final String KEY_DOMAIN_ID = "domainId";
    private static final String KEY_UI_SHOWN = "uiShown";
    private static final String KEY_DATA_SUBJECT_ID = "dataSubjectIdentifier";

    private final SharedPreferences prefs;

    public OTPublishersHeadlessSDK(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void initOTSDKData(String domainId, String languageCode, String storageLocation,
                              OTSdkParams params, OTCallback callback) {
        if (domainId == null || domainId.isEmpty()) {
            callback.onFailure(new OTResponse(1, "No domain id"));
            return;
        }
        prefs.edit().putString(KEY_DOMAIN_ID, domainId).apply();
        callback.onSuccess(new OTResponse(0, "Data kept for " + domainId + " (" + languageCode + ")"));
    }

    public boolean shouldShowBanner() {
        return !prefs.getBoolean(KEY_UI_SHOWN, false);
    }

    public void showBannerUI(AppCompatActivity activity) {
        showUI(activity);
    }

    public void showPreferenceCenterUI(AppCompatActivity activity) {
        showUI(activity);
    }

    private void showUI(AppCompatActivity activity) {
        // The real SDK shows its UI over the activity; this one only notes that it was shown.
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_UI_SHOWN, true).apply();
    }

    public void overrideDataSubjectIdentifier(String identifier) {
        prefs.edit().putString(KEY_DATA_SUBJECT_ID, identifier).apply();
    }

    public int getConsentStatusForGroupId(String groupId) {
        return prefs.getInt(groupId, -1);
    }
}

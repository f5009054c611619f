/*
 * Wraps the OneTrust headless consent SDK as a React Native module named "OneTrust". One SDK
 * instance is created with the module and is shared by every bridged method. initOTSDKData must
 * finish downloading data before the banner and preference-center calls have anything to show, and
 * its promise resolves with whether the banner should be shown. Consent changes reach JavaScript
 * through a broadcast receiver that listenForConsentChanges registers and
 * stopListeningForConsentChanges removes.
 */
package com.quavinia.ouigo.next;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.onetrust.otpublishers.headless.Public.DataModel.OTSdkParams;
import com.onetrust.otpublishers.headless.Public.OTCallback;
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK;
import com.onetrust.otpublishers.headless.Public.Response.OTResponse;

public class OneTrust extends ReactContextBaseJavaModule {

    // Forwards consent broadcasts to JS as events named after the intent action
    BroadcastReceiver actionConsent = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The JavaScript event name is the intent action itself, and its payload is the
            // integer extra "OTT_EVENT_STATUS", or -1 when the intent lacks it.
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(intent.getAction(), intent.getIntExtra("OTT_EVENT_STATUS", -1));
        }
    };

    /**
     * Created once in the constructor and used by every method below, so all calls act on the same
     * SDK state.
     */
    OTPublishersHeadlessSDK ot;

    public OneTrust(ReactApplicationContext context) {
        super(context);
        ot = new OTPublishersHeadlessSDK(context);
    }

    @ReactMethod
    public void initOTSDKData(String domainId, String languageCode, String androidStorageLocation, ReadableMap params, final Promise promise) {
        // Missing keys in params become empty strings through getParamStringValue, so JavaScript
        // may omit any of the three values.
        OTSdkParams sdkParams = OTSdkParams.SdkParamsBuilder.newInstance()
                .setAPIVersion(getParamStringValue(params, "sdkVersion"))
                .setOTCountryCode(getParamStringValue(params, "countryCode"))
                .setOTRegionCode(getParamStringValue(params, "regionCode"))
                .build();

        // The download is asynchronous, and the promise settles only inside one of the two
        // callbacks.
        ot.initOTSDKData(domainId, languageCode, androidStorageLocation, sdkParams, new OTCallback() {
            @Override
            public void onSuccess(@NonNull OTResponse response) {
                Log.i("ReactBridge", "Data Downloaded Successfully");
                // On success the promise resolves with the SDK's answer to whether the banner
                // should be shown, so a caller can decide in one step.
                promise.resolve(ot.shouldShowBanner());
            }

            @Override
            public void onFailure(@NonNull OTResponse response) {
                Log.e("ReactBridge", "Data Download Unsuccessful");
                // Failure always rejects with the code "-1" and a fixed message; details from the
                // SDK response are not passed on.
                promise.reject("-1", "OT SDK Download Failed");
            }
        });

    }

    private String getParamStringValue(ReadableMap params, String key) {
        // hasKey guards the lookup so an absent key yields "" instead of an error.
        return params.hasKey(key) ? params.getString(key) : "";
    }

    @ReactMethod
    public void loadPrefCenter(String UIType) {
        Log.v("OT Debug", "Show UI Triggered with UIType = " + UIType);
        // Only "prefCenter" and "banner" act; any other UIType is logged and ignored.
        if (UIType.equals("prefCenter")) {
            Log.v("OT Debug", "PC Triggered");
            // The current activity is cast to AppCompatActivity, so the hosting activity must be
            // one.
            ot.showPreferenceCenterUI((AppCompatActivity) getCurrentActivity());
        } else if (UIType.equals("banner")) {
            ot.showBannerUI((AppCompatActivity) getCurrentActivity());
        }
    }

    @ReactMethod
    public void showBannerUI() {
        ot.showBannerUI((AppCompatActivity) getCurrentActivity());
    }

    @ReactMethod
    public void showPreferenceCenterUI() {
        ot.showPreferenceCenterUI((AppCompatActivity) getCurrentActivity());
    }

    @ReactMethod
    public void setDataSubjectIdentifier(String userId) {
        ot.overrideDataSubjectIdentifier(userId);
    }

    @ReactMethod
    public void getConsentStatusForCategory(String categoryId, Promise promise) {
        // Resolves with whatever the SDK reports for the given group id, without interpreting the
        // value.
        promise.resolve(ot.getConsentStatusForGroupId(categoryId));
    }

    @ReactMethod
    public void shouldShowBanner(Promise promise) {
        promise.resolve(ot.shouldShowBanner());
    }

    @ReactMethod
    public void listenForConsentChanges(String intentToListen) {
        // The intent action given here becomes the event name that JavaScript must subscribe to.
        getReactApplicationContext().registerReceiver(actionConsent, new IntentFilter(intentToListen));
    }

    @ReactMethod
    public void stopListeningForConsentChanges() {
        // Must follow listenForConsentChanges, because Android throws IllegalArgumentException
        // when unregistering a receiver that is not registered.
        getReactApplicationContext().unregisterReceiver(actionConsent);
    }

    @Override
    public String getName() {
        return "OneTrust";
    }
}

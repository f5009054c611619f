/*
 * Gets the OneTrust module from the app's host, gives its context a resumed AppCompat activity,
 * and calls its methods in the order JS would. Every promise outcome goes into one list, in call
 * order. Consent values are written straight into the SDK's preferences. A broadcast sent while
 * the module listens is emitted to JS as an event; one sent after it stops is not.
 */
package com.quavinia.ouigo.next;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.R;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK;
import com.quavinia.ouigo.MainApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A5: the OneTrust module as TCReactPackage registers it, called as JS calls it. */
@RunWith(RobolectricTestRunner.class)
public class OneTrustTest {

    private final List<Object> answers = new ArrayList<>();
    /**
     * A rejection is recorded as "rejected " plus its code, so results and rejections can be
     * compared in one list.
     */
    private final Promise promise = new Promise() {
        @Override
        public void resolve(Object value) {
            answers.add(value);
        }

        @Override
        public void reject(String code, String message) {
            answers.add("rejected " + code);
        }

        @Override
        public void reject(String code, Throwable throwable) {
            answers.add("rejected " + code);
        }
    };

    @Test
    public void answersFromTheSdkStateAndForwardsConsentBroadcasts() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        ReactApplicationContext reactContext = new ReactApplicationContext(app);
        OneTrust oneTrust = null;
        for (NativeModule module : app.getReactNativeHost().createNativeModules(reactContext)) {
            if (module.getName().equals("OneTrust")) {
                oneTrust = (OneTrust) module;
            }
        }
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        activity.setTheme(R.style.Theme_AppCompat);
        // Makes the activity the one getCurrentActivity returns to the module.
        reactContext.onHostResume(activity);

        WritableNativeMap params = new WritableNativeMap();
        params.putString("countryCode", "FR");
        // An empty domain is expected to reject with code -1; the second call, with a domain,
        // resolves true.
        oneTrust.initOTSDKData("", "fr", "cdn", params, promise);
        oneTrust.initOTSDKData("domain-1", "fr", "cdn", params, promise);
        // commit writes at once, so the consent read just below sees the value.
        app.getSharedPreferences(OTPublishersHeadlessSDK.PREFS, Context.MODE_PRIVATE).edit().putInt("C0002", 1).commit();
        // C0002 reads back the stored 1. C0004 was never stored and gives -1.
        oneTrust.getConsentStatusForCategory("C0002", promise);
        oneTrust.getConsentStatusForCategory("C0004", promise);
        // loadPrefCenter takes no promise and adds nothing to answers.
        oneTrust.loadPrefCenter("banner");
        oneTrust.shouldShowBanner(promise);
        assertEquals(List.of("rejected -1", true, 1, -1, false), answers);

        // each of the other ways reaches the SDK with the current activity
        oneTrust.loadPrefCenter("prefCenter");
        oneTrust.showBannerUI();
        oneTrust.showPreferenceCenterUI();
        oneTrust.setDataSubjectIdentifier("user-7");
        assertEquals("user-7", app.getSharedPreferences(OTPublishersHeadlessSDK.PREFS, Context.MODE_PRIVATE)
                .getString("dataSubjectIdentifier", null));

        oneTrust.listenForConsentChanges("C0002");
        app.sendBroadcast(new Intent("C0002").putExtra("OTT_EVENT_STATUS", 0));
        // Runs the receiver queued on the main looper before the events are read.
        shadowOf(Looper.getMainLooper()).idle();
        oneTrust.stopListeningForConsentChanges();
        // Sent after stopping: the event count stays at one.
        app.sendBroadcast(new Intent("C0002").putExtra("OTT_EVENT_STATUS", 1));
        shadowOf(Looper.getMainLooper()).idle();
        List<Map.Entry<String, Object>> events = reactContext.getEmittedEvents();
        assertEquals(1, events.size());
        assertEquals("C0002", events.get(0).getKey());
        // The event carries the category as its name and the OTT_EVENT_STATUS extra as its data.
        assertEquals(0, events.get(0).getValue());
    }
}

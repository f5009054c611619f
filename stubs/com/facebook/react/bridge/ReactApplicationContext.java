/* Stand-in for React Native (the host), whose JS bridge is native Android code and cannot load on a JVM. */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The modules' context; events they emit to JS are kept, in order, for the host to read. */
public class ReactApplicationContext extends ContextWrapper {
    private Activity currentActivity;
    private final List<Map.Entry<String, Object>> emittedEvents = new ArrayList<>();
    private final DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter =
            (eventName, data) -> emittedEvents.add(new AbstractMap.SimpleEntry<>(eventName, data));

    public ReactApplicationContext(Context base) {
        super(base);
    }

    /** Called by the host when its activity comes to the front. */
    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(eventEmitter);
    }

    public List<Map.Entry<String, Object>> getEmittedEvents() {
        return emittedEvents;
    }
}

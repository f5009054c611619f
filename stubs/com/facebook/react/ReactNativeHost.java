/* Stand-in for React Native (the host), whose JS bridge is native Android code and cannot load on a JVM. */
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

public abstract class ReactNativeHost {
    protected ReactNativeHost(Application application) {
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    /** What the host's instance manager does at start: every package's native modules, in order. */
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : getPackages()) {
            modules.addAll(reactPackage.createNativeModules(reactContext));
        }
        return modules;
    }
}

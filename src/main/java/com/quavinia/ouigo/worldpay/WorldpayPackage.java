/*
 * Gives the React host two card-encryption modules, WorldpayWrapper and AdyenBridge, built on the
 * same context in a fixed-size list; AppStartExample then looks them up by their module names.
 */
package com.quavinia.ouigo.worldpay;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.quavinia.ouigo.next.AdyenBridge;
import com.quavinia.ouigo.next.worldpay.WorldpayWrapper;

import java.util.Arrays;
import java.util.List;

/**
 * Registers the card encryption modules: Worldpay and AdyenBridge.
 */
public class WorldpayPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new WorldpayWrapper(reactContext), new AdyenBridge(reactContext));
    }
}

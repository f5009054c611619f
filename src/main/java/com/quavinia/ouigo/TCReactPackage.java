/*
 * Gives the React host a one-element, unmodifiable list that holds a new OneTrust consent module
 * built on the supplied React context.
 */
package com.quavinia.ouigo;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.quavinia.ouigo.next.OneTrust;

import java.util.Collections;
import java.util.List;

/**
 * Registers the OneTrust consent module.
 */
public class TCReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new OneTrust(reactContext));
    }
}

/* Stand-in for React Native (the host), whose JS bridge is native Android code and cannot load on a JVM. */
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}

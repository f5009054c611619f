/* Stand-in for React Native (the host), whose JS bridge is native Android code and cannot load on a JVM. */
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}

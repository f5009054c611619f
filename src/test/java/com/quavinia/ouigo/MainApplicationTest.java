/*
 * Checks MainApplication as the test runner starts it. In the main process, SoLoader is
 * initialized, developer support is off and the host lists four native modules in a fixed order.
 * In a process whose name ends in ":a4s", onCreate leaves SoLoader uninitialized. Both tests take
 * the runner's application instance and read the state its onCreate already set.
 */
package com.quavinia.ouigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.soloader.SoLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** A1: the app starts from its manifest and registers its native modules. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void startsInTheMainProcessAndRegistersTheModules() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertTrue(SoLoader.isInitialized());
        assertFalse(app.getReactNativeHost().getUseDeveloperSupport());

        List<String> names = new ArrayList<>();
        for (NativeModule module : app.getReactNativeHost().createNativeModules(new ReactApplicationContext(app))) {
            names.add(module.getName());
        }
        // The order is the order of getPackages, flattened package by package by
        // createNativeModules.
        assertEquals(Arrays.asList("Worldpay", "AdyenBridge", "Booking", "OneTrust"), names);
    }

    @Test
    public void skipsSoLoaderInTheA4SProcess() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // SoLoader is already initialized by the runner's own onCreate, so it is reset first;
        // without this the assertion could not fail.
        SoLoader.deinitForTest();
        ShadowProcess.setProcessName(app.getPackageName() + ":a4s");
        app.onCreate();
        assertFalse(SoLoader.isInitialized());
    }
}

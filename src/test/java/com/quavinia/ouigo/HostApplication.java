package com.quavinia.ouigo;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.Robolectric;

/**
 * MainApplication with the two things real Android gives every app before onCreate and
 * Robolectric does not: ApplicationInfo.nativeLibraryDir (SoLoader reads it) and the manifest's
 * lifecycle-process provider. The provider's LifecycleDispatcher registers its activity callbacks
 * once per process (a static flag), and the tests of one sandbox share a process: each test's
 * application gets them again, or creating an activity fails in ProcessLifecycleOwner.
 */
public class HostApplication extends MainApplication {
    @Override
    public void onCreate() {
        try {
            Field initialized = Class.forName("androidx.lifecycle.LifecycleDispatcher").getDeclaredField("sInitialized");
            initialized.setAccessible(true);
            ((AtomicBoolean) initialized.get(null)).set(false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        File libDir = new File(getFilesDir(), "native-libs");
        libDir.mkdirs();
        getApplicationInfo().nativeLibraryDir = libDir.getAbsolutePath();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.quavinia.ouigo.lifecycle-process");
        super.onCreate();
    }
}

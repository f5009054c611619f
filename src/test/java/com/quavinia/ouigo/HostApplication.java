package com.quavinia.ouigo;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import java.io.File;

import org.robolectric.Robolectric;

/**
 * MainApplication with the two things real Android gives every app before onCreate and
 * Robolectric does not: ApplicationInfo.nativeLibraryDir (SoLoader reads it) and the manifest's
 * lifecycle-process provider.
 */
public class HostApplication extends MainApplication {
    @Override
    public void onCreate() {
        File libDir = new File(getFilesDir(), "native-libs");
        libDir.mkdirs();
        getApplicationInfo().nativeLibraryDir = libDir.getAbsolutePath();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.quavinia.ouigo.lifecycle-process");
        super.onCreate();
    }
}

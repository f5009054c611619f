/* Stand-in for A4S, an ad and push service that runs in a process of its own; only its process check is called. */
package com.ad4screen.sdk;

import android.content.Context;
import android.os.Process;

public final class A4S {
    private A4S() {
    }

    /** True in a process of the app other than its main one, whose name is the package name. */
    public static boolean isInA4SProcess(Context context) {
        String processName = Process.myProcessName();
        return processName != null && !processName.isEmpty() && !processName.equals(context.getPackageName());
    }
}

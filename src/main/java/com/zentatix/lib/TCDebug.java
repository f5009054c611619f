package com.zentatix.lib;

import java.util.EnumSet;

/**
 * Controls debugging of this library
 *
 */
public class TCDebug {

    /**
     * Set the debug level and the output stream for log statements
     *
     * @param level The debug level
     * @param output The output stream
     */
    public static void setDebugLevelAndOutput(final int level, EnumSet<ETCLogOutput> output) {
        // Every method here is static and forwards to a shared TCState or TCLogger instance. This
        // class keeps no state of its own.
        TCState.getInstance().setDebugLevelAndOutput(level, output);
    }

    /**
     * Enable/disable notification logging (inbound and outbound)
     *
     * @param enable If true, notification log entries will be created
     */
    public static void setNotificationLog(Boolean enable) {
        TCLogger.getInstance().setLogNotification(enable);
    }


    /**
     * Block HTTP Hits transmission
     *
     * @param enable If true, HTTP hits are blocked
     */
    public static void blockHits(Boolean enable) {
        TCState.getInstance().blockHTTPHitOperations = enable;
    }
}

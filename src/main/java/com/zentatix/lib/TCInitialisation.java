package com.zentatix.lib;

import android.content.Context;

/**
 * Initialize the ZentaTix library
 *
 */
public class TCInitialisation {


    /**
     * Create a new TCInitialisation object to initialize ZentaTix
     *
     * @param context The application context
     */
    public TCInitialisation(Context context) {
        // The object keeps no state, so only these calls matter. Constructing it again makes all
        // four calls again.
        TCLogger.getInstance().registerBroadcastReceiver(context);
        TCNetworkManager.getInstance().registerBroadcastReceiver(context);
        TCState.getInstance().setApplicationContext(context);
        TCPredefinedVariables.getInstance().setContext(context);
    }
}

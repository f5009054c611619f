/*
 * Process-wide singleton holding the library's runtime state: log level and outputs, a seeded
 * random source, location availability, battery state and a flag for blocking HTTP hit operations.
 * setApplicationContext wires it up once. It creates lifecycle callbacks on API 14 and later, and
 * registers for system battery changes and the library's local internet notifications. Location
 * fixes and battery readings are written to TCPredefinedVariables, and changes in availability are
 * broadcast locally. Battery transitions also pause or resume TCLocation updates. The first
 * coordinate request only creates the TCLocation instance.
 */
package com.zentatix.lib;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.util.EnumSet;
import java.util.Random;
import java.util.Set;

public class TCState extends BroadcastReceiver implements ITCEventListener {

    private static volatile TCState INSTANCE = null;
    private volatile Context applicationContext;

    /**
     * Seeded from the clock here and again in the constructor. seedRandom lets callers fix the
     * sequence.
     */
    private final Random random = new Random(System.currentTimeMillis());
    private Boolean locationAvailable;
    private int logLevel;
    private Set<ETCLogOutput> logOutputs;
    private String batteryState;
    /**
     * Created by the first getLongitude or getLatitude call. It stays null while permission is
     * missing, so each such call tries again.
     */
    private TCLocation locationDelegate;

    Boolean blockHTTPHitOperations;
    private TCLifeCycleCallbacks lifeCycleCallbacks;

    private TCState()
    {
        seedRandom(System.currentTimeMillis());
        locationAvailable = false;
        logLevel = 0;
        // Level 0 is below every android.util.Log level, but NO_OUTPUT keeps logging silent until
        // setDebugLevelAndOutput is called.
        logOutputs = EnumSet.of(ETCLogOutput.NO_OUTPUT);
        // Starting in the available state means the first reading at or below 15% sends Low
        // Battery.
        batteryState = "TCNotification: Battery Available";
        blockHTTPHitOperations = false;
    }

    @TargetApi(14)
    public void setApplicationContext(Context applicationContext) {
        if(this.applicationContext == null)
        {
            // The callbacks must exist before registerBroadcastReceiver, which hands them to the
            // Application. The null check makes only the first call act.
            if(Build.VERSION.SDK_INT >= 14)
            {
                lifeCycleCallbacks = new TCLifeCycleCallbacks(applicationContext);
            }
            registerBroadcastReceiver(applicationContext);
        }
    }

    public static TCState getInstance()
    {
        if (INSTANCE == null) {
            synchronized(TCState.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TCState();
                }
            }
        }
        return INSTANCE;
    }
    public void setDebugLevelAndOutput(int verboseLevel, Set<ETCLogOutput> logOutput) {
        logLevel = verboseLevel;
        // The set is stored as given and read by TCLogger for every message.
        logOutputs = logOutput;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public Set<ETCLogOutput> getLogOutputs() {
        return logOutputs;
    }

    public void seedRandom(long seed)
    {
        random.setSeed(seed);
    }

    public int getRandomUnsignedInt()
    {
        return random.nextInt() & Integer.MAX_VALUE; // Math.abs(Integer.MIN_VALUE) stays negative
    }

    public void locationUnavailable()
    {
        // Broadcasts only on the change from available to unavailable, so repeated calls send one
        // notification.
        if(locationAvailable) {
            locationAvailable = false;

            Intent notification_location_unavailable = new Intent("TCNotification: LocationUnavailable");
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(notification_location_unavailable);
        }
    }
    public void setLongitudeLatitude(double longitude,double latitude)
    {
        // Coordinates are stored for every fix, but LocationAvailable is broadcast only for the
        // first fix after an unavailable period.
        TCPredefinedVariables.getInstance().setLongitudeLatitude(longitude,latitude);

        if(!locationAvailable)
        {
            locationAvailable = true;

            Intent notification_location_available = new Intent("TCNotification: LocationAvailable");
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(notification_location_available);
        }
    }
    public Boolean isLocationAvailable()
    {
        return locationAvailable;
    }

    public double getLongitude()
    {
        double result = 0;

        // The first call only creates the location delegate and returns 0. Later calls parse the
        // stored value and return 0 while none has been stored.
        if(locationDelegate == null)
            locationDelegate = TCLocation.getInstance(applicationContext);
        else {
            String strLongitude = TCPredefinedVariables.getInstance().getData("#TC_LONGITUDE#");
            if(strLongitude != null && !strLongitude.isEmpty())
                result = Double.valueOf(strLongitude);
        }
        return result;
    }

    public double getLatitude()
    {
        double result = 0;

        // Same lazy pattern as getLongitude.
        if(locationDelegate == null)
            locationDelegate = TCLocation.getInstance(applicationContext);
        else {
            String strLatitude = TCPredefinedVariables.getInstance().getData("#TC_LATITUDE#");

            if(strLatitude != null && !strLatitude.isEmpty())
                result = Double.valueOf(strLatitude);
        }

        return result;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String intentName = intent.getAction();
        if(intentName != null) {
            switch (intentName)
            {
                case "TCNotification: Internet Up":
                    TCPredefinedVariables.getInstance().initIP();
                    break;
                case "TCNotification: Internet Changed":
                    TCPredefinedVariables.getInstance().setLocalConnexion();
                    break;
                case "TCNotification: Internet Down":
                    // Internet Down is passed on as IP Unavailable rather than handled here.
                    Intent notification_internet_down = new Intent("TCNotification: IP Unavailable");
                    LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(notification_internet_down);
                    break;
                default:
                    // battery changed
                    try {
                        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                        // Converts the raw level to a percentage, truncated by the cast: level 7
                        // with scale 50 gives (7/50)*100 = 14.
                        level = (int)(((float)level / (float)scale) * 100);

                        TCPredefinedVariables.getInstance().addData("#TC_BATTERY_LEVEL#", level + "");

                        // Low Battery fires at 15% or below and Battery Available only at 30% or
                        // above. Readings from 16 to 29 change nothing, so the state does not flip
                        // back and forth around one threshold. Each transition also reaches
                        // TCLocation when it exists.
                        if(level <= 15 && batteryState.equals("TCNotification: Battery Available"))
                        {
                            Intent notification = new Intent("TCNotification: Low Battery");
                            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(notification);
                            if(locationDelegate != null)
                                locationDelegate.onLowBattery();
                            batteryState = "TCNotification: Low Battery";
                        }
                        else if(level >= 30 && batteryState.equals("TCNotification: Low Battery"))
                        {
                            Intent notification = new Intent("TCNotification: Battery Available");
                            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(notification);
                            if(locationDelegate != null)
                                locationDelegate.onBatteryAvailable();
                            batteryState = "TCNotification: Battery Available";
                        }
                    }
                    catch (Exception e)
                    {
                        TCLogger.getInstance().logMessage("Battery Info Error: "+e.getMessage(),Log.ERROR);
                    }
                    break;
            }
        }
    }

    private void getInitialBatteryLevel(Context context)
    {
        // Registering a null receiver for the sticky battery action returns the last battery
        // intent without subscribing, so a level is stored before the first broadcast. If both
        // extras are missing, -1/-1 gives 100.
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if(batteryStatus != null) {
            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            level = (int)(((float)level / (float)scale) * 100);

            TCPredefinedVariables.getInstance().addData("#TC_BATTERY_LEVEL#", level + "");
        }
    }
    @Override
    @TargetApi(14)
    public void registerBroadcastReceiver(Context c)
    {
        // Only the first context is kept. Battery changes come through the platform context, and
        // internet notifications come through LocalBroadcastManager.
        if(applicationContext == null)
        {
            applicationContext = c;

            getInitialBatteryLevel(c);
            c.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

            // Lifecycle callbacks are registered only when the application context is an
            // Application and the callbacks were created on API 14 or later.
            if(c.getApplicationContext() instanceof Application)
            {
                if(lifeCycleCallbacks != null)
                    ((Application)c.getApplicationContext()).registerActivityLifecycleCallbacks(lifeCycleCallbacks);
            }
            else
                TCLogger.getInstance().logMessage("NOT instanceof Application", Log.DEBUG);

            LocalBroadcastManager.getInstance(c).registerReceiver(this, new IntentFilter("TCNotification: Internet Up"));
            LocalBroadcastManager.getInstance(c).registerReceiver(this, new IntentFilter("TCNotification: Internet Down"));
            LocalBroadcastManager.getInstance(c).registerReceiver(this, new IntentFilter("TCNotification: Internet Changed"));
        }
    }
}

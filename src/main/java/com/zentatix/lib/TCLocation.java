/*
 * Keeps one process-wide fused location client that connects to the location service when Google
 * Play services are present and fine-location permission is granted, then passes each fix to
 * TCState. getInstance builds the object lazily, and the constructor starts the connection.
 * onConnected subscribes to periodic updates and seeds the state with the last known fix, and
 * onLocationChanged forwards later fixes. onLowBattery and onBatteryAvailable, called from
 * TCState's battery handling, pause and resume the subscription without disconnecting.
 */
package com.zentatix.lib;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.support.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class TCLocation implements GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile TCLocation INSTANCE = null;

    private Context appContext;
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;

    /**
     * Update interval in milliseconds. It is read only in the constructor, so it must be set
     * before the first successful getInstance call. Zero selects the library default.
     */
    public static int GPSInterval = 0;

    private TCLocation(Context context)
    {
        appContext = context;

        // Without Play services, googleApiClient and locationRequest stay null and no connection
        // is made, which is why the battery methods check for null.
        int GPSResult = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if(GPSResult == ConnectionResult.SUCCESS) {

            this.googleApiClient = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();

            this.locationRequest = LocationRequest.create();
            this.locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

            // default interval when none was set
            if(GPSInterval == 0)
            {
                // The default is written back into the static field.
                GPSInterval = TCConstants.kTCLocationUpdateIntervalInMS;
            }
            this.locationRequest.setInterval(GPSInterval);


            // The connection is asynchronous, and its outcome arrives later through onConnected or
            // onConnectionFailed.
            googleApiClient.connect();
        }
    }

    public static TCLocation getInstance(Context context)
    {
        // Returns null while fine-location permission is missing, so a later call can still build
        // the instance once permission is granted. Only the application context is stored.
        if (INSTANCE == null) {
            synchronized (TCLocation.class) {
                if (INSTANCE == null) {

                    if(TCPermissions.checkForPermission(context,Manifest.permission.ACCESS_FINE_LOCATION)) {
                        INSTANCE = new TCLocation(context.getApplicationContext());
                    }
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void onConnected(Bundle bundle)
    {
        // Permission is checked again because it can change between construction and connection.
        if(TCPermissions.checkForPermission(appContext,Manifest.permission.ACCESS_FINE_LOCATION))
        {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient,locationRequest,this);

            // The last known fix can be null when no location is cached; TCState then waits for
            // the first onLocationChanged.
            Location currentLocation =  LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            if(currentLocation != null) {
                TCState.getInstance().setLongitudeLatitude(currentLocation.getLongitude(), currentLocation.getLatitude());
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

        // Reconnects at once and marks location unavailable until a new fix arrives.
        googleApiClient.connect();
        TCState.getInstance().locationUnavailable();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult)
    {
        TCLogger.getInstance().logMessage("Location error: " + connectionResult.getErrorCode(), Log.ERROR);
    }

    @Override
    public void onLocationChanged(Location location)
    {
        TCState.getInstance().setLongitudeLatitude(location.getLongitude(),location.getLatitude());
    }

    public void onLowBattery()
    {
        //battery has dropped to a low level (15%)
        if(googleApiClient != null && googleApiClient.isConnected())
        {
            // Only the subscription is removed and the client stays connected, so
            // onBatteryAvailable can request updates again without reconnecting.
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            TCState.getInstance().locationUnavailable();
        }
    }

    public void onBatteryAvailable()
    {
        if(googleApiClient != null && googleApiClient.isConnected())
        {
            if(TCPermissions.checkForPermission(appContext,Manifest.permission.ACCESS_FINE_LOCATION))
            {
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient,locationRequest,this);
            }
        }
    }
}

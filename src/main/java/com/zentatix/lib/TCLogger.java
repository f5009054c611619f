/*
 * Singleton logger that filters messages by the level and output set held in TCState, then writes
 * them to logcat, an app-private file, or both. It can also keep every message in an in-memory
 * history string. It serializes queued HTTP operation data to internal storage and restores it
 * later, deleting the file after a successful read. As a local broadcast receiver, it can log each
 * library notification it registered for. registerBroadcastReceiver must run first: it supplies
 * the context that file and offline storage need, and it empties the log file.
 */
package com.zentatix.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class TCLogger extends BroadcastReceiver implements ITCEventListener {

    private static volatile TCLogger INSTANCE = null;
    /**
     * Set once by registerBroadcastReceiver. Any file or offline-storage call made before then
     * fails inside its try block and is reported to the console.
     */
    private volatile Context applicationContext;

    /**
     * Grows for as long as history logging stays on. Each message is prefixed with a newline, so
     * the text starts with one.
     */
    public String logHistory;
    private Boolean shouldLogHistory;
    private Boolean logNotification;

    private TCLogger()
    {
        this.logHistory = "";
        this.shouldLogHistory = false;
        this.logNotification = false;
    }

    public static TCLogger getInstance()
    {
        if (INSTANCE == null) {
            synchronized(TCLogger.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TCLogger();
                }
            }
        }

        return INSTANCE;
    }

    /*
     * Logs each line of the message to the console with the given level
     */
    private void logToConsole(String logMessage, int level)
    {
        // Each line becomes its own logcat entry under the same tag.
        for (String aLogMessage : logMessage.split("\n")) {
            Log.println(level, "ZentaTix", aLogMessage);
        }
    }


    /**
     *
     * Output mode : Console, File(internal)
     *
     * The message is sent to the configured outputs only if its level
     * is greater than or equal to the configured log level.
     */
    public void logMessage(String message, int level)
    {
        // History records every message before level filtering. Example: with log level 4
        // (Log.INFO), a Log.DEBUG (3) message enters the history but reaches no output, while a
        // Log.ERROR (6) message goes to each configured output.
        int stateLevel = TCState.getInstance().getLogLevel();
        if (shouldLogHistory) {
            logHistory += "\n" + message;
        }

        if (level >= stateLevel) {
            Set<ETCLogOutput> logOutputs = TCState.getInstance().getLogOutputs();
            // Any value other than CONSOLE or FILE is ignored, so TCState's default set of only
            // NO_OUTPUT emits nothing.
            for(ETCLogOutput output : logOutputs) {
                switch(output) {
                    case CONSOLE:
                        logToConsole(message, level);
                        break;
                    case FILE:
                        logToFile(message);
                        break;
                    default:
                        break;
                }
            }
        }
    }
    /*
     * Empties the log file
     */
    private void resetLogFile(){

        // MODE_PRIVATE truncates an existing file, so opening and closing it leaves an empty file
        // under the same name that logToFile appends to.
        String filename = "logToFile";

        try {
            FileOutputStream outputStream;

            outputStream = applicationContext.openFileOutput(filename, Context.MODE_PRIVATE);
            outputStream.close();
        } catch (Exception e) {
            logToConsole("Error while resetting log file",Log.ERROR);
        }
    }
    private void logToFile(String string){

        String filename = "logToFile";


        try {
            FileOutputStream outputStream;

            // Each message is appended as its raw bytes in the default charset, with no separator
            // added.
            outputStream = applicationContext.openFileOutput(filename, Context.MODE_APPEND);
            outputStream.write(string.getBytes());
            outputStream.close();
        } catch (Exception e) {
            logToConsole("Error while writing logs in file",Log.ERROR);
        }
    }

    public void writeNetworkOfflineData(List<TCHTTPOperation> HTTPOperations)
    {
        List<TCHTTPOperationInformation> informations = new ArrayList<>();
        // The count logged here includes any null operations, which the loop below drops.
        this.logMessage("Storing " + HTTPOperations.size() + " offline hits", Log.DEBUG);
        for(TCHTTPOperation operation : HTTPOperations)
        {
            if(operation != null)
                informations.add(operation.information);
        }
        // Only each operation's information object is stored, not the operation itself.
        this.writeOfflineData(informations, "offlineHTTPOperations");
    }

    public void writeOfflineData(List<?> offlineData,String fileName)
    {
        // An empty list writes nothing and leaves any earlier file as it was. Otherwise
        // MODE_PRIVATE replaces the file, so it holds only the latest list. The list and its
        // elements must be Serializable for writeObject to succeed.
        if(offlineData.size() > 0) {
            try {
                FileOutputStream fileOutputStream = applicationContext.openFileOutput(fileName, Context.MODE_PRIVATE);
                ObjectOutputStream outputStream = new ObjectOutputStream(fileOutputStream);
                outputStream.writeObject(offlineData);
                outputStream.close();

            } catch (Exception e) {
                // The list has at least one element here, so the error can name its first
                // element's class.
                Object offlineDataObject = offlineData.get(0);
                this.logToConsole("Error writing offline data of type: " + offlineDataObject.getClass().getName() + "(" + offlineData.size() + ")", Log.ERROR);
            }
        }
    }

    public List<TCHTTPOperationInformation> restoreNetworkManagerOfflineData()
    {
        //HTTPOperations
        List<TCHTTPOperationInformation> informations;
        String fileName = "offlineHTTPOperations";
        // The file is deleted only after a successful read. A missing file means nothing was
        // queued, and every path returns a non-null list, empty on failure.
        try (FileInputStream fileInputStream = applicationContext.openFileInput(fileName)) {

            ObjectInputStream inputStream = new ObjectInputStream(fileInputStream);

            // Unchecked cast: the stored object is assumed to be the list written by
            // writeNetworkOfflineData.
            informations = (ArrayList<TCHTTPOperationInformation>) inputStream.readObject();

            this.logMessage("Restoring " + informations.size() + " offline hits", Log.DEBUG);
            applicationContext.deleteFile(fileName);

        } catch (FileNotFoundException e) {
            this.logToConsole("No offline HTTPOperations", Log.INFO);
            informations = new ArrayList<>();
        }
        catch (Exception e) {
            this.logToConsole("Error reading NetworkManager's offline data", Log.ASSERT);
            informations = new ArrayList<>();
        }

        return informations;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Off by default. When on, each action is logged at INFO and still passes the level
        // filter.
        if (logNotification) {
            this.logMessage("Notification: " + intent.getAction(), Log.INFO);
        }
    }

    @Override
    public void registerBroadcastReceiver(Context c) {
        // Only the first call has an effect, so the log file is emptied once, here. Each action
        // gets its own filter, and actions not listed are never received.
        if(applicationContext == null) {
            applicationContext = c;
            this.resetLogFile();
            LocalBroadcastManager LBM = LocalBroadcastManager.getInstance(c);
            LBM.registerReceiver(this, new IntentFilter("TCNotification: Hit Sent"));
            LBM.registerReceiver(this, new IntentFilter("TCNotification: Hit Execute"));
            LBM.registerReceiver(this, new IntentFilter("TCNotification: HTTP Request"));
            LBM.registerReceiver(this, new IntentFilter("TCNotification: HTTP Request Sent"));
            LBM.registerReceiver(this, new IntentFilter("TCNotification: HTTP Request Error"));
            LBM.registerReceiver(this, new IntentFilter("TCNotification: HTTP Response"));
            LBM.registerReceiver(this, new IntentFilter("TCNotification: Internet Up"));
            LBM.registerReceiver(this, new IntentFilter("TCNotification: Internet Down"));
            LBM.registerReceiver(this, new IntentFilter("TCNotification: Internet Changed"));
            LBM.registerReceiver(this, new IntentFilter("TCNotification: LocationAvailable"));
            LBM.registerReceiver(this, new IntentFilter("TCNotification: LocationUnavailable"));
            LBM.registerReceiver(this, new IntentFilter("TCNotification: Orientation Portrait"));
            LBM.registerReceiver(this, new IntentFilter("TCNotification: Orientation Landscape"));
            LBM.registerReceiver(this, new IntentFilter("TCNotification: Orientation Changed"));
            LBM.registerReceiver(this, new IntentFilter("TCNotification: Low Battery"));
            LBM.registerReceiver(this, new IntentFilter("TCNotification: Battery Available"));
            LBM.registerReceiver(this, new IntentFilter("TCNotification: On Background"));
            LBM.registerReceiver(this, new IntentFilter("TCNotification: On Foreground"));
            LBM.registerReceiver(this, new IntentFilter("TCNotification: Abstract Method not implemented"));
            LBM.registerReceiver(this, new IntentFilter("TCNotification: Unknown notification"));
            LBM.registerReceiver(this, new IntentFilter("TCNotification: IDFA Available"));
        }
    }

    public void setLogNotification(Boolean notification) {
        logNotification = notification;
    }

    public void setLogHistory(Boolean shouldLogHistory) {
        this.shouldLogHistory = shouldLogHistory;
    }

}

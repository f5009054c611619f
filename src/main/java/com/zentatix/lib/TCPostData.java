/*
 * Builds a URL-encoded query string from key/value pairs copied out of one or more TCDynamicStore
 * objects, keeping their key order.
 */
package com.zentatix.lib;

import android.util.Log;

import java.net.URLEncoder;

public class TCPostData {

    private TCDynamicStore dynamicStore;

    public TCPostData()
    {
        dynamicStore = new TCDynamicStore();
    }

    public void insertStore(TCDynamicStore store)
    {
        // Keys are copied in the source's order; whether a repeated key replaces or adds an entry
        // depends on TCDynamicStore.addData.
        for(String key : store.orderedKeys)
        {
            dynamicStore.addData(key,store.getData(key));
        }
    }

    public String getParameters()
    {
        String parameters = "";
        Boolean first = true;
        try {
            for(String key : dynamicStore.orderedKeys)
            {
                if(first)
                {
                    first = false;
                }
                else
                {
                    parameters += "&";
                }
                // Hash signs are removed from keys before encoding, so "#TC_LATITUDE#" is sent as
                // "TC_LATITUDE". Two entries give "a=1&b=2". If encoding throws, the pairs built
                // so far are returned.
                parameters += URLEncoder.encode(key.replace("#",""), "UTF-8")+"="+URLEncoder.encode(dynamicStore.getData(key));
            }
        }
        catch (Exception e)
        {
            TCLogger.getInstance().logMessage("Error encoding parameters: "+dynamicStore.toString(), Log.ERROR);
            TCLogger.getInstance().logMessage("Error encoding parameters: "+e.getMessage(), Log.ERROR);
        }

        return parameters;
    }
}

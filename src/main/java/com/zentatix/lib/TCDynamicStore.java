package com.zentatix.lib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Dynamic data storage
 *
 * Class for storing data dynamically
 *
 */

public class TCDynamicStore implements ITCDynamicStore, Serializable{

    /**
     * orderedKeys must hold exactly the keys of dynamicStore, each once. Code that writes to these
     * public fields directly has to keep both in step.
     */
    public final Map<String, String> dynamicStore;
    public final List<String> orderedKeys;

    /**
     *  Create an empty TCDynamicStore
     */
    public TCDynamicStore() {
        orderedKeys = new ArrayList<String>();
        dynamicStore = new Hashtable<String, String>();
    }


    public void clearData() {

        orderedKeys.clear();
        dynamicStore.clear();
    }

    /**
     * Add all data from another TCDynamicStore, keeping its key order
     *
     * @param store Contains the data to add
     */
    @Override
    public void addData(TCDynamicStore store) {

        for( String key : store.orderedKeys) {

            String value = store.getData(key);

            addData(key, value);
        }

    }

    /**
     * Add a value to the element defined by the key
     *
     * @param key the key
     * @param value the value to add
     */
    @Override
    public void addData(String key, String value) {

        // A null key or value is dropped silently. Hashtable would otherwise throw
        // NullPointerException.
        if ( key != null && value != null) {

            // A repeated key keeps its first position and only its value changes. contains is a
            // linear scan, so adding n keys costs O(n²).
            if(!orderedKeys.contains(key)) {
                orderedKeys.add(key);
            }

            dynamicStore.put(key, value);
        }
    }

    /**
     * Get the data for a specified key
     *
     * @param key The key for the data in the dynamic store
     * @return The data for the specified key
     */
    @Override
    public String getData(String key) {

        // A missing key returns null. A null key throws NullPointerException from Hashtable.
        return dynamicStore.get(key);
    }

    /**
     * Removes the data for a specified key
     *
     * @param key The key for the data to remove from the dynamic store
     * @return The data for the specified key
     */
    @Override //ITCDynamicStore
    public String removeData(String key) {

        // A null key passes this line and then throws from Hashtable.remove below.
        orderedKeys.remove(key);

        return dynamicStore.remove(key);
    }
}

package com.zentatix.lib;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Application Variables
 *
 */
public class TCAppVars implements ITCDynamicStore, Serializable {

    /** The <code>TCDynamicStore</code> that stores all the actual data */
    private final TCDynamicStore dynamicStore;

    /*********************************************************************************
     *																				 *
     *								 Constructor									 *
     *																				 *
     *********************************************************************************/

    /** Create an empty <code>TCAppVars</code> */
    public TCAppVars() {
        dynamicStore = new TCDynamicStore();
    }

    /**
     * Create a <code>TCAppVars</code> object from the provided <code>Hashtable</code> of data
     *
     * @param hashtable The applications variables
     */
    public TCAppVars(Hashtable<String, String> hashtable) {
        dynamicStore = new TCDynamicStore();

        // Hashtable iteration order is unspecified, so the resulting key order is arbitrary.
        // Hashtable never holds null keys or values.
        for ( Map.Entry<String, String> hashtableEntry : hashtable.entrySet() )
            addData(hashtableEntry.getKey(), hashtableEntry.getValue());
    }

    /**
     * Get a string description of the application variables
     *
     * @return A string description of the application variables
     */
    public String toString() {
        //convert all data into string
        String result = "AppVars:\n";

        // Lists entries in first-insertion order, one "(key: value)" line each.
        for (int i = 0; i < dynamicStore.orderedKeys.size(); i++) {

            String key = dynamicStore.orderedKeys.get(i);

            result += "(" + key + ": " + this.getData(key) + ")";

            result += "\n";
        }

        return result;
    }

    /*********************************************************************************
     *                                                                               *
     *                                  public methods                               *
     *                                                                               *
     *********************************************************************************/

    /**
     * Add the specified key, value pair
     *
     * @param key The key
     * @param value The value
     */
    public void put(String key, String value) {
        addData(key, value);
    }

    /**
     * Add a List of TCProducts to Application Variables
     *
     * @param prefix prefix of the entry
     * @param products list of products
     */
    public void put(String prefix, List<TCProduct> products) {
        addData(prefix, products);

    }

    /**
     * Add a List of TCProducts to Application Variables
     *
     * @param prefix prefix of the entry
     * @param products list of products
     */
    public void addData(String prefix, List<TCProduct> products) {

        //add products vars as prefix[key][index]
        for ( int idx = 0; idx < products.size(); idx++ ) {

            // The index is the list position, so a second call with the same prefix overwrites
            // overlapping rows and leaves rows beyond the new list's length in place. An empty
            // list adds nothing.
            TCProduct p = products.get(idx);

            Map<String, String> productMap = p.toMap();

            for ( Map.Entry<String, String> map : productMap.entrySet() ) {

                // Prefix "items", product key "price" and index 0 give "items[price][0]".
                // Locale.US keeps the index in ASCII digits.
                String keyBuilder = String.format(Locale.US, TCConstants.kTCTableRow, prefix, map.getKey(), idx);

                // Goes straight to the store, which drops pairs whose key or value is null.
                dynamicStore.addData(keyBuilder, map.getValue());
            }
        }
    }
    /*********************************************************************************
     *																				 *
     *								 ITCDynamicStore methods  						 *
     *																				 *
     *********************************************************************************/

    /**
     * Add all data from a TCDynamicStore
     *
     * @param store Contains the data to add
     */
    @Override
    public void addData(TCDynamicStore store) {

        // Copies in the other store's key order. Keys already present keep their position and take
        // the new value.
        dynamicStore.addData(store);
    }

    /**
     * Add a value to the element defined by the key
     *
     * @param key the key
     * @param value the value to add
     */
    @Override
    public void addData(String key, String value) {

        dynamicStore.addData(key, value);
    }


    /**
     * Get the data for a specified key
     *
     * @param key The key for the data in the dynamic store
     * @return The data for the specified key
     */
    @Override
    public String getData(String key) {

        return dynamicStore.getData(key);
    }

    /**
     * Removes the data for a specified key
     *
     * @param key The key for the data to remove from the dynamic store
     * @return The data for the specified key
     */
    @Override
    public String removeData(String key) {

        return dynamicStore.removeData(key);
    }


    /*********************************************************************************
     *																				 *
     *								 TCAppVars accessors							 *
     *																				 *
     *********************************************************************************/

    /**
     * Retrieve the TCDynamicStore that contains the data
     *
     * @return The TCDynamicStore that contains the data
     */
    public TCDynamicStore getDynamicStore() {
        // Returns the live store, not a copy, so changes made through it show up in this object.
        return dynamicStore;
    }

}

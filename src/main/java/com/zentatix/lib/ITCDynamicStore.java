package com.zentatix.lib;

/**
 * Interface for data storage
 *
 * Interface for classes that store data
 *
 */
interface ITCDynamicStore {

    /**
     * Add all data from a TCDynamicStore
     *
     * @param dynamicStore Contains the data to add
     */
    void addData(TCDynamicStore dynamicStore);

    /**
     * Add a value to the element defined by the key
     *
     * @param key the key
     * @param value the value to add
     */
    void addData(String key, String value);

    /**
     * Get the data for a specified key
     *
     * @param key The key for the data in the dynamic store
     * @return The data for the specified key
     */
    String getData(String key);

    /**
     * Removes the data for a specified key
     *
     * @param key The key for the data to remove from the dynamic store
     * @return The data for the specified key
     */
    String removeData(String key);

}

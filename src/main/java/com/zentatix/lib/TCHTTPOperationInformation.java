package com.zentatix.lib;

import java.io.Serializable;

/**
 * Models an HTTP operation
 *
 */
public class TCHTTPOperationInformation implements Serializable {

    /** The URL to send the request to */
    public String url;
    /** If not empty/null, use HTTP POST with this data */
    public String postData = "";
    /** NSTimeInterval value as a double */
    public double timestamp = 0;


    /**
     * Indicates if we have some post data
     *
     * @return True if we have some post data; false otherwise
     */
    public boolean hasPostData() {
        // Both null and "" count as no post data.
        return ( postData != null && !postData.isEmpty() );
    }
}

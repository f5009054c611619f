/* Stand-in for the Worldpay client-side encryption library (not served): its failure. */
package com.worldpay.cse.exception;

public class WPCSEException extends Exception {
    public WPCSEException(String message) {
        super(message);
    }

    public WPCSEException(String message, Throwable cause) {
        super(message, cause);
    }
}

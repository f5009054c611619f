/* Stand-in for the Worldpay client-side encryption library (not served): card data that fails its checks. */
package com.worldpay.cse.exception;

import java.util.Set;

public class WPCSEInvalidCardData extends WPCSEException {
    private final Set<Integer> errorCodes;

    public WPCSEInvalidCardData(Set<Integer> errorCodes) {
        super("Invalid card data: " + errorCodes);
        this.errorCodes = errorCodes;
    }

    /** The codes of the fields that failed, in the order they were checked (see WPCardData). */
    public Set<Integer> getErrorCodes() {
        return errorCodes;
    }
}

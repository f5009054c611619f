/* Stand-in for the OneTrust consent SDK (not served): consent state kept on the device, no download, no UI. */
package com.onetrust.otpublishers.headless.Public.Response;

public class OTResponse {
    private final int responseCode;
    private final String responseMessage;

    public OTResponse(int responseCode, String responseMessage) {
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
    }
}

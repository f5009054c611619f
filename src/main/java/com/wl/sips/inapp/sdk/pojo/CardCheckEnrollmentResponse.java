/*
 * Reads the answer to a card enrollment check from JSON text. The constructor hands the text to
 * PaymentResponse, and every getter here reads one field from the inherited responseJsonObject.
 * That object must therefore be set by the superclass constructor before any getter runs. Each
 * getter returns null instead of throwing when its lookup fails, such as when the key is absent.
 */
package com.wl.sips.inapp.sdk.pojo;

import org.json.JSONException;

public class CardCheckEnrollmentResponse extends PaymentResponse{
    
    public CardCheckEnrollmentResponse(String jsonResponseString) throws JSONException {
        super(jsonResponseString);
    }

    public String getAuthentRedirectionUrl() {
        try {
            return responseJsonObject.getString("authentRedirectionUrl");
        } catch (JSONException e) {
            return null;
        }
    }

    public String getErrorFieldName() {
        try {
            return responseJsonObject.getString("errorFieldName");
        } catch (JSONException e) {
            return null;
        }
    }

    public String getRedirectionStatusCode() {
        try {
            return responseJsonObject.getString("redirectionStatusCode");
        } catch (JSONException e) {
            return null;
        }
    }

    public String getPaReqMessage() {
        try {
            return responseJsonObject.getString("paReqMessage");
        } catch (JSONException e) {
            return null;
        }
    }

    public String getRedirectionUrl() {
        try {
            return responseJsonObject.getString("redirectionUrl");
        } catch (JSONException e) {
            return null;
        }
    }

    public String getTransactionContextData() {
        try {
            return responseJsonObject.getString("transactionContextData");
        } catch (JSONException e) {
            return null;
        }
    }

    public String getTransactionContextVersion() {
        try {
            return responseJsonObject.getString("transactionContextVersion");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * tokenPan and maskedPan are separate keys, so either can be null while the other is set.
     */
    public String getTokenPan() {
        try {
            return responseJsonObject.getString("tokenPan");
        } catch (JSONException e) {
            return null;
        }
    }

    public String getMaskedPan() {
        try {
            return responseJsonObject.getString("maskedPan");
        } catch (JSONException e) {
            return null;
        }
    }
    
    /**
     * Prints the parsed object with an indent of three, or in compact form if that throws.
     */
    @Override
    public String toString() {
        try {
            return responseJsonObject.toString(3);
        } catch (JSONException e) {
            e.printStackTrace();
            return responseJsonObject.toString();
        }
    }
}

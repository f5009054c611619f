/*
 * Reads a get-transaction-data reply through the inherited OrderResponse getters, but changes the
 * JSON keys behind a few of them. Code holding it as an OrderResponse gets these overrides, so
 * getAmount and getCaptureDay read different keys than the base class does.
 */
package com.wl.sips.inapp.sdk.pojo;

import org.json.JSONException;

/**
 *
 * POJO class for Get Transaction Data response
 *
 */
public class GetTransactionDataResponse extends OrderResponse {

    public GetTransactionDataResponse(String jsonResponseString) throws JSONException {
        super(jsonResponseString);
    }

    /**
     * Reads originAmount as text, whereas the base version reads the integer amount key; a missing
     * key gives null.
     */
    @Override
    public String getAmount() {
        try {
            return responseJsonObject.getString("originAmount");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Returns the captureLimitDate text instead of the base class's integer captureDay.
     */
    @Override
    public String getCaptureDay() {
        try {
            return responseJsonObject.getString("captureLimitDate");
        } catch (JSONException e) {
            return null;
        }
    }

    public String getTransactionStatus() {
        try {
            return responseJsonObject.getString("transactionStatus");
        } catch (JSONException e) {
            return null;
        }
    }
    @Override
    public String getHolderAuthentProgram() {
        try {
            return responseJsonObject.getString("holderAuthentProgram");
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String getHolderAuthentMethod() {
        try {
            return responseJsonObject.getString("holderAuthentMethod");
        } catch (JSONException e) {
            return null;
        }
    }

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

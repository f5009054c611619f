/*
 * Wraps the JSON answer to an add-card call. The constructor parses the text once and throws
 * JSONException if it is not a JSON object. Each getter then reads one field from that parsed
 * object and returns null instead of throwing when its lookup fails, for example when the key is
 * absent.
 */
package com.wl.sips.inapp.sdk.pojo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCardResponse{
    private String jsonResponseString;
    JSONObject responseJsonObject;

    public AddCardResponse(String jsonResponseString) throws JSONException {
        this.jsonResponseString = jsonResponseString;
        responseJsonObject = new JSONObject(jsonResponseString);
    }

    public String getInAppResponseCode() {
        try {
            return responseJsonObject.getString("inAppResponseCode");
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
    
    /**
     * The value is read as an int and turned into text, so a value 42 comes back as "42"; a
     * non-numeric value gives null.
     */
    public String getPaymentMeanId() {
        try {
            return responseJsonObject.getInt("paymentMeanId") + "";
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
     * Parses the text with the pattern yyyy-MM-dd'T'HH:mm:ss in the JVM default time zone. A
     * missing key or text that cannot be parsed yields null.
     */
    public Date getWalletActionDate() {
        try {
	        if (responseJsonObject.getString("walletActionDateTime")!= null) {
				return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(responseJsonObject.getString("walletActionDateTime"));
			}
		} catch (JSONException | ParseException e) {
			return null;
		}
	    
	    return null;
    }

    /**
     * Pretty-prints with an indent of three spaces and falls back to the compact form if that
     * throws.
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

/*
 * Parses a payment-token reply into a JSONObject and reads the in-app response code, error field
 * name and payment token from it, each null when its key is absent. It repeats the parsing done by
 * PaymentResponse instead of extending it, so it cannot be passed where a PaymentResponse is
 * expected.
 */
package com.wl.sips.inapp.sdk.pojo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * POJO class for Payment Token Generate response
 *
 */
public class PaymentTokenGenerateResponse {

	JSONObject responseJsonObject;
	private final String jsonResponseString;

	public PaymentTokenGenerateResponse(String jsonResponseString) throws JSONException {
		this.jsonResponseString = jsonResponseString;
		this.responseJsonObject = new JSONObject(jsonResponseString);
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

	public String getPaymentToken() {
		try {
			return responseJsonObject.getString("paymentToken");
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

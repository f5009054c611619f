/*
 * Reads a payment-provider reply: redirection URLs, transaction context fields and the in-app
 * response code, each looked up in the JSONObject that PaymentResponse parses once. Every getter
 * returns null instead of throwing when its key is absent. toString prints the JSON indented by
 * three spaces and falls back to the compact form if that fails.
 */
package com.wl.sips.inapp.sdk.pojo;

import org.json.JSONException;

/**
 * 
 * POJO class for Payment Provider Response
 *
 */
public class PaymentProviderResponse extends PaymentResponse {

	public PaymentProviderResponse(String jsonResponseString) throws JSONException {
		super(jsonResponseString);
	}

	/**
	 * outerRedirectionUrl and redirectionUrl are separate keys, so either one may be null on its
	 * own.
	 */
	public String getOuterRedirectionUrl() {
		try {
			return responseJsonObject.getString("outerRedirectionUrl");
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

	public String getInAppResponseCode() {
		try {
			return responseJsonObject.getString("inAppResponseCode");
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

/*
 * Parses a reply string once into a JSONObject that the subclasses' getters read, and keeps the
 * original string beside it.
 */
package com.wl.sips.inapp.sdk.pojo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * POJO class for Payment response string
 *
 */
public class PaymentResponse {

	/**
	 * Package-private so subclasses read it directly. The setters change this object and the
	 * string independently, and the getters follow only this object.
	 */
	JSONObject responseJsonObject;
	private String jsonResponseString;

	public PaymentResponse(String jsonResponseString) throws JSONException {
		this.jsonResponseString = jsonResponseString;
		this.responseJsonObject = new JSONObject(jsonResponseString);
	}

	public JSONObject getResponseJsonObject() {
		return responseJsonObject;
	}

	public void setResponseJsonObject(JSONObject responseJsonObject) {
		this.responseJsonObject = responseJsonObject;
	}

	public String getJsonResponseString() {
		return jsonResponseString;
	}

	public void setJsonResponseString(String jsonResponseString) {
		this.jsonResponseString = jsonResponseString;
	}

}

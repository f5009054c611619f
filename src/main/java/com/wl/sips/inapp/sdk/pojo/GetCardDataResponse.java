/*
 * Wraps the JSON answer to a card data request, parsed once at construction. Getters return null
 * when their key lookup fails.
 */
package com.wl.sips.inapp.sdk.pojo;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCardDataResponse {
	private final String jsonResponseString;
	JSONObject responseJsonObject;

	public GetCardDataResponse(String jsonResponseString) throws JSONException {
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
	 * Takes the cardDataList value as text and has Gson map it onto a CardData array.
	 * Arrays.asList returns a fixed-size view, so add or remove on the result throw
	 * UnsupportedOperationException. Gson errors on malformed text are not JSONException, so they
	 * are not caught here.
	 */
	public List<CardData> getCardDataList() {
		try {
	        Gson gson = new Gson();
			String cardDataList = responseJsonObject.getString("cardDataList");
			if (cardDataList != null) {
				return Arrays.asList(gson.fromJson(cardDataList, CardData[].class));
			}
		} catch (JSONException e) {
			return null;
		}
      
      return null;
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

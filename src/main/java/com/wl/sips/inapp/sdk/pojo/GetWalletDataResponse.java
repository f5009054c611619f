/*
 * Wraps a get-wallet-data reply and turns its walletPaymentMeanData array into
 * WalletPaymentMeanData objects. The PaymentResponse constructor parses the JSON once, and each
 * getter here reads from that shared object, returning null for a missing key.
 */
package com.wl.sips.inapp.sdk.pojo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * POJO class for Get Wallet Data response
 *
 */
public class GetWalletDataResponse extends PaymentResponse {

	public GetWalletDataResponse(String jsonResponseString) throws JSONException {
		super(jsonResponseString);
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

	public String getWalletCreationDateTime() {
		try {
			return responseJsonObject.getString("walletCreationDateTime");
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Builds a new list on each call; a missing array leaves the list empty. optString and optInt
	 * fill absent keys with an empty string and 0. The expiry must be six digits, year then month,
	 * and it parses to midnight on the first of that month in the device time zone. An entry whose
	 * expiry is absent or unparsable is left out, so the list can be shorter than the array.
	 */
	public List<WalletPaymentMeanData> getWalletPaymentMeanData() {
		List<WalletPaymentMeanData> paymentMeanData = new ArrayList<>();
		try {
			JSONArray jsonArray  = responseJsonObject.getJSONArray("walletPaymentMeanData");
			if ((jsonArray != null) && (jsonArray.length() >0 )) {
				for (int i=0;i<jsonArray.length();i++){
					try {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						WalletPaymentMeanData data = new WalletPaymentMeanData();
						data.setMaskedPan(jsonObject.optString("maskedPan"));
						data.setPaymentMeanBrand(jsonObject.optString("paymentMeanBrand"));
						data.setPaymentMeanId(jsonObject.optInt("paymentMeanId"));
						data.setPanExpiryDate(new SimpleDateFormat("yyyyMM").parse(jsonObject.optString("cardExpiryDate")));
						data.setPaymentMeanAlias(jsonObject.optString("paymentMeanAlias"));
						paymentMeanData.add(data);
					} catch (JSONException | ParseException e) {
						// malformed entries are skipped
					}
				}
			}

		} catch (JSONException e) {
			return paymentMeanData;
		}
		return paymentMeanData;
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

/*
 * Reads a wallet check-enrollment reply, covering its redirection details, transaction context and
 * card identifiers. All values come back as text from the JSONObject that PaymentResponse parses
 * once, and each getter gives null for an absent key. toString prints three-space indented JSON
 * and falls back to the compact form if that fails.
 */
package com.wl.sips.inapp.sdk.pojo;

import org.json.JSONException;

/**
 * 
 * POJO class for CheckEnrollmentResponse
 *
 */
public class WalletCheckEnrollmentResponse extends PaymentResponse {

	public WalletCheckEnrollmentResponse(String jsonResponseString) throws JSONException {
		super(jsonResponseString);
	}

	/**
	 * authentRedirectionUrl and redirectionUrl are different keys read independently, so one may
	 * be present while the other is null.
	 */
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
	 * tokenPan and maskedPan are separate keys, and both are returned as stored with no
	 * formatting.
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

	public String getPaymentMeanBrand() {
		try {
			return responseJsonObject.getString("paymentMeanBrand");
		} catch (JSONException e) {
			return null;
		}
	}

	public String getPaymentMeanBrandSelectionStatus() {
		try {
			return responseJsonObject.getString("paymentMeanBrandSelectionStatus");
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

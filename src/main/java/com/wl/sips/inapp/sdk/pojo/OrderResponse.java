/*
 * Exposes the fields of an order reply as getters over the JSONObject that the PaymentResponse
 * constructor parses once and shares. Each getter looks up its key on every call and turns a
 * missing or ill-typed value into null instead of an exception, so callers must null-check every
 * result. Most getters return the raw text. Amount and captureDay are read as integers and turned
 * back into text, two timestamps are parsed into Date, and two nested objects are mapped to
 * classes with Gson. GetTransactionDataResponse extends this class and reads other keys for some
 * getters.
 */
package com.wl.sips.inapp.sdk.pojo;

import com.google.gson.Gson;
import com.wl.sips.inapp.sdk.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class OrderResponse extends PaymentResponse {

    /**
     * Throws JSONException when the text is not a JSON object, so no OrderResponse exists for
     * unparsable input.
     */
    public OrderResponse(String jsonResponseString) throws JSONException {
        super(jsonResponseString);
    }

    /**
     * Like the other plain getters below, this returns the value under its key, or null when
     * getString throws, which it does when the key is absent.
     */
    public String getAcquirerResponseCode() {
        try {
            return responseJsonObject.getString("acquirerResponseCode");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * getInt turns the value into an int before it becomes text, so an amount of 1000 comes back
     * as "1000". A missing key, or a value that cannot become an int, gives null.
     */
    public String getAmount() {
        try {
            return responseJsonObject.getInt("amount") + "";
        } catch (JSONException e) {
            return null;
        }
    }

    public String getAuthorisationId() {
        try {
            return responseJsonObject.getString("authorisationId");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Read as an int and turned into text the same way as getAmount, so a captureDay of 0 gives
     * "0", not null.
     */
    public String getCaptureDay() {
        try {
            return responseJsonObject.getInt("captureDay") + "";
        } catch (JSONException e) {
            return null;
        }
    }

    public String getCaptureMode() {
        try {
            return responseJsonObject.getString("captureMode");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Returned as raw text. GetWalletDataResponse parses the same key with a yyyyMM pattern, but
     * no date conversion happens here.
     */
    public String getCardExpiryDate() {
        try {
            return responseJsonObject.getString("cardExpiryDate");
        } catch (JSONException e) {
            return null;
        }
    }

    public String getCurrencyCode() {
        try {
            return responseJsonObject.getString("currencyCode");
        } catch (JSONException e) {
            return null;
        }
    }

    public String getCustomerId() {
        try {
            return responseJsonObject.getString("customerId");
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
     * inAppResponseCode and errorFieldName also appear on the other response classes, read the
     * same way and null when absent.
     */
    public String getInAppResponseCode() {
        try {
            return responseJsonObject.getString("inAppResponseCode");
        } catch (JSONException e) {
            return null;
        }
    }

    public String getInvoiceReference() {
        try {
            return responseJsonObject.getString("invoiceReference");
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

    public String getMerchantId() {
        try {
            return responseJsonObject.getString("merchantId");
        } catch (JSONException e) {
            return null;
        }
    }

    public String getMerchantWalletId() {
        try {
            return responseJsonObject.getString("merchantWalletId");
        } catch (JSONException e) {
            return null;
        }
    }

    public String getOrderChannel() {
        try {
            return responseJsonObject.getString("orderChannel");
        } catch (JSONException e) {
            return null;
        }
    }

    public String getOrderId() {
        try {
            return responseJsonObject.getString("orderId");
        } catch (JSONException e) {
            return null;
        }
    }

    public String getPanEntryMode() {
        try {
            return responseJsonObject.getString("panEntryMode");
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

    public String getPaymentMeanType() {
        try {
            return responseJsonObject.getString("paymentMeanType");
        } catch (JSONException e) {
            return null;
        }
    }

    public String getPaymentPattern() {
        try {
            return responseJsonObject.getString("paymentPattern");
        } catch (JSONException e) {
            return null;
        }
    }

    public String getReturnContext() {
        try {
            return responseJsonObject.getString("returnContext");
        } catch (JSONException e) {
            return null;
        }
    }

    public String getStatementReference() {
        try {
            return responseJsonObject.getString("statementReference");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The pattern has no zone, so the text is read in the device default time zone. Parsing stops
     * once the pattern is matched, so anything after the seconds, such as a zone offset, is not
     * used. A missing key, or text that does not start in this pattern, gives null.
     */
    public Date getTransactionDateTime() {
        try {
            // A missing key makes getString throw here, so the catch below handles that case.
            if (responseJsonObject.getString("transactionDateTime") != null) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                return simpleDateFormat.parse(responseJsonObject.getString("transactionDateTime"));
            }

        } catch (ParseException | JSONException e) {
            return null;
        }
        return null;
    }

    public String getTransactionOrigin() {
        try {
            return responseJsonObject.getString("transactionOrigin");
        } catch (JSONException e) {
            return null;
        }
    }

    public String getTransactionReference() {
        try {
            return responseJsonObject.getString("transactionReference");
        } catch (JSONException e) {
            return null;
        }
    }

    public String getTransactionPlatform() {
        try {
            return responseJsonObject.getString("transactionPlatform");
        } catch (JSONException e) {
            return null;
        }
    }


    /**
     * getJSONObject throws when the key is absent or not an object, which lands in the empty catch
     * and yields null. Otherwise the nested object is written back to text and Gson maps it onto
     * S10TransactionReference, giving a new instance on each call.
     */
    public S10TransactionReference getS10TransactionReference() {
        try {
            Gson gson = new Gson();
            if (responseJsonObject.getJSONObject("s10TransactionReference") != null) {
                return gson.fromJson(responseJsonObject.getJSONObject("s10TransactionReference").toString(), S10TransactionReference.class);
            }
        } catch (JSONException e) {
        }
        return null;
    }

    public String getWalletType() {
        try {
            return responseJsonObject.getString("walletType");
        } catch (JSONException e) {
            return null;
        }
    }

    public String getIssuerWalletInformation() {
        try {
            return responseJsonObject.getString("issuerWalletInformation");
        } catch (JSONException e) {
            return null;
        }
    }

    public String getAuthorMessageReference() {
        try {
            return responseJsonObject.getString("authorMessageReference");
        } catch (JSONException e) {
            return null;
        }
    }

    public String getAuthorisationTypeLabel() {
        try {
            return responseJsonObject.getString("authorisationTypeLabel");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Maps the nested cardData object onto CardData the same way, returning null when it is
     * missing.
     */
    public CardData getCardData() {
        try {
            Gson gson = new Gson();
            if (responseJsonObject.getJSONObject("cardData") != null) {
                return gson.fromJson(responseJsonObject.getJSONObject("cardData").toString(), CardData.class);
            }
        } catch (JSONException e) {
        }
        return null;
    }

    public String getHolderAuthentRelegationCode() {
        try {
            return responseJsonObject.getString("holderAuthentRelegationCode");
        } catch (JSONException e) {
            return null;
        }
    }

    public String getHolderAuthentStatus() {
        try {
            return responseJsonObject.getString("holderAuthentStatus");
        } catch (JSONException e) {
            return null;
        }
    }

    public String getHolderAuthentType() {
        try {
            return responseJsonObject.getString("holderAuthentType");
        } catch (JSONException e) {
            return null;
        }
    }

    public String getHolderAuthentResponseCode() {
        try {
            return responseJsonObject.getString("holderAuthentResponseCode");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * GetTransactionDataResponse overrides this getter and the next one with the same keys, so its
     * results match these.
     */
    public String getHolderAuthentProgram() {
        try {
            return responseJsonObject.getString("holderAuthentProgram");
        } catch (JSONException e) {
            return null;
        }
    }

    public String getHolderAuthentMethod() {
        try {
            return responseJsonObject.getString("holderAuthentMethod");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Parsed exactly like getTransactionDateTime: same pattern, default time zone, and null on a
     * missing key or unparsable text.
     */
    public Date getGuaranteeLimitDateTime() {
        try {
            if (responseJsonObject.getString("guaranteeLimitDateTime") != null) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                return simpleDateFormat.parse(responseJsonObject.getString("guaranteeLimitDateTime"));
            }

        } catch (ParseException | JSONException e) {
            return null;
        }
        return null;
    }

    public String getGuaranteeIndicator() {
        try {
            return responseJsonObject.getString("guaranteeIndicator");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A missing key, or a value that is not an array, makes getJSONArray throw and gives null.
     * Otherwise the array is handed to Utils.toStringArray and that result is returned.
     */
    public List<String> getAuthentExemptionReasonList() {
        try {
            if (responseJsonObject.getJSONArray("authentExemptionReasonList") != null) {
                return Utils.toStringArray(responseJsonObject.getJSONArray("authentExemptionReasonList"));
            }
        } catch (JSONException e) {
            return null;
        }
        return null;
    }

    /**
     * Prints the JSON with three spaces of indent per level, and falls back to the compact
     * single-line form if that throws.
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

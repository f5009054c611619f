/*
 * Builds JSON request bodies for a payment server, posts each one with RestCallManager.doPost, and
 * turns the reply body text into a typed response object. Card and wallet operations put their
 * sensitive fields into a plain JSON object first, then pass it to getEncryptedPostObject, which
 * encrypts it and wraps the result with the device context, redirection fields and the SDK version
 * constant. Wallet data, payment provider, transaction data and authentication validation calls
 * instead send the device context and their context fields unencrypted. Most public overloads only
 * fill the newer optional arguments with null and delegate to the longest form of the same name.
 * The class keeps no instance state, so calls can be made in any order, and failures surface as
 * TechnicalException or NetworkException.
 */
package com.wl.sips.inapp.sdk;

import android.content.Context;
import android.util.Log;

import com.wl.sips.inapp.sdk.encryption.Encryptor;
import com.wl.sips.inapp.sdk.exception.NetworkException;
import com.wl.sips.inapp.sdk.exception.TechnicalException;
import com.wl.sips.inapp.sdk.pojo.AddCardResponse;
import com.wl.sips.inapp.sdk.pojo.CardCheckEnrollmentResponse;
import com.wl.sips.inapp.sdk.pojo.DeletePaymentMeanResponse;
import com.wl.sips.inapp.sdk.pojo.GetCardDataResponse;
import com.wl.sips.inapp.sdk.pojo.GetTransactionDataResponse;
import com.wl.sips.inapp.sdk.pojo.GetWalletDataResponse;
import com.wl.sips.inapp.sdk.pojo.OrderResponse;
import com.wl.sips.inapp.sdk.pojo.PaymentProviderResponse;
import com.wl.sips.inapp.sdk.pojo.PaymentTokenGenerateResponse;
import com.wl.sips.inapp.sdk.pojo.WalletCheckEnrollmentResponse;
import com.wl.sips.inapp.sdk.utils.RestCallManager;
import com.wl.sips.inapp.sdk.utils.Utils;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * payment manager to interact with payment methods
 *
 */
public class PaymentManager {

	/**
	 * This value is sent as redirectionSdkVersion in every encrypted envelope and in the
	 * paymentProviderOrder body. Changing it changes what the server sees from every request.
	 */
	private static final String REDIRECTION_SDK_VERSION = "VR_MB_1.1";


    /**
     * Realize a payment order for a card
     *
     * @param urlServer the server url
     * @param cardNumber the card number
     * @param cardCscValue optional card security code
     * @param cardExpiryDate the card expiry date
     * @param context an Context instance
     * @return the response from inApp payment server
     * @throws TechnicalException
     * @throws NetworkException
     */
    @Deprecated
    public OrderResponse cardOrder(Context context, String cardNumber, String cardCscValue, String cardExpiryDate
            , String encryptionKey, String redirectionData, String urlServer, String redirectionVersion)
            throws TechnicalException, NetworkException {
        // Passes null for paymentMeanBrand and paymentMeanBrandSelectionStatus, so the encrypted
        // body built for this call never carries either key.
        return cardOrder(context, cardNumber, cardCscValue, cardExpiryDate, null, null, encryptionKey, redirectionData, urlServer, redirectionVersion);
    }
    
    /**
     * Null checks happen inside getCardOrderPostObject, which covers context, cardExpiryDate,
     * encryptionKey and redirectionVersion; cardNumber and cardCscValue may be null or empty and
     * are then left out of the plain JSON.
     */
    public OrderResponse cardOrder(Context context, String cardNumber, String cardCscValue, String cardExpiryDate
                                   , String paymentMeanBrand, String paymentMeanBrandSelectionStatus, String encryptionKey
                                   , String redirectionData, String urlServer, String redirectionVersion)
                                	throws TechnicalException, NetworkException {


        // The body, including encryption, is built before any network call, so a validation or
        // encryption failure throws TechnicalException without sending a request.
        JSONObject jsonObject = getCardOrderPostObject(context, cardNumber, cardCscValue, cardExpiryDate, paymentMeanBrand,
                                    paymentMeanBrandSelectionStatus, encryptionKey, redirectionData, redirectionVersion);

        try {
            // The whole response body is read into one string here, and the response constructor
            // parses that text.
            String responseString = RestCallManager.doPost(urlServer, jsonObject, context).body().string();
            return new OrderResponse(responseString);
        } catch (ClientProtocolException e) {
            // ClientProtocolException is a subclass of IOException, so it has to be caught before
            // the IOException clause or the compiler rejects that clause as unreachable; only
            // protocol errors are reported as NetworkException.
            throw new NetworkException(e.getMessage());
        } catch (IOException e) {
            // Any other I/O failure, including one while reading the body into a string, is
            // reported as TechnicalException rather than NetworkException.
            throw new TechnicalException(e.getMessage());
        } catch (JSONException e) {
            // Raised while the response object is built from the body text, so a malformed server
            // reply ends up as a TechnicalException carrying the parser's message.
            throw new TechnicalException(e.getMessage());
        }
    }



    /**
     * Shortest addCard form; it delegates with paymentMeanBrand null, and the next overload then
     * adds a null selection status.
     */
    public AddCardResponse addCard(Context context, String cardNumber, String paymentMeanAlias, String cardExpiryDate
            , String encryptionKey, String redirectionData, String urlServer, String redirectionVersion)
            throws NetworkException, TechnicalException {
        return addCard(context, cardNumber, paymentMeanAlias, cardExpiryDate, null,
                encryptionKey, redirectionData, urlServer, redirectionVersion);
    }

    /**
     * Fills paymentMeanBrandSelectionStatus with null before calling the full form.
     */
    public AddCardResponse addCard(Context context, String cardNumber, String paymentMeanAlias, String cardExpiryDate
            , String paymentMeanBrand, String encryptionKey, String redirectionData, String urlServer, String redirectionVersion)
            throws NetworkException, TechnicalException {
        return addCard(context, cardNumber, paymentMeanAlias, cardExpiryDate, paymentMeanBrand, null,
                encryptionKey, redirectionData, urlServer, redirectionVersion);
    }
    
    /**
     * Unlike the card order path, cardNumber, paymentMeanAlias and cardExpiryDate are all
     * mandatory here, and an empty string passes the check and is sent as is.
     */
    public AddCardResponse addCard(Context context, String cardNumber, String paymentMeanAlias, String cardExpiryDate
                                   , String paymentMeanBrand, String paymentMeanBrandSelectionStatus, String encryptionKey
                                   , String redirectionData, String urlServer, String redirectionVersion)
    throws NetworkException, TechnicalException {


        // paymentMeanBrand and paymentMeanBrandSelectionStatus are the only optional inputs; any
        // other null argument stops the call before a request is built.
        if (context == null || cardNumber == null || paymentMeanAlias == null || cardExpiryDate == null
                || encryptionKey == null || redirectionData == null || urlServer == null || redirectionVersion == null)
            throw new TechnicalException("A parameter is null in addCard signature");
        // Holds the fields to be encrypted; none of them appear in clear in the posted envelope.
        JSONObject plainJsonObject = new JSONObject();
        try {
            plainJsonObject.put("cardExpiryDate", cardExpiryDate);
            plainJsonObject.put("cardNumber", cardNumber);
            plainJsonObject.put("paymentMeanAlias", paymentMeanAlias);
            // A null brand or status leaves its key out of the plain JSON, while an empty string
            // is still added.
            if(paymentMeanBrand!=null)
                plainJsonObject.put("paymentMeanBrand", paymentMeanBrand);
            if(paymentMeanBrandSelectionStatus!=null)
                plainJsonObject.put("paymentMeanBrandSelectionStatus", paymentMeanBrandSelectionStatus);
        } catch (JSONException e) {
            throw new TechnicalException(e.getMessage());
        }
        // merchantId is passed explicitly as null, which gives the same envelope the five-argument
        // helper would produce.
        JSONObject jsonObject = getEncryptedPostObject(context, plainJsonObject.toString(), redirectionData, encryptionKey, redirectionVersion,null);

        // Logs the outgoing envelope at debug level under the tag inApp SDK; the card fields are
        // inside its encrypted redirectionSdkData value.
        Log.d("inApp SDK", "request : " + jsonObject.toString());

        try {
            String responseString = RestCallManager.doPost(urlServer, jsonObject, context).body().string();
            return new AddCardResponse(responseString);
        } catch (ClientProtocolException e) {
            throw new NetworkException(e.getMessage());
        } catch (IOException e) {
            throw new TechnicalException(e.getMessage());
        } catch (JSONException e) {
            throw new TechnicalException(e.getMessage());
        }
    }

    /**
     * Looks up card data by full number, by IIN, or by both; the IIN travels under the key
     * cardIIN.
     */
    public GetCardDataResponse getCardData(Context context, String cardNumber, String cardIin, String encryptionKey, String redirectionData, String urlServer, String redirectionVersion)
                    throws NetworkException, TechnicalException {

        // At least one of cardNumber and cardIin must be non-null; for example cardIin set and
        // cardNumber null passes, while both null throws.
        if (context == null || (cardNumber == null && cardIin == null) || encryptionKey == null || redirectionData == null || urlServer == null
                || redirectionVersion==null)
            throw new TechnicalException("A parameter is null in getCardData signature");


        JSONObject plainJsonObject = new JSONObject();
        try {

            // When both identifiers are given, both keys are sent in the same encrypted body.
            if(cardIin!=null){
                plainJsonObject.put("cardIIN", cardIin);
            }

            if(cardNumber!=null){
                plainJsonObject.put("cardNumber", cardNumber);
            }

        } catch (JSONException e) {
            throw new TechnicalException(e.getMessage());
        }
        // Uses the five-argument helper, so merchantId is left out of the envelope.
        JSONObject jsonObject = getEncryptedPostObject(context, plainJsonObject.toString(), redirectionData, encryptionKey, redirectionVersion);
        try {
            String responseString = RestCallManager.doPost(urlServer, jsonObject, context).body().string();
            // The raw body is logged before parsing, so it is still in the log if the response
            // constructor then throws.
            Log.d("inApp SDK", "response : " + responseString);
            return new GetCardDataResponse(responseString);
        } catch (ClientProtocolException e) {
            throw new NetworkException(e.getMessage());
        } catch (IOException e) {
            throw new TechnicalException(e.getMessage());
        } catch (JSONException e) {
            throw new TechnicalException(e.getMessage());
        }

    }


    /**
     * Realize a deletion of a wallet register card
     *
     * @param context the application Context instance
     * @param paymentMeanId the identifier of the registered card
     * @param urlServer the server url
     * @return the response from inApp payment server
     * @throws NetworkException
     * @throws TechnicalException
     */
    public DeletePaymentMeanResponse deletePaymentMean(Context context, Integer paymentMeanId, String encryptionKey, String redirectionData, String urlServer, String redirectionVersion)
            throws NetworkException, TechnicalException {


        // Every argument is required here; paymentMeanId is an Integer, so passing null throws
        // TechnicalException.
        if (context == null || paymentMeanId == null || encryptionKey == null || redirectionData == null || urlServer == null || redirectionVersion == null)
            throw new TechnicalException("A parameter is null in deletePaymentMean signature");


        JSONObject plainJsonObject = new JSONObject();
        try {

            // Put as an Integer, so it is serialized as a JSON number; for example 42 becomes
            // {"paymentMeanId":42}, whereas walletOrder sends "42" as a string.
            plainJsonObject.put("paymentMeanId", paymentMeanId);

        } catch (JSONException e) {
            throw new TechnicalException(e.getMessage());
        }
        // The body sent is the encrypted envelope; only deviceContext and the redirection fields
        // appear alongside it in clear.
        JSONObject jsonObject = getEncryptedPostObject(context, plainJsonObject.toString(), redirectionData, encryptionKey, redirectionVersion);

        try {
            String responseString = RestCallManager.doPost(urlServer, jsonObject, context).body().string();
            return new DeletePaymentMeanResponse(responseString);
        } catch (ClientProtocolException e) {
            throw new NetworkException(e.getMessage());
        } catch (IOException e) {
            throw new TechnicalException(e.getMessage());
        } catch (JSONException e) {
            throw new TechnicalException(e.getMessage());
        }
    }

    /**
     * Get wallet data for all registered cards
     * @param urlServer the server url
     * @param context the application Context instance
     * @return the response from inApp payment server
     * @throws TechnicalException
     * @throws NetworkException
     */
    @Deprecated
    public GetWalletDataResponse getWalletData(String redirectionSdkKey, String redirectionData, String urlServer, String redirectionVersion, Context context)
            throws TechnicalException, NetworkException {
        // Deprecated argument order with context last; it only moves context to the front and
        // calls the current form.
        return getWalletData(context,redirectionSdkKey,redirectionData,urlServer,redirectionVersion);
    }

    /**
     * Sends no encrypted payload: the posted object carries only the device context and the two
     * redirection fields in clear.
     */
    public GetWalletDataResponse getWalletData(Context context, String redirectionSdkKey, String redirectionData, String urlServer, String redirectionVersion)
            throws TechnicalException, NetworkException {

        if (context == null || redirectionSdkKey == null || redirectionData == null || urlServer == null || redirectionVersion == null)
            throw new TechnicalException("A parameter is null in getWalletData signature");

        // Unlike paymentProviderOrder, this body carries no redirectionSdkVersion field.
        JSONObject genralJsonObject = new JSONObject();

        try {
            // The result of Utils.retrievePhoneData is stored under deviceContext, the same key
            // the encrypted envelope uses.
            genralJsonObject.put("deviceContext", Utils.retrievePhoneData(context));
            genralJsonObject.put("redirectionData", redirectionData);
            genralJsonObject.put("redirectionVersion", redirectionVersion);

        } catch (JSONException e) {
            throw new TechnicalException(e.getMessage());
        }

        try {
            String responseString = RestCallManager.doPost(urlServer, genralJsonObject, context).body().string();
            return new GetWalletDataResponse(responseString);
        } catch (ClientProtocolException e) {
            throw new NetworkException(e.getMessage());
        } catch (IOException e) {
            throw new TechnicalException(e.getMessage());
        } catch (JSONException e) {
            throw new TechnicalException(e.getMessage());
        }
    }

    /**
     * Realize a payment from the wallet of the payment mean card number
     *
     * @param paymentMeanId the identifier of the card register by the merchant
     * @param urlServer the server url
     * @param context the application Context instance
     * @return the response from inApp payment server
     * @throws TechnicalException
     * @throws NetworkException
     */
    @Deprecated
    public OrderResponse walletOrder(Integer paymentMeanId, String redirectionSdkKey, String redirectionData, String urlServer, String redirectionVersion, Context context)
            throws TechnicalException, NetworkException {
        // Deprecated order with context last; it moves context first and passes a null brand.
        return walletOrder(context, paymentMeanId, null, redirectionSdkKey, redirectionData, urlServer, redirectionVersion);
    }

    @Deprecated
    public OrderResponse walletOrder(Integer paymentMeanId, String paymentMeanBrand, String redirectionSdkKey, String redirectionData, String urlServer, String redirectionVersion, Context context)
            throws TechnicalException, NetworkException {
        // Deprecated order with context last; it keeps the caller's brand and moves context to the
        // front.
        return walletOrder(context, paymentMeanId, paymentMeanBrand, redirectionSdkKey, redirectionData, urlServer, redirectionVersion);
    }

    public OrderResponse walletOrder(Context context, Integer paymentMeanId, String redirectionSdkKey, String redirectionData, String urlServer, String redirectionVersion)
            throws TechnicalException, NetworkException {
        // Current form without a brand; it delegates with paymentMeanBrand null.
        return walletOrder(context, paymentMeanId, null, redirectionSdkKey, redirectionData, urlServer, redirectionVersion);
    }

    public OrderResponse walletOrder(Context context, Integer paymentMeanId, String paymentMeanBrand, String redirectionSdkKey, String redirectionData, String urlServer, String redirectionVersion)
            throws TechnicalException, NetworkException {
        // Fills paymentMeanBrandSelectionStatus and cardCscValue with null, so the resulting body
        // carries only the payment mean identifier and the optional brand.
        return walletOrder(context, paymentMeanId, paymentMeanBrand, null, null, redirectionSdkKey, redirectionData, urlServer, redirectionVersion);

    }

    /**
     * Full walletOrder: pays with a stored payment mean named by paymentMeanId, optionally with a
     * CSC, brand and brand selection status.
     */
    public OrderResponse walletOrder(Context context, Integer paymentMeanId, String paymentMeanBrand, String paymentMeanBrandSelectionStatus, String cardCscValue, String redirectionSdkKey, String redirectionData, String urlServer, String redirectionVersion)
            throws TechnicalException, NetworkException {

        // paymentMeanId is mandatory; cardCscValue, paymentMeanBrand and
        // paymentMeanBrandSelectionStatus are optional and are skipped only when null, so an empty
        // CSC string is still sent.
        if (context == null || redirectionSdkKey == null || redirectionData == null || urlServer == null
                || redirectionVersion==null || paymentMeanId==null)
            throw new TechnicalException("A parameter is null in walletOrder signature");

        JSONObject plainJsonObject = new JSONObject();
        try {

            if(cardCscValue!=null)
                plainJsonObject.put("cardCSCValue", cardCscValue);

            if(paymentMeanBrand!=null)
                plainJsonObject.put("paymentMeanBrand", paymentMeanBrand);
            
            if(paymentMeanBrandSelectionStatus!=null)
                plainJsonObject.put("paymentMeanBrandSelectionStatus", paymentMeanBrandSelectionStatus);

            // Converted with toString, so the identifier is sent as a JSON string; for example 42
            // becomes "42".
            plainJsonObject.put("paymentMeanId", paymentMeanId.toString());

        } catch (JSONException e) {
            throw new TechnicalException(e.getMessage());
        }
        // redirectionSdkKey is the key handed to the encryptor; the helper's parameter order puts
        // redirectionData before it.
        JSONObject jsonObject = getEncryptedPostObject(context, plainJsonObject.toString(), redirectionData, redirectionSdkKey, redirectionVersion);

        try {
            String responseString = RestCallManager.doPost(urlServer, jsonObject, context).body().string();
            return new OrderResponse(responseString);
        } catch (ClientProtocolException e) {
            throw new NetworkException(e.getMessage());
        } catch (IOException e) {
            throw new TechnicalException(e.getMessage());
        } catch (JSONException e) {
            throw new TechnicalException(e.getMessage());
        }
    }



    /**
     * The parameter order differs from the other calls: redirectionVersion comes before urlServer.
     */
    public PaymentProviderResponse paymentProviderOrder(Context context, String redirectionSdkKey, String redirectionData, String redirectionVersion, String urlServer)
            throws TechnicalException, NetworkException {

        if (context == null || redirectionSdkKey == null || redirectionData == null || urlServer == null
                || redirectionVersion==null)
            throw new TechnicalException("A parameter is null in paymentProviderOrder signature");

        // Sent in clear; this is the only unencrypted body that also reports the SDK version
        // constant.
        JSONObject deviceInfoObject = new JSONObject();
        try {
            deviceInfoObject.put("deviceContext", Utils.retrievePhoneData(context));
            deviceInfoObject.put("redirectionData", redirectionData);
            // The constant goes here as well as into every encrypted envelope, so the server sees
            // one SDK version on both kinds of request.
            deviceInfoObject.put("redirectionSdkVersion", REDIRECTION_SDK_VERSION);
            deviceInfoObject.put("redirectionVersion", redirectionVersion);

        } catch (JSONException e) {
            throw new TechnicalException(e.getMessage());
        }

        try {
            String responseString = RestCallManager.doPost(urlServer, deviceInfoObject, context).body().string();
            return new PaymentProviderResponse(responseString);
        } catch (ClientProtocolException e) {
            throw new NetworkException(e.getMessage());
        } catch (IOException e) {
            throw new TechnicalException(e.getMessage());
        } catch (JSONException e) {
            throw new TechnicalException(e.getMessage());
        }
    }

    /**
     * Uses transactionContextData and transactionContextVersion in place of the redirection
     * fields, and sends no encryption key or encrypted payload.
     */
    public GetTransactionDataResponse getTransactionData(Context context, String transactionContextData, String transactionContextVersion, String urlServer)
                    throws TechnicalException, NetworkException{

        if (context == null || transactionContextData == null ||  transactionContextVersion == null
                        || urlServer == null)
            throw new TechnicalException("A parameter is null in getTransactionData signature");

        // Body is {deviceContext, transactionContextData, transactionContextVersion}, all in
        // clear.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceContext", Utils.retrievePhoneData(context));
            jsonObject.put("transactionContextData", transactionContextData);
            jsonObject.put("transactionContextVersion", transactionContextVersion);

        } catch (JSONException e) {
            throw new TechnicalException(e.getMessage());
        }

        try {
            String responseString = RestCallManager.doPost(urlServer, jsonObject, context).body().string();
            return new GetTransactionDataResponse(responseString);
        } catch (ClientProtocolException e) {
            throw new NetworkException(e.getMessage());
        } catch (IOException e) {
            throw new TechnicalException(e.getMessage());
        } catch (JSONException e) {
            throw new TechnicalException(e.getMessage());
        }
    }


    /**
     * Realize an enrollment check for a card
     *
     * @param urlServer the server url
     * @param cardNumber the card number
     * @param cardCscValue optional card security code
     * @param cardExpiryDate the card expiry date
     * @param context an Context instance
     * @return the response from inApp payment server
     * @throws TechnicalException
     * @throws NetworkException
     */
    @Deprecated
    public CardCheckEnrollmentResponse cardCheckEnrollment(Context context, String cardNumber, String cardCscValue, String cardExpiryDate,
                                                           String redirectionSdkKey, String redirectionData, String urlServer, String redirectionVersion)
                                throws TechnicalException, NetworkException {

    	// Deprecated form that passes null for brand and selection status before delegating.
    	return cardCheckEnrollment(context, cardNumber, cardCscValue, cardExpiryDate, null, null,redirectionSdkKey,
    						redirectionData, urlServer, redirectionVersion);
    	
    }
    
    /**
     * Builds the same body as cardOrder for the same inputs; only the response class used to parse
     * the reply differs.
     */
    public CardCheckEnrollmentResponse cardCheckEnrollment(Context context, String cardNumber, String cardCscValue, String cardExpiryDate,
            String paymentMeanBrand, String paymentMeanBrandSelectionStatus,String redirectionSdkKey, String redirectionData, String urlServer, String redirectionVersion)
            throws TechnicalException, NetworkException {
        // Validation happens in getCardOrderPostObject, so the same null rules as cardOrder apply
        // here.
        JSONObject jsonObject = getCardOrderPostObject(context, cardNumber, cardCscValue, cardExpiryDate, paymentMeanBrand, paymentMeanBrandSelectionStatus, redirectionSdkKey, redirectionData, redirectionVersion);

        try {
            String responseString = RestCallManager.doPost(urlServer, jsonObject, context).body().string();
            return new CardCheckEnrollmentResponse(responseString);
        } catch (ClientProtocolException e) {
            throw new NetworkException(e.getMessage());
        } catch (IOException e) {
            throw new TechnicalException(e.getMessage());
        } catch (JSONException e) {
            throw new TechnicalException(e.getMessage());
        }
    }


    /**
     * Shared by cardOrder and cardCheckEnrollment; validates the inputs, builds the plain card
     * JSON and returns the encrypted envelope.
     */
    private JSONObject getCardOrderPostObject(Context context, String cardNumber, String cardCscValue, String cardExpiryDate,
    										  String paymentMeanBrand, String paymentMeanBrandSelectionStatus, String redirectionSdkKey,
                                              String redirectionData, String redirectionVersion) throws TechnicalException {
        // Only context, cardExpiryDate, the key and redirectionVersion are checked;
        // redirectionData may be null, and the envelope then has no redirectionData key.
        if (context == null || cardExpiryDate == null || redirectionSdkKey == null || redirectionVersion == null)
            throw new TechnicalException("A parameter is null in cardOrder signature");
        JSONObject plainJsonObject = new JSONObject();
        try {
            // Null and empty card fields are both dropped; for example cardCscValue "" leaves
            // cardCSCValue out, while "123" adds it.
            if (cardCscValue != null && !"".equals(cardCscValue))
                plainJsonObject.put("cardCSCValue", cardCscValue);
            // cardExpiryDate cannot be null at this point because of the check above, so only the
            // empty-string test can skip it.
            if (cardExpiryDate != null && !"".equals(cardExpiryDate))
            	plainJsonObject.put("cardExpiryDate", cardExpiryDate);
            // An empty or null cardNumber is omitted, so a request can carry just the expiry date
            // and optional brand fields.
            if (cardNumber != null && !"".equals(cardNumber))
                plainJsonObject.put("cardNumber", cardNumber);
            // Brand and selection status are skipped only when null; an empty string is still
            // added, unlike the card fields above.
            if (paymentMeanBrand != null)
            	plainJsonObject.put("paymentMeanBrand", paymentMeanBrand);
            if (paymentMeanBrandSelectionStatus != null)
            	plainJsonObject.put("paymentMeanBrandSelectionStatus", paymentMeanBrandSelectionStatus);

        } catch (JSONException e) {
            throw new TechnicalException(e.getMessage());
        }
        // The arguments are reordered to match the helper's signature: redirectionData comes
        // before the key.
        return getEncryptedPostObject(context, plainJsonObject.toString(), redirectionData, redirectionSdkKey, redirectionVersion);
    }

    /**
     * Realize an enrollment check for a card registered in the wallet
     *
     * @param urlServer the server url
     * @param paymentMeanId the identifier of the registered card
     * @param cardCscValue optional card security code
     * @param context an Context instance
     * @return the response from inApp payment server
     * @throws TechnicalException
     * @throws NetworkException
     */
    public WalletCheckEnrollmentResponse walletCheckEnrollment(Context context, String paymentMeanId, String cardCscValue,
                                                           String redirectionSdkKey, String redirectionData, String urlServer, String redirectionVersion)
            throws TechnicalException, NetworkException {

    	// Short form with no brand data; note that paymentMeanId is a String here, while
    	// walletOrder takes an Integer.
    	return walletCheckEnrollment(context, paymentMeanId, null, null, cardCscValue,
				redirectionSdkKey, redirectionData, urlServer, redirectionVersion);
    }


    /**
     * Full enrollment check for a stored payment mean; the encrypted body is sent to urlServer and
     * the reply becomes a WalletCheckEnrollmentResponse.
     */
    public WalletCheckEnrollmentResponse walletCheckEnrollment(Context context, String paymentMeanId, String paymentMeanBrand, String paymentMeanBrandSelectionStatus,
                                                               String cardCscValue, String redirectionSdkKey, String redirectionData, String urlServer, String redirectionVersion)
            throws TechnicalException, NetworkException {

        // paymentMeanId is mandatory; the CSC and both brand fields are optional and dropped only
        // when null.
        if (context == null || redirectionSdkKey == null || redirectionData == null || urlServer == null
                || redirectionVersion==null || paymentMeanId==null)
            throw new TechnicalException("A parameter is null in walletCheckEnrollment signature");

        JSONObject plainJsonObject = new JSONObject();

        try {

            if(cardCscValue!=null)
                plainJsonObject.put("cardCSCValue", cardCscValue);

            // Sent exactly as the caller's string, with no conversion.
            plainJsonObject.put("paymentMeanId", paymentMeanId);

            if(paymentMeanBrand!=null)
                plainJsonObject.put("paymentMeanBrand", paymentMeanBrand);
            if(paymentMeanBrandSelectionStatus!=null )
                plainJsonObject.put("paymentMeanBrandSelectionStatus", paymentMeanBrandSelectionStatus);

        } catch (JSONException e) {
            throw new TechnicalException(e.getMessage());
        }
        // Uses the five-argument helper, so merchantId stays out of the envelope and
        // redirectionData is always present.
        JSONObject jsonObject = getEncryptedPostObject(context, plainJsonObject.toString(), redirectionData, redirectionSdkKey, redirectionVersion);

        try {
            String responseString = RestCallManager.doPost(urlServer, jsonObject, context).body().string();
            return new WalletCheckEnrollmentResponse(responseString);
        } catch (ClientProtocolException e) {
            throw new NetworkException(e.getMessage());
        } catch (IOException e) {
            throw new TechnicalException(e.getMessage());
        } catch (JSONException e) {
            throw new TechnicalException(e.getMessage());
        }
    }

    /**
     * Sends the paResMessage with the transaction context in clear; there is no encryption step on
     * this path.
     */
    public OrderResponse cardValidateAuthenticationAndOrder(Context context, String paResMessage, String transactionContextData
            , String urlServer, String transactionContextVersion)
            throws TechnicalException, NetworkException {


        // paResMessage is not among the checked arguments.
        if (context == null || transactionContextData == null || transactionContextVersion == null
                || urlServer == null)
            throw new TechnicalException("A parameter is null in cardValidateAuthenticationAndOrder signature");
        // Body is {deviceContext, paResMessage, transactionContextData,
        // transactionContextVersion}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceContext", Utils.retrievePhoneData(context));
            // With org.json, putting a null value removes the key, so a null paResMessage yields a
            // body without paResMessage rather than an error.
            jsonObject.put("paResMessage", paResMessage);
            jsonObject.put("transactionContextData", transactionContextData);
            jsonObject.put("transactionContextVersion", transactionContextVersion);
        } catch (JSONException e) {
            throw new TechnicalException(e.getMessage());
        }


        try {
            String responseString = RestCallManager.doPost(urlServer, jsonObject, context).body().string();
            return new OrderResponse(responseString);
        } catch (ClientProtocolException e) {
            throw new NetworkException(e.getMessage());
        } catch (IOException e) {
            throw new TechnicalException(e.getMessage());
        } catch (JSONException e) {
            throw new TechnicalException(e.getMessage());
        }

    }


    /**
     * Realize a payment token generate
     *
     * @param cardNumber the card number
     * @param cardCscValue optional card security code
     * @param cardExpiryDate the card expiry date
     * @param paymentMeanBrand
     * @param paymentMeanBrandSelectionStatus
     * @param context an Context instance
     * @return the response from inApp payment server
     * @throws TechnicalException
     * @throws NetworkException
     */
    public PaymentTokenGenerateResponse paymentTokenGenerate(Context context, String cardNumber, String cardCscValue, String cardExpiryDate,
                                                             String paymentMeanBrand, String paymentMeanBrandSelectionStatus, String redirectionSdkKey, String urlServer,
                                                             String redirectionVersion, String merchantId)
            throws TechnicalException, NetworkException {


        // Token generation posts no redirectionData; merchantId, if given, goes into the envelope
        // in clear.
        JSONObject jsonObject = getPaymentTokenPostObject(context, cardNumber, cardCscValue, cardExpiryDate, paymentMeanBrand, paymentMeanBrandSelectionStatus, redirectionSdkKey, redirectionVersion, merchantId);
        
        try {
            String responseString = RestCallManager.doPost(urlServer, jsonObject, context).body().string();
            return new PaymentTokenGenerateResponse(responseString);
        } catch (ClientProtocolException e) {
            throw new NetworkException(e.getMessage());
        } catch (IOException e) {
            throw new TechnicalException(e.getMessage());
        } catch (JSONException e) {
            throw new TechnicalException(e.getMessage());
        }
    }


    /**
     * Builds the encrypted envelope for token generation, sending merchantId in place of
     * redirectionData.
     */
    private JSONObject getPaymentTokenPostObject(Context context, String cardNumber, String cardCscValue, String cardExpiryDate,
                                                 String paymentMeanBrand, String paymentMeanBrandSelectionStatus, String redirectionSdkKey,
                                                 String redirectionVersion, String merchantId) throws TechnicalException {
        // Requires at least one of cardExpiryDate, cardNumber and cardCscValue to be non-null; for
        // example cardNumber "" with the others null passes this check, and the plain JSON then
        // has no card keys at all.
        if (context == null || redirectionSdkKey == null ||  redirectionVersion == null || (cardExpiryDate==null && cardNumber==null && cardCscValue==null))
            throw new TechnicalException("A parameter is null in PaymentToken signature");
        JSONObject plainJsonObject = new JSONObject();
        try {
            // As in getCardOrderPostObject, empty card strings are treated like null and left out.
            if (cardCscValue != null && !"".equals(cardCscValue))
                plainJsonObject.put("cardCSCValue", cardCscValue);
            if (cardExpiryDate != null && !"".equals(cardExpiryDate))
                plainJsonObject.put("cardExpiryDate", cardExpiryDate);
            if (cardNumber != null && !"".equals(cardNumber))
                plainJsonObject.put("cardNumber", cardNumber);
            if (paymentMeanBrand != null)
                plainJsonObject.put("paymentMeanBrand", paymentMeanBrand);
            if (paymentMeanBrandSelectionStatus != null)
                plainJsonObject.put("paymentMeanBrandSelectionStatus", paymentMeanBrandSelectionStatus);

        } catch (JSONException e) {
            throw new TechnicalException(e.getMessage());
        }
        // redirectionData is null, so the envelope omits that key, and merchantId is added when it
        // is non-null.
        return getEncryptedPostObject(context, plainJsonObject.toString(), null, redirectionSdkKey, redirectionVersion, merchantId);
    }

    /**
     * Overload for callers that have no merchantId; it passes null so the envelope never carries
     * that key.
     */
    private JSONObject getEncryptedPostObject(Context context, String plainData, String redirectionData, String redirectionSdkKey, String redirectionVersion) throws TechnicalException {
        return getEncryptedPostObject(context, plainData, redirectionData, redirectionSdkKey, redirectionVersion, null);
    }

    // Encrypts the plain data with the given key and wraps it with the device context and redirection fields
    private JSONObject getEncryptedPostObject(Context context, String plainData, String redirectionData, String redirectionSdkKey, String redirectionVersion, String merchantId) throws TechnicalException {

        // Callers pass encryptionKey or redirectionSdkKey as the key, while the plain JSON travels
        // in plainData.
        Encryptor encryptor = new Encryptor(redirectionSdkKey);

        // The result is read by position: element 0 becomes redirectionSdkData and element 1
        // becomes redirectionSdkKey, so a list shorter than two throws IndexOutOfBoundsException,
        // which the JSONException handler below does not catch.
        List<String> encryptedData = encryptor.encrypt(plainData);

        // The envelope keeps only the encrypted form of plainData; the plain card fields are not
        // copied into it.
        JSONObject jsonObject = new JSONObject();

        try {
            // Device context comes first; retrievePhoneData reads from the given Context, which is
            // why every caller requires a non-null context.
            jsonObject.put("deviceContext", Utils.retrievePhoneData(context));

            // Optional: present only when paymentTokenGenerate supplies a merchantId.
            if(merchantId!=null)
                jsonObject.put("merchantId", merchantId);

            // Optional: omitted on the token path, which passes null, and whenever a card order
            // caller passes null redirectionData.
            if(redirectionData!=null)
                jsonObject.put("redirectionData", redirectionData);

            // The encrypted payload and the value stored as redirectionSdkKey both come from the
            // encryptor's output, not from the key argument.
            jsonObject.put("redirectionSdkData", encryptedData.get(0));
            jsonObject.put("redirectionSdkKey", encryptedData.get(1));
            // Both the SDK version constant and the caller's redirectionVersion are sent, as two
            // separate fields.
            jsonObject.put("redirectionSdkVersion", REDIRECTION_SDK_VERSION);
            jsonObject.put("redirectionVersion", redirectionVersion);

        } catch (JSONException e) {
            throw new TechnicalException(e.getMessage());
        }
        // Returned unsent; each public caller posts it with RestCallManager.doPost.
        return jsonObject;
    }

}

/*
 * Exposes Worldpay client-side card encryption to React Native JavaScript under the module name
 * "Worldpay". A single call reads the public key and card fields from a map, encrypts them, and
 * reports through a callback using an error-first convention. Invalid card data reports its first
 * error code, and other encryption errors report their message.
 */
package com.quavinia.ouigo.next.worldpay;

import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.worldpay.cse.WPCardData;
import com.worldpay.cse.WorldpayCSE;
import com.worldpay.cse.exception.WPCSEException;
import com.worldpay.cse.exception.WPCSEInvalidCardData;

public class WorldpayWrapper extends ReactContextBaseJavaModule {
    public WorldpayWrapper(ReactApplicationContext context) {
        super(context);
    }

    @ReactMethod
    public void encrypt(ReadableMap data, Callback onEncrypted) {
        try {
            // A fresh encryptor is built on each call, so no key or card data persists between
            // calls.
            WorldpayCSE worldpayCSE = new WorldpayCSE();
            worldpayCSE.setPublicKey(data.getString("publicKey"));

            WPCardData cardData = new WPCardData();
            cardData.setCardHolderName(data.getString("cardHolderName"));
            cardData.setCardNumber(data.getString("cardNumber"));
            cardData.setCvc(data.getString("cvc"));
            cardData.setExpiryMonth(data.getString("expiryMonth"));
            cardData.setExpiryYear(data.getString("expiryYear"));

            String encryptedCard = worldpayCSE.encrypt(cardData);
            // The callback takes the error first and the result second, so null in the first slot
            // signals success.
            onEncrypted.invoke(null, encryptedCard);
        } catch (WPCSEInvalidCardData e) {
            Log.e(getName(), e.getMessage());
            // Only the first code from the error-code collection is passed back, even if the card
            // data has several problems.
            onEncrypted.invoke(e.getErrorCodes().iterator().next(), null);
        } catch (WPCSEException e) {
            Log.e(getName(), e.getMessage());
            onEncrypted.invoke(e.getMessage(), null);
        }
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this name, not by the class name.
        return "Worldpay";
    }
}

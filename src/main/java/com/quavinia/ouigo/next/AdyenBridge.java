/*
 * Exposes to React Native JavaScript, under the module name "AdyenBridge", one promise-based
 * method that encrypts raw card fields with the Adyen client-side encryption library. The card
 * number, security code and expiry strings are read from a JavaScript map, built into a Card,
 * encrypted with the caller's public key and returned as a map of four encrypted strings. Any
 * failure along the way rejects the promise instead of throwing into the bridge.
 */
package com.quavinia.ouigo.next;

import com.adyen.checkout.cse.Card;
import com.adyen.checkout.cse.EncryptedCard;
import com.adyen.checkout.cse.Encryptor;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

public class AdyenBridge extends ReactContextBaseJavaModule {
    public AdyenBridge(ReactApplicationContext context) {
        super(context);
    }

    @ReactMethod
    public void encryptCard(String publicKey, ReadableMap data, Promise promise) {
        try {
            // Every field is read as a string, so the expiry month and year must arrive from
            // JavaScript as text, such as "03" and "2030", not as numbers.
            String number = data.getString("number");
            String securityCode = data.getString("securityCode");
            // A non-numeric expiry such as "March" makes parseInt throw NumberFormatException,
            // which the catch below turns into a promise rejection.
            int expiryMonth = Integer.parseInt(data.getString("expiryMonth"));
            int expiryYear = Integer.parseInt(data.getString("expiryYear"));

            Card.Builder builder = new Card.Builder();
            Card card = builder.setNumber(number)
                    .setExpiryDate(expiryMonth, expiryYear)
                    .setSecurityCode(securityCode).build();
            // The caller supplies the public key on each call; nothing is cached between calls.
            EncryptedCard cardEncrypted = Encryptor.INSTANCE.encryptFields(card, publicKey);

            WritableMap map = new WritableNativeMap();
            // The keys of the result map are what JavaScript reads, one per encrypted field.
            map.putString("encryptedCardNumber", cardEncrypted.getEncryptedNumber());
            map.putString("encryptedSecurityCode", cardEncrypted.getEncryptedSecurityCode());
            map.putString("encryptedExpiryMonth", cardEncrypted.getEncryptedExpiryMonth());
            map.putString("encryptedExpiryYear", cardEncrypted.getEncryptedExpiryYear());
            promise.resolve(map);
        } catch (Exception e) {
            // The descriptive text is passed as the rejection code, with the exception attached as
            // its cause.
            promise.reject("An error occurred while encrypting card", e);
        }
    }

    @Override
    public String getName() {
        return "AdyenBridge";
    }
}

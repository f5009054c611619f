/*
 * Stand-in for the Worldpay client-side encryption library (not served).
 * The public key is an RSA key in X.509 SubjectPublicKeyInfo form, base64 encoded. The card data
 * ("number|cvc|month|year|holder", UTF-8) is encrypted with RSA/ECB/PKCS1Padding and returned in base64.
 */
package com.worldpay.cse;

import android.util.Base64;

import com.worldpay.cse.exception.WPCSEException;
import com.worldpay.cse.exception.WPCSEInvalidCardData;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Set;

import javax.crypto.Cipher;

public class WorldpayCSE {
    private String publicKey;

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String encrypt(WPCardData cardData) throws WPCSEException {
        Set<Integer> errors = cardData.validate();
        if (!errors.isEmpty()) {
            throw new WPCSEInvalidCardData(errors);
        }
        if (publicKey == null || publicKey.isEmpty()) {
            throw new WPCSEException("No public key set");
        }
        try {
            byte[] der = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = cipher.doFinal(cardData.toPlainText().getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new WPCSEException("Invalid public key", e);
        }
    }
}

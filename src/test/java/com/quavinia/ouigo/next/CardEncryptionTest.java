/*
 * Gets the Worldpay and AdyenBridge modules from the app's host and has each encrypt card data
 * with a 2048-bit RSA key pair made once per class. The private half then decrypts what each
 * module sealed. Worldpay answers through a callback as (error, ciphertext). AdyenBridge answers
 * through a promise, resolving a map of four encrypted fields or rejecting with one reason. Bad
 * card data and keys that cannot be parsed are each checked for the expected error.
 */
package com.quavinia.ouigo.next;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.quavinia.ouigo.MainApplication;
import com.quavinia.ouigo.next.worldpay.WorldpayWrapper;
import com.worldpay.cse.WPCardData;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A3 Worldpay.encrypt and A4 AdyenBridge.encryptCard, reached as the app registers them. */
@RunWith(RobolectricTestRunner.class)
public class CardEncryptionTest {

    /**
     * Set by makeKeys before any test runs and shared by both tests.
     */
    private static KeyPair keyPair;

    @BeforeClass
    public static void makeKeys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();
    }

    /**
     * The cast is unchecked; a name whose module has another type fails with ClassCastException at
     * the caller's assignment.
     */
    static <T extends NativeModule> T module(String name) {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        for (NativeModule module : app.getReactNativeHost().createNativeModules(new ReactApplicationContext(app))) {
            if (module.getName().equals(name)) {
                @SuppressWarnings("unchecked") T found = (T) module;
                return found;
            }
        }
        throw new AssertionError("no module " + name);
    }

    /**
     * Builds the map JS would pass and returns the callback's arguments. A one-slot array holds
     * them because the lambda can only capture an effectively final variable. If the callback
     * never runs, the method returns null.
     */
    private static Object[] worldpay(String publicKey, String cardNumber, String cvc) {
        WritableNativeMap data = new WritableNativeMap();
        data.putString("publicKey", publicKey);
        data.putString("cardHolderName", "Jeanne Martin");
        data.putString("cardNumber", cardNumber);
        data.putString("cvc", cvc);
        data.putString("expiryMonth", "12");
        data.putString("expiryYear", "2030");
        Object[][] result = new Object[1][];
        WorldpayWrapper worldpay = module("Worldpay");
        worldpay.encrypt(data, args -> result[0] = args);
        return result[0];
    }

    @Test
    public void worldpayEncryptsValidCardDataAndReportsTheFirstError() throws Exception {
        // getEncoded gives the X.509 form of the RSA public key, sent as base64 with no line
        // breaks.
        String publicKey = Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.NO_WRAP);
        Object[] ok = worldpay(publicKey, "4111111111111111", "123");
        // A null first argument means no error; the ciphertext is the second argument.
        assertNull(ok[0]);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
        String plain = new String(rsa.doFinal(Base64.decode((String) ok[1], Base64.DEFAULT)), StandardCharsets.UTF_8);
        // The plaintext is number, cvc, month, year and holder name, joined by '|'.
        assertEquals("4111111111111111|123|12|2030|Jeanne Martin", plain);

        // a card number that fails its check digit and an empty cvc: the first code only
        assertArrayEquals(new Object[] {WPCardData.ERROR_CARD_NUMBER, null}, worldpay(publicKey, "4111111111111112", ""));
        // a key that is no RSA key
        Object[] badKey = worldpay("bm90IGEga2V5", "4111111111111111", "123");
        // A key that cannot be parsed gives a text message and no ciphertext.
        assertEquals("Invalid public key", badKey[0]);
        assertNull(badKey[1]);
    }

    /**
     * result[0] gets the resolved value and result[1] the reject code. Both reject overloads keep
     * only the code, so the reason asserted below is what the module passes as the code.
     */
    private static Object[] adyen(String publicKey, String month) {
        WritableNativeMap data = new WritableNativeMap();
        data.putString("number", "4111111111111111");
        data.putString("securityCode", "737");
        data.putString("expiryMonth", month);
        data.putString("expiryYear", "2030");
        Object[] result = new Object[2];
        AdyenBridge adyen = module("AdyenBridge");
        adyen.encryptCard(publicKey, data, new Promise() {
            @Override
            public void resolve(Object value) {
                result[0] = value;
            }

            @Override
            public void reject(String code, String message) {
                result[1] = code;
            }

            @Override
            public void reject(String code, Throwable throwable) {
                result[1] = code;
            }
        });
        return result;
    }

    @Test
    public void adyenEncryptsTheFourFieldsAndRejectsBadInput() throws Exception {
        RSAPublicKey rsaKey = (RSAPublicKey) keyPair.getPublic();
        // The key text is the exponent and the modulus in uppercase hex, joined by '|'. The usual
        // exponent 65537 becomes "10001".
        String publicKey = rsaKey.getPublicExponent().toString(16).toUpperCase() + "|"
                + rsaKey.getModulus().toString(16).toUpperCase();
        WritableMap map = (WritableMap) adyen(publicKey, "03")[0];
        assertNotNull(map);
        for (String key : Arrays.asList("encryptedCardNumber", "encryptedSecurityCode", "encryptedExpiryMonth", "encryptedExpiryYear")) {
            // Each field is checked for the same "adyenan" prefix.
            assertTrue(key, map.getString(key).startsWith("adyenan"));
        }
        // prefix$RSA(AES key)$nonce + AES/CCM(JSON)
        String[] parts = map.getString("encryptedCardNumber").split("\\$");
        // "BC" names the Bouncy Castle provider, so the test needs it installed.
        Cipher rsa = Cipher.getInstance("RSA/None/PKCS1Padding", "BC");
        rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
        byte[] aesKey = rsa.doFinal(Base64.decode(parts[1], Base64.DEFAULT));
        byte[] sealed = Base64.decode(parts[2], Base64.DEFAULT);
        Cipher aes = Cipher.getInstance("AES/CCM/NoPadding", "BC");
        // The first 12 bytes of the sealed part are the CCM nonce. The rest is the ciphertext
        // followed by its tag.
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(Arrays.copyOf(sealed, 12)));
        String plain = new String(aes.doFinal(sealed, 12, sealed.length - 12), StandardCharsets.UTF_8);
        // The number appears in the JSON as a quoted string.
        assertTrue(plain, plain.contains("\"4111111111111111\""));

        String reason = "An error occurred while encrypting card";
        // A month that is not a number and a key that cannot be parsed get the same rejection.
        assertEquals(reason, adyen(publicKey, "March")[1]);
        assertEquals(reason, adyen("not-a-key", "03")[1]);
    }
}

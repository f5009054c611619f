package com.quavinia.ouigo;

import android.util.Base64;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.quavinia.ouigo.booking.BookingWrapper;
import com.quavinia.ouigo.next.AdyenBridge;
import com.quavinia.ouigo.next.OneTrust;
import com.quavinia.ouigo.next.worldpay.WorldpayWrapper;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: Robolectric creates MainApplication from the manifest; this example does the
 * React Native host's part, creating the native modules of getReactNativeHost()'s packages and
 * calling one method of each as JS would.
 * Run: mvn -B -Pexamples test -Dtest=AppStartExample
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartExample {

    @Test
    public void start() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        ReactApplicationContext reactContext = new ReactApplicationContext(app);
        Map<String, NativeModule> modules = new HashMap<>();
        for (NativeModule module : app.getReactNativeHost().createNativeModules(reactContext)) {
            System.out.println("[host] native module: " + module.getName());
            modules.put(module.getName(), module);
        }

        ((BookingWrapper) modules.get("Booking")).getBookingList(
                args -> System.out.println("[JS] Booking.getBookingList -> " + Arrays.toString(args)));

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keyPair = generator.generateKeyPair();

        WritableNativeMap card = new WritableNativeMap();
        card.putString("publicKey", Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.NO_WRAP));
        card.putString("cardHolderName", "Jeanne Martin");
        card.putString("cardNumber", "4111111111111111");
        card.putString("cvc", "123");
        card.putString("expiryMonth", "12");
        card.putString("expiryYear", "2030");
        ((WorldpayWrapper) modules.get("Worldpay")).encrypt(card,
                args -> System.out.println("[JS] Worldpay.encrypt -> " + Arrays.toString(args)));

        RSAPublicKey rsa = (RSAPublicKey) keyPair.getPublic();
        String adyenKey = rsa.getPublicExponent().toString(16).toUpperCase() + "|" + rsa.getModulus().toString(16).toUpperCase();
        WritableNativeMap adyenCard = new WritableNativeMap();
        adyenCard.putString("number", "4111111111111111");
        adyenCard.putString("securityCode", "737");
        adyenCard.putString("expiryMonth", "03");
        adyenCard.putString("expiryYear", "2030");
        ((AdyenBridge) modules.get("AdyenBridge")).encryptCard(adyenKey, adyenCard, printing("AdyenBridge.encryptCard"));

        ((OneTrust) modules.get("OneTrust")).shouldShowBanner(printing("OneTrust.shouldShowBanner"));
    }

    private static Promise printing(String call) {
        return new Promise() {
            @Override
            public void resolve(Object value) {
                System.out.println("[JS] " + call + " resolved -> " + value);
            }

            @Override
            public void reject(String code, String message) {
                System.out.println("[JS] " + call + " rejected -> " + code + ": " + message);
            }

            @Override
            public void reject(String code, Throwable throwable) {
                System.out.println("[JS] " + call + " rejected -> " + code + ": " + throwable);
            }
        };
    }
}

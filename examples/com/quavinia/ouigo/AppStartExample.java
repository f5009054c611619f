/*
 * Builds the React Native native modules the way the host does at start-up, then calls one method
 * on each of four modules and prints what JavaScript would receive. It takes the MainApplication
 * that Robolectric created and keys each module by getName(). It seeds the legacy database with
 * one dv, one trajet and one billet row, plus a PNG named by the billet's qrName, before asking
 * the Booking module for its list. A single RSA key pair then feeds both card-encryption calls,
 * each in its own key format. Each lookup depends on getName() matching the map key exactly; a
 * missing name gives null and the call throws.
 */
package com.quavinia.ouigo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.quavinia.ouigo.booking.BookingWrapper;
import com.quavinia.ouigo.booking.storage.db.OuigoOpenDatabaseHelper;
import com.quavinia.ouigo.next.AdyenBridge;
import com.quavinia.ouigo.next.OneTrust;
import com.quavinia.ouigo.next.worldpay.WorldpayWrapper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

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
        // The cast holds only while the manifest names MainApplication as the application class.
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // The context is made directly, with no JavaScript instance running; module methods are
        // called as plain Java methods.
        ReactApplicationContext reactContext = new ReactApplicationContext(app);
        Map<String, NativeModule> modules = new HashMap<>();
        for (NativeModule module : app.getReactNativeHost().createNativeModules(reactContext)) {
            System.out.println("[host] native module: " + module.getName());
            // If two modules share a name, the later one replaces the earlier in the map.
            modules.put(module.getName(), module);
        }

        // The trips the earlier app left in ouigo.db: one dossier, one trip, one passenger.
        OuigoOpenDatabaseHelper helper = new OuigoOpenDatabaseHelper(app);
        // Opening for writing creates the schema on first use, so the tables exist for the inserts
        // below.
        SQLiteDatabase db = helper.getWritableDatabase();
        // "ABC123" is the key that the trajet row's dv_id points to.
        db.execSQL("INSERT INTO dv (num, email) VALUES (?, ?)", new Object[] {"ABC123", "jeanne@example.com"});
        db.execSQL("INSERT INTO trajet (dateDepart, codeGareDepart, libelleGareDepart, dateEmbarquement, codeGareArrivee,"
                + " libelleGareArrivee, dateArrivee, ticketAvailable, editable, nbPassagers, numeroTrain, dv_id)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[] {1767258000000L, "FRPLY",
                "Paris Gare de Lyon", 1767256200000L, "FRMSC", "Marseille St-Charles", 1767268800000L, 1, 0, 1, "7801", "ABC123"});
        // trajet_id 1 relies on the single trajet row getting row id 1 in a fresh database.
        db.execSQL("INSERT INTO billet (banquette, deckNumber, isEspaceTranquilite, nomPassager, numeroPlace, numeroVoiture,"
                + " pasnger, prenomPassager, quai, qrName, trajet_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[] {0, 1, 0, "Martin", 41, 5, "ADT", "Jeanne", "B", "qr_1.png", 1});
        // Closing releases the helper's connection before the Booking module opens the same file.
        helper.close();
        // The 2x2 PNG is written in the app's "qr" directory under the billet's qrName, so that
        // ticket has an image file of that name.
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png",
                new File(app.getDir("qr", Context.MODE_PRIVATE), "qr_1.png"));
        ((BookingWrapper) modules.get("Booking")).getBookingList(
                args -> System.out.println("[JS] Booking.getBookingList -> " + Arrays.toString(args)));

        // One 2048-bit key pair serves both encryption calls below.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keyPair = generator.generateKeyPair();

        WritableNativeMap card = new WritableNativeMap();
        // getEncoded gives the X.509 form of the public key, sent as base64 with no line breaks.
        card.putString("publicKey", Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.NO_WRAP));
        card.putString("cardHolderName", "Jeanne Martin");
        card.putString("cardNumber", "4111111111111111");
        card.putString("cvc", "123");
        card.putString("expiryMonth", "12");
        card.putString("expiryYear", "2030");
        ((WorldpayWrapper) modules.get("Worldpay")).encrypt(card,
                args -> System.out.println("[JS] Worldpay.encrypt -> " + Arrays.toString(args)));

        RSAPublicKey rsa = (RSAPublicKey) keyPair.getPublic();
        // Exponent and modulus as uppercase hex joined by "|"; the usual exponent 65537 appears as
        // 10001.
        String adyenKey = rsa.getPublicExponent().toString(16).toUpperCase() + "|" + rsa.getModulus().toString(16).toUpperCase();
        WritableNativeMap adyenCard = new WritableNativeMap();
        adyenCard.putString("number", "4111111111111111");
        adyenCard.putString("securityCode", "737");
        adyenCard.putString("expiryMonth", "03");
        adyenCard.putString("expiryYear", "2030");
        ((AdyenBridge) modules.get("AdyenBridge")).encryptCard(adyenKey, adyenCard, printing("AdyenBridge.encryptCard"));

        ((OneTrust) modules.get("OneTrust")).shouldShowBanner(printing("OneTrust.shouldShowBanner"));
    }

    /**
     * Turns a Promise-based module result into a console line: resolve prints the value, and both
     * reject forms print the code with the message or the throwable.
     */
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

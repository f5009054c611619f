/*
 * Seeds the legacy database through its own open helper with dossiers, trips, tickets and a
 * service, writes one QR image into the app's private "qr" directory, and then reads it all back
 * through the Booking module's getBookingList. The first callback must carry each trip as a JSON
 * string, and the second an empty array. A second test holds an exclusive transaction during the
 * first call, so that read fails, and expects the rows on the next call instead. Each test gets
 * the module as the app registers it, and the shared helper is released after each test.
 */
package com.quavinia.ouigo.booking;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.quavinia.ouigo.MainApplication;
import com.quavinia.ouigo.booking.storage.db.OuigoOpenDatabaseHelper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A2: Booking.getBookingList hands the trips of the legacy ouigo.db to JS once. */
@RunWith(RobolectricTestRunner.class)
public class BookingWrapperTest {
    private static final long HOUR = 3_600_000L;
    private static final long DAY = 24 * HOUR;
    private static final long OUT_DEP = 1_767_258_000_000L; // 2026-01-01 09:00 UTC
    /**
     * The inbound leg leaves five days after the outbound one, and its printableAt is still
     * counted from OUT_DEP, not from its own departure.
     */
    private static final long IN_DEP = OUT_DEP + 5 * DAY;
    /**
     * The other dossier's trip leaves two days after OUT_DEP, before IN_DEP, yet it is expected
     * after the inbound trip, so the order is not by departure alone.
     */
    private static final long OTHER_DEP = OUT_DEP + 2 * DAY;

    @After
    public void releaseTheSharedHelper() {
        // The module takes ORMLite's shared helper once and never gives it back.
        OpenHelperManager.releaseHelper();
    }

    @Test
    public void handsTheLegacyTripsToJsOnceThenAnEmptyArray() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // The earlier app's database, its rows in an order the module has to sort.
        OuigoOpenDatabaseHelper helper = new OuigoOpenDatabaseHelper(app);
        SQLiteDatabase db = helper.getWritableDatabase();
        dossier(db, "XYZ789", "paul@example.com");
        dossier(db, "ABC123", "jeanne@example.com");
        // The rows go in with the other dossier first and the inbound trip before the outbound
        // one. Each call returns the new rowid, which the tickets use as trajet_id.
        long other = trip(db, "XYZ789", OTHER_DEP, "7812", "Lyon Part-Dieu", "Marseille St-Charles");
        long in = trip(db, "ABC123", IN_DEP, "7845", "Marseille St-Charles", "Paris Gare de Lyon");
        long out = trip(db, "ABC123", OUT_DEP, "7801", "Paris Gare de Lyon", "Marseille St-Charles");
        // The passenger codes ADT and CHD are expected back as types A and C. Carriage and seat go
        // in as integers and are expected back as strings.
        ticket(db, out, "ADT", "Jeanne", "Martin", 5, 41, "qr_out_1.png");
        ticket(db, out, "CHD", "Lea", "Martin", 5, 42, "qr_out_2.png");
        ticket(db, in, "ADT", "Jeanne", "Martin", 3, 11, "qr_in_1.png");
        ticket(db, in, "CHD", "Lea", "Martin", 3, 12, "qr_in_2.png");
        ticket(db, other, "ADT", "Paul", "Durand", 7, 88, "qr_other_1.png");
        db.execSQL("INSERT INTO service (libelle, quantite, code, trajet_id) VALUES (?, ?, ?, ?)",
                new Object[] {"Bagage supplementaire", "1", "BAG", out});
        // Closed before the module runs, so the module reads the file over a connection of its
        // own.
        helper.close();
        // Only one QR image is on disk.
        ImageIO.write(new BufferedImage(21, 21, BufferedImage.TYPE_INT_RGB), "png",
                new File(app.getDir("qr", Context.MODE_PRIVATE), "qr_out_1.png"));

        // Found among the modules the app's host creates, as JS would reach it.
        BookingWrapper booking = booking(app);
        List<Object[]> calls = new ArrayList<>();
        // Two calls in a row. Each callback's arguments are kept in call order.
        booking.getBookingList(args -> calls.add(args));
        booking.getBookingList(args -> calls.add(args));
        // no descriptor stays open on the QR image read
        for (File fd : new File("/proc/self/fd").listFiles()) {
            // Each entry in /proc/self/fd is a link to an open file; getCanonicalPath resolves it,
            // so a stream left open on the image would show up here.
            assertFalse(fd.getCanonicalPath().endsWith("qr_out_1.png"));
        }

        // One callback per call, neither of them skipped.
        assertEquals(2, calls.size());
        WritableArray trips = (WritableArray) calls.get(0)[0];
        // Five ticket rows fold into three trips.
        assertEquals(3, trips.size());
        JSONObject t1 = new JSONObject(trips.getString(0));
        JSONObject t2 = new JSONObject(trips.getString(1));
        JSONObject t3 = new JSONObject(trips.getString(2));

        // Both ABC123 legs come before the XYZ789 trip, outbound before inbound, though the rows
        // were inserted the other way round. For ABC123_IN, printableFrom is OUT_DEP, so
        // printableAt is OUT_DEP minus four days, nine days before that leg leaves.
        assertTrip(t1, "ABC123_OUT", "ABC123", "outbound", "7801", OUT_DEP, OUT_DEP);
        assertTrip(t2, "ABC123_IN", "ABC123", "inbound", "7845", IN_DEP, OUT_DEP);
        assertTrip(t3, "XYZ789_OUT", "XYZ789", "outbound", "7812", OTHER_DEP, OTHER_DEP);
        assertEquals("jeanne@example.com", t1.getString("email"));
        assertEquals("Paris Gare de Lyon", t1.getString("depStation"));
        assertEquals("Marseille St-Charles", t1.getString("arrStation"));

        JSONArray p1 = t1.getJSONArray("passengers");
        assertEquals(2, p1.length());
        // Each passenger id is the trip id plus "-passenger_" and a 1-based index in ticket
        // insertion order.
        assertPassenger(p1.getJSONObject(0), "ABC123_OUT-passenger_1", "A", "Jeanne", "5", "41");
        assertPassenger(p1.getJSONObject(1), "ABC123_OUT-passenger_2", "C", "Lea", "5", "42");
        JSONArray p2 = t2.getJSONArray("passengers");
        assertEquals(2, p2.length());
        assertPassenger(p2.getJSONObject(0), "ABC123_IN-passenger_1", "A", "Jeanne", "3", "11");
        assertPassenger(p2.getJSONObject(1), "ABC123_IN-passenger_2", "C", "Lea", "3", "12");
        JSONArray p3 = t3.getJSONArray("passengers");
        assertEquals(1, p3.length());
        assertPassenger(p3.getJSONObject(0), "XYZ789_OUT-passenger_1", "A", "Paul", "7", "88");

        // The QR code is there only for the ticket whose file exists, as a base64 PNG of it.
        byte[] png = Base64.decode(p1.getJSONObject(0).getJSONObject("ticket").getString("QRCode"), Base64.DEFAULT);
        // 0x89 'P' 'N' 'G' opens every PNG signature, so the string holds the image file's bytes.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        // A width of 21 matches the image written above, so it is that file and not some other
        // image.
        assertEquals(21, ImageIO.read(new ByteArrayInputStream(png)).getWidth());
        // These tickets name a QR file that does not exist. The key is left out rather than set to
        // an empty value.
        assertFalse(p1.getJSONObject(1).getJSONObject("ticket").has("QRCode"));
        assertFalse(p2.getJSONObject(0).getJSONObject("ticket").has("QRCode"));
        assertFalse(p3.getJSONObject(0).getJSONObject("ticket").has("QRCode"));

        // The second call gets an empty array: the trips are handed over only once.
        assertEquals(0, ((WritableArray) calls.get(1)[0]).size());
    }

    @Test
    public void aReadThatFailsIsTriedAgainOnTheNextCall() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        OuigoOpenDatabaseHelper helper = new OuigoOpenDatabaseHelper(app);
        SQLiteDatabase db = helper.getWritableDatabase();
        dossier(db, "ABC123", "jeanne@example.com");
        trip(db, "ABC123", OUT_DEP, "7801", "Paris Gare de Lyon", "Marseille St-Charles");
        // another connection is still writing: the first read fails, as the database is locked
        db.execSQL("BEGIN EXCLUSIVE");

        BookingWrapper booking = booking(app);
        List<Object[]> calls = new ArrayList<>();
        // While the exclusive lock is held, this call still answers, but with an empty array, not
        // an error.
        booking.getBookingList(args -> calls.add(args));
        // COMMIT releases the lock before the second call.
        db.execSQL("COMMIT");
        helper.close();
        // This call gets the trip, so the failed read did not count as the one hand-over.
        booking.getBookingList(args -> calls.add(args));

        assertEquals(0, ((WritableArray) calls.get(0)[0]).size());
        WritableArray trips = (WritableArray) calls.get(1)[0];
        assertEquals(1, trips.size());
        assertEquals("ABC123_OUT", new JSONObject(trips.getString(0)).getString("id"));
    }

    /**
     * Throws AssertionError when no module is named Booking. The cast assumes the module with that
     * name is a BookingWrapper.
     */
    private static BookingWrapper booking(MainApplication app) {
        for (NativeModule module : app.getReactNativeHost().createNativeModules(new ReactApplicationContext(app))) {
            if (module.getName().equals("Booking")) return (BookingWrapper) module;
        }
        throw new AssertionError("no module Booking");
    }

    private static void dossier(SQLiteDatabase db, String num, String email) {
        db.execSQL("INSERT INTO dv (num, email) VALUES (?, ?)", new Object[] {num, email});
    }

    /**
     * Boarding is half an hour before departure, and arrival three hours after it. assertTrip
     * expects arrivalAt to be dep plus 3 hours and expiresAt one day later. nbPassagers is always
     * 2, even for a trip with one ticket.
     */
    private static long trip(SQLiteDatabase db, String dv, long dep, String train, String from, String to) {
        db.execSQL("INSERT INTO trajet (dateDepart, codeGareDepart, libelleGareDepart, dateEmbarquement,"
                        + " codeGareArrivee, libelleGareArrivee, dateArrivee, ticketAvailable, editable, nbPassagers,"
                        + " numeroTrain, dv_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[] {dep, "FRAAA", from, dep - HOUR / 2, "FRBBB", to, dep + 3 * HOUR, 1, 0, 2, train, dv});
        // last_insert_rowid is per connection, so it returns the trajet row just inserted through
        // this db.
        return DatabaseUtils.longForQuery(db, "SELECT last_insert_rowid()", null);
    }

    private static void ticket(SQLiteDatabase db, long trajet, String type, String first, String last,
                               int carriage, int seat, String qr) {
        // The pasnger column holds the passenger code, and qrName holds the file name looked up in
        // the "qr" directory.
        db.execSQL("INSERT INTO billet (banquette, deckNumber, isEspaceTranquilite, nomPassager, numeroPlace,"
                        + " numeroVoiture, pasnger, prenomPassager, quai, qrName, trajet_id)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[] {0, 1, 0, last, seat, carriage, type, first, "B", qr, trajet});
    }

    /**
     * Expected values come from the departure: arrivalAt is departure plus 3 hours, expiresAt is
     * that plus a day, and printableAt is printableFrom minus 4 days. For XYZ789, printableAt is
     * OTHER_DEP minus 4 days.
     */
    private static void assertTrip(JSONObject t, String id, String dossier, String direction, String train,
                                   long departure, long printableFrom) throws Exception {
        assertEquals(id, t.getString("id"));
        assertEquals(dossier, t.getString("bookingNumber"));
        assertTrue(t.getBoolean("fromNative"));
        assertEquals(direction, t.getString("direction"));
        assertEquals(train, t.getString("trainNumber"));
        assertEquals(departure, t.getLong("departureAt"));
        assertEquals(departure + 3 * HOUR, t.getLong("arrivalAt"));
        assertEquals(departure + 3 * HOUR + DAY, t.getLong("expiresAt"));
        assertEquals(printableFrom - 4 * DAY, t.getLong("printableAt"));
    }

    /**
     * Carriage and seat are compared as strings inside the passenger's ticket object.
     */
    private static void assertPassenger(JSONObject p, String id, String type, String firstname,
                                        String carriage, String seat) throws Exception {
        assertEquals(id, p.getString("id"));
        assertEquals(type, p.getString("type"));
        assertEquals(firstname, p.getString("firstname"));
        assertEquals(carriage, p.getJSONObject("ticket").getString("seatCarriage"));
        assertEquals(seat, p.getJSONObject("ticket").getString("seatNumber"));
    }
}

/*
 * Builds the JSON object for one passenger of a trip from a stored BilletContent, numbered from 1
 * by TravelCreator. The ticket part adds the QR image that QrStorage loads by the row's qrName,
 * plus the carriage and seat numbers as strings.
 */
package com.quavinia.ouigo.booking;

import android.content.Context;
import android.util.Log;

import com.quavinia.ouigo.booking.model.Billet;
import com.quavinia.ouigo.booking.storage.internal.QrStorage;

import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

class PassengerCreator {
    private String id;
    private Billet.BilletContent billet;
    private Context context;
    private int passengerNumber;

    public PassengerCreator(Context context, String id, Billet.BilletContent billet, int passengerNumber) {
        this.context = context;
        this.id = id;
        this.billet = billet;
        this.passengerNumber = passengerNumber;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject p = new JSONObject();
        // With trip id "123_OUT" and passenger 2, this gives "123_OUT-passenger_2"; idS3 is just
        // "passenger_2".
        p.put("id", this.id.concat("-").concat("passenger_").concat(String.valueOf(this.passengerNumber)));
        p.put("idS3", "passenger_".concat(String.valueOf(this.passengerNumber)));
        p.put("type", this.billet.getType());
        p.put("firstname", this.billet.getPrenomPassager());
        p.put("lastname", this.billet.getNomPassager());
        p.put("price", 0);
        p.put("currency", "€");
        p.put("ticket", this.billetToTicket());
        return p;
    }

    private JSONObject billetToTicket() throws JSONException {
        JSONObject ticket = new JSONObject();
        try {
            // If the QR file is missing, the error is only logged and the ticket is returned
            // without a QRCode key.
            ticket.put("QRCode", new QrStorage(this.context).loadImageFromStorage(this.billet.getQrName()));
        } catch (FileNotFoundException e) {
            Log.d("Booking", "QRcode introuvable");
            e.printStackTrace();
        }
        // The integers become strings, so an unset seat of 0 is sent as "0".
        ticket.put("seatCarriage", String.valueOf(billet.getNumeroVoiture()));
        ticket.put("seatNumber", String.valueOf(billet.getNumeroPlace()));
        return ticket;
    }
}

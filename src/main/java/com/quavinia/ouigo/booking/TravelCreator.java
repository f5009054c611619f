/*
 * Turns one stored Trajet into the JSON string the JavaScript side receives, with its passengers
 * built by PassengerCreator. The direction from BookingWrapper sets both the id suffix and the
 * direction label. The previous trip is kept only when it belongs to the same DV, so a return leg
 * can take its print date from the outbound leg.
 */
package com.quavinia.ouigo.booking;

import android.content.Context;

import com.quavinia.ouigo.booking.model.Billet;
import com.quavinia.ouigo.booking.model.Trajet;
import com.quavinia.ouigo.booking.utils.DateUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TravelCreator {
    private String direction;
    private Trajet trajet;
    private Trajet previousTrajet;
    private Context context;

    public TravelCreator(Context context, String direction, Trajet trajet, Trajet previousTrajet) {
        this.direction = direction;
        this.trajet = trajet;
        // A previous trip from another DV is dropped to null, so printableAt below falls back to
        // this trip's own departure.
        this.previousTrajet = (previousTrajet == null || !(previousTrajet.getDv().getNum().equals(trajet.getDv().getNum())))
                ? null : previousTrajet;
        this.context = context;
    }

    public String toJson() throws JSONException {
        JSONObject j = new JSONObject();
        // For example, DV "123" with direction "in" gives the id "123_IN".
        String id = this.trajet.getDv().getNum().concat("_").concat(this.direction.toUpperCase());
        j.put("id", id);
        j.put("bookingNumber", this.trajet.getDv().getNum());
        j.put("fromNative", true);
        j.put("email", this.trajet.getDv().getEmail());
        j.put("trainNumber", this.trajet.getNumeroTrain());
        j.put("direction", parseDirection(this.direction));
        j.put("depStation", this.trajet.getLibelleGareDepart());
        j.put("arrStation", this.trajet.getLibelleGareArrivee());
        j.put("departureAt", this.trajet.getDateDepart());
        j.put("arrivalAt", this.trajet.getDateArrivee());
        j.put("expiresAt", this.trajet.getDateArrivee() + DateUtils.dayInMillis);  // ajout d'un jour en ms
        // For a return leg, printableAt counts back from the outbound departure, not its own: an
        // outbound at 1,000,000,000,000 gives 999,654,400,000 for both legs.
        j.put("printableAt",
                this.previousTrajet != null ? this.previousTrajet.getDateDepart() - 345600000 :// 4 jours en ms
                this.trajet.getDateDepart() - 345600000);// 4 jours en ms
        j.put("passengers", this.getPassengers(this.trajet, id));
        return j.toString();
    }

    private JSONArray getPassengers(Trajet t, String id) throws JSONException {
        JSONArray passengers = new JSONArray();

        // getBilletsFromDb returns null when there are no tickets, which leaves an empty
        // passengers array.
        if(t.getBilletsFromDb() != null) {
            for(int i = 0; i <= t.getBilletsFromDb().size() - 1; i++) {
                Billet.BilletContent b = t.getBilletsFromDb().get(i);
                PassengerCreator pc = new PassengerCreator(this.context, id, b, i + 1);
                passengers.put(pc.toJson());
            }
        }

        return passengers;
    }

    private String parseDirection(String dir) {
        if(dir.toLowerCase().equals("out")) {
            return "outbound";
        } else if (dir.toLowerCase().equals("in")) {
            return "inbound";
        } else {
            return "";
        }
    }
}

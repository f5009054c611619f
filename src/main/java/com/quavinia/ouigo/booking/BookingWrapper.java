/*
 * Exposes a React Native module named "Booking" whose one method reads stored trips from the
 * ORMLite database, turns each into a JSON string through TravelCreator and PassengerCreator, and
 * passes the array to a JavaScript callback. An AppPrefs flag kept between calls limits the
 * database read to one successful pass. Trips are sorted by DV number, then by departure date, so
 * guessDirection can compare each one with the row just before it.
 */
package com.quavinia.ouigo.booking;

import android.content.Context;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableNativeArray;
import com.j256.ormlite.stmt.QueryBuilder;
import com.quavinia.ouigo.booking.model.Trajet;
import com.quavinia.ouigo.booking.storage.db.DaoManager;
import com.quavinia.ouigo.booking.storage.prefs.AppPrefs;

import java.sql.SQLException;

import org.json.JSONException;

public class BookingWrapper extends ReactContextBaseJavaModule {
    private Context context;
    private AppPrefs appPrefs;

    public BookingWrapper(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
        this.appPrefs = new AppPrefs(this.context);
    }

    @Override
    public String getName() {
        return "Booking";
    }

    @ReactMethod
    public void getBookingList(Callback callback) {
        // Trips list returned through the callback (read from the database only once)
        WritableArray data = new WritableNativeArray();
        // Once the read flag is set, callers always get an empty array. It is set only after a
        // read without error; after an error the caller gets an empty array and a later call
        // reads again.
        if(this.appPrefs.hasReadDb()) {
            callback.invoke(data);
        } else {
            try {
                DaoManager daoManager = new DaoManager(this.context);
                // Ordering by dv_id and then dateDepart puts all trips of one DV next to each
                // other, earliest first, which guessDirection relies on.
                QueryBuilder<Trajet, Integer> queryBuilder = daoManager.getDh().getTrajetDao().queryBuilder();
                queryBuilder.orderBy(Trajet.COLUMN_NUM_DV, true);
                queryBuilder.orderBy(Trajet.COLUMN_DEPART_DATE, true);
                for(int i=0; i < queryBuilder.query().size(); i++) {
                    Trajet trajet = queryBuilder.query().get(i);
                    Trajet previousTrajet = null;
                    if(i>0) {
                        previousTrajet = queryBuilder.query().get(i-1);
                    }

                    String direction = this.guessDirection(previousTrajet, trajet);
                    TravelCreator tc = new TravelCreator(this.context, direction, trajet, previousTrajet);
                    data.pushString(tc.toJson());
                }
                this.appPrefs.setHasReadDb();
            }
            catch (SQLException e) {
                Log.d(getName(), "Erreur dans la récupération des trajets");
                e.printStackTrace();
                // A partly filled array is discarded, so the callback does not get half the trips.
                data = new WritableNativeArray();
            }
            catch (JSONException e) {
                Log.d(getName(), "Erreur dans le parsing du json");
                e.printStackTrace();
                data = new WritableNativeArray();
            }
            finally {
                // Runs after success or after either caught error, so JavaScript gets exactly one
                // reply from this branch.
                callback.invoke(data);
            }
        }
    }

    /**
     * The first trip of a DV is "out" and each following trip with the same DV number is "in"; for
     * example, rows (DV 123 Mon, DV 123 Fri, DV 456) give out, in, out.
     */
    private String guessDirection(Trajet previousT, Trajet currentT) {
        if(previousT == null) {
            return "out";
        } else {
            return previousT.getDv().getNum().equals(currentT.getDv().getNum()) ? "in" : "out";
        }

    }
}

/*
 * A single journey of a DV, both as parsed by Gson and as a row of the "trajet" table. Tickets and
 * services come in two forms: the services list filled from JSON, and eager ORMLite foreign
 * collections loaded when the row is read, which the getters copy into new lists. The column-name
 * constants let queries such as BookingWrapper's sort refer to the stored columns.
 */
package com.quavinia.ouigo.booking.model;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavinia.ouigo.booking.utils.DateUtils;

import java.util.ArrayList;

@DatabaseTable(tableName = "trajet")
public class Trajet {

    public static final String COLUMN_TRAJET_ID = "id";
    /**
     * ORMLite names the foreign column for the field dv as dv_id.
     */
    public static final String COLUMN_NUM_DV = "dv_id";
    public static final String COLUMN_DEPART_DATE = "dateDepart";

    @DatabaseField(generatedId = true)
    private int id;

    @SerializedName("DateDepart")
    @DatabaseField(canBeNull = false)
    private long dateDepart;

    @SerializedName("CodeGareDepart")
    @DatabaseField(canBeNull = false)
    private String codeGareDepart;

    @SerializedName("LibelleGareDepart")
    @DatabaseField(canBeNull = false)
    private String libelleGareDepart;

    @SerializedName("DateEmbarquement")
    @DatabaseField(canBeNull = false)
    private long dateEmbarquement;

    @SerializedName("CodeGareArrivee")
    @DatabaseField(canBeNull = false)
    private String codeGareArrivee;

    @SerializedName("LibelleGareArrivee")
    @DatabaseField(canBeNull = false)
    private String libelleGareArrivee;

    @SerializedName("DateArrivee")
    @DatabaseField(canBeNull = false)
    private long dateArrivee;

    @SerializedName("isTicketAvailable")
    @DatabaseField(canBeNull = false)
    private boolean ticketAvailable;

    @SerializedName("IsEditable")
    @DatabaseField(canBeNull = false)
    private boolean editable;

    @SerializedName("NombrePassagers")
    @DatabaseField(canBeNull = false)
    private int nbPassagers;

    @SerializedName("NumeroTrain")
    @DatabaseField(canBeNull = false)
    private String numeroTrain;

    /**
     * eager means the tickets are loaded as soon as the trip is read.
     */
    @ForeignCollectionField(eager = true, columnName = "billet")
    private ForeignCollection<Billet.BilletContent> billetsFromDb;

    @ForeignCollectionField(eager = true, columnName = "service")
    private ForeignCollection<Service> servicesFromDb;

    @SerializedName("Services")
    private ArrayList<Service> services;

    /**
     * This field can't be null, so every stored trip belongs to a DV; foreignAutoRefresh loads the
     * DV's number and email with the trip, and TravelCreator reads them.
     */
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true)
    private DossierVoyageurContent dv;

    public int getId() {
        return this.id;
    }

    public long getDateDepart() {
        return dateDepart;
    }

    public String getLibelleGareDepart() {
        return libelleGareDepart;
    }

    public String getLibelleGareArrivee() {
        return libelleGareArrivee;
    }

    public long getDateEmbarquement() {
        return dateEmbarquement;
    }

    public long getDateArrivee() {
        return dateArrivee;
    }

    public int getNbPassagers() {
        return nbPassagers;
    }

    public String getNumeroTrain() {
        return numeroTrain;
    }

    public DossierVoyageurContent getDv() {
        return this.dv;
    }

    public ArrayList<Service> getServices() {
        return this.services;
    }

    /**
     * Returns a new list copied from the collection, so changes to it do not touch the stored
     * rows.
     */
    public ArrayList<Service> getServicesFromDb() {
        return new ArrayList<Service>(this.servicesFromDb);
    }

    public boolean isEditable() {
        return this.editable;
    }

    public ArrayList<Billet.BilletContent> getBilletsFromDb() {
        // An empty collection gives null rather than an empty list; callers such as TravelCreator
        // test for null.
        return (this.billetsFromDb.size() > 0) ? new ArrayList<Billet.BilletContent>(this.billetsFromDb) : null;
    }

    public void setDv(DossierVoyageurContent dv) {
        this.dv = dv;
    }

    /**
     * Returns true once at least one day has passed since departure, after DateUtils converts the
     * stored value to milliseconds. For a departure at T, a current time of T plus one hour gives
     * false and T plus exactly one day gives true. A future departure makes the gap negative and
     * gives false.
     */
    public boolean isDone() {
        long currentDateTimeInMillis = System.currentTimeMillis();
        long dateDepart = DateUtils.unixTimestampToMillis(this.getDateDepart());
        final long oneDay = DateUtils.dayInMillis;
        long diff = dateDepart - currentDateTimeInMillis;
        // diff is only logged; the result uses the opposite gap, the current time minus departure.
        Log.d("isDone", "Diff : " + diff + " - OneDay : " + oneDay);
        return ((currentDateTimeInMillis - dateDepart) >= oneDay);
    }

    public boolean isTicketAvailable() {
        return this.ticketAvailable;
    }
}

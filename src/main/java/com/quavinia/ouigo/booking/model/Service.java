/*
 * An extra service on a trip, parsed by Gson and stored in the "service" table with a foreign key
 * to its Trajet.
 */
package com.quavinia.ouigo.booking.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "service")
public class Service {

    public static final String COLUMN_TRAJET_ID = "trajet_id";

    @SerializedName("Libelle")
    @DatabaseField(canBeNull = false)
    private String libelle;

    @SerializedName("Quantite")
    @DatabaseField()
    private String quantite;

    @SerializedName("Code")
    @DatabaseField(canBeNull = false)
    private String code;

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Trajet trajet;

    /**
     * ORMLite needs this no-argument constructor to build objects when it reads rows.
     */
    public Service() {
    }

    public String getCode() {
        return code;
    }

    public String getLibelle() {
        return libelle;
    }

    /**
     * The value is stored as text: null gives 0, "3" gives 3, and text that is not a number makes
     * Integer.valueOf throw.
     */
    public int getQuantite() {
        return quantite == null ? 0 : Integer.valueOf(this.quantite);
    }

    /**
     * Links a parsed service to its trip, so the stored row gets a trajet_id.
     */
    public void setTrajet(Trajet trajet) {
        this.trajet = trajet;
    }
}

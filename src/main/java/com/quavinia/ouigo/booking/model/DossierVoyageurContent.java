/*
 * A DV both as parsed by Gson and as a row of the "dv" table, keyed by its number.
 */
package com.quavinia.ouigo.booking.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

@DatabaseTable(tableName = "dv")
public class DossierVoyageurContent {
    @DatabaseField(id = true)
    @SerializedName("NumeroDV")
    private String num;

    @DatabaseField
    @SerializedName("EmailAssocie")
    private String email;

    /**
     * ORMLite fills this field with the stored trips of the DV; the trajets list below is the one
     * Gson fills from the "Trajets" array, and the class does not copy one into the other.
     */
    @ForeignCollectionField(eager = true, columnName = "trajet")
    private ForeignCollection<Trajet> trajetsFromDb;

    @SerializedName("Trajets")
    private ArrayList<Trajet> trajets;

    public ArrayList<Trajet> getTrajets() {
        return this.trajets;
    }

    public String getNum() {
        return this.num;
    }

    public String getEmail() {
        return this.email;
    }
}

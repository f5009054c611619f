/*
 * Holds the ticket response parsed by Gson: an error code and message around Data, which lists
 * EmbarquementTrajet entries, each with a train, a date and a list of BilletContent. BilletContent
 * is also an ORMLite row in the "billet" table, tied to its Trajet by a foreign key, so one class
 * carries both the parsed ticket and the stored one. The error checks parse the code string as an
 * integer on every call.
 */
package com.quavinia.ouigo.booking.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

public class Billet {
    public static final int TICKET_NOT_READY = 4;

    @SerializedName("Data")
    private Data content;

    @SerializedName("CodeErreur")
    private String errorCode;

    @SerializedName("MessageErreur")
    private String errorMessage;

    @SerializedName("IdentifiantClient")
    private String clientID;

    @SerializedName("Plateforme")
    private String platform;

    public String getErrorCode() {
        return this.errorCode;
    }

    public Data getContent() {
        return this.content;
    }

    /**
     * Code "4" gives true; a null, empty, zero or negative code gives false before the comparison
     * is made.
     */
    public boolean isTicketNotReady() {
        return this.isErrorCodeValid() && Integer.valueOf(errorCode) == Billet.TICKET_NOT_READY;
    }

    /**
     * Only a missing Data block or code 4 counts as an error; any other positive code with Data
     * present passes.
     */
    public boolean containsErrors() {
        return content == null || this.isTicketNotReady();
    }

    private boolean isErrorCodeValid() {
        // A code that is not a number makes Integer.valueOf throw NumberFormatException.
        return errorCode != null && !errorCode.isEmpty() && Integer.valueOf(errorCode) > 0;
    }

    public class Data {
        @SerializedName("EmbarquementTrajet")
        private List<EmbarquementTrajet> embarquementTrajets;

        public List<EmbarquementTrajet> getEmbarquementTrajets() {
            return this.embarquementTrajets;
        }
    }

    public class EmbarquementTrajet {
        @SerializedName("NumeroTrain")
        private String numeroTrain;

        @SerializedName("NumeroQuai")
        private String numeroQuai;

        @SerializedName("DateTrajet")
        private long dateTrajet;

        @SerializedName("InfosBillet")
        private List<BilletContent> listBillets;

        public List<BilletContent> getListBillets() {
            return this.listBillets;
        }

        public long getDateTrajet() {

            return this.dateTrajet;
        }

        public String getNumeroTrain() {
            return numeroTrain;
        }

        public String getNumeroQuai() {
            return numeroQuai;
        }

        /**
         * Matches a stored trip by equal departure timestamp and train number; a null trip gives
         * false.
         */
        public boolean isSame(Trajet trajet) {
            return trajet != null &&
                    trajet.getDateDepart() == this.dateTrajet &&
                    trajet.getNumeroTrain().equals(this.numeroTrain);
        }
    }

    @DatabaseTable(tableName = "billet")
    public static class BilletContent {
        public static final String PASNGER_AYD = "AYD";
        public static final String PASNGER_CHM = "CHM";

        public static final String COLUMN_TRAJET_ID = "trajet_id";

        @SerializedName("Banquette")
        @DatabaseField()
        private boolean banquette;
        /**
         * This field has no DatabaseField, so its value is parsed but never stored.
         */
        @SerializedName("Billet")
        private String billet;

        @SerializedName("DeckNumber")
        @DatabaseField(canBeNull = true)
        private int deckNumber;

        @DatabaseField(generatedId = true)
        private int id;

        @SerializedName("IsEspaceTranquilite")
        @DatabaseField()
        private boolean isEspaceTranquilite;

        @SerializedName("NomPassager")
        @DatabaseField(canBeNull = false)
        private String nomPassager;

        @SerializedName("NumeroPlace")
        @DatabaseField(canBeNull = false)
        private int numeroPlace;

        @SerializedName("NumeroVoiture")
        @DatabaseField(canBeNull = false)
        private int numeroVoiture;

        @SerializedName("PassengerType")
        @DatabaseField()
        private String pasnger;

        @SerializedName("PrenomPassager")
        @DatabaseField(canBeNull = false)
        private String prenomPassager;

        @SerializedName("Quai")
        @DatabaseField
        private String quai;

        /**
         * The column is non-null and unique, so each stored ticket needs its own QR name;
         * PassengerCreator uses it to load the QR image.
         */
        @DatabaseField(canBeNull = false, unique = true)
        private String qrName;

        /**
         * foreignAutoRefresh loads the whole Trajet when a row is read, not just its id; ORMLite
         * names the column trajet_id, as COLUMN_TRAJET_ID states.
         */
        @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true)
        private Trajet trajet;

        public String getBillet() {
            return this.billet;
        }

        public String getPrenomPassager() {
            return prenomPassager;
        }

        public int getNumeroPlace() {
            return numeroPlace;
        }

        public String getNomPassager() {
            return nomPassager;
        }

        public int getNumeroVoiture() {
            return numeroVoiture;
        }

        /**
         * A seat counts as set only when both the seat and the carriage are non-zero.
         */
        public boolean isPlaceValid() {
            return getNumeroPlace() != 0 && getNumeroVoiture() != 0;
        }

        public String getQrName() {
            return qrName;
        }

        public String getPasnger() { return this.pasnger; }

        public int getDeckNumber() {
            return this.deckNumber;
        }

        /**
         * "ADT" maps to "A", "CHD" to "C", and any other value, including AYD or CHM, to an empty
         * string.
         */
        public String getType() {
            return this.pasnger.equals("ADT") ? "A" :
                    this.pasnger.equals("CHD") ? "C" : "";
        }
    }
}

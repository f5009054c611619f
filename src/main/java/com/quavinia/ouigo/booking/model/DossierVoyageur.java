/*
 * Holds the DV lookup response parsed by Gson: the DV content plus an error code string, which the
 * is* checks parse and compare with the three known codes.
 */
package com.quavinia.ouigo.booking.model;

import com.google.gson.annotations.SerializedName;

public class DossierVoyageur {
    public static final int NUMERO_SIZE = 6;
    public static final int ERROR_CODE_WRONG_NUM = 1;
    public static final int ERROR_CODE_WRONG_EMAIL = 2;
    public static final int ERROR_CODE_IS_PASSED = 3;

    @SerializedName("Data")
    private DossierVoyageurContent content;

    @SerializedName("CodeErreur")
    private String errorCode;

    @SerializedName("MessageErreur")
    private String errorMessage;

    @SerializedName("IdentifiantClient")
    private String clientID;

    @SerializedName("Plateforme")
    private String platform;


    public DossierVoyageurContent getContent() {
        return this.content;
    }

    public boolean isPassed() {
        return this.isErrorCodeValid() && Integer.valueOf(errorCode) == DossierVoyageur.ERROR_CODE_IS_PASSED;
    }

    public boolean isWrongNum() {
        return this.isErrorCodeValid() && Integer.valueOf(errorCode) == DossierVoyageur.ERROR_CODE_WRONG_NUM;
    }

    public boolean isWrongEmail() {
        return this.isErrorCodeValid() && Integer.valueOf(errorCode) == DossierVoyageur.ERROR_CODE_WRONG_EMAIL;
    }

    /**
     * Code "3" with content present counts as an error; code "5" with content present does not,
     * since only codes 1 to 3 and missing content are checked.
     */
    public boolean containsErrors() {
        return content == null || this.isPassed() || this.isWrongEmail() ||this.isWrongNum();
    }

    private boolean isErrorCodeValid() {
        // Guards the comparisons: a null, empty or non-positive code means no error.
        return errorCode != null && !errorCode.isEmpty() && Integer.valueOf(errorCode) > 0 ;
    }

}

/*
 * Holds the version-check response parsed by Gson: whether this app version is blocked, whether an
 * update is possible, and the title, message and link to show.
 */
package com.quavinia.ouigo.booking.model;

import com.google.gson.annotations.SerializedName;

public class OuigoVersion {

    @SerializedName("CodeErreur")
    private String errorCode;

    @SerializedName("MessageErreur")
    private String message;

    @SerializedName("Data")
    private Data content;

    /**
     * The error code and message are parsed, but only Data is returned, and it is null when the
     * response has no "Data" block.
     */
    public Data getContent() {
        return content;
    }

    public class Data {

        @SerializedName("IsBlocking")
        private boolean isBlocked;

        @SerializedName("Message")
        private String message;

        @SerializedName("Lien")
        private String link;

        @SerializedName("Updatable")
        private boolean isUpdatable;

        @SerializedName("Title")
        private String title;

        public boolean IsBlocked() {
            return isBlocked;
        }

        public String getMessage() {
            return message;
        }

        public String getLink() {
            return link;
        }

        public boolean IsUpdatable() {
            return isUpdatable;
        }

        public String getTitle() {
            return title;
        }
    }
}

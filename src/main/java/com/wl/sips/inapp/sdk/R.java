package com.wl.sips.inapp.sdk;

public final class R {
    private R() {
    }

    public static final class raw {
        public static final int entrust=0x7f0f0004;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name=0x7f100039;

        private string() {
        }
    }
}

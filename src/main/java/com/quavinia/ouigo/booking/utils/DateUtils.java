/*
 * Time helpers: the length of one day in milliseconds, and a seconds-to-milliseconds conversion,
 * for example 60 becomes 60000.
 */
package com.quavinia.ouigo.booking.utils;

public class DateUtils {

    public static final long dayInMillis = 24L * 60 * 60 * 1000;

    public static long unixTimestampToMillis(long unixTimestamp) {
        return 1000L * unixTimestamp;
    }

}

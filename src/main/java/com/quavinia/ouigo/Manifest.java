/*
 * Permission name strings under the app's package, held as constants so code can refer to them;
 * each value is used exactly as written.
 */
package com.quavinia.ouigo;

public final class Manifest {

 public static final class permission {
 public static final String C2D_MESSAGE="com.quavinia.ouigo.permission.C2D_MESSAGE";

 public static final String A4S_SEND="com.quavinia.ouigo.permission.A4S_SEND";

 public static final String A4S_READ_DATABASE="com.quavinia.ouigo.provider.A4S_READ_DATABASE";

 public static final String A4S_WRITE_DATABASE="com.quavinia.ouigo.provider.A4S_WRITE_DATABASE";
 }
}

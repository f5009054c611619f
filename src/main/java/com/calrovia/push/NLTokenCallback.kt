/*
 * Single-method listener that receives a push token as a string.
 */
package com.calrovia.push

interface NLTokenCallback {

    fun onTokenReceived(token: String)
}

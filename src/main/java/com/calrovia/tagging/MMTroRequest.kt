/*
 * Holds a tagging endpoint plus its query parameters and joins them into the GET URL that the send
 * interactor requests.
 */
package com.calrovia.tagging

import java.net.URLEncoder

data class MMTroRequest(var url: String, var path: String, var tagId: String) {
    var params: MutableMap<String, String> = mutableMapOf()

    fun fullUrl(): String {
        // insert a slash only when neither side provides one
        val separator = if (url[url.length - 1] == '/' || path[0] == '/') {
            ""
        } else {
            "/"
        }
        var fullUrl = "$url$separator$path?${MMTroParams.TAG_ID.value}=$tagId"
        for ((key, value) in params) {
            // Only values are URL-encoded; keys and tagId go in as given.
            fullUrl += "&$key=${URLEncoder.encode(value, "UTF-8")}"
        }
        return fullUrl
    }
}

/*
 * Volley string request that sends the event's data as a JSON body in the request's params
 * encoding.
 */
package com.calrovia.core.data.network

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.calrovia.core.NLLog
import java.nio.charset.Charset

class SendEventRequest(method: Int, url: String?, val data: String?,
	listener: Response.Listener<String>?,
	errorListener: Response.ErrorListener?) : StringRequest(method, url, listener, errorListener) {

	override fun getBodyContentType(): String {
		return "application/json; charset=$paramsEncoding"
	}

	override fun getBody(): ByteArray? {
		NLLog.debug(SendEventRequest::class.simpleName,"data in request: $data")
		// Null data gives a null body, so no body is written.
		return data?.toByteArray(Charset.forName(paramsEncoding))
	}
}

/*
 * Sends stored events over HTTP through the shared Volley queue. doRequests enqueues one
 * SendEventRequest per event, and Volley later calls onSuccess or onFailed for that event, so
 * outcomes arrive asynchronously and in no fixed order.
 */
package com.calrovia.core.data.network

import android.content.Context
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.calrovia.core.NLLog
import com.calrovia.core.data.db.entity.NLEventEntity

class NLSendEventService(private val context: Context) {
	
	interface SendEventCallback {
		fun onSuccess(event: NLEventEntity)
		
		fun onFailed(event: NLEventEntity)
	}
	
	fun doRequests(events: List<NLEventEntity>?, callback: SendEventCallback) {
		// A null list does nothing and invokes no callback.
		events?.run {

			val queue: RequestQueue = NLSendRequestQueue.getRequestQueue(context)
			
			// Unknown type strings fall back to POST, so a type of "PATCH" is sent as POST.
			events.forEach { event ->
				
				val method = when (event.type) {
					"POST" -> Request.Method.POST
					"GET" -> Request.Method.GET
					"PUT" -> Request.Method.PUT
					"DELETE" -> Request.Method.DELETE
					else -> Request.Method.POST
				}
				
				// The policy set below allows 5000 ms for the first attempt and, with multiplier
				// 1, 10000 ms for its single retry; disabling the cache makes every event hit the
				// network.
				val request = SendEventRequest(method,
					event.url,
					event.data,
					Response.Listener<String> { response ->
						NLLog.debug("NLSendEventService", "Success : ${event.id}  ${event.url}\nResponse is $response")
						callback.onSuccess(event)
					},
					Response.ErrorListener { e ->
						NLLog.error(
							"NLSendEventService",
							"Fail :  ${event.id}  ${event.url}\nCaused by: ${e.localizedMessage}",
							e.cause
						)
						callback.onFailed(event)
					})
				
				// You can change the default number of retries here.
				request.retryPolicy = DefaultRetryPolicy(5000, 1, 1f)
				
				request.setShouldCache(false)
				
				queue.add(request)
			}
		}
	}
}

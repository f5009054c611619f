/*
 * Row of event_table describing one HTTP call to send, with its retry count and last retry time.
 */
package com.calrovia.core.data.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Calendar

@Entity(tableName = "event_table")
class NLEventEntity(

    val type : String,
    val url : String,
    val data: String?,
    val retry : Int,
    val lastRetry: Long?){

	@PrimaryKey(autoGenerate = true)
    var id: Long = 0
	
	var insert : Long

	/**
	 * insert is stamped with the current time in milliseconds whenever an instance is constructed.
	 */
	init {
		val cal = Calendar.getInstance()
		insert = cal.timeInMillis
	}
}

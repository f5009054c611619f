/*
 * Room accessor for stored events: insert, read a bounded batch, delete one or all.
 */
package com.calrovia.core.data.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.calrovia.core.data.db.entity.NLEventEntity

@Dao
interface NLEventDao {
	/**
	 * For single events
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insert(event: NLEventEntity)
	
	/**
	 * Newest lastRetry first; in SQLite null values sort last under DESC. With nbMaxEvent 10, at
	 * most ten rows return.
	 */
	@Query("SELECT * FROM event_table ORDER BY lastRetry DESC LIMIT :nbMaxEvent")
	fun getAllEvents(nbMaxEvent: Int): List<NLEventEntity>
	
	@Delete
	fun delete(event: NLEventEntity)
	
	@Query("DELETE FROM event_table")
	fun deleteAll()
}

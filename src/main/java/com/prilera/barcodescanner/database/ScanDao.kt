/*
 * Room DAO for the scans table. The flow queries emit again on any table change, and inserts
 * replace a row that has the same date key.
 */
package com.prilera.barcodescanner.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ScanDao {
    @Query("SELECT * FROM scans")
    fun getAll(): Flow<List<Scan>>

    @Query("SELECT * FROM scans WHERE type==:type")
    fun getAllByType(type: String): Flow<List<Scan>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(vararg scans: Scan)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(scan: Scan)

    @Delete
    suspend fun delete(scan: Scan)

    @Query("DELETE FROM scans")
    suspend fun deleteAll()

    /**
     * Clears every scan whose list column equals the argument, in one statement.
     */
    @Query("DELETE FROM scans WHERE list == :list")
    suspend fun deleteAllByList(list: Long)

    /**
     * IN with a single bound value acts as an equality test on value.
     */
    @Query("SELECT * FROM scans WHERE value IN (:value)")
    suspend fun findByValue(value: String): Scan

    @Query("SELECT * FROM scans WHERE list IN (:list)")
    fun getAllByList(list: Long): Flow<List<Scan>>
}

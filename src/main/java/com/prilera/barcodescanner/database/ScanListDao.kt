/*
 * Room DAO for the scanlists table. Insert and update replace a row that has the same date key,
 * and delete matches rows by that key.
 */
package com.prilera.barcodescanner.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface ScanListDao {
    @Query("SELECT * FROM scanlists")
    fun getAll(): Flow<List<ScanList>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(vararg scanList: ScanList)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(scanList: ScanList)

    /**
     * Update finds the row by date. If no row matches, nothing is written.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(scanList: ScanList)

    @Delete
    suspend fun delete(scanList: ScanList)

    @Query("DELETE FROM scanlists")
    suspend fun deleteAll()

    /**
     * IN with a single bound name acts as an equality test on name.
     */
    @Query("SELECT * FROM scanlists WHERE name IN (:name)")
    suspend fun findByName(name: String): ScanList
}

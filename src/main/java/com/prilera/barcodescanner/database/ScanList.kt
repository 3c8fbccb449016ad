/*
 * Room row for a named scan list, keyed by its date value.
 */
package com.prilera.barcodescanner.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "scanlists")
data class ScanList (
    @PrimaryKey
    var date: Long,
    var name: String,
    var desc: String
)

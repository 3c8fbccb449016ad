/*
 * Room row for one scan. date is the primary key, so inserting a scan with an existing date
 * replaces that row.
 */
package com.prilera.barcodescanner.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "scans")
data class Scan (
    @PrimaryKey
    var date: Long,
    var code_type: Int,
    var display: String,
    var value: String,
    var list: Long,
    var type: String,
    var path: String
)

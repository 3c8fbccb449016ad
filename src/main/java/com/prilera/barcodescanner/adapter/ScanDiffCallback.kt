/*
 * DiffUtil treats two scans as one item when equals holds, and as unchanged when their date fields
 * match.
 */
package com.prilera.barcodescanner.adapter

import androidx.recyclerview.widget.DiffUtil
import com.prilera.barcodescanner.database.Scan

object ScanDiffCallback : DiffUtil.ItemCallback<Scan>() {
    override fun areItemsTheSame(old: Scan, new: Scan) = old == new

    override fun areContentsTheSame(old: Scan, new: Scan) = old.date == new.date
}

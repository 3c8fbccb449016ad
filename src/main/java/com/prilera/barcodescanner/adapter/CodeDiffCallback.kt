/*
 * Tells DiffUtil that two scans are the same item when equals holds, and that their contents match
 * when their date fields are equal.
 */
package com.prilera.barcodescanner.adapter

import androidx.recyclerview.widget.DiffUtil
import com.prilera.barcodescanner.database.Scan

object CodeDiffCallback : DiffUtil.ItemCallback<Scan>() {
    override fun areItemsTheSame(old: Scan, new: Scan) = old == new

    override fun areContentsTheSame(old: Scan, new: Scan) = old.date == new.date
}

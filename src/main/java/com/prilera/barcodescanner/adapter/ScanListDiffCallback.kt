/*
 * Lets DiffUtil match scan lists by equals, and counts a matched pair as unchanged whenever their
 * date values are equal.
 */
package com.prilera.barcodescanner.adapter

import androidx.recyclerview.widget.DiffUtil
import com.prilera.barcodescanner.database.ScanList

object ScanListDiffCallback : DiffUtil.ItemCallback<ScanList>() {
    override fun areItemsTheSame(old: ScanList, new: ScanList) = old == new

    override fun areContentsTheSame(old: ScanList, new: ScanList) = old.date == new.date
}

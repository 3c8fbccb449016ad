/*
 * Shows saved scans as rows with their date, their display text and share and delete actions, in a
 * ListAdapter that diffs with CodeDiffCallback. onCreateViewHolder inflates a row and hands the
 * holder both callbacks. onBindViewHolder passes the item at a position to the holder's bind,
 * which records it. The click listeners are wired once when the holder is made, so they always act
 * on whichever scan is bound when the click happens.
 */
package com.prilera.barcodescanner.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prilera.barcodescanner.database.Scan
import com.prilera.barcodescanner.databinding.LayoutCodeRowBinding
import java.text.SimpleDateFormat
import java.util.Calendar

class CodeAdapter(private val onShare: (Scan) -> Unit, private val onDelete: (Scan) -> Unit) :
    ListAdapter<Scan, CodeAdapter.CodeViewHolder>(CodeDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CodeViewHolder(
        parent.context,
        LayoutCodeRowBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        onShare,
        onDelete
    )

    override fun onBindViewHolder(holder: CodeViewHolder, position: Int) = holder.bind(getItem(position))

    class CodeViewHolder(
        val context: Context,
        private val binding: LayoutCodeRowBinding,
        val onShare: (Scan) -> Unit,
        val onDelete: (Scan) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        // Null until the first bind, so a click before then does nothing; reassigned on each
        // rebind of a recycled holder.
        private var current: Scan? = null

        init {
            binding.textShare.setOnClickListener { current?.let(onShare) }
            binding.textDelete.setOnClickListener { current?.let(onDelete) }
        }

        fun bind(scan: Scan) {
            current = scan
            // Uses the default locale and time zone and drops seconds; e.g. a date of 0 ms in a
            // UTC zone shows as 01/01/1970 00:00.
            val dateTime = SimpleDateFormat("dd/MM/yyyy HH:mm")
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = scan.date
            binding.textDate.text = dateTime.format(calendar.time)

            binding.textDisplay.text = scan.display
        }
    }
}

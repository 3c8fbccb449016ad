/*
 * Lists saved scan lists as rows with their date, name and description, plus export, edit and
 * delete actions. The ListAdapter diffs with ScanListDiffCallback, creates a holder for each
 * inflated row and binds the item at each position. Holders register their four listeners once and
 * act on the ScanList most recently bound.
 */
package com.prilera.barcodescanner.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prilera.barcodescanner.database.ScanList
import com.prilera.barcodescanner.databinding.LayoutScanListRowBinding
import java.text.SimpleDateFormat
import java.util.Calendar

class ScanListAdapter(
    private val onClick: (ScanList) -> Unit,
    private val onEdit: (ScanList) -> Unit,
    private val onDelete: (ScanList) -> Unit
) :
    ListAdapter<ScanList, ScanListAdapter.ScanListViewHolder>(ScanListDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ScanListViewHolder(
        parent.context,
        LayoutScanListRowBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        onClick,
        onEdit,
        onDelete
    )

    override fun onBindViewHolder(holder: ScanListViewHolder, position: Int) = holder.bind(getItem(position))

    class ScanListViewHolder(
        val context: Context,
        private val binding: LayoutScanListRowBinding,
        val onClick: (ScanList) -> Unit,
        val onEdit: (ScanList) -> Unit,
        val onDelete: (ScanList) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        // Read at click time by every listener; it stays null until bind, so clicks on an unbound
        // holder are dropped.
        private var current: ScanList? = null

        init {
            itemView.setOnClickListener {
                current?.let(onClick)
            }

            // Export is routed to onClick, the same callback as a tap on the row.
            binding.textExport.setOnClickListener {
                current?.let(onClick)
            }

            binding.textEdit.setOnClickListener {
                current?.let(onEdit)
            }

            binding.textDelete.setOnClickListener {
                current?.let(onDelete)
            }
        }

        fun bind(scanList: ScanList) {
            current = scanList
            // Formats scanList.date, taken as epoch milliseconds, with the default locale and
            // zone; e.g. 0 ms in UTC gives 01/01/1970 00:00.
            val dateTime = SimpleDateFormat("dd/MM/yyyy HH:mm")
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = scanList.date
            binding.textDate.text = dateTime.format(calendar.time)

            binding.textName.text = scanList.name
            binding.textDesc.text = scanList.desc
        }
    }
}

package com.prilera.barcodescanner.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prilera.barcodescanner.R
import com.prilera.barcodescanner.database.Scan
import com.prilera.barcodescanner.databinding.LayoutScanRowBinding
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Shows scans with a type label and icon. Tapping a row calls onClick and the delete control calls
 * onDelete.
 */
class ScanAdapter(private val onClick: (Scan) -> Unit, private val onDelete: (Scan) -> Unit) : ListAdapter<Scan, ScanAdapter.ScanViewHolder>(ScanDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ScanViewHolder(
            parent.context,
            LayoutScanRowBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onClick, onDelete
        )

    override fun onBindViewHolder(holder: ScanViewHolder, position: Int) = holder.bind(getItem(position))

    class ScanViewHolder(
        val context: Context,
        private val binding: LayoutScanRowBinding,
        val onClick: (Scan) -> Unit,
        val onDelete: (Scan) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        // Updated on each bind so the listeners set once in init act on the recycled row's current
        // scan. It is null before the first bind, when clicks are ignored.
        private var current: Scan? = null

        init {
            itemView.setOnClickListener {
                current?.let(onClick)
            }

            binding.textDelete.setOnClickListener {
                current?.let(onDelete)
            }
        }

        fun bind(scan: Scan) {
            current = scan
            // A new formatter is built on every bind, and SimpleDateFormat uses the default
            // locale.
            val dateTime = SimpleDateFormat("dd/MM/yyyy HH:mm")
            val calendar = Calendar.getInstance()
            // date holds epoch milliseconds, and the Calendar uses the device's default time zone.
            calendar.timeInMillis = scan.date
            binding.textDate.text = dateTime.format(calendar.time)

            binding.textDisplay.text = scan.display

            // Stored barcode value type decides the label and icon
            when (scan.code_type.toInt()) {
                // code_type is converted to Int before matching, so only the values 0 to 12 get a
                // label and icon. Types 0, 3, 5 and 12 share the generic QR icon.
                0 -> {
                    binding.textType.text = context.getString(R.string.raw_value)
                    binding.imageCode.setImageResource(R.drawable.ic_qr_accent)
                }
                1 -> {
                    binding.textType.text = context.getString(R.string.contact_info)
                    binding.imageCode.setImageResource(R.drawable.ic_contact)
                }
                2 -> {
                    binding.textType.text = context.getString(R.string.email)
                    binding.imageCode.setImageResource(R.drawable.ic_email_accent)
                }
                3 -> {
                    // ISBN is the only label set from a literal instead of a string resource, so
                    // it is not localised.
                    binding.textType.text = "ISBN"
                    binding.imageCode.setImageResource(R.drawable.ic_qr_accent)
                }
                4 -> {
                    binding.textType.text = context.getString(R.string.phone)
                    binding.imageCode.setImageResource(R.drawable.ic_call)
                }
                5 -> {
                    binding.textType.text = context.getString(R.string.product)
                    binding.imageCode.setImageResource(R.drawable.ic_qr_accent)
                }
                6 -> {
                    binding.textType.text = context.getString(R.string.message)
                    binding.imageCode.setImageResource(R.drawable.ic_sms)
                }
                7 -> {
                    binding.textType.text = context.getString(R.string.text)
                    binding.imageCode.setImageResource(R.drawable.ic_text)
                }
                8 -> {
                    binding.textType.text = context.getString(R.string.url)
                    binding.imageCode.setImageResource(R.drawable.ic_link)
                }
                9 -> {
                    binding.textType.text = context.getString(R.string.wifi)
                    binding.imageCode.setImageResource(R.drawable.ic_wifi)
                }
                10 -> {
                    binding.textType.text = context.getString(R.string.location)
                    binding.imageCode.setImageResource(R.drawable.ic_location)
                }
                11 -> {
                    binding.textType.text = context.getString(R.string.event)
                    binding.imageCode.setImageResource(R.drawable.ic_event)
                }
                12 -> {
                    binding.textType.text = context.getString(R.string.license)
                    binding.imageCode.setImageResource(R.drawable.ic_qr_accent)
                }

                else -> {
                }
            }
        }
    }
}

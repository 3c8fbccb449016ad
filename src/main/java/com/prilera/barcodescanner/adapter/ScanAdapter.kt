/*
 * Lists saved scans as tappable rows showing the date, the display text and a type label with an
 * icon. ScanAdapter is a ListAdapter driven by ScanDiffCallback; for each holder it inflates a row
 * binding and hands over the click and delete callbacks. Each holder wires its listeners once in
 * init and reads the scan last passed to bind, so a recycled row fires callbacks for its current
 * item. bind fills in the date and text, then picks the label and drawable from the stored
 * code_type.
 */
package com.prilera.barcodescanner.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.mlkit.vision.barcode.Barcode
import com.prilera.barcodescanner.R
import com.prilera.barcodescanner.database.Scan
import com.prilera.barcodescanner.databinding.LayoutScanRowBinding
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * onClick is wired to the whole row and onDelete to the delete text only; both receive the bound
 * Scan.
 */
class ScanAdapter(private val onClick: (Scan) -> Unit, private val onDelete: (Scan) -> Unit) : ListAdapter<Scan, ScanAdapter.ScanViewHolder>(ScanDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ScanViewHolder(
            parent.context,
            LayoutScanRowBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onClick, onDelete
        )

    /**
     * getItem reads from the list last given to submitList, so position must lie within that list.
     */
    override fun onBindViewHolder(holder: ScanViewHolder, position: Int) = holder.bind(getItem(position))

    class ScanViewHolder(
        val context: Context,
        private val binding: LayoutScanRowBinding,
        val onClick: (Scan) -> Unit,
        val onDelete: (Scan) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        // Set in bind and read by both listeners; null before the first bind, so early taps are
        // ignored.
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
            // A new formatter is built on every bind, using the default locale and time zone; e.g.
            // 0 ms viewed in a UTC zone reads 01/01/1970 00:00, with seconds dropped.
            val dateTime = SimpleDateFormat("dd/MM/yyyy HH:mm")
            val calendar = Calendar.getInstance()
            // scan.date is taken as milliseconds since the epoch.
            calendar.timeInMillis = scan.date
            binding.textDate.text = dateTime.format(calendar.time)

            binding.textDisplay.text = scan.display

            // Stored barcode value type decides the label and icon
            when (scan.code_type) {
                // Only the Barcode.TYPE_* values get a label and icon. Unknown, ISBN, product and
                // driver licence share the generic QR icon.
                Barcode.TYPE_UNKNOWN -> {
                    // Labels are string resources looked up through the holder's context, so they
                    // follow the app's resource locale.
                    binding.textType.text = context.getString(R.string.raw_value)
                    binding.imageCode.setImageResource(R.drawable.ic_qr_accent)
                }
                Barcode.TYPE_CONTACT_INFO -> {
                    binding.textType.text = context.getString(R.string.contact_info)
                    binding.imageCode.setImageResource(R.drawable.ic_contact)
                }
                Barcode.TYPE_EMAIL -> {
                    binding.textType.text = context.getString(R.string.email)
                    binding.imageCode.setImageResource(R.drawable.ic_email_accent)
                }
                Barcode.TYPE_ISBN -> {
                    // The ISBN label is a fixed literal rather than a resource, so it reads the
                    // same in every locale.
                    binding.textType.text = "ISBN"
                    binding.imageCode.setImageResource(R.drawable.ic_qr_accent)
                }
                Barcode.TYPE_PHONE -> {
                    binding.textType.text = context.getString(R.string.phone)
                    binding.imageCode.setImageResource(R.drawable.ic_call)
                }
                Barcode.TYPE_PRODUCT -> {
                    binding.textType.text = context.getString(R.string.product)
                    binding.imageCode.setImageResource(R.drawable.ic_qr_accent)
                }
                Barcode.TYPE_SMS -> {
                    binding.textType.text = context.getString(R.string.message)
                    binding.imageCode.setImageResource(R.drawable.ic_sms)
                }
                Barcode.TYPE_TEXT -> {
                    binding.textType.text = context.getString(R.string.text)
                    binding.imageCode.setImageResource(R.drawable.ic_text)
                }
                Barcode.TYPE_URL -> {
                    binding.textType.text = context.getString(R.string.url)
                    binding.imageCode.setImageResource(R.drawable.ic_link)
                }
                Barcode.TYPE_WIFI -> {
                    binding.textType.text = context.getString(R.string.wifi)
                    binding.imageCode.setImageResource(R.drawable.ic_wifi)
                }
                Barcode.TYPE_GEO -> {
                    binding.textType.text = context.getString(R.string.location)
                    binding.imageCode.setImageResource(R.drawable.ic_location)
                }
                Barcode.TYPE_CALENDAR_EVENT -> {
                    binding.textType.text = context.getString(R.string.event)
                    binding.imageCode.setImageResource(R.drawable.ic_event)
                }
                Barcode.TYPE_DRIVER_LICENSE -> {
                    binding.textType.text = context.getString(R.string.license)
                    binding.imageCode.setImageResource(R.drawable.ic_qr_accent)
                }

                else -> {
                }
            }
        }
    }
}

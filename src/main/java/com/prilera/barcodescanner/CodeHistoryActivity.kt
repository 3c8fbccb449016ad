/*
 * Lists saved scans of type "W" and lets the user share or delete each one. The view model is
 * built from the repository held by AppApplication, so the cast fails under any other application
 * class. The adapter gets onShare and onDelete as row callbacks: sharing sends the scan's image
 * file to a chooser, and deleting asks for confirmation first.
 */
package com.prilera.barcodescanner

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.observe
import com.prilera.barcodescanner.adapter.CodeAdapter
import com.prilera.barcodescanner.database.Scan
import com.prilera.barcodescanner.database.ScanViewModel
import com.prilera.barcodescanner.database.ScanViewModelFactory
import com.prilera.barcodescanner.databinding.ActivityCodeHistoryBinding
import java.io.File

class CodeHistoryActivity : AppCompatActivity() {
    private lateinit var binding: ActivityCodeHistoryBinding
    private val viewModel: ScanViewModel by viewModels {
        ScanViewModelFactory((application as AppApplication).repository)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCodeHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The non-null assertion throws if the theme gives this activity no action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val adapter = CodeAdapter(::onShare, ::onDelete)
        binding.recyclerView.adapter = adapter

        // The observer is tied to this activity's lifecycle, and each change in the stored scans
        // replaces the whole displayed list.
        viewModel.getScansByType("W").observe(this) {
            adapter.submitList(it)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId==android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun onShare(scan: Scan) {
        val file = File(scan.path)
        // If the file at the stored path is gone, nothing happens and the user sees no message.
        if (file.exists()) {
            // The authority must match a FileProvider configured for the app, or getUriForFile
            // throws.
            val uri = FileProvider.getUriForFile(
                this,
                "com.prilera.barcodescanner.fileprovider",
                file
            )
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/*"
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Barcode Scanner")
            startActivity(Intent.createChooser(shareIntent, "Share Code"))
        }
    }

    private fun onDelete(scan: Scan) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.delete_record)
        builder.setMessage(R.string.delete_record_desc)
        builder.setPositiveButton(R.string.yes) { dlg, _ ->
            viewModel.delete(scan)
            dlg.dismiss()
        }
        builder.setNegativeButton(R.string.no) { dlg, _ ->
            dlg.dismiss()
        }

        builder.create().apply {
            // The dialog cannot be dismissed by back or outside taps, so the user must pick yes or
            // no.
            setCancelable(false)
        }.show()
    }
}

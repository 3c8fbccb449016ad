/*
 * Shows saved scans of type "R" in a list, where tapping an item opens BarcodeFragment with the
 * scan's value and deleting an item first asks for confirmation. The list comes from
 * ScanViewModel, and the adapter calls back into onClick and onDelete.
 */
package com.prilera.barcodescanner

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.prilera.barcodescanner.adapter.ScanAdapter
import com.prilera.barcodescanner.database.Scan
import com.prilera.barcodescanner.database.ScanViewModel
import com.prilera.barcodescanner.database.ScanViewModelFactory
import com.prilera.barcodescanner.databinding.ActivityHistoryBinding
import com.prilera.barcodescanner.fragment.BarcodeFragment

class HistoryActivity : AppCompatActivity() {
    private lateinit var binding: ActivityHistoryBinding

    /**
     * The view model is created lazily through the factory on first access, so the application
     * object must be an AppApplication or the cast throws.
     */
    private val viewModel: ScanViewModel by viewModels {
        ScanViewModelFactory((application as AppApplication).repository)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val adapter = ScanAdapter(this::onClick, this::onDelete)
        binding.recyclerView.adapter = adapter
        // With this activity as lifecycle owner, new results arrive only while it is active, and
        // each emission replaces the adapter's whole list through submitList.
        viewModel.getScansByType("R").observe(this) {
            adapter.submitList(it)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow closes this screen, and the item is still passed to super.
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    private fun onClick(scan: Scan) {
        BarcodeFragment.show(supportFragmentManager, scan.value)
    }

    private fun onDelete(scan: Scan) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.delete_record)
        builder.setMessage(R.string.delete_record_desc)
        builder.setPositiveButton(
            R.string.yes
        ) { di, _ ->
            viewModel.delete(scan)
            di.dismiss()
        }
        builder.setNegativeButton(
            R.string.no
        ) { di, _ -> di.dismiss() }
        val dialog = builder.create()
        // With cancel disabled, back presses and outside taps do nothing, so the dialog closes
        // only through the yes or no button.
        dialog.setCancelable(false)
        dialog.show()
    }
}

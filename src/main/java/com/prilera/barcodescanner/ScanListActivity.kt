/*
 * Lists the saved scan lists from ScanListViewModel's LiveData and turns row actions into
 * navigation or deletion. A row tap opens ScanRecordActivity and an edit opens NewListActivity,
 * each with the list serialized by Gson under the "scanList" extra. The new-list button opens
 * NewListActivity with no extra. Deletion asks for confirmation, then removes the list through
 * ScanListViewModel and its scans through ScanViewModel, two view models over the one repository.
 * On create it also asks for the camera permission when it is not yet granted.
 */
package com.prilera.barcodescanner

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.prilera.barcodescanner.adapter.ScanListAdapter
import com.prilera.barcodescanner.database.ScanList
import com.prilera.barcodescanner.database.ScanListViewModel
import com.prilera.barcodescanner.database.ScanListViewModelFactory
import com.prilera.barcodescanner.database.ScanViewModel
import com.prilera.barcodescanner.database.ScanViewModelFactory
import com.prilera.barcodescanner.databinding.ActivityScanListBinding

class ScanListActivity : AppCompatActivity() {
    private lateinit var binding: ActivityScanListBinding
    /**
     * Both view models are built from the repository held by the application object; the cast
     * throws ClassCastException if the application class is not AppApplication.
     */
    private val viewModel: ScanListViewModel by viewModels {
        ScanListViewModelFactory((application as AppApplication).repository)
    }
    private val scanViewModel: ScanViewModel by viewModels {
        ScanViewModelFactory((application as AppApplication).repository)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScanListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Function references give the adapter the three row handlers, each taking the row's
        // ScanList.
        val adapter = ScanListAdapter(::onClick, ::onEdit, ::onDelete)
        binding.recyclerView.adapter = adapter
        // Observed with the activity as lifecycle owner, so updates arrive only while it is
        // started and stop when it is destroyed.
        viewModel.scanLists.observe(this) {
            adapter.submitList(it)
        }
        binding.layoutNewList.setOnClickListener {
            startActivity(Intent(this, NewListActivity::class.java))
        }
        // The scanner opens the camera later; nothing else asks for the permission.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), CAMERA_REQUEST)
        }
    }

    private fun onClick(scanList: ScanList) {
        // The receiving screen must read the same "scanList" key and parse the same JSON shape.
        startActivity(Intent(this, ScanRecordActivity::class.java).putExtra("scanList", Gson().toJson(scanList)))
    }

    private fun onEdit(scanList: ScanList) {
        startActivity(Intent(this, NewListActivity::class.java).putExtra("scanList", Gson().toJson(scanList)))
    }

    private fun onDelete(scanList: ScanList) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.delete_record)
        builder.setMessage(R.string.delete_record_desc)
        // The list's scans go with it: they are keyed by the list's date.
        builder.setPositiveButton(R.string.yes) { dialog, _ ->
            viewModel.delete(scanList)
            // The two deletes are separate coroutines in separate view model scopes, so neither
            // waits for the other and their completion order is not fixed.
            scanViewModel.deleteAllByList(scanList.date)
            dialog.dismiss()
        }
        builder.setNegativeButton(R.string.no) { dialog, _ ->
            dialog.dismiss()
        }
        val dialog = builder.create()
        // Back presses and outside taps do nothing; only Yes or No close the dialog.
        dialog.setCancelable(false)
        dialog.show()
    }

    companion object {
        /**
         * Request code for the camera permission request in onCreate.
         */
        private const val CAMERA_REQUEST = 1
    }
}

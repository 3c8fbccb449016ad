/*
 * Creates a new ScanList or edits an existing one from a name and description form. If the intent
 * carries a "scanList" extra, it is parsed from JSON with Gson and pre-fills the fields. On
 * submit, a non-null scanList means an update and null means an insert, after which the activity
 * finishes.
 */
package com.prilera.barcodescanner

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.prilera.barcodescanner.database.ScanList
import com.prilera.barcodescanner.database.ScanListViewModel
import com.prilera.barcodescanner.database.ScanListViewModelFactory
import com.prilera.barcodescanner.databinding.ActivityNewListBinding

class NewListActivity : AppCompatActivity(), View.OnClickListener {
    private lateinit var binding: ActivityNewListBinding
    private val viewModel: ScanListViewModel by viewModels {
        ScanListViewModelFactory((application as AppApplication).repository)
    }
    /**
     * Stays null when creating a list and holds the parsed intent extra when editing, and onClick
     * uses that to choose between update and insert.
     */
    private var scanList: ScanList? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // The extra is expected to be JSON text of a ScanList, and its name and desc are copied
        // into the edit fields.
        if (intent.hasExtra("scanList")) {
            scanList = Gson().fromJson(
                intent.getStringExtra("scanList"),
                ScanList::class.java
            )
            binding.editName.setText(scanList!!.name)
            binding.editDescription.setText(scanList!!.desc)
        }
        // Only the submit layout is wired to this listener, and onClick still checks the view id.
        binding.layoutSubmit.setOnClickListener(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.layout_submit) {
            val name = binding.editName.text.toString()
            val desc = binding.editDescription.text.toString()
            // The name is checked before the description, so an empty name and an empty
            // description show only the name toast. Whitespace-only text passes, because
            // isNotEmpty counts any character.
            if (name.isNotEmpty()) {
                if (desc.isNotEmpty()) {
                    // The existing object is changed in place and updated, so all its other values
                    // stay as they came from the intent.
                    if (scanList != null) {
                        scanList!!.name = name
                        scanList!!.desc = desc
                        viewModel.update(scanList!!)
                    } else {
                        // A new list takes the current time in milliseconds as its first
                        // constructor value.
                        scanList = ScanList(System.currentTimeMillis(), name, desc)
                        viewModel.insert(scanList!!)
                    }
                    // The activity closes only after a save, and invalid input keeps it open
                    // showing a toast.
                    finish()
                } else
                    Toast.makeText(
                        this,
                        getString(R.string.enter_list_description),
                        Toast.LENGTH_SHORT
                    )
                        .show()
            } else
                Toast.makeText(this, getString(R.string.enter_list_name), Toast.LENGTH_SHORT)
                    .show()
        }
    }
}

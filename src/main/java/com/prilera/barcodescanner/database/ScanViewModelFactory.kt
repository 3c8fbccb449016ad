/*
 * Builds ScanViewModel over the app repository for the viewModels delegate. Any other class throws
 * IllegalArgumentException.
 */
package com.prilera.barcodescanner.database

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ScanViewModelFactory(private val repository: AppRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ScanViewModel::class.java)) {
            // The unchecked cast is guarded by the isAssignableFrom test above.
            @Suppress("UNCHECKED_CAST")
            return ScanViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}

/*
 * Builds ScanListViewModel over the app repository for the viewModels delegate. Any other
 * requested class throws IllegalArgumentException.
 */
package com.prilera.barcodescanner.database

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ScanListViewModelFactory(private val repository: AppRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ScanListViewModel::class.java)) {
            // The unchecked cast is guarded by the isAssignableFrom test above.
            @Suppress("UNCHECKED_CAST")
            return ScanListViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}

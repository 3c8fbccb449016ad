/*
 * Exposes scan lists to the UI as LiveData and runs list writes on viewModelScope, so writes still
 * pending are cancelled when the ViewModel is cleared.
 */
package com.prilera.barcodescanner.database

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class ScanListViewModel(private val repository: AppRepository): ViewModel() {
    /**
     * Each read of this property wraps the repository flow in a new LiveData.
     */
    val scanLists: LiveData<List<ScanList>>
        get() = repository.scanLists.asLiveData()

    fun insert(scanList: ScanList) = viewModelScope.launch {
        repository.insertScanList(scanList)
    }

    fun update(scanList: ScanList) = viewModelScope.launch {
        repository.updateScanList(scanList)
    }

    fun delete(scanList: ScanList) = viewModelScope.launch {
        repository.deleteScanList(scanList)
    }
}

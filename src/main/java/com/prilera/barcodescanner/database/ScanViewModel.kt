/*
 * Exposes stored scans as LiveData and runs each write as a coroutine in viewModelScope, which is
 * cancelled when the view model is cleared.
 */
package com.prilera.barcodescanner.database

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class ScanViewModel(private val repository: AppRepository) : ViewModel() {
    /**
     * Each call builds a fresh LiveData over the repository's flow, which collects only while
     * observed.
     */
    fun getScansByList(list: Long): LiveData<List<Scan>> = repository.getScansByList(list).asLiveData()

    fun getScansByType(type: String): LiveData<List<Scan>> = repository.getScansByType(type).asLiveData()

    /**
     * Each write returns its Job; ScanListActivity ignores it and does not wait.
     */
    fun insert(scan: Scan) = viewModelScope.launch {
        repository.insertScan(scan)
    }

    fun delete(scan: Scan) = viewModelScope.launch {
        repository.deleteScan(scan)
    }

    fun deleteAllByList(list: Long) = viewModelScope.launch {
        repository.deleteAllByList(list)
    }
}

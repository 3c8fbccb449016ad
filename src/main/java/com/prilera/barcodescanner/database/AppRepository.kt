/*
 * Passes scan and scan-list reads and writes straight through to the two DAOs and exposes the DAO
 * flows unchanged.
 */
package com.prilera.barcodescanner.database

import kotlinx.coroutines.flow.Flow

class AppRepository(private val scanDao: ScanDao, private val scanListDao: ScanListDao) {
    /**
     * Both flows are obtained once when the repository is built, and each emits again whenever its
     * table changes.
     */
    val scans = scanDao.getAll()
    val scanLists = scanListDao.getAll()

    fun getScansByType(type: String): Flow<List<Scan>> {
        return scanDao.getAllByType(type)
    }

    fun getScansByList(list: Long): Flow<List<Scan>> {
        return scanDao.getAllByList(list)
    }

    suspend fun insertScan(scan: Scan) {
        scanDao.insert(scan)
    }

    suspend fun deleteScan(scan: Scan) {
        scanDao.delete(scan)
    }

    suspend fun deleteAllByList(list: Long) {
        scanDao.deleteAllByList(list)
    }

    suspend fun insertScanList(scanList: ScanList) {
        scanListDao.insert(scanList)
    }

    suspend fun updateScanList(scanList: ScanList) {
        scanListDao.update(scanList)
    }

    /**
     * Removes only the scanlists row and leaves the scans table untouched; deleteAllByList is a
     * separate call.
     */
    suspend fun deleteScanList(scanList: ScanList) {
        scanListDao.delete(scanList)
    }
}

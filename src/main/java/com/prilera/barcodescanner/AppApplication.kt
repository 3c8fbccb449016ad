/*
 * Holds one app-wide coroutine scope, database and repository, each created lazily on first use,
 * so every screen shares the same repository.
 */
package com.prilera.barcodescanner

import android.app.Application
import com.prilera.barcodescanner.database.AppDatabase
import com.prilera.barcodescanner.database.AppRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

class AppApplication: Application() {
    private val scope = CoroutineScope(SupervisorJob())
    private val database by lazy { AppDatabase.getDatabase(this, scope) }
    val repository by lazy {AppRepository(database.scanDao(), database.scanListDao())}
}

/*
 * Base for Robolectric tests. Before each test it closes and nulls the AppDatabase singleton,
 * reopens the database while waiting for its start-up coroutines, and clears the FileProvider
 * cache. Helpers then launch activities with the same "scanList" JSON extra the app sends, insert
 * lists and scans synchronously through the repository, and poll the main looper until a list
 * shows the expected rows. Others click rows and dialog buttons and read back the stored tables.
 */
package com.prilera.barcodescanner

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.prilera.barcodescanner.barcode.Code
import com.prilera.barcodescanner.database.AppDatabase
import com.prilera.barcodescanner.database.Scan
import com.prilera.barcodescanner.database.ScanList
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Runs each test on a fresh database, through the app's own activities. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * Getters, so every access reads the current test's application rather than one captured when
     * the object was built.
     */
    val app get() = RuntimeEnvironment.getApplication() as AppApplication
    val repository get() = app.repository

    @Before
    fun openDatabase() {
        // AppDatabase keeps its instance in a static field, which outlives each test's files.
        val field = AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (field.get(null) as AppDatabase?)?.close()
        // With INSTANCE null, the next getDatabase call builds a new database.
        field.set(null, null)
        // Opened first with a scope whose start-up work (populateDatabase) can be awaited.
        val job = SupervisorJob()
        // Asking for writableDatabase opens the database now rather than on the first query, so
        // its start-up coroutines are launched under job here.
        AppDatabase.getDatabase(app, CoroutineScope(job)).openHelper.writableDatabase
        // children is copied to a list and every child is joined, so the inserts made at start-up
        // finish before the test runs.
        runBlocking { job.children.toList().joinAll() }
        // FileProvider caches its roots statically, under an earlier test's files dir.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /**
     * Polls up to 500 rounds; each advances the main looper 20 ms of virtual time and sleeps 10 ms
     * of real time for background work, then fails after about 5 s of real sleep if condition
     * never holds.
     */
    fun idleUntil(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    /**
     * setup() creates, starts and resumes the activity; a null list leaves the extra out, as the
     * new-list button does.
     */
    fun <T : Activity> launch(activity: Class<T>, list: ScanList? = null): T =
        Robolectric.buildActivity(activity, intent(activity, list)).setup().get()

    fun intent(activity: Class<*>, list: ScanList?) =
        Intent(app, activity).apply { list?.let { putExtra("scanList", Gson().toJson(it)) } }

    /** Waits until the screen's list holds count items. */
    fun listed(activity: Activity, count: Int): RecyclerView =
        activity.requireViewById<RecyclerView>(R.id.recycler_view).also { idleUntil { it.adapter!!.itemCount == count } }

    /** Waits until the screen's list shows count rows, and returns them. */
    fun rows(activity: Activity, count: Int): List<View> {
        val recycler = listed(activity, count)
        idleUntil { recycler.childCount == count }
        // Children are taken in layout order, one per index, so all count rows must be laid out.
        return (0 until count).map { recycler.getChildAt(it) }
    }

    fun View.text(id: Int) = requireViewById<TextView>(id).text.toString()

    fun View.click(id: Int) = requireViewById<View>(id).performClick()

    fun clickDialog(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        // Idling runs the work the button's handler posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The description is the name plus " desc"; date defaults to 1000, so list("Shop") stores a
     * list keyed 1000. Inserting blocks, so the row exists on return.
     */
    fun list(name: String, date: Long = 1000L) =
        ScanList(date, name, "$name desc").also { runBlocking { repository.insertScanList(it) } }

    /**
     * display becomes "code" plus the date, e.g. date 3 shows "code 3". The Code is stored as JSON
     * with its type copied alongside; the scan type defaults to "R" and the path to empty.
     */
    fun scan(list: Long, date: Long, code: Code = Code(), type: String = "R", path: String = "") =
        Scan(date, code.type, "code $date", Gson().toJson(code), list, type, path)
            .also { runBlocking { repository.insertScan(it) } }

    /**
     * first() takes the flow's current snapshot and stops collecting.
     */
    fun storedLists() = runBlocking { repository.scanLists.first() }

    fun storedScans() = runBlocking { repository.scans.first() }
}

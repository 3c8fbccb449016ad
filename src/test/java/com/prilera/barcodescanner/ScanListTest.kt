/*
 * Drives the list screen and the new-list form through Robolectric, with AppTest helpers that seed
 * lists and scans into the database, launch activities, read recycler rows and wait with
 * idleUntil. Each test seeds data, acts on views by id, and follows any intent the screen started
 * by building the target activity from that intent. It then checks both the views and the stored
 * rows. Checks on stored data wait with idleUntil, since a save is not visible the moment its
 * click returns.
 */
package com.prilera.barcodescanner

import android.Manifest
import android.content.DialogInterface
import android.widget.EditText
import com.google.gson.Gson
import com.prilera.barcodescanner.database.ScanList
import java.time.LocalDateTime
import java.time.ZoneId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ScanListTest : AppTest() {
    @Test
    fun showsEachListAsARowAndAsksForTheCamera() {
        // The date is built from local time in the system zone, so the row shows 15/03/2024 14:30
        // whatever zone the tests run in; list seeds the description as the name plus " desc", as
        // the row check shows.
        list("Shop", LocalDateTime.of(2024, 3, 15, 14, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli())
        val screen = launch(ScanListActivity::class.java)
        val row = rows(screen, 1)[0]
        assertEquals("Shop", row.text(R.id.text_name))
        assertEquals("Shop desc", row.text(R.id.text_desc))
        assertEquals("15/03/2024 14:30", row.text(R.id.text_date))
        // The last permission request made by the screen holds just the camera permission.
        assertEquals(listOf(Manifest.permission.CAMERA),
            shadowOf(screen).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun newListIsSavedAndTheScreenCloses() {
        val screen = launch(ScanListActivity::class.java)
        screen.requireViewById<android.view.View>(R.id.layout_new_list).performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertFalse(next.hasExtra("scanList"))
        // Robolectric only records started activities, so the recorded intent is replayed into a
        // real NewListActivity.
        val form = Robolectric.buildActivity(NewListActivity::class.java, next).setup().get()
        form.requireViewById<EditText>(R.id.edit_name).setText("Shop")
        form.requireViewById<EditText>(R.id.edit_description).setText("Weekly")
        form.requireViewById<android.view.View>(R.id.layout_submit).performClick()
        // The form finishes before the new list can be read back, so the database is polled rather
        // than read once.
        assertTrue(form.isFinishing)
        idleUntil { storedLists().size == 1 }
        assertEquals(listOf("Shop" to "Weekly"), storedLists().map { it.name to it.desc })
    }

    @Test
    fun emptyNameOrDescriptionShowsItsToastAndSavesNothing() {
        val form = launch(NewListActivity::class.java)
        val submit = form.requireViewById<android.view.View>(R.id.layout_submit)
        // With both fields empty the name toast wins, so the description toast needs a name filled
        // in first.
        submit.performClick()
        assertEquals(form.getString(R.string.enter_list_name), ShadowToast.getTextOfLatestToast())
        form.requireViewById<EditText>(R.id.edit_name).setText("Shop")
        submit.performClick()
        assertEquals(form.getString(R.string.enter_list_description), ShadowToast.getTextOfLatestToast())
        // Neither rejected submit closes the form or stores a list.
        assertFalse(form.isFinishing)
        assertTrue(storedLists().isEmpty())
    }

    @Test
    fun editPrefillsTheFieldsAndUpdatesTheSameList() {
        list("Shop", 1000)
        val screen = launch(ScanListActivity::class.java)
        rows(screen, 1)[0].click(R.id.text_edit)
        // Built from the intent the edit tap started, so the form gets the list being edited and
        // prefills from it.
        val form = Robolectric.buildActivity(NewListActivity::class.java, shadowOf(screen).nextStartedActivity)
            .setup().get()
        val name = form.requireViewById<EditText>(R.id.edit_name)
        assertEquals("Shop", name.text.toString())
        assertEquals("Shop desc", form.requireViewById<EditText>(R.id.edit_description).text.toString())
        name.setText("Market")
        form.requireViewById<android.view.View>(R.id.layout_submit).performClick()
        // Waits on the still-open list screen, which shows that its rows refresh after the update
        // without a relaunch.
        idleUntil { rows(screen, 1)[0].text(R.id.text_name) == "Market" }
        // The date 1000 is kept and only the name changes, so the edit rewrites the same list
        // instead of adding one.
        assertEquals(listOf(ScanList(1000, "Market", "Shop desc")), storedLists())
    }

    @Test
    fun deleteAsksAndYesRemovesTheListWithItsScans() {
        list("Shop", 1000)
        // Scans are tied to a list by that list's date: Shop gets scan 1 and Work gets scan 2.
        val work = list("Work", 2000)
        scan(1000, 1)
        scan(2000, 2)
        val screen = launch(ScanListActivity::class.java)
        rows(screen, 2)[0].click(R.id.text_delete)
        // Declining closes the dialog and keeps both lists, so the next rows(screen, 2) still
        // finds two rows.
        clickDialog(DialogInterface.BUTTON_NEGATIVE)
        rows(screen, 2)[0].click(R.id.text_delete)
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        // Deleting Shop also removes its scan, leaving only the scan keyed 2000 under Work.
        idleUntil { storedLists() == listOf(work) && storedScans().map { it.list } == listOf(2000L) }
        rows(screen, 1)
    }

    @Test
    fun rowTapAndExportOpenTheListsRecord() {
        val shop = list("Shop", 1000)
        val screen = launch(ScanListActivity::class.java)
        val row = rows(screen, 1)[0]
        row.performClick()
        row.click(R.id.text_export)
        // The row tap and the export button each start ScanRecordActivity with the list as Gson
        // JSON in scanList; nextStartedActivity hands the two intents back in the order they were
        // started.
        repeat(2) {
            val next = shadowOf(screen).nextStartedActivity
            assertEquals(ScanRecordActivity::class.java.name, next.component!!.className)
            assertEquals(shop, Gson().fromJson(next.getStringExtra("scanList"), ScanList::class.java))
        }
    }
}

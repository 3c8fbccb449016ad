/*
 * Drives HistoryActivity and CodeHistoryActivity over scans stored before launch. It checks which
 * scans each screen lists and that deleting through the confirmation dialog removes the right row.
 * The details sheet, opened by tapping a history row, must show the labelled fields and action
 * rows for contact, event, licence, phone, geo and product codes. Each action must send the
 * expected intent, and dismissing the sheet must put the shared WorkflowModel back to DETECTING.
 * On the created-codes screen, sharing sends the image's FileProvider URI, and a scan whose file
 * is gone starts nothing.
 */
package com.prilera.barcodescanner

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.CalendarContract
import android.provider.ContactsContract
import android.view.View
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProviders
import com.prilera.barcodescanner.barcode.Code
import com.prilera.barcodescanner.camera.WorkflowModel
import com.prilera.barcodescanner.fragment.BarcodeFragment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class HistoryTest : AppTest() {
    /**
     * Every action row the sheet can show; actions() reports the visible ones in this order.
     */
    private val actions = listOf(R.id.layout_call, R.id.layout_connect, R.id.layout_contact, R.id.layout_direction,
        R.id.layout_email, R.id.layout_event, R.id.layout_link, R.id.layout_location, R.id.layout_message,
        R.id.layout_search, R.id.layout_search_product, R.id.layout_share)
    /**
     * Each triple is a slot's container, label and value ids; fields() reads the visible slots in
     * this order.
     */
    private val slots = listOf(
        Triple(R.id.view, R.id.text_name, R.id.text_value), Triple(R.id.view1, R.id.text_name1, R.id.text_value1),
        Triple(R.id.view2, R.id.text_name2, R.id.text_value2), Triple(R.id.view3, R.id.text_name3, R.id.text_value3),
        Triple(R.id.view4, R.id.text_name4, R.id.text_value4), Triple(R.id.view5, R.id.text_name5, R.id.text_value5))

    /**
     * type is set before fill runs, so fill sets only the string fields.
     */
    private fun code(type: Int, fill: Code.() -> Unit) = Code().apply { this.type = type }.apply(fill)

    /** Taps the history row at index and returns the details sheet it opened. */
    private fun sheet(screen: HistoryActivity, rows: Int, index: Int): View {
        rows(screen, rows)[index].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The idle above lets the fragment transaction commit, so the sheet is found by its tag.
        return (screen.supportFragmentManager.findFragmentByTag("BarcodeFragment") as BarcodeFragment).requireView()
    }

    private fun View.shown(id: Int) = requireViewById<View>(id).visibility == View.VISIBLE

    /**
     * Label and value pairs of the visible slots, e.g. (the phone label, "12").
     */
    private fun View.fields() = slots.filter { shown(it.first) }.map { text(it.second) to text(it.third) }

    private fun View.actions() = actions.filter { shown(it) }

    @Test
    fun listsTheScannedCodesAndDeletes() {
        // The rows come from both list keys 1000 and 2000, and the type "W" scan is left out.
        scan(1000, 1)
        scan(0, 2, type = "W")
        scan(2000, 3)
        val screen = launch(HistoryActivity::class.java)
        assertEquals(listOf("code 1", "code 3"), rows(screen, 2).map { it.text(R.id.text_display) })
        // Row 0 is code 1; after Yes only dates 2 and 3 stay stored.
        rows(screen, 2)[0].click(R.id.text_delete)
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        // Polled, because the delete finishes asynchronously.
        idleUntil { storedScans().map { it.date } == listOf(2L, 3L) }
    }

    @Test
    fun sheetShowsTheFieldsAndActionsOfEachType() {
        // With Code.type as a Barcode.TYPE_* value, 1 is contact info, 11 a calendar event and 12
        // a driver licence.
        scan(1000, 1, code(1) { name = "Ann"; address = "Main St"; organization = "Acme"; email = "a@b.c"; phone = "12"; url = "http://a.b" })
        scan(1000, 2, code(11) { start = "86400000"; end = "90000000"; summary = "Party" })
        scan(1000, 3, code(12) { number = "D1"; name = "Ann B"; address = "Main St"; start = "01012020"; end = "01012030" })
        val screen = launch(HistoryActivity::class.java)
        val s = { id: Int -> screen.getString(id) }
        val contact = sheet(screen, 3, 0)
        // All six contact fields show, in slot order, each labelled by its string resource.
        assertEquals(listOf(s(R.string.name) to "Ann", s(R.string.address) to "Main St", s(R.string.organization) to "Acme",
            s(R.string.email) to "a@b.c", s(R.string.phone) to "12", s(R.string.url) to "http://a.b"), contact.fields())
        assertEquals(listOf(R.id.layout_contact, R.id.layout_share), contact.actions())
        // The contact action sends the address as the ContactsContract POSTAL extra.
        contact.click(R.id.layout_contact)
        assertEquals("Main St", shadowOf(screen).nextStartedActivity.getStringExtra(ContactsContract.Intents.Insert.POSTAL))
        // The sheet formats in the default time zone, so the expected text is built the same way;
        // 86400000 ms is one day after the epoch and 90000000 one hour later.
        val format = SimpleDateFormat("dd/MM/yyyy HH:mm")
        val event = sheet(screen, 3, 1)
        assertEquals(listOf(s(R.string.start) to format.format(Date(86400000)), s(R.string.end) to format.format(Date(90000000)),
            s(R.string.summary) to "Party"), event.fields())
        assertEquals(listOf(R.id.layout_event, R.id.layout_share), event.actions())
        event.click(R.id.layout_event)
        val insert = shadowOf(screen).nextStartedActivity
        // Begin and end arrive as longs parsed from the stored strings.
        assertEquals(listOf(86400000L, 90000000L), listOf(CalendarContract.EXTRA_EVENT_BEGIN_TIME,
            CalendarContract.EXTRA_EVENT_END_TIME).map { insert.getLongExtra(it, 0) })
        // For a licence only the labels are checked; start and end show as issue date and valid
        // till, and share is the only action.
        val licence = sheet(screen, 3, 2)
        assertEquals(listOf(R.string.number, R.string.name, R.string.address, R.string.issue_date, R.string.valid_till)
            .map(s), licence.fields().map { it.first })
        assertEquals(listOf(R.id.layout_share), licence.actions())
    }

    @Test
    fun actionRowsSendTheirIntentsAndDismissalResumesDetecting() {
        // Phone, geo and product codes, matched by index with the action rows and URIs below.
        scan(1000, 1, code(4) { phone = "12" })
        scan(1000, 2, code(10) { lat = "12.5"; lng = "77.6" })
        scan(1000, 3, code(5) { raw = "abc 1&2" })
        val screen = launch(HistoryActivity::class.java)
        val expected = listOf(
            Triple(R.id.layout_call, Intent.ACTION_DIAL, "tel:12"),
            Triple(R.id.layout_location, Intent.ACTION_VIEW, "geo:12.5,77.6"),
            Triple(R.id.layout_search_product, Intent.ACTION_VIEW, "http://www.google.com/search?output=search&tbm=shop&q=abc+1%262"))
        // Activity-scoped, so it is the same instance the activity's fragments get.
        val workflow = ViewModelProviders.of(screen).get(WorkflowModel::class.java)
        expected.forEachIndexed { index, (action, intentAction, uri) ->
            sheet(screen, 3, index).click(action)
            val sent = shadowOf(screen).nextStartedActivity
            assertEquals(intentAction to Uri.parse(uri), sent.action to sent.data)
            // Forced to DETECTED first, so the DETECTING check below shows that dismissal set it.
            workflow.setWorkflowState(WorkflowModel.WorkflowState.DETECTED)
            BarcodeFragment.dismiss(screen.supportFragmentManager)
            shadowOf(Looper.getMainLooper()).idle()
            // Checked after idling, once the dismissal's posted work has run.
            assertEquals(WorkflowModel.WorkflowState.DETECTING, workflow.workflowState.value)
        }
    }

    @Test
    fun createdCodesAreListedSharedAndDeleted() {
        // A real file with dummy content; scan 3's path names a file never written.
        val image = File(app.filesDir, "code.png").apply { writeText("png") }
        scan(1000, 1)
        scan(0, 2, type = "W", path = image.path)
        scan(0, 3, type = "W", path = File(app.filesDir, "gone.png").path)
        val screen = launch(CodeHistoryActivity::class.java)
        val rows = rows(screen, 2)
        // Row 1 is scan 3, whose file does not exist, so share starts nothing.
        rows[1].click(R.id.text_share)
        assertNull(shadowOf(screen).nextStartedActivity)
        rows[0].click(R.id.text_share)
        // The share arrives wrapped in another intent; the ACTION_SEND intent is its EXTRA_INTENT.
        val send = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The URI must match FileProvider's for the image under the app's authority, which depends
        // on the cache cleared in AppTest pointing at this test's files dir.
        assertEquals(FileProvider.getUriForFile(app, "com.prilera.barcodescanner.fileprovider", image),
            send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        rows[0].click(R.id.text_delete)
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        // Scan 2, the one shared, is deleted; scans 1 and 3 remain.
        idleUntil { storedScans().map { it.date } == listOf(1L, 3L) }
    }
}

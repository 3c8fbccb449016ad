/*
 * Tests the record screen of one list: its rows, three menu exports (PDF, plain text and an .xls
 * sheet), the scan button's free limit and deleting a scan. open seeds a list dated 1000 with
 * numbered scans and launches the screen on it. Each export is followed from the file written in
 * the app's files folder to the chooser intent, whose inner intent must carry a FileProvider uri
 * for that file. PageRecorder is a Robolectric shadow that collects each finished PDF page's
 * canvas, so the text drawn on it can be read back.
 */
package com.prilera.barcodescanner

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import android.net.Uri
import androidx.core.content.FileProvider
import com.google.gson.Gson
import com.prilera.barcodescanner.database.ScanList
import java.io.File
import org.apache.poi.hssf.usermodel.HSSFWorkbook
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLegacyCanvas
import org.robolectric.shadows.ShadowToast

class ScanRecordTest : AppTest() {
    /**
     * Scan n is seeded with date n and shows as "code n", which the row and export checks rely on.
     */
    private fun open(scans: Int, name: String = "Shop"): ScanRecordActivity {
        val list = list(name, 1000)
        (1..scans).forEach { scan(1000, it.toLong()) }
        return launch(ScanRecordActivity::class.java, list).also { listed(it, scans) }
    }

    /** The intent a share chooser was started with. */
    private fun shared(screen: ScanRecordActivity): Intent {
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        return chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    }

    /**
     * The authority must match a FileProvider declared by the app, or getUriForFile throws.
     */
    private fun uri(file: String) =
        FileProvider.getUriForFile(app, "com.prilera.barcodescanner.fileprovider", File(app.filesDir, file))

    @Test
    fun showsTheListsOwnScans() {
        // A second list with its own scan proves the record shows only scans keyed to its own
        // list's date.
        list("Work", 2000)
        scan(2000, 9)
        val screen = open(2)
        assertEquals("Shop", screen.supportActionBar!!.title)
        assertEquals("Shop desc", screen.supportActionBar!!.subtitle)
        val rows = rows(screen, 2)
        assertEquals(listOf("code 1", "code 2"), rows.map { it.text(R.id.text_display) })
        // For these seeded scans each row's type label is the raw-value string.
        assertEquals(screen.getString(R.string.raw_value), rows[0].text(R.id.text_type))
    }

    @Test
    @Config(shadows = [PageRecorder::class])
    fun pdfDrawsFortyRowsAPageAndIsShared() {
        PageRecorder.pages.clear()
        val screen = open(85)
        shadowOf(screen).clickMenuItem(R.id.action_pdf)
        // ShadowLegacyCanvas keeps every drawText call, so each page becomes the list of strings
        // drawn on it, in order.
        val pages = PageRecorder.pages.map { page ->
            val canvas = Shadow.extract<ShadowLegacyCanvas>(page)
            (0 until canvas.textHistoryCount).map { canvas.getDrawnTextEvent(it).text }
        }
        // Eighty-five scans at forty rows a page give 40, 40 and 5 rows, and each page first draws
        // three header lines: 43, 43 and 8.
        assertEquals(listOf(43, 43, 8), pages.map { it.size })
        assertEquals(listOf("List Name : Shop", "Description : Shop desc"), pages[2].take(2))
        assertEquals((81..85).map { "$it) code $it" }, pages[2].drop(3))
        // Numbering runs on across pages: page one holds rows 1 to 40 at indices 3 to 42, and page
        // two starts at 41.
        assertEquals(listOf("1) code 1", "40) code 40", "41) code 41", "80) code 80"),
            listOf(pages[0][3], pages[0][42], pages[1][3], pages[1][42]))
        assertTrue(File(app.filesDir, "barcode.pdf").exists())
        val send = shared(screen)
        assertEquals("application/pdf", send.type)
        assertEquals(uri("barcode.pdf"), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun textShareSendsTheHeaderAndNumberedRows() {
        val screen = open(2)
        shadowOf(screen).clickMenuItem(R.id.action_share)
        val text = shared(screen).getStringExtra(Intent.EXTRA_TEXT)!!
        // The date line depends on the clock, so only the text before and after it is fixed.
        assertTrue(text, text.startsWith("List Name : Shop\nDescription : Shop desc\nDate : "))
        assertTrue(text, text.endsWith("\n\n1) code 1\n2) code 2\n"))
    }

    @Test
    fun spreadsheetHoldsARowPerScanAndIsShared() {
        // The slash in "Shop/1" becomes a space in the sheet name "Shop 1", since spreadsheet
        // sheet names may not contain '/'.
        val screen = open(3, "Shop/1")
        shadowOf(screen).clickMenuItem(R.id.action_sheet)
        val sheet = HSSFWorkbook(File(app.filesDir, "barcode.xls").inputStream()).getSheet("Shop 1")
        assertEquals(listOf("code 1", "code 2", "code 3"), sheet.map { it.getCell(0).stringCellValue })
        assertEquals(uri("barcode.xls"), shared(screen).getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun exportsOfAnEmptyListOnlyShowTheToast() {
        val screen = open(0)
        // Each menu action on an empty list shows only the empty-record toast and starts nothing;
        // resetting the toast each round keeps a stale toast from passing.
        for (action in listOf(R.id.action_pdf, R.id.action_share, R.id.action_sheet)) {
            ShadowToast.reset()
            shadowOf(screen).clickMenuItem(action)
            assertEquals(screen.getString(R.string.empty_record), ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(screen).nextStartedActivity)
        }
    }

    @Test
    fun freeLimitStopsTheScannerFromTwentyScans() {
        // Nineteen scans is under the limit, so the scan button still starts ScannerActivity with
        // the list; the twentieth scan switches it to the limit dialog.
        val screen = open(19)
        screen.requireViewById<android.view.View>(R.id.layout_scan).performClick()
        val scanner = shadowOf(screen).nextStartedActivity
        assertEquals(ScannerActivity::class.java.name, scanner.component!!.className)
        assertEquals(1000L, Gson().fromJson(scanner.getStringExtra("scanList"), ScanList::class.java).date)
        scan(1000, 20)
        listed(screen, 20)
        screen.requireViewById<android.view.View>(R.id.layout_scan).performClick()
        // Yes on the limit dialog opens the store page of the pro package.
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        assertEquals(Uri.parse("market://details?id=com.prilera.barcodescanner.pro"),
            shadowOf(screen).nextStartedActivity.data)
        screen.requireViewById<android.view.View>(R.id.layout_scan).performClick()
        // No only closes the dialog and starts no activity.
        clickDialog(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun deleteAsksAndYesRemovesTheScan() {
        val screen = open(2)
        rows(screen, 2)[0].click(R.id.text_delete)
        clickDialog(DialogInterface.BUTTON_NEGATIVE)
        rows(screen, 2)[0].click(R.id.text_delete)
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        // The seeded scans have dates 1 and 2, so deleting the first row leaves only date 2; the
        // earlier No shows that declining keeps both rows.
        idleUntil { storedScans().map { it.date } == listOf(2L) }
        rows(screen, 1)
    }
}

/** Keeps each finished PDF page's canvas, so that a test can read the rows it drew. */
@Implements(PdfDocument.Page::class)
class PageRecorder {
    /**
     * Robolectric binds the page this shadow belongs to here.
     */
    @RealObject
    lateinit var page: PdfDocument.Page

    /**
     * Runs in place of the page's own finish and adds that page's canvas to pages.
     */
    @Implementation
    protected fun finish() {
        pages += page.canvas
    }

    companion object {
        /**
         * Shared by every test in the JVM, which is why the PDF test clears it first.
         */
        val pages = mutableListOf<Canvas>()
    }
}

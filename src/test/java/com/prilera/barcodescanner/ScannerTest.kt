/*
 * Runs the scanner screen end to end under Robolectric. A back camera is registered before each
 * test, scanner() builds ScannerActivity and fires its preview surface's created callbacks to
 * start the camera, and show() feeds an NV21 frame through the camera's preview callback, then
 * drains the main looper. frame draws a ZXing-encoded code into a grey frame, so a real decode
 * runs, and a found code is saved as a scan whose value is the Code as JSON. Tests check the saved
 * fields for each value type, the workflow state and prompt, the toolbar buttons, and the size
 * check switched on from settings.
 */
package com.prilera.barcodescanner

import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.view.SurfaceView
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import androidx.test.platform.app.InstrumentationRegistry
import com.google.android.material.chip.Chip
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.mlkit.common.internal.MlKitInitProvider
import com.google.mlkit.vision.barcode.Barcode
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.prilera.barcodescanner.barcode.Code
import com.prilera.barcodescanner.camera.CameraSourcePreview
import com.prilera.barcodescanner.camera.WorkflowModel
import com.prilera.barcodescanner.camera.WorkflowModel.WorkflowState
import com.prilera.barcodescanner.database.ScanList
import java.time.LocalDateTime
import java.time.ZoneId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera

class ScannerTest : AppTest() {
    @Before
    fun startCamera() {
        // ML Kit keeps the context of its first set-up for the whole run.
        runCatching { Robolectric.setupContentProvider(MlKitInitProvider::class.java, "com.prilera.barcodescanner.mlkitinitprovider") }
        // Cleared first so camera infos from earlier tests don't pile up; only camera 0, facing
        // back, exists.
        ShadowCamera.clearCameraInfo()
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
    }

    /** A 640x480 NV21 preview frame, grey, with the code centred in its luminance when text is given. */
    fun frame(text: String? = null, format: BarcodeFormat = BarcodeFormat.QR_CODE, size: Int = 400) =
        ByteArray(640 * 480 * 3 / 2) { 128.toByte() }.apply {
            // With no text the frame stays uniformly grey and return@apply leaves the array as
            // filled.
            val matrix = text?.let { MultiFormatWriter().encode(it, format, size, size) } ?: return@apply
            // A 400-pixel code lands at left (640 - 400) / 2 = 120 and top (480 - 400) / 2 = 40.
            val left = (640 - matrix.width) / 2
            val top = (480 - matrix.height) / 2
            for (y in 0 until matrix.height) for (x in 0 until matrix.width) {
                // Only the first 640 * 480 bytes, the Y plane, are written; the chroma bytes after
                // it stay 128. Set modules become 0 (black) and the rest 255.
                this[(top + y) * 640 + left + x] = if (matrix[x, y]) 0 else 255.toByte()
            }
        }

    /** Opens the scanner and lets its preview surface appear, which starts the camera. */
    fun scanner(intent: Intent = intent(ScannerActivity::class.java, list("Shop"))): ScannerActivity {
        // setup runs the lifecycle up to resume, but the camera waits for the preview surface,
        // which Robolectric does not create by itself.
        val activity = Robolectric.buildActivity(ScannerActivity::class.java, intent).setup().get()
        val holder = shadowOf(activity.findViewById<CameraSourcePreview>(R.id.camera_preview)!!.getChildAt(0) as SurfaceView)
            .fakeSurfaceHolder
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        return activity
    }

    /**
     * Each !! fails the test at once if the preview, its camera source or its camera is missing,
     * that is, if scanner() did not start the camera.
     */
    val ScannerActivity.camera get() = findViewById<CameraSourcePreview>(R.id.camera_preview)!!.cameraSource!!.camera!!

    fun ScannerActivity.show(frame: ByteArray) {
        // Delivers the frame as if the camera had produced it; idling the main looper then runs
        // the results posted back to the main thread.
        shadowOf(camera).invokePreviewCallback(frame)
        shadowOf(mainLooper).idle()
    }

    fun Activity.click(id: Int) = window.decorView.click(id)

    /**
     * ViewModelProviders.of returns the same WorkflowModel instance the activity holds, so this
     * reads the live state.
     */
    val ScannerActivity.state get() = ViewModelProviders.of(this).get(WorkflowModel::class.java).workflowState.value

    val ScannerActivity.prompt get() = findViewById<Chip>(R.id.bottom_prompt_chip)!!.text.toString()

    /** Scans text through a new scanner and returns the saved Code as JSON. */
    fun scanThrough(list: ScanList, text: String, format: BarcodeFormat): JsonObject {
        // Counting first and waiting for more scans lets several scans run in one test; the scan
        // with the latest date is the one just saved.
        val count = storedScans().size
        scanner(intent(ScannerActivity::class.java, list)).show(frame(text, format))
        idleUntil { storedScans().size > count }
        return Gson().fromJson(storedScans().maxBy { it.date }.value, JsonObject::class.java)
    }

    @Test
    fun scanFromTheRecordSavesTheCodeUnderTheListAndCloses() {
        val shop = list("Shop")
        val record = launch(ScanRecordActivity::class.java, shop)
        record.click(R.id.layout_scan)
        val next = shadowOf(record).nextStartedActivity
        assertEquals(ScannerActivity::class.java.name, next.component!!.className)
        assertEquals(shop, Gson().fromJson(next.getStringExtra("scanList"), ScanList::class.java))
        val scanner = scanner(next)
        scanner.show(frame("Hello"))
        idleUntil { storedScans().isNotEmpty() }
        val scan = storedScans().single()
        // The scan is keyed by the list's date and stored as a text value; its display and type
        // columns are checked as they stand.
        assertEquals(listOf(shop.date, Barcode.TYPE_TEXT, "Hello", "R"), listOf(scan.list, scan.code_type, scan.display, scan.type))
        val code = Gson().fromJson(scan.value, Code::class.java)
        assertEquals(listOf(Barcode.TYPE_TEXT, "Hello", "Hello"), listOf(code.type, code.display, code.raw))
        // Saving a scan closes the scanner.
        assertTrue(scanner.isFinishing)
    }

    @Test
    fun eachValueTypeFillsItsCodeFields() {
        val shop = list("Shop")
        val start = LocalDateTime.of(2024, 3, 15, 9, 30)
        // An AAMVA licence whose elements (DAQ, DCS, DAC, DAD and others) give the expected
        // fields; it is encoded as PDF417, the only format read as a licence.
        val licence = "@\n\u001e\rANSI 636014040002DL00410278ZC03190008DLDAQD1234562\nDCSSMITH\nDACJOHN\nDADQ\n" +
            "DBD01012020\nDBB02031990\nDBA01012028\nDBC1\nDAG1 MAIN ST\nDAISPRINGFIELD\nDAJCA\nDAK12345\nDCGUSA\n"
        // Each case pairs the encoded text with fields of the saved Code; type is the value-type
        // number as a string, for example 1 for a contact and 12 for a licence.
        val cases = listOf(
            "BEGIN:VCARD\nFN:John Doe\nTITLE:Boss\nORG:Acme\nADR:;;1 Main St\nEMAIL:j@x.com\nTEL:5551234\n" +
                "URL:http://x.com\nEND:VCARD" to mapOf("type" to "1", "name" to "John Doe", "title" to "Boss",
                "organization" to "Acme", "address" to "1 Main St", "email" to "j@x.com", "phone" to "5551234",
                "url" to "http://x.com"),
            "MATMSG:TO:a@b.com;SUB:Hi;BODY:Hello;;" to
                mapOf("type" to "2", "email" to "a@b.com", "subject" to "Hi", "body" to "Hello"),
            "tel:+15551234" to mapOf("type" to "4", "phone" to "+15551234"),
            "SMSTO:5551234:Hello" to mapOf("type" to "6", "phone" to "5551234", "message" to "Hello"),
            "MEBKM:TITLE:Site;URL:https://example.com;;" to
                mapOf("type" to "8", "url" to "https://example.com", "title" to "Site"),
            "WIFI:S:Home;T:WPA;P:secret;;" to mapOf("type" to "9", "ssid" to "Home", "password" to "secret"),
            "geo:51.5,-0.12" to mapOf("type" to "10", "lat" to "51.5", "lng" to "-0.12"),
            "BEGIN:VEVENT\nSUMMARY:Meet\nLOCATION:Office\nDTSTART:20240315T093000\nDTEND:20240315T103000\nEND:VEVENT" to
                mapOf("type" to "11", "summary" to "Meet", "location" to "Office"),
            licence to mapOf("type" to "12", "number" to "D1234562", "name" to "JOHN Q SMITH", "start" to "01012020",
                "end" to "01012028", "dob" to "02031990", "gender" to "1",
                "address" to "1 MAIN ST SPRINGFIELD CA 12345 USA"),
        )
        for ((text, expected) in cases) {
            val format = if (text == licence) BarcodeFormat.PDF_417 else BarcodeFormat.QR_CODE
            val code = scanThrough(shop, text, format)
            // Only the listed keys are compared, each read as a string, so the Code's other fields
            // are not checked.
            assertEquals(expected, expected.mapValues { code[it.key].asString })
            if (expected["type"] == "11") {
                // Stored as the event's local time; the seconds of the current time may follow.
                val millis = { at: LocalDateTime -> at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() }
                // Dividing then multiplying by 60000 truncates to the minute; for example, a start
                // stored as 09:30:42 local compares as 09:30:00.
                val minute = { key: String -> code[key].asString.toLong() / 60000 * 60000 }
                assertEquals(listOf(millis(start), millis(start.plusHours(1))), listOf(minute("start"), minute("end")))
            }
        }
    }

    @Test
    fun frameWithoutACodeKeepsDetectingAndSavesNothing() {
        val scanner = scanner()
        scanner.show(frame())
        // A blank grey frame decodes nothing, so the workflow stays in DETECTING with the point-at
        // prompt.
        assertEquals(WorkflowState.DETECTING, scanner.state)
        assertEquals(scanner.getString(R.string.point_at_a_barcode), scanner.prompt)
        assertTrue(storedScans().isEmpty())
    }

    @Test
    fun controlsSwitchTheTorchAndOpenHistorySettingsAndClose() {
        val scanner = scanner()
        scanner.click(R.id.flash_button)
        // Each tap toggles the camera's flash mode between torch and off.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, scanner.camera.parameters.flashMode)
        scanner.click(R.id.flash_button)
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, scanner.camera.parameters.flashMode)
        // History and settings each start their own activity, checked one tap at a time.
        for ((button, screen) in listOf(R.id.history_button to HistoryActivity::class.java,
                R.id.settings_button to SettingsActivity::class.java)) {
            scanner.click(button)
            assertEquals(screen.name, shadowOf(scanner).nextStartedActivity.component!!.className)
        }
        scanner.click(R.id.close_button)
        assertTrue(scanner.isFinishing)
    }

    @Test
    fun flashAfterAFailedRestartKeepsTheScannerOpen() {
        val scanner = scanner()
        // With no camera info left, reopening the camera on resume fails; the flash tap afterwards
        // must still select the button and keep the screen open.
        ShadowCamera.clearCameraInfo()
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        instrumentation.callActivityOnPause(scanner)
        instrumentation.callActivityOnResume(scanner)
        scanner.click(R.id.flash_button)
        assertTrue(scanner.findViewById<View>(R.id.flash_button)!!.isSelected)
        assertFalse(scanner.isFinishing)
    }

    @Test
    fun sizeCheckFromSettingsAsksASmallCodeToComeCloser() {
        val settings = launch(SettingsActivity::class.java)
        val fragment = settings.supportFragmentManager.fragments.filterIsInstance<PreferenceFragmentCompat>().single()
        // The switch starts off, and clicking the first row of the preference list turns it on in
        // the default shared preferences.
        val check = fragment.findPreference<SwitchPreferenceCompat>("barcode_size_check")!!
        assertEquals(false, check.isChecked)
        fragment.listView.getChildAt(0).performClick()
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("barcode_size_check", false))
        val scanner = scanner()
        // A 100-pixel code is decoded but judged too small, so the workflow waits in CONFIRMING,
        // asks to move closer and saves nothing.
        scanner.show(frame("Hello", size = 100))
        assertEquals(WorkflowState.CONFIRMING, scanner.state)
        assertEquals(scanner.getString(R.string.move_camera_closer), scanner.prompt)
        assertTrue(storedScans().isEmpty())
    }
}

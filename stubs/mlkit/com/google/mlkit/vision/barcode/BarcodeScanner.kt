// Stand-in for ML Kit barcode scanning that decodes with ZXing: the scanner client and its decoding.
package com.google.mlkit.vision.barcode

import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.Result
import com.google.zxing.client.result.AddressBookParsedResult
import com.google.zxing.client.result.CalendarParsedResult
import com.google.zxing.client.result.EmailAddressParsedResult
import com.google.zxing.client.result.GeoParsedResult
import com.google.zxing.client.result.ISBNParsedResult
import com.google.zxing.client.result.ProductParsedResult
import com.google.zxing.client.result.ResultParser
import com.google.zxing.client.result.SMSParsedResult
import com.google.zxing.client.result.TelParsedResult
import com.google.zxing.client.result.URIParsedResult
import com.google.zxing.client.result.WifiParsedResult
import com.google.zxing.common.HybridBinarizer
import java.util.Calendar
import java.util.TimeZone

object BarcodeScanning {
    @JvmStatic
    fun getClient() = BarcodeScanner()
}

/**
 * Decodes the luminance (the first width * height bytes) of an NV21 image, turned upright by its
 * rotation, so boundingBox is in upright coordinates. At most one code is found per image.
 */
class BarcodeScanner {
    private val reader = MultiFormatReader().apply { setHints(mapOf(DecodeHintType.TRY_HARDER to true)) }
    private var closed = false

    /**
     * Decodes on the calling thread and returns a Task that is already complete, whereas ML Kit
     * completes the task later in the background.
     */
    fun process(image: InputImage): Task<List<Barcode>> {
        if (closed) return Tasks.forException(IllegalStateException("BarcodeScanner is closed"))
        val luminance = ByteArray(image.width * image.height)
        // Reads only the image's byte buffer, so an image without one, such as ML Kit's
        // bitmap-based images, throws here, while ML Kit decodes those too.
        image.byteBuffer!!.duplicate().apply { rewind() }.get(luminance)
        val rotation = image.rotationDegrees
        val width = if (rotation % 180 == 0) image.width else image.height
        val height = luminance.size / width
        val source = PlanarYUVLuminanceSource(
            rotate(luminance, image.width, image.height, rotation), width, height, 0, 0, width, height, false)
        return try {
            Tasks.forResult(listOf(toBarcode(reader.decodeWithState(BinaryBitmap(HybridBinarizer(source))))))
        } catch (e: ReaderException) {
            Tasks.forResult(emptyList())
        } finally {
            reader.reset()
        }
    }

    fun close() {
        // Only marks the client closed so that later process calls fail; ML Kit's close also
        // releases the detector's resources.
        closed = true
    }

    /** Turns the width x height plane clockwise by rotation degrees (0, 90, 180 or 270). */
    private fun rotate(plane: ByteArray, width: Int, height: Int, rotation: Int): ByteArray {
        if (rotation == 0) return plane
        val out = ByteArray(plane.size)
        for (row in 0 until height) {
            for (col in 0 until width) {
                out[when (rotation) {
                    90 -> col * height + height - 1 - row
                    180 -> (height - 1 - row) * width + width - 1 - col
                    else -> (width - 1 - col) * height + row
                }] = plane[row * width + col]
            }
        }
        return out
    }

    private fun toBarcode(result: Result): Barcode {
        val points = result.resultPoints.orEmpty().filterNotNull()
        val box = if (points.isEmpty()) Rect() else Rect(
            points.minOf { it.x }.toInt(), points.minOf { it.y }.toInt(),
            points.maxOf { it.x }.toInt(), points.maxOf { it.y }.toInt())
        licence(result)?.let { return Barcode(Barcode.TYPE_DRIVER_LICENSE, result.text, result.text, box, it) }
        val parsed = ResultParser.parseResult(result)
        val (type, part) = when (parsed) {
            is AddressBookParsedResult -> Barcode.TYPE_CONTACT_INFO to Barcode.ContactInfo(
                Barcode.PersonName(first(parsed.names)),
                parsed.title.orEmpty(),
                parsed.org.orEmpty(),
                parsed.addresses.orEmpty().map { Barcode.Address(it.split('\n')) },
                parsed.emails.orEmpty().map { Barcode.Email(it, "", "") },
                parsed.phoneNumbers.orEmpty().map { Barcode.Phone(it) },
                parsed.getURLs().orEmpty().toList())
            is EmailAddressParsedResult -> Barcode.TYPE_EMAIL to
                Barcode.Email(first(parsed.tos), parsed.subject.orEmpty(), parsed.body.orEmpty())
            is TelParsedResult -> Barcode.TYPE_PHONE to Barcode.Phone(parsed.number.orEmpty())
            is SMSParsedResult -> Barcode.TYPE_SMS to Barcode.Sms(first(parsed.numbers), parsed.body.orEmpty())
            is URIParsedResult -> Barcode.TYPE_URL to Barcode.UrlBookmark(parsed.title.orEmpty(), parsed.uri.orEmpty())
            is WifiParsedResult -> Barcode.TYPE_WIFI to Barcode.WiFi(parsed.ssid.orEmpty(), parsed.password.orEmpty())
            is GeoParsedResult -> Barcode.TYPE_GEO to Barcode.GeoPoint(parsed.latitude, parsed.longitude)
            is CalendarParsedResult -> Barcode.TYPE_CALENDAR_EVENT to Barcode.CalendarEvent(
                parsed.summary.orEmpty(),
                parsed.description.orEmpty(),
                parsed.location.orEmpty(),
                parsed.organizer.orEmpty(),
                dateTime(parsed.startTimestamp, parsed.isStartAllDay),
                // An event without end or duration ends when it starts.
                if (parsed.endTimestamp < 0) dateTime(parsed.startTimestamp, parsed.isStartAllDay)
                else dateTime(parsed.endTimestamp, parsed.isEndAllDay))
            is ISBNParsedResult -> Barcode.TYPE_ISBN to null
            is ProductParsedResult -> Barcode.TYPE_PRODUCT to null
            else -> Barcode.TYPE_TEXT to null
        }
        return Barcode(type, result.text, parsed.displayResult, box, part)
    }

    private fun first(values: Array<String>?) = values?.firstOrNull().orEmpty()

    /** ZXing gives whole-day dates as midnight GMT and timed ones as instants; month counts from 1. */
    private fun dateTime(millis: Long, allDay: Boolean): Barcode.CalendarDateTime {
        val calendar = Calendar.getInstance(if (allDay) TimeZone.getTimeZone("GMT") else TimeZone.getDefault())
        calendar.timeInMillis = millis
        return Barcode.CalendarDateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
    }

    /**
     * Reads an AAMVA driver licence ("@\n" then an "ANSI " header) from a PDF417 code, or null for
     * any other code. Each element is a line: a three-letter id, then its value; the first one
     * follows the subfile type "DL" on the header line.
     */
    private fun licence(result: Result): Barcode.DriverLicense? {
        val text = result.text
        if (result.barcodeFormat != BarcodeFormat.PDF_417 || !text.startsWith("@\n") || !text.contains("ANSI ")) {
            return null
        }
        val fields = HashMap<String, String>()
        for (line in text.split('\n', '\r')) {
            val element = if (line.contains("ANSI ")) FIRST_ELEMENT.find(line)?.groupValues?.get(1).orEmpty() else line
            if (element.length >= 3) fields[element.substring(0, 3)] = element.substring(3).trim()
        }
        fun field(id: String) = fields[id].orEmpty()
        return Barcode.DriverLicense(field("DAQ"), fields["DAC"] ?: field("DCT"), field("DAD"), field("DCS"),
            field("DBD"), field("DBA"), field("DBB"), field("DBC"), field("DAG"), field("DAI"), field("DAJ"),
            field("DAK"), field("DCG"))
    }

    companion object {
        private val FIRST_ELEMENT = Regex("DL(D[A-Z]{2}.*)")
    }
}

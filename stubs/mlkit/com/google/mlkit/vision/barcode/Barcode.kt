// Stand-in for ML Kit barcode scanning that decodes with ZXing: the barcode value the app reads.
package com.google.mlkit.vision.barcode

import android.graphics.Rect

/**
 * One decoded code. part holds the typed value for valueType (null for ISBN, product, text and
 * unknown); reading the typed getter of another type throws.
 */
class Barcode(
    val valueType: Int,
    val rawValue: String,
    val displayValue: String,
    val boundingBox: Rect,
    private val part: Any? = null
) {
    val contactInfo get() = part as ContactInfo
    val email get() = part as Email
    val phone get() = part as Phone
    val sms get() = part as Sms
    val url get() = part as UrlBookmark
    val wifi get() = part as WiFi
    val geoPoint get() = part as GeoPoint
    val calendarEvent get() = part as CalendarEvent
    val driverLicense get() = part as DriverLicense

    class PersonName(val formattedName: String)
    class Address(val addressLines: List<String>)
    class Email(val address: String, val subject: String, val body: String)
    class Phone(val number: String)
    class ContactInfo(
        val name: PersonName,
        val title: String,
        val organization: String,
        val addresses: List<Address>,
        val emails: List<Email>,
        val phones: List<Phone>,
        val urls: List<String>
    )
    class Sms(val phoneNumber: String, val message: String)
    class UrlBookmark(val title: String, val url: String)
    class WiFi(val ssid: String, val password: String)
    class GeoPoint(val lat: Double, val lng: Double)
    /** month counts from 1 (January). */
    class CalendarDateTime(val year: Int, val month: Int, val day: Int, val hours: Int, val minutes: Int)
    class CalendarEvent(
        val summary: String,
        val description: String,
        val location: String,
        val organizer: String,
        val start: CalendarDateTime,
        val end: CalendarDateTime
    )
    /** Dates are kept as the licence writes them, e.g. MMDDCCYY. */
    class DriverLicense(
        val licenseNumber: String,
        val firstName: String,
        val middleName: String,
        val lastName: String,
        val issueDate: String,
        val expiryDate: String,
        val birthDate: String,
        val gender: String,
        val addressStreet: String,
        val addressCity: String,
        val addressState: String,
        val addressZip: String,
        val issuingCountry: String
    )

    companion object {
        const val TYPE_UNKNOWN = 0
        const val TYPE_CONTACT_INFO = 1
        const val TYPE_EMAIL = 2
        const val TYPE_ISBN = 3
        const val TYPE_PHONE = 4
        const val TYPE_PRODUCT = 5
        const val TYPE_SMS = 6
        const val TYPE_TEXT = 7
        const val TYPE_URL = 8
        const val TYPE_WIFI = 9
        const val TYPE_GEO = 10
        const val TYPE_CALENDAR_EVENT = 11
        const val TYPE_DRIVER_LICENSE = 12
    }
}

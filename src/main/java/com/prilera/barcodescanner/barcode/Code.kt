package com.prilera.barcodescanner.barcode

/**
 * The fields of one scanned code, stored as JSON in Scan.value. type is a Barcode.TYPE_* value.
 * Every string starts as "", so a field the JSON lacks reads as empty.
 */
class Code {
    var type: Int = 0
    var display: String? = ""
    var raw: String? = ""
    var name: String? = ""
    var address: String? = ""
    var title: String? = ""
    var organization: String? = ""
    var email: String? = ""
    var phone: String? = ""
    var url: String? = ""
    var body: String? = ""
    var subject: String? = ""
    var message: String? = ""
    var password: String? = ""
    var ssid: String? = ""
    var lat: String? = ""
    var lng: String? = ""
    var start: String? = ""
    var end: String? = ""
    var description: String? = ""
    var summary: String? = ""
    var organizer: String? = ""
    var location: String? = ""
    var number: String? = ""
    var dob: String? = ""
    var gender: String? = ""
}

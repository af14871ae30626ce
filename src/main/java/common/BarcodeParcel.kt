/*
 * Holds a decoded barcode as plain fields: six core values plus nine typed parts that default to
 * null, so a parcel can be built from the core values alone. The nested classes only carry each
 * part's fields. They are ordinary classes, not data classes, so two instances with equal fields
 * are still unequal.
 */
package common

import android.graphics.Point

/**
 * A decoded barcode: its values and, where the barcode holds one, its typed part.
 */
class BarcodeParcel(
    val format: Int,
    val valueType: Int,
    val rawValue: String?,
    val displayValue: String?,
    val rawBytes: ByteArray?,
    val cornerPoints: Array<Point>?,
    val email: Email? = null,
    val phone: Phone? = null,
    val sms: Sms? = null,
    val wifi: Wifi? = null,
    val url: UrlBookmark? = null,
    val geoPoint: GeoPoint? = null,
    val calendarEvent: CalendarEvent? = null,
    val contactInfo: ContactInfo? = null,
    val driverLicense: DriverLicense? = null,
) {
    class Email(val type: Int, val address: String?, val subject: String?, val body: String?)

    class Phone(val number: String?, val type: Int)

    class Sms(val message: String?, val phoneNumber: String?)

    /**
     * Password comes before encryption type here, the reverse of WifiInfo's order.
     */
    class Wifi(val ssid: String?, val password: String?, val encryptionType: Int)

    class UrlBookmark(val title: String?, val url: String?)

    class GeoPoint(val latitude: Double, val longitude: Double)

    /**
     * Keeps only the raw text of a date-time, with nothing parsed from it.
     */
    class CalendarDateTime(val rawValue: String?)

    class CalendarEvent(val summary: String?, val description: String?, val location: String?, val organizer: String?,
        val status: String?, val start: CalendarDateTime?, val end: CalendarDateTime?)

    class PersonName(val formattedName: String?, val pronunciation: String?, val prefix: String?, val first: String?,
        val middle: String?, val last: String?, val suffix: String?)

    class Address(val type: Int, val addressLines: Array<String>?)

    /**
     * Each array may be null, and so may each entry inside it.
     */
    class ContactInfo(val name: PersonName?, val organization: String?, val title: String?, val phones: Array<Phone?>?,
        val emails: Array<Email?>?, val urls: Array<String>?, val addresses: Array<Address?>?)

    class DriverLicense(val documentType: String?, val firstName: String?, val middleName: String?,
        val lastName: String?, val gender: String?, val addressStreet: String?, val addressCity: String?,
        val addressState: String?, val addressZip: String?, val licenseNumber: String?, val issueDate: String?,
        val expiryDate: String?, val birthDate: String?, val issuingCountry: String?)
}

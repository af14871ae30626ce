/*
 * Value records for barcode parts, compared by their fields as data classes. AddressInfo's
 * addressLines array is the exception: data-class equality compares arrays by reference, so equal
 * lines held in different arrays are unequal.
 */
package barcode

data class AddressInfo(val type: Int, val addressLines: Array<String>?)

data class DateInfo(val rawValue: String?, val value: Int)

data class EmailInfo(val type: Int, val address: String?, val subject: String?, val body: String?)

data class GeoInfo(val latitude: Double, val longitude: Double)

data class LicenseInfo(val documentType: String?, val firstName: String?, val middleName: String?,
    val lastName: String?, val gender: String?, val addressStreet: String?, val addressCity: String?,
    val addressState: String?, val addressZip: String?, val licenseNumber: String?, val issueDate: String?,
    val expiryDate: String?, val birthDate: String?, val issuingCountry: String?)

data class PhoneInfo(val number: String?, val type: Int)

/**
 * Besides the message and number, value carries a number that has no matching field in
 * BarcodeParcel.Sms.
 */
data class SmsInfo(val message: String?, val phoneNumber: String?, val value: Int)

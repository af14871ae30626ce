/*
 * Read access to a decoded barcode: its text values, its format and value type as ints, its raw
 * bytes and geometry, and its typed parts. Every text, array and typed part may be null.
 */
package scanner

import android.graphics.Point
import android.graphics.Rect
import barcode.EmailInfo
import barcode.GeoInfo
import barcode.LicenseInfo
import barcode.PhoneInfo
import barcode.SmsInfo
import io.sentry.UrlInfo
import records.BarcodeRecord
import wifi.WifiInfo

/**
 * The fields of a decoded barcode.
 */
interface BarcodeSource {
    fun getRawValue(): String?

    fun getDisplayValue(): String?

    fun getFormat(): Int

    fun getValueType(): Int

    fun getRawBytes(): ByteArray?

    fun getCornerPoints(): Array<Point>?

    fun getBoundingBox(): Rect?

    fun getEmail(): EmailInfo?

    fun getPhone(): PhoneInfo?

    fun getSms(): SmsInfo?

    fun getWifi(): WifiInfo?

    fun getUrl(): UrlInfo?

    fun getGeoPoint(): GeoInfo?

    fun getCalendarEvent(): BarcodeRecord?

    fun getContactInfo(): BarcodeRecord?

    fun getDriverLicense(): LicenseInfo?
}

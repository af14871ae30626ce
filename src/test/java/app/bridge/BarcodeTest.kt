/*
 * Checks that a kind 3 BridgeAdapter built from a BarcodeParcel gives back each part as the
 * barcode value types. The first test fills every part and compares the converted values. The
 * second leaves parts out or sets them to null, and expects null parts, or entries dropped from
 * lists.
 */
package app.bridge

import android.graphics.Point
import android.graphics.Rect
import barcode.AddressInfo
import barcode.DateInfo
import barcode.EmailInfo
import barcode.GeoInfo
import barcode.LicenseInfo
import barcode.PhoneInfo
import barcode.SmsInfo
import common.BarcodeParcel
import common.BarcodeParcel.*
import io.sentry.UrlInfo
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import wifi.WifiInfo

@RunWith(RobolectricTestRunner::class)
class BarcodeTest {
    @Test
    fun everyPartComesBack() {
        // Fourteen distinct strings, one per licence field, so any swapped field fails the
        // comparison.
        val l = Array(14) { "l$it" }
        val phone = Phone("555", 2)
        val email = Email(1, "a@b", "s", "b")
        val lines = arrayOf("Road")
        // The expected bounding box comes from these corners: min x 5, min y 15, max x 50 and max
        // y 60 give Rect(5, 15, 50, 60).
        val corners = arrayOf(Point(10, 20), Point(50, 15), Point(45, 60), Point(5, 55))
        val s = BridgeAdapter(3, BarcodeParcel(32, 7, "raw", "shown", byteArrayOf(1), corners, email, phone,
            Sms("m", "556"), Wifi("net", "pw", 3), UrlBookmark("t", "u"), GeoPoint(1.5, 2.5),
            CalendarEvent("s", "d", "l", "o", "st", CalendarDateTime("1"), CalendarDateTime("2")),
            ContactInfo(PersonName("F", "P", "Mr", "A", "B", "C", "Jr"), "Org", "Boss", arrayOf(phone),
                arrayOf(email), arrayOf("u"), arrayOf(Address(1, lines))),
            DriverLicense(l[0], l[1], l[2], l[3], l[4], l[5], l[6], l[7], l[8], l[9], l[10], l[11], l[12], l[13])))

        // WifiInfo takes the encryption type before the password, so the expected order differs
        // from Wifi's. SmsInfo and UrlInfo also carry numbers that the parcel has no field for.
        assertEquals(listOf("raw", "shown", 32, 7, Rect(5, 15, 50, 60), EmailInfo(1, "a@b", "s", "b"),
            PhoneInfo("555", 2), SmsInfo("m", "556", 0), WifiInfo("net", 3, "pw"), UrlInfo("t", 6, "u"),
            GeoInfo(1.5, 2.5),
            LicenseInfo(l[0], l[1], l[2], l[3], l[4], l[5], l[6], l[7], l[8], l[9], l[10], l[11], l[12], l[13])),
            listOf(s.getRawValue(), s.getDisplayValue(), s.getFormat(), s.getValueType(), s.getBoundingBox(),
                s.getEmail(), s.getPhone(), s.getSms(), s.getWifi(), s.getUrl(), s.getGeoPoint(), s.getDriverLicense()))
        // Arrays are checked with assertArrayEquals, because array equals compares references.
        assertArrayEquals(byteArrayOf(1), s.getRawBytes())
        assertArrayEquals(corners, s.getCornerPoints())
        assertEquals(listOf("s", "d", "l", "o", "st", DateInfo("1", 0), DateInfo("2", 0)), s.getCalendarEvent()!!.values)
        // The contact is checked through its string form, because AddressInfo holds an array, and
        // data-class equality would compare that array by reference.
        assertEquals("[[F, P, Mr, A, B, C, Jr], Org, Boss, [${PhoneInfo("555", 2)}], [${EmailInfo(1, "a@b", "s", "b")}], " +
            "[u], [${AddressInfo(1, lines)}]]", s.getContactInfo().toString())
    }

    @Test
    fun missingPartsAndEntriesAreLeftOut() {
        // The null entries in the phone, email and address arrays, and the null urls array, should
        // be dropped or become empty lists, as the expected string shows.
        val contact = ContactInfo(null, null, null, arrayOf(null, Phone("1", 0)), arrayOf(null), null, arrayOf(null))
        val event = CalendarEvent(null, null, null, null, null, null, null)
        val empty = BridgeAdapter(3, BarcodeParcel(0, 0, null, null, null, null))
        val s = BridgeAdapter(3, BarcodeParcel(0, 0, null, null, null, null, calendarEvent = event, contactInfo = contact))

        // A parcel holding only its core fields must give null for every optional part.
        assertEquals(List(10) { null }, listOf(empty.getBoundingBox(), empty.getEmail(), empty.getPhone(),
            empty.getSms(), empty.getWifi(), empty.getUrl(), empty.getGeoPoint(), empty.getCalendarEvent(),
            empty.getContactInfo(), empty.getDriverLicense()))
        assertEquals("[null, null, null, [${PhoneInfo("1", 0)}], [], [], []]", s.getContactInfo().toString())
        // An event made only of nulls still yields a record, with seven null values.
        assertEquals(List(7) { null }, s.getCalendarEvent()!!.values)
    }
}

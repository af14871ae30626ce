/*
 * Wi-Fi barcode data; the field order is ssid, encryptionType, password.
 */
package wifi

data class WifiInfo(val ssid: String?, val encryptionType: Int, val password: String?)

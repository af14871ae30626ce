package records

import barcode.AddressInfo
import barcode.DateInfo
import barcode.EmailInfo
import barcode.PhoneInfo

/**
 * A person name, a contact or a calendar event read from a barcode; [values] holds what it was
 * made with, in order.
 */
class BarcodeRecord private constructor(val values: List<Any?>) {
    constructor(formattedName: String?, pronunciation: String?, prefix: String?, first: String?, middle: String?,
        last: String?, suffix: String?) : this(listOf(formattedName, pronunciation, prefix, first, middle, last, suffix))

    constructor(name: BarcodeRecord?, organization: String?, title: String?, phones: List<PhoneInfo>,
        emails: List<EmailInfo>, urls: List<String>, addresses: List<AddressInfo>) :
        this(listOf(name, organization, title, phones, emails, urls, addresses))

    constructor(summary: String?, description: String?, location: String?, organizer: String?, status: String?,
        start: DateInfo?, end: DateInfo?) : this(listOf(summary, description, location, organizer, status, start, end))

    override fun toString(): String = values.toString()
}

/*
 * Plain records for outbound groups; an item can be built straight from a libbox OutboundGroupItem
 * by copying its tag.
 */
package com.hiddify.hiddify.utils

import io.nekohasekai.libbox.OutboundGroupItem

data class ParsedOutboundGroup(val tag: String, val type: String, val selected: String?,
    val items: List<ParsedOutboundGroupItem>)

data class ParsedOutboundGroupItem(val tag: String?) {
    constructor(item: OutboundGroupItem) : this(item.tag)
}

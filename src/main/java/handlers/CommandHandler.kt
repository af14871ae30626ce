package handlers

import com.hiddify.hiddify.utils.ParsedOutboundGroup
import io.nekohasekai.libbox.StatusMessage

/**
 * What a command client reports to. A handler overrides the messages it wants.
 */
interface CommandHandler {
    fun writeGroups(groups: List<ParsedOutboundGroup>) {}

    fun writeStatus(message: StatusMessage) {}

    fun writeLog(message: String) {}

    fun initializeClashMode(currentMode: String, modes: List<String>) {}

    fun updateClashMode(mode: String) {}
}

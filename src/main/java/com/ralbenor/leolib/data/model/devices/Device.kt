/*
 * Models devices as a closed hierarchy, in which a shared base holds identity and connection
 * fields and each data-class subtype adds its own fields. Moshi generates a JSON adapter for each
 * annotated subtype, and @Json names map wire keys onto renamed properties.
 */
package com.ralbenor.leolib.data.model.devices

import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.enums.CDRomState
import com.ralbenor.leolib.data.model.enums.DiskInitResult
import com.ralbenor.leolib.data.model.enums.DiskInitState
import com.ralbenor.leolib.data.model.enums.FileSystemType
import com.ralbenor.leolib.data.model.enums.FileSystemUsage
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Subtypes call Device() with no arguments, so these vars start at their defaults and must be set
 * afterwards; data-class equals, hashCode and toString ignore them, and copy resets them to
 * defaults.
 */
sealed class Device(
    var vendor: String = "",
    var model: String = "",
    var serial: String = "",
    var location: String = "",
    var connected: Boolean = false
) : Root() {

    @JsonClass(generateAdapter = true)
    data class DeviceCDRom(
        val drive: String = "",
        val state: CDRomState = CDRomState.NoInfo
    ) : Device()

    @JsonClass(generateAdapter = true)
    data class DeviceDisk(
        val capacity: Long = 0L,
        val writeable: Boolean = false,
        val initProgress: Int = 0,
        val initResult: DiskInitResult = DiskInitResult.None,
        val initState: DiskInitState = DiskInitState.Idle,
        @Json(name = "children") val fileSystems: List<ChildRoot> = listOf()
    ) : Device()

    @JsonClass(generateAdapter = true)
    data class DeviceFileSystem(
            val alias: String = "",
            @Json(name = "available") val availableStorage: Long = 0L,
            @Json(name = "used") val usedStorage: Long = 0L,
            val capacity: Long = 0L,
            val flags: String = "",
            val mount: String = "",
            val owner: String = "",
            val usage: FileSystemUsage = FileSystemUsage.NoUsage,
            val format: FileSystemType = FileSystemType.NoFormat
    ) : Device()

    /**
     * Unknown is a singleton with no fields of its own and no generated adapter.
     */
    object Unknown : Device()
}

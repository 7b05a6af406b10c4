package com.ralbenor.leolib.data.model.inputs

import com.ralbenor.leolib.data.extensions.coerceToBoolean
import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.SSEUpdatable
import com.ralbenor.leolib.data.model.enums.UsbUsage
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.text.toIntOrNull

/**
 * Base for input sources. Each subclass overrides these properties so that Moshi can map its own
 * constructor fields, including renamed keys.
 */
sealed class Input(
    open var disabled: Boolean = false,
    open var alias: String? = null,
    open var autoDim: Boolean? = null,
    open var shouldShowMultiroom: Boolean = false,
    open var selectable: Boolean = false,
) : Root() {


    @JsonClass(generateAdapter = true)
    data class UPnP(override var disabled: Boolean = false,
                    override var alias: String? = null,
                    override var autoDim: Boolean? = null,
                    @Json(name = "multiroomMaster") override var shouldShowMultiroom: Boolean = false,
                    override var selectable: Boolean = false
    ) : Input(), SSEUpdatable<UPnP> {
        /**
         * Only keys present in the update map change a field; any missing key keeps the current
         * value. A present "alias" always replaces the alias, so an update can never set it back
         * to null.
         */
        override fun copyWithSSE(parameters: Map<String, String>): UPnP {
            return copy(
                disabled = parameters["disabled"]?.coerceToBoolean() ?: this.disabled,
                alias = parameters["alias"] ?: this.alias,
                autoDim = parameters["autoDim"]?.coerceToBoolean() ?: this.autoDim,
                shouldShowMultiroom = parameters["multiroomMaster"]?.coerceToBoolean() ?: this.shouldShowMultiroom,
                selectable = parameters["selectable"]?.coerceToBoolean() ?: this.selectable,
            )
        }

    }

    data object Unknown : Input(), SSEUpdatable<Unknown> {

        /**
         * There are no fields to update, so every event returns the same object.
         */
        override fun copyWithSSE(parameters: Map<String, String>): Unknown {
            return this
        }

    }

    @JsonClass(generateAdapter = true)
    data class Usb(override var disabled: Boolean = false,
                   override var alias: String? = null,
                   override var autoDim: Boolean? = null,
                   @Json(name = "multiroomMaster") override var shouldShowMultiroom: Boolean = false,
                   override var selectable: Boolean = false,
                   val frontUsbUsage: UsbUsage = UsbUsage.Autodetect,
                   val rearUsbUsage: UsbUsage = UsbUsage.Autodetect,
                   val sideUsbUsage: UsbUsage = UsbUsage.Autodetect,
                   val totalCount: Int = 0,
                   val current: String = "",
                   @Json(name = "children") val directories: List<ChildRoot> = emptyList(),
    ) : Input(), SSEUpdatable<Usb> {
        /**
         * For example, "totalCount" = "12" gives 12, while "abc" keeps the old count. Each USB
         * usage value is parsed through usbUsageAdapter.
         */
        override fun copyWithSSE(parameters: Map<String, String>): Usb {
            return copy(
                disabled = parameters["disabled"]?.coerceToBoolean() ?: this.disabled,
                alias = parameters["alias"] ?: this.alias,
                autoDim = parameters["autoDim"]?.coerceToBoolean() ?: this.autoDim,
                shouldShowMultiroom = parameters["multiroomMaster"]?.coerceToBoolean() ?: this.shouldShowMultiroom,
                selectable = parameters["selectable"]?.coerceToBoolean() ?: this.selectable,
                frontUsbUsage = parameters["frontUsbUsage"]?.let { usbUsageAdapter.fromJson(it)!! } ?: this.frontUsbUsage,
                rearUsbUsage = parameters["rearUsbUsage"]?.let { usbUsageAdapter.fromJson(it)!! } ?: this.rearUsbUsage,
                sideUsbUsage = parameters["sideUsbUsage"]?.let { usbUsageAdapter.fromJson(it)!! } ?: this.sideUsbUsage,
                totalCount = parameters["totalCount"]?.toIntOrNull() ?: this.totalCount,
                current = parameters["current"] ?: this.current,
            )
        }

    }

}

package com.ralbenor.wifisetup.ble.ui.scan.utils

import android.util.SparseArray
import com.prirador.domain.entities.ProductType
import java.math.BigInteger

/**
 * [Class] extracts info from the Manufacturer Specific Data set by the streamer when it make itself
 * known as a streamer that can be set-up.
 * The first two custom bytes indicate the state of the streamer. These bytes are expected to be set
 * in the following way (least significant bit in the right):
 *
 *   +------------- Byte 0 -------------+------------- Byte 1 -------------+
 *   | 7   6   5 | 4 | 3 | 2   1   0    | 7   6   5 | 4   3   2   1   0    |
 *   | N   N   N | E | - | p   p   p    | p   p   p | -   -   -   -   -    |
 *
 *      E - 1: product on ethernet
 *          0: product not on ethernet
 *      N - 0: indicates that Wifi access Control is running
 *          1: indicates that Wifi Access Control is not running and that the streamer is not connected
 *          2: indicates that Wifi Access Control is not running and that the streamer has a valid IP
 *             address and is trying to connect
 *          3: indicates that Wifi Access Control is not running and that the streamer has a valid IP
 *             address and is connected
 *      p - where:
 *          000: product is uniti core
 *          001: product is Diva
 */
class StreamerManufacturerSpecificDataHelper @Throws(InvalidDataException::class) constructor(
    manufacturerSpecificData: SparseArray<ByteArray>
) {

    val productType: ProductType by lazy {
        // Byte one goes first, so BigInteger reads the pair big-endian. A set top bit makes the
        // value negative, but the low 16 bits still hold the raw bytes, which is all the mask
        // below keeps.
        val customBytesAsBigInt = ByteArray(2).let { customBytes ->
            customBytes[0] = manufacturerSpecificDataRaw.customByteOne
            customBytes[1] = manufacturerSpecificDataRaw.customByteTwo
            BigInteger(customBytes)
        }
        // product type bits are bits 5 to 10 of the two custom bytes read as a big-endian number
        val productTypeInt = ((customBytesAsBigInt.toInt() and (0b0111_1110_0000)) shr 5)
        // Six bits give 0 to 63. For example, bytes 0x00, 0x20 give 0x0020, so 1 (DIVA), while
        // bytes 0x01, 0x00 give 0x0100 shr 5 = 8, so UNKNOWN.
        productTypeInt.toProductType()
    }
    val ethernetState: Boolean by lazy {
        // product on ethernet bit is bit 4 in custom byte one.
        val productOnEthernetBitAsInt = (manufacturerSpecificDataRaw.customByteOne.toInt() and 0b00010000) shr 4
        productOnEthernetBitAsInt > 0
    }

    val networkState: NetworkState by lazy {
        // network state bits are bits 5, 6, 7 in custom byte one. Custom byte 1 is the first (most significant).
        val networkStateBitsAsInt = (manufacturerSpecificDataRaw.customByteOne.toInt() and 0b1110_0000) shr 5
        // The sign extension from toInt() is masked off, so this is 0 to 7. For example, 0x60
        // gives 3 (CONNECTED), and 4 to 7 give UNKNOWN.
        NetworkState.fromInt(networkStateBitsAsInt)
    }
    class InvalidDataException(message: String) : Exception(message)

    /**
     * A missing ID fails construction. The lazy properties above read this only on first access,
     * so their earlier position in the class is fine.
     */
    private val manufacturerSpecificDataRaw: ByteArray =
        manufacturerSpecificData[MANUFACTURER_ID]
            ?: throw InvalidDataException(
                "Could not get manufacturer specific data with ID 0x${MANUFACTURER_ID.toString(16)}"
            )

    private val ByteArray.customByteOne: Byte
        get() = this[CUSTOM_BYTE_ONE_INDEX]

    private val ByteArray.customByteTwo: Byte
        get() = this[CUSTOM_BYTE_TWO_INDEX]

    /**
     * This must stay below the initializer above, because initializers and init blocks run in
     * declaration order. The exact size check also keeps indexes 0 and 1 in range.
     */
    init {
        if (manufacturerSpecificDataRaw.size != MANUFACTURER_SPECIFIC_DATA_SIZE) {
            throw InvalidDataException(
                "Unexpected manufacturer specific data size. Expecting:$MANUFACTURER_SPECIFIC_DATA_SIZE, got: ${manufacturerSpecificDataRaw.size}"
            )
        }
    }

    fun productIsOnEthernet(): Boolean {
        return ethernetState
    }

    /**
     * Only state 0 counts, so UNKNOWN and the other states give false.
     */
    fun wacIsRunning(): Boolean {
        return networkState == NetworkState.DISCONNECTED_WAC_RUNNING
    }

    private fun Int.toProductType(): ProductType {
        return when (this) {
            0 -> {
                ProductType.UNITI_CI
            }
            1 -> {
                ProductType.DIVA
            }
            else -> {
                ProductType.UNKNOWN
            }
        }
    }

    enum class NetworkState(private val value: Int) {
        UNKNOWN(-1),
        DISCONNECTED_WAC_RUNNING(0),
        DISCONNECTED(1),
        CONNECTING(2),
        CONNECTED(3);

        companion object {
            fun fromInt(value: Int) = entries.find { it.value == value } ?: UNKNOWN
        }
    }

    private companion object {
        const val MANUFACTURER_ID = 0xA40B
        const val MANUFACTURER_SPECIFIC_DATA_SIZE: Int = 9
        const val CUSTOM_BYTE_ONE_INDEX: Int = 0
        const val CUSTOM_BYTE_TWO_INDEX: Int = 1
    }
}

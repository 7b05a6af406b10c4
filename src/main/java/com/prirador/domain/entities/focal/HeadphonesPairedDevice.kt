/*
 * Holds one paired device's name, raw byte address and connection flags. Equality and hashing are
 * written by hand so that two instances holding the same address bytes compare equal and hash
 * alike.
 */
package com.prirador.domain.entities.focal

data class HeadphonesPairedDevice(
    val name: String,
    val address: ByteArray,
    val connected: ConnectedState,
    val appConnected: Boolean,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HeadphonesPairedDevice) return false

        if (name != other.name) return false
        // contentEquals compares the array elements, where the data class's generated equals would
        // compare only array references; contentHashCode below keeps hashCode consistent with it.
        if (!address.contentEquals(other.address)) return false
        if (connected != other.connected) return false
        if (appConnected != other.appConnected) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + address.contentHashCode()
        result = 31 * result + connected.hashCode()
        result = 31 * result + appConnected.hashCode()
        return result
    }
}

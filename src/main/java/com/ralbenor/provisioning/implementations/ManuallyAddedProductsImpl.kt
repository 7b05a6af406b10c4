/*
 * Keeps the set of IP addresses a user added by hand, stores it as a string list in CommonPrefs
 * and publishes it through a StateFlow. Each change updates three things together under the
 * snapshot lock: the mutable snapshot set, the flow value and the stored list. Hiding moves an
 * undiscovered address out of the snapshot into an in-memory hidden set, where it still counts as
 * manually added until showProduct or foundByDiscovery clears it. On construction, entries in an
 * older per-key format are read, deleted and merged into the new list.
 */
package com.ralbenor.provisioning.implementations

import com.common.ralbenor.logging.CloudLog
import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.CommonPrefs
import com.ralbenor.provisioning.ManuallyAddedProducts
import com.ralbenor.types.IpAddress
import java.io.BufferedReader
import java.io.IOException
import java.io.StringReader
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class ManuallyAddedProductsImpl(
    private val inAppLogger: InAppLogger,
    private val cloudLog: CloudLog
): ManuallyAddedProducts{
    companion object {
        /**
         * The old-format scan reads keys Stored_room_0 to Stored_room_49 and never goes past them.
         */
        private const val MAX_STATIC_DEVICES = 50
        private const val STORED_ROOM_PREFIX = "Stored_room_"
        private const val MANUAL_DEVICES = "prefs_manual_devices"


    }
    /**
     * Currently registered manual addresses, guarded by their own monitor; no method here holds
     * two of the three set locks at once.
     */
    private val snapshot = mutableSetOf<IpAddress>()
    /**
     * Held only in memory: storeDevices is only ever given snapshot, so hidden addresses are
     * forgotten on restart.
     */
    private val hiddenProducts = mutableSetOf<IpAddress>()
    private val automaticallyDiscoveredProducts = mutableSetOf<IpAddress>()

    /**
     * Must run before registeredAddresses is initialised: getCache deletes old keys as it reads
     * them, so storing the merged set here lets the second getCache call below return the same
     * addresses.
     */
    init{
        snapshot.addAll(getCache())
        storeDevices(snapshot)
    }

    private val registeredAddresses: MutableStateFlow<Set<IpAddress>> =
        MutableStateFlow(getCache())

    override fun getRegisteredAddresses(): Flow<Set<IpAddress>> = registeredAddresses

    override fun addDevice(ip: IpAddress) {
        if (!isManuallyAddedAddress(ip)) {
            synchronized(hiddenProducts) { hiddenProducts.remove(ip) } // remove any UI hidden status
            synchronized(snapshot) {
                // plus builds a new set, so the flow holds a copy that later edits to snapshot
                // cannot change, and StateFlow sees an unequal value and emits.
                val new = snapshot + ip
                snapshot.add(ip)
                registeredAddresses.value = new
                storeDevices(snapshot)
            }
        } else {
            // A hidden address also counts as added, so it can only come back through showProduct.
            inAppLogger.log(group = "PROVISION", message = "Attempting to add an already existing IP to manually added devices.  Seems suss.", LogLevel.Warning)
        }

    }

    override fun removeDevice(ip: IpAddress) {
        if (isManuallyAddedAddress(ip)) {
            synchronized(snapshot) {
                val new = snapshot - ip
                snapshot.remove(ip)
                registeredAddresses.value = new
                storeDevices(snapshot)
            }
        } else {
            inAppLogger.log(group = "PROVISION", message = "Attempting to remove a IP to manual devices when one isnt there.  Seems suss.", LogLevel.Warning)
        }

    }

    /**
     * Removes a manually added product from the registered addresses.
     * Products that were not found by discovery are remembered as hidden.
     */
    override fun hideProduct(ip: IpAddress) {
        if (isManuallyAddedAddress(ip)) {
            // only hide if not discoverable AND added manually
            if (synchronized(automaticallyDiscoveredProducts) { !automaticallyDiscoveredProducts.contains(ip)}) {
                synchronized(hiddenProducts) { hiddenProducts.add(ip) }
            }
            removeDevice(ip)
        }

    }

    /**
     * Adds a hidden, manually added product back to the registered addresses.
     */
    override fun showProduct(ip: IpAddress) {
        // all non-discoverable, manually added and hidden devices should be shown
        if (isHidden(ip)) {
            synchronized(hiddenProducts) { hiddenProducts.remove(ip) }
            synchronized(snapshot) {
                val new = snapshot + ip
                snapshot.add(ip)
                registeredAddresses.value = new
                storeDevices(snapshot)
            }
        }

    }

    override fun isHidden(ip: IpAddress): Boolean {
        return synchronized(hiddenProducts) { hiddenProducts.contains(ip) }
    }

    /**
     * Marks a manually added IP as found by discovery and clears its hidden status.
     */
    override fun foundByDiscovery(ip: IpAddress) {
        if (isManuallyAddedAddress(ip)) {
            inAppLogger.log(group = "PROVISION", message = "Manually added device: ${ip.value} Found by Discovery")
            synchronized(automaticallyDiscoveredProducts) {
                automaticallyDiscoveredProducts.add(ip)
            }
            // The address stays in automaticallyDiscoveredProducts, so a later hideProduct removes
            // it without hiding it.
            synchronized(hiddenProducts) { hiddenProducts.remove(ip) }
        }
    }

    override fun isManuallyAddedAddress(ip: IpAddress): Boolean {
        // Hidden addresses count too, which lets removeDevice, hideProduct and foundByDiscovery
        // act on them.
        return synchronized(snapshot) {
            ip in snapshot
        } || synchronized(hiddenProducts) {
            ip in hiddenProducts
        }

    }

    override fun getCache(): Set<IpAddress>{
            val res = mutableSetOf<IpAddress>()
            // Reading old entries also deletes them from preferences; the set drops any address
            // found in both old and new entries.
            res.addAll(converOldStoredStaticDevices()) // for backwards compatibility
            val preferences = CommonPrefs.getPreference(MANUAL_DEVICES, listOf<String>())
            for (address in preferences) {
                res.add(IpAddress(address))
            }
            return res
    }


    private fun storeDevices(ips: Set<IpAddress>) {
        val list = ips.map { it.value }
        CommonPrefs.setPreference(MANUAL_DEVICES, list.toList())
    }

    /**
     * Reads IP addresses from the old Stored_room_ entries and removes those entries.
     */
    private fun converOldStoredStaticDevices(): List<IpAddress> {
        val res = mutableListOf<IpAddress>()
        val prefs = CommonPrefs.getPreferences()
        var firstConversion = true
        (0 until MAX_STATIC_DEVICES).forEach { count ->
            val key = "$STORED_ROOM_PREFIX$count"

            val device = prefs.getString(key, null)
            // forEach is inline, so this return leaves the whole function: with keys _0 and _1 set
            // and _2 missing, two entries are read and _3 onward is never looked at.
            if (device.isNullOrBlank()) return res.toList() // get out quick we are done if not found or blank

            if (firstConversion) {
                cloudLog.captureMessage(message = "Old Style Manual Device Conversion Applied", logLevel = LogLevel.Normal)
                firstConversion = false
            }

            // delete the old stored rooms
            CommonPrefs.removePreference(key)
            // The key is already removed at this point, so an entry that parses to null is dropped
            // for good.
            fromPrefsString(device)?.let { res.add(it) }
        }
        return res.toList()
    }

    /**
     * Reads the IP address from an old stored room entry; unknown formats give an empty address.
     */
    private fun fromPrefsString(data: String): IpAddress? {
        // Stays at its initial value for an unknown header or a missing address line, so only an
        // IOException yields null.
        var ipAddress = ""

        try {
            val reader = BufferedReader(StringReader(data))
            val header = reader.readLine()
            val roomFormat1 = "RoomFormat v1"
            val roomFormat2 = "RoomFormat v2"
            val roomFormat3 = "RoomFormat v3"
            when (header) {
                // the second line holds the IP address, the others are skipped
                roomFormat1 -> {
                    reader.readLine()
                    reader.readLine()?.let {
                        ipAddress = it
                    }
                    reader.readLine()
                    reader.readLine()
                    reader.readLine()
                }
                roomFormat2 -> {
                    reader.readLine()
                    reader.readLine()?.let {
                        ipAddress = it
                    }
                    reader.readLine()
                    reader.readLine()
                    reader.readLine()
                    reader.readLine()
                }
                roomFormat3 -> {
                    reader.readLine()
                    reader.readLine()?.let {
                        ipAddress = it
                    }
                    reader.readLine()
                    reader.readLine()
                    reader.readLine()
                }
                else -> {}
            }
        } catch (e: IOException) {
            return null
        }

        return IpAddress(ipAddress)
    }
}

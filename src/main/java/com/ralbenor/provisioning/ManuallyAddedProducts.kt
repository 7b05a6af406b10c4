/*
 * Declares tracking of manually added product IP addresses: adding, removing, hiding and showing
 * them, noting discovery, and reading them as a snapshot or a Flow.
 */
package com.ralbenor.provisioning

import com.ralbenor.types.IpAddress

import kotlinx.coroutines.flow.Flow

interface ManuallyAddedProducts {
    fun isManuallyAddedAddress(ip: IpAddress): Boolean
    fun isHidden(ip: IpAddress): Boolean
    fun foundByDiscovery(ip: IpAddress)
    fun hideProduct(ip: IpAddress)
    fun showProduct(ip: IpAddress)
    fun addDevice(ip: IpAddress)
    fun removeDevice(ip: IpAddress)
    fun getCache(): Set<IpAddress>
    fun getRegisteredAddresses(): Flow<Set<IpAddress>>
}

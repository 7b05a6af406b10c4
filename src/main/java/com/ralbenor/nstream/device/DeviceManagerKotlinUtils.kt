/*
 * Ties product flows to device-side state. It derives the set of rooms from provisioned and
 * manually added products, and passes each discovered product to the initialiser. It also keeps
 * the firmware monitor's device list in step with the available product ids. Each of the two
 * launching helpers starts a collection in the caller's scope, and that collection runs until the
 * scope is cancelled.
 */
package com.ralbenor.nstream.device

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.rooms.Room
import com.ralbenor.discovery.DiscoveredProducts
import com.ralbenor.nstream.provisioning.ProvisionedNaimProducts
import com.ralbenor.nstream.provisioning.WifiNetwork
import com.ralbenor.provisioning.ManuallyAddedProducts
import com.ralbenor.provisioning.NaimProductInitialiser
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class DeviceManagerKotlinUtils {
    companion object {
        /**
         * Recomputes the room set whenever either flow emits, once both have emitted at least
         * once. Products with no known IP are dropped, and if two products share an IP the later
         * one wins in the map. Example: with an available product at A, registered addresses {A,
         * B} and A hidden, the result holds only an unavailable room for B.
         */
        @JvmStatic
        fun getAvailableRooms(
            provisioned: ProvisionedNaimProducts,
            manuallyAddedProducts: ManuallyAddedProducts,
        ): Flow<Set<Room>> =
            provisioned.availableProducts.combine(manuallyAddedProducts.getRegisteredAddresses()) { available, registered ->
                val availableByIp = available.mapNotNull {
                    val ip = provisioned.getIp(it.productId) ?: return@mapNotNull null
                    ip to Room.Available(it, manuallyAddedProducts.isManuallyAddedAddress(ip))
                }.toMap()

                /* Filter out hidden */
                val shownAvailable = availableByIp.filterNot { manuallyAddedProducts.isHidden(it.key) }

                /* Find unavailable rooms */
                val unavailableAddresses = registered.filterNot { availableByIp.containsKey(it) }
                // Registered addresses with no available product become unavailable rooms.
                // Addresses filtered out as hidden above are left out entirely.
                val unavailableRooms = unavailableAddresses.map {
                    Room.UnavailableManual(it, it.value)
                }
                (shownAvailable.values.toSet() + unavailableRooms.toSet())
            }

        @JvmStatic
        fun stuffThatWillBePassedIInByConstructor(
            coroutineScope: CoroutineScope,
            discoveredProducts: DiscoveredProducts,
            manuallyAddedProducts: ManuallyAddedProducts,
            naimProductInitialiser: NaimProductInitialiser,
            wifiNetwork: WifiNetwork,
        ) {
            // Products are handled one at a time in arrival order. The network id is read as each
            // product arrives, not when collection starts.
            coroutineScope.launch {
                discoveredProducts.naimProducts.collect { discoveredNaimProduct ->
                    // Tell the manually added products that discovery has found this address
                    if (manuallyAddedProducts.isManuallyAddedAddress(ip = discoveredNaimProduct.ip)) {
                        manuallyAddedProducts.foundByDiscovery(ip = discoveredNaimProduct.ip)
                    }
                    naimProductInitialiser.initialiseProduct(wifiNetwork.currentNetworkId, discoveredNaimProduct)
                }
            }
        }


        /**
         * Puts each available product under the firmware monitor, and takes it off when it goes.
         */
        @JvmStatic
        fun monitorFirmware(coroutineScope: CoroutineScope, provisioned: ProvisionedNaimProducts, monitor: DeviceManagerFirmwareMonitor) {
            coroutineScope.launch {
                var monitored = emptySet<ProductId>()
                // Example: with monitored {A, B} and new ids [B, C], A is removed, then B and C
                // are added. addDevice is called for every id on each emission, even for ids
                // already monitored.
                provisioned.availableProductIds.collect { ids ->
                    (monitored - ids.toSet()).forEach { monitor.removeDevice(it) }
                    ids.forEach { monitor.addDevice(it) }
                    monitored = ids.toSet()
                }
            }
        }
    }
}

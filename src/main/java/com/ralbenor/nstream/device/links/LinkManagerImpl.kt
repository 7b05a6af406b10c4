/*
 * Adapts link data from a LeoInstance into the domain model of the LinkManager. Link detail
 * updates, with a null for each error, become lists of LinkStatus whose raw integer states are
 * turned into domain enums. Each status carries a flow of its link's children, and each child a
 * flow of its own device details, so consumers collect flows nested inside flows.
 */
package com.ralbenor.nstream.device.links

import com.prirador.domain.entities.links.LinkConnectionState
import com.prirador.domain.entities.links.LinkConnectionType
import com.prirador.domain.entities.links.LinkDevice
import com.prirador.domain.entities.links.LinkPairingState
import com.prirador.domain.entities.links.LinkStatus
import com.prirador.domain.entities.links.Links as LinkStatusList
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.links.Links
import com.ralbenor.naimproduct.model.LinkManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

class LinkManagerImpl(private val leoInstance: LeoInstance, private val modelScope: CoroutineScope) : LinkManager {

    // An error on the link details replaces the last value with null.
    private val linkDetails: Flow<Links?> = merge(
        leoInstance.linkDetails.flow,
        leoInstance.linkDetails.errorFlow.map { null },
    )

    /**
     * Emits null when the details are null after an error or carry no links list; otherwise one
     * LinkStatus per link, in the same order.
     */
    override val linkStatus: Flow<LinkStatusList?> = linkDetails.map { linkDetails ->
        linkDetails?.links?.let { links ->
            LinkStatusList(links.map {
                LinkStatus(
                    ussi = it.ussi,
                    connectionState = LinkConnectionState.fromInt(it.connectionState.value),
                    type = LinkConnectionType.fromInt(it.connectionType.value),
                    pairingState = LinkPairingState.fromInt(it.pairingState.value),
                    speed = it.speed,
                    devices = leoInstance.linkChildDetails(it.ussi)
                        .flow
                        .map { mapLinkDevices(it.devices) }
                )

            })
        }
    }


    /**
     * Gives one flow per child, keyed by that child's ussi, so each LinkDevice emits on its own
     * without a new emission of the whole child list.
     */
    private fun mapLinkDevices(linkDevices: List<ChildRoot>): List<Flow<LinkDevice>> {
        return linkDevices.map {
            leoInstance.linkDeviceDetails(it.ussi).flow.map {
                LinkDevice(
                    it.modelNumber,
                    it.hostAppVer,
                    it.hostBSL1Ver,
                    it.hostBSL2Ver,
                    it.hostDSPAppVer,
                    it.hostUWBAppVer
                )
            }
        }
    }
}

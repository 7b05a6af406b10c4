/*
 * For each Devices emission, this fetches the details of every listed device, and for each disk,
 * the details of each of its file systems. It then emits one UPnPContent of device-root items. The
 * detail calls run one after another inside upstream collection, so a new Devices value is not
 * handled until the previous page has been emitted.
 */
package com.ralbenor.nstream.device.upnp

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.sort.SortType
import com.prirador.domain.entities.upnp.UPnPContent
import com.prirador.domain.entities.upnp.UPnPItem
import com.ralbenor.audiometadata.core.LeoIdentifyBodger
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.leolib.data.model.devices.Device
import com.ralbenor.leolib.data.model.devices.Devices
import com.ralbenor.nstream.R

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each [Devices] emission to a [UPnPContent] listing the file systems of the
 * attached disks whose flags contain "c".
 */
class LocationsFlow(private val upstream: Flow<Devices>, private val item: UPnPItem, val instance: LeoInstance, private val id: ProductId) : Flow<UPnPContent> {
    override suspend fun collect(collector: FlowCollector<UPnPContent>) {
        // upnpItems is created anew for each Devices value, so each emitted page reflects only the
        // latest device list and never accumulates older entries.
        upstream.collect { devices ->
            val upnpItems = mutableListOf<UPnPItem>()
            devices.devices.forEach { deviceDescriptor ->
                deviceDescriptor.ussi.let {
                    // body() may be null or another Device subtype; only a DeviceDisk is expanded,
                    // and any other result is skipped without an item.
                    val deviceDisk = instance.devicesAPI.deviceDetails(it).body()
                    if (deviceDisk is Device.DeviceDisk) {
                        deviceDisk.fileSystems.forEach {
                            // Each file system needs its own details call, so a disk with three
                            // file systems costs four requests in total.
                            val deviceFileSystem = instance.devicesAPI.deviceDetails(it.ussi).body()
                            // A file system with flags "rc" is listed, while one with flags "r" is
                            // dropped.
                            if ((deviceFileSystem != null) && (deviceFileSystem is Device.DeviceFileSystem) && deviceFileSystem.flags.contains("c")) {
                                // The title joins the file system and disk names, for example
                                // "Music, USB1", and the item id carries the file system's ussi
                                // rather than the disk's.
                                upnpItems += UPnPItem(
                                    uPnPId = UPnPImpl.UPnPItemIdImpl.LeoDevice(instance, deviceFileSystem.ussi),
                                    audioId = LeoIdentifyBodger.listAudioId(id),
                                    title = "${deviceFileSystem.name}, ${deviceDisk.name}",
                                    type = UPnPItem.Type.DeviceRoot,
                                    placeholder = R.drawable.ui_placeholder__browse_lists_usb,
                                )
                            }
                        }
                    }
                }
            }

            // totalCount is the number of items found, so a device list with no matching file
            // systems still emits a page with totalCount 0 and no content.
            collector.emit(
                UPnPContent(
                    item = item, /* item of interest */
                    sortType = SortType.Default,
                    totalCount = upnpItems.size,
                    content = upnpItems
                )
            )
        }
    }
}

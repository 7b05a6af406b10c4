/*
 * Gathers playlists from Leo devices when notified that Leo playlists changed. Construction looks
 * up the device for productId once and registers this receiver for three notification types;
 * onReceive dispatches on the type, and only LeoKitNotification.Playlists.Changed leads to
 * updatePlaylists. That method takes either the product's own device alone or every discovered
 * device plus that one, and collects the leoPlaylists of those that are Leo.
 */
package com.ralbenor.nstream.device.playlists

import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.NotificationCentre
import com.ralbenor.leo.LeoKitNotification
import com.ralbenor.leo.LeoPlaylist
import com.ralbenor.nstream.device.Device
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.nstream.device.Leo
import com.ralbenor.uniti.UnitiLibNotification

class PlaylistsImpl(
    val productId: ProductId,
): NotificationCentre.NotificationReceiver {

    /**
     * Fetched once at construction and reused by every updatePlaylists call.
     */
    val device: Device = DeviceManager.deviceManager().getDevice(productId)

    init {
        NotificationCentre.instance().registerReceiver(this, LeoKitNotification.Playlists.Changed)
        com.ralbenor.NotificationCentre.instance().registerReceiver(this, UnitiLibNotification.PLAYLIST_DID_CHANGE)
        NotificationCentre.instance().registerReceiver(this, Device.Notification.DID_UPDATE_PLAYLISTS)
    }

    override fun onReceive(notification: NotificationCentre.Notification) {
        when (notification.type) {
            LeoKitNotification.Playlists.Changed -> {
                updatePlaylists()
            }
            UnitiLibNotification.PLAYLIST_DID_CHANGE -> {
            }
            Device.Notification.DID_UPDATE_PLAYLISTS -> {
            }
            else -> {}
        }
    }

    private fun updatePlaylists() {
        val resolved = mutableListOf<LeoPlaylist>()
        // this model only covers its own device; otherwise all discovered devices plus this one
        val devices: MutableList<Device> = if (device.modelNumber == "20-004-0039") {
            mutableListOf<Device>().also { it.add(device) }
        } else {
            val devices = DeviceManager.deviceManager().discoveredDevices
            val list = mutableListOf<Device>()
            list.addAll(devices)
            // Keeps the product's own device from being added twice when it is already among the
            // discovered devices.
            if (!list.contains(device)) {
                list.add(device)
            }
            list
        }
        devices.forEach { dev ->
            if (dev is Leo) {
                resolved.addAll(dev.leoPlaylists)
            }
        }

    }


}

/*
 * Keeps a Compose-observable list of multiroom client states in step with volume and mute reports
 * from two sources: UPnP notifications delivered through NotificationCentre, and level callbacks
 * from Leo devices. The constructor subscribes to four notification types. updateDeviceList
 * reconciles the list against a new device set, attaching a LeoLevels listener to each newly added
 * Leo device and detaching it when the device leaves. Every report finds its entry by IP address
 * and replaces it with a copy holding the new volume or mute value. Volume and mute commands
 * resolve product ids from IP addresses and run on an IO coroutine scope.
 */
package com.ralbenor.nstream.device.multiroom

import androidx.compose.runtime.mutableStateListOf
import com.prirador.domain.entities.multiroom.MultiroomClientState
import com.prirador.domain.usecases.VolumeUseCases
import com.ralbenor.NotificationCentre
import com.ralbenor.leo.LeoLevels
import com.ralbenor.leo.LeoRootObject
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.nstream.device.Leo
import com.ralbenor.upnp.service.PlatinumLibNotification
import com.ralbenor.util.StringUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MultiroomDelegateImpl : MultiroomDelegate, NotificationCentre.NotificationReceiver,
    LeoRootObject.OnSSEResult<LeoLevels>, KoinComponent {
    /**
     * Entries are never mutated in place; each update assigns a copy at the same index so the
     * snapshot list records a change observers can see.
     */
    override val availableDevices = mutableStateListOf<MultiroomClientState>()
    /**
     * Keyed by IP address, this holds each LeoLevels this object listens to, so removeDevice and
     * clearList can detach the same instance later.
     */
    private val leoListeners = mutableMapOf<String, LeoLevels>()
    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    private val volumeUseCases: VolumeUseCases by inject()
    private val deviceManager = DeviceManager.deviceManager()

    init {
        NotificationCentre.instance().registerReceiver(this, PlatinumLibNotification.GET_MUTE)
        NotificationCentre.instance().registerReceiver(this, PlatinumLibNotification.GET_VOLUME)
        NotificationCentre.instance()
            .registerReceiver(this, PlatinumLibNotification.MR_STATE_VARIABLE_CHANGED)
        NotificationCentre.instance().registerReceiver(this, PlatinumLibNotification.SET_VOLUME)
    }

    /**
     * Each branch casts userInfo to the payload class for its type, so a payload of another class
     * makes the cast throw.
     */
    override fun onReceive(notification: NotificationCentre.Notification) {
        when (notification.type) {
            PlatinumLibNotification.GET_MUTE -> {
                val data = notification.userInfo as PlatinumLibNotification.GetMuteData
                availableDevices.forEachIndexed { i, device ->
                    if (device.ipAddress == data.device.ipAddress) {
                        availableDevices[i] = device.copy(isMuted = data.mute)
                        // This is a non-local return from the inline forEachIndexed, so it leaves
                        // onReceive and only the first entry with a matching IP is updated.
                        return
                    }
                }
            }

            PlatinumLibNotification.GET_VOLUME -> {
                val data = notification.userInfo as PlatinumLibNotification.GetVolumeData
                availableDevices.forEachIndexed { i, device ->
                    if (device.ipAddress == data.device.ipAddress) {
                        availableDevices[i] = device.copy(currentVolume = data.volume.toLong())
                        return
                    }
                }
            }

            // Only RenderingControl events change an entry. Each variable is applied to the latest
            // availableDevices[i], so an event with Volume "35" and Mute "1" yields volume 35 and
            // muted true.
            PlatinumLibNotification.MR_STATE_VARIABLE_CHANGED -> {
                val data = notification.userInfo as PlatinumLibNotification.MRStateVarData
                availableDevices.forEachIndexed { i, device ->
                    if (device.ipAddress == data.device.ipAddress) {
                        if ("urn:schemas-upnp-org:service:RenderingControl:1" == data.service.GetServiceType()) {
                            for (`var` in data.vars) {
                                if ("Volume" == `var`.GetName()) {
                                    availableDevices[i] =
                                        availableDevices[i].copy(currentVolume = StringUtils.parseInt(
                                            `var`.GetValue(), 0
                                        ).toLong())
                                }
                                if ("Mute" == `var`.GetName()) {
                                    // Any value other than the exact string "0" counts as muted,
                                    // so "1" and "true" both mute.
                                    availableDevices[i] = availableDevices[i].copy(isMuted = "0" != `var`.GetValue())
                                }
                            }
                        }
                        return
                    }
                }
                if (data.service.GetServiceType() == "urn:schemas-upnp-org:service:RenderingControl:1") {
                }
            }

            PlatinumLibNotification.SET_VOLUME -> {
                val data = notification.userInfo as PlatinumLibNotification.Data
                availableDevices.forEachIndexed { i, device ->
                    if (device.ipAddress == data.device.ipAddress) {
                        availableDevices[i] =
                            device.copy(currentVolume = if (data.userData is Int) (data.userData as Int).toLong() else 0L)
                        return
                    }
                }
            }
        }
    }

    /**
     * The error argument is not read; the matching entry takes volume and mute from levels whether
     * or not an error was passed.
     */
    override fun result(levels: LeoLevels, parameters: JSONObject?, error: Throwable?) {
        val ipAddress = levels.productItem.ipAddress
        availableDevices.forEachIndexed { i, device ->
            if (device.ipAddress == ipAddress) {
                availableDevices[i] =
                    device.copy(currentVolume = levels.volume, isMuted = levels.isMute)
                return
            }
        }
    }

    override fun setMRVolume(deviceIp: String, newValue: Int) {
        coroutineScope.launch {
            // An IP address with no known product id sends no command.
            val id = deviceManager.productIdFromIpAddress(deviceIp) ?: return@launch
            val result = volumeUseCases.setVolume(id, newValue)
            println("DEBUGGABLE setVolume result $result")
        }
    }

    override fun setMRVolumeAll(newValue: Int) {
        coroutineScope.launch {
            // IP addresses with no product id are dropped, and setVolume runs for each remaining
            // id one after another in list order.
            availableDevices.map { it.ipAddress }.mapNotNull {
                deviceManager.productIdFromIpAddress(it)
            }.forEach {
                volumeUseCases.setVolume(it, newValue)
            }
        }
    }

    override fun setMRMute(deviceIp: String, mute: Boolean) {
        coroutineScope.launch {
            val id = deviceManager.productIdFromIpAddress(deviceIp)
            volumeUseCases.setMute(id ?: return@launch, mute)
        }
    }

    override fun setMRMuteAll(mute: Boolean) {
        coroutineScope.launch {
            // Devices are skipped and ordered here the same way as in setMRVolumeAll.
            availableDevices.map { it.ipAddress }.mapNotNull {
                deviceManager.productIdFromIpAddress(it)
            }.forEach {
                volumeUseCases.setMute(it, mute)
            }
        }
    }

    override fun updateDeviceList(devices: List<MultiroomClientState>) {
        synchronized(availableDevices) {
            val currentIps = availableDevices.map { it.ipAddress }
            val newIps = devices.map { it.ipAddress }
            // Remove devices
            availableDevices.filter { !newIps.contains(it.ipAddress) }.forEach {
                removeDevice(it)
            }
            // Add devices
            devices.filter { !currentIps.contains(it.ipAddress) }.forEach {
                addDevice(it)
            }
            // Update devices, keeping the known volume and mute state
            val buffer = mutableListOf<MultiroomClientState>()
            // The list still holds the old entries at this point. So for a known IP whose old
            // entry has volume 30 and is muted, an incoming state with volume 0 is stored with
            // volume 30 and muted. States for new IPs are stored as given.
            if (availableDevices.isNotEmpty()) {
                devices.forEach { newState ->
                    val clientState = availableDevices.find { it.ipAddress == newState.ipAddress }
                    buffer.add(
                        clientState?.let {
                            newState.copy(
                                maxVolume = it.maxVolume,
                                currentVolume = it.currentVolume,
                                isMuted = it.isMuted
                            )
                        } ?: newState
                    )
                }
            } else {
                buffer.addAll(devices)
            }
            // Rebuilding from buffer leaves the list in the order of devices and drops every IP
            // that devices lacks.
            availableDevices.clear()
            availableDevices.addAll(buffer)
        }
    }

    override fun clearList() {
        availableDevices.clear()
        // This detaches this object from every LeoLevels recorded by addDevice.
        leoListeners.forEach {
            it.value.removeOnChangeListener(this)
        }
    }

    private fun addDevice(client: MultiroomClientState) {
        val ipAddress = client.ipAddress
        // A device that is not found, or is not a Leo, gets no listener and is updated only
        // through UPnP notifications.
        val device = DeviceManager.deviceManager().discoveredDevices.find { client.ipAddress == it.ipAddress }
        if (device is Leo) {
            val leoLevels = device.leoProduct.LEVELS
            leoLevels.addOnChangeListener(this)
            leoLevels.beginMonitoring()
            // ensureComplete runs off the caller's thread, and its completion feeds result, which
            // updates the entry only if one with this IP is already in the list.
            coroutineScope.launch {
                leoLevels.ensureComplete { _, exception ->
                    result(leoLevels, null, exception)
                }
            }
            leoListeners[ipAddress] = leoLevels
        }
    }

    private fun removeDevice(client: MultiroomClientState) {
        val ipAddress = client.ipAddress
        // An IP with no recorded listener, such as one for a non-Leo device, needs nothing undone
        // here.
        leoListeners[ipAddress]?.let {
            it.removeOnChangeListener(this)
            leoListeners.remove(ipAddress)
        }

    }
}

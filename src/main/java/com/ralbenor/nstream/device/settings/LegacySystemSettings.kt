/*
 * Exposes system details for a legacy device through state flows, reading the product type and
 * friendly name from the wrapped UnitiDevice. The friendly name is seeded from the device. It is
 * then kept current by room-name tunnel notifications, which the constructor subscribes to through
 * the shared NotificationCentre, so updates arrive only after an instance exists.
 */
package com.ralbenor.nstream.device.settings

import com.prirador.domain.entities.ProductType
import com.ralbenor.NotificationCentre
import com.ralbenor.naimproduct.model.SystemSettings
import com.ralbenor.nstream.device.UnitiDevice
import com.ralbenor.types.Acknowledgement
import com.ralbenor.uniti.UnitiLibNotification
import com.ralbenor.uniti.UnitiTunnelMessage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class LegacySystemSettings(private val uniti: UnitiDevice) : SystemSettings, NotificationCentre.NotificationReceiver{


    override val systemVersion : MutableStateFlow<String> = MutableStateFlow("TODO")
    override val serialNumber: StateFlow<String> = MutableStateFlow("TODO")
    override val hardwareType: StateFlow<String> = MutableStateFlow("TODO")
    override val friendlyName = MutableStateFlow(uniti.getFriendlyName())
    override val isLegacy = true

    init {
        // Only this type is registered, which matches the single branch in onReceive.
        NotificationCentre.instance().registerReceiver(this,UnitiLibNotification.TUNNEL_GETROOMNAME);
    }

    override val productType: ProductType get() = uniti.getProductType()

    /**
     * Reads the device on every call, so it can differ from friendlyName.value until the next
     * notification.
     */
    override val friendlyNameSnapshot: String get() = uniti.getFriendlyName()



    override suspend fun setFriendlyName(name: String): Acknowledgement<SystemSettings.Failure> {
        TODO("Legacy requires a bit more ho-har to rename, rebooting and such.  This method isnt needed for my use case at the moment.")
    }

    override fun onReceive(n: NotificationCentre.Notification?) {
        when (n?.type) {
            UnitiLibNotification.TUNNEL_GETROOMNAME -> {
                val tunnelMessage = n.userInfo as UnitiTunnelMessage
                // The room name is taken from index 1 of the tunnel message carried as userInfo.
                val roomName = tunnelMessage.getStringAtIndex(1)
                // StateFlow skips equal values, so collectors see an emission only when the name
                // actually changes.
                friendlyName.value=roomName
            }
        }
    }
}

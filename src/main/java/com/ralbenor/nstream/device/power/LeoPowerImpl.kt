/*
 * Exposes a Leo product's power through the Power interface. isOn starts from the LeoPower state,
 * then follows its observer and the callbacks of successful power changes. reboot hides the
 * device, then runs the system reboot on the model scope. If the reboot fails, it shows the device
 * again.
 */
package com.ralbenor.nstream.device.power

import com.prirador.domain.entities.ProductType
import com.ralbenor.leo.LeoPower
import com.ralbenor.leo.LeoSystem
import com.ralbenor.naimproduct.model.Power
import com.ralbenor.nstream.device.Leo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class LeoPowerImpl(
        private val leo: Leo,
        private val productType: ProductType,
        private val power: LeoPower,
        private val system: LeoSystem,
        private val modelScope: CoroutineScope) : Power {

    /**
     * The initial value is read synchronously, and the registered observer then keeps it current.
     */
    override val isOn = MutableStateFlow(power.powerState == LeoPower.PowerState.On).apply {
        power.observe { leoPower, error ->
            if (leoPower?.powerState != null && error == null) {
                value = leoPower.powerState == LeoPower.PowerState.On
            }
        }
    }

    /**
     * CORE products always report Standalone, and others report Configurable with
     * power.isServerMode, read again on each access.
     */
    override val isServerMode: Power.ServerMode
        get() = if (productType == ProductType.CORE) Power.ServerMode.Standalone
            else Power.ServerMode.Configurable(power.isServerMode)

    override fun turnOn() = power.setPowerState(LeoPower.PowerState.On) {_, error ->
        if (error == null) isOn.value = true
        error?.apply {
            Timber.w("Unable to turn product on: $localizedMessage")
        }
    }

    /**
     * Standby is requested as the Lona power state.
     */
    override fun putIntoStandby() = power.setPowerState(LeoPower.PowerState.Lona) {_, error ->
        if (error == null) isOn.value = false
        error?.apply {
            Timber.w("Unable to put product into standy by: $localizedMessage")
        }
    }

    override fun reboot() {
        // The device is hidden for the period 60000L before the reboot starts. If system.reboot
        // returns false, unHide reverses this at once.
        leo.hideForTimePeriod(60000L)
        modelScope.launch {
            if (!system.reboot()) {
                leo.unHide()
            }
        }
    }
}

/*
 * Maps each app automation mode to one library AutomationType value (Off to None, Wired to RC5,
 * Wireless to Zigbee), so toLeoLib and fromLeoLib undo each other.
 */
package com.prirador.domain.entities.settings.automation

import com.ralbenor.leolib.data.model.enums.AutomationType as AutomationTypeEntity

enum class AutomationType {
    Off, Wired, Wireless;

    fun toLeoLib(): AutomationTypeEntity {
        return when (this) {
            Off -> AutomationTypeEntity.None
            Wired -> AutomationTypeEntity.RC5
            Wireless -> AutomationTypeEntity.Zigbee
        }
    }

    companion object {
        fun fromLeoLib(value: AutomationTypeEntity): AutomationType {
            // The when must list every library value; if the library enum gains a value, this
            // stops compiling until it is mapped.
            return when (value) {
                AutomationTypeEntity.None -> Off
                AutomationTypeEntity.RC5 -> Wired
                AutomationTypeEntity.Zigbee -> Wireless
            }
        }
    }
}

/*
 * Lists the same three links AutomationType maps to: None, RC5 and Zigbee.
 */
package com.prirador.domain.entities.settings.automation

enum class ConnectionType {
    None, RC5, Zigbee
}

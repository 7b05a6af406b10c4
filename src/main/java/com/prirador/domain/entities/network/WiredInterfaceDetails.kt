/*
 * Immutable settings of a wired interface; connectionState holds the domain enum rather than the
 * library one.
 */
package com.prirador.domain.entities.network

data class WiredInterfaceDetails(
  val connectionState: NetworkConnectionState,
  val dhcp: Boolean,
  val dns1: String,
  val dns2: String,
  val dns3: String,
  val dns4: String,
  val gateway: String,
  val ipAddress: String,
  val macAddress: String,
  val netmask: String,
  val wifiScanning: Boolean
)

/*
 * Pairs an interface name with its ussi value as immutable data.
 */
package com.prirador.domain.entities.network

data class AvailableNetworkInterface(
  val name: String,
  val ussi: String
)

/*
 * Immutable client snapshot; only ipAddress lacks a default, so every construction must supply it.
 */
package com.prirador.domain.entities.multiroom

data class MultiroomClientState(
  val isClient: Boolean = false,
  val maxVolume: Long = 100,
  val currentVolume: Long = 0,
  val isMuted: Boolean = false,
  val clientName: String = "",
  val ipAddress: String
)

/*
 * Mirrors the library's network connection states one to one, so the domain layer works with its
 * own type instead of the library's. fromLeoLib converts values coming in and toLeoLib converts
 * values going out, and the two are inverses for every constant.
 */
package com.prirador.domain.entities.network

enum class NetworkConnectionState {
  Unknown,
  Connected,
  Disconnected,
  Connecting,
  FailedAP,
  FailedKey,
  Error;

  companion object {
    /**
     * The when has no else branch, so a constant added to the library enum stops compilation here
     * instead of being mapped silently; for example, library FailedKey yields domain FailedKey.
     */
    fun fromLeoLib(connectionState: com.ralbenor.leolib.data.model.enums.NetworkConnectionState): NetworkConnectionState {
      return when (connectionState) {
        com.ralbenor.leolib.data.model.enums.NetworkConnectionState.Unknown -> Unknown
        com.ralbenor.leolib.data.model.enums.NetworkConnectionState.Connected -> Connected
        com.ralbenor.leolib.data.model.enums.NetworkConnectionState.Disconnected -> Disconnected
        com.ralbenor.leolib.data.model.enums.NetworkConnectionState.Connecting -> Connecting
        com.ralbenor.leolib.data.model.enums.NetworkConnectionState.FailedAP -> FailedAP
        com.ralbenor.leolib.data.model.enums.NetworkConnectionState.FailedKey -> FailedKey
        com.ralbenor.leolib.data.model.enums.NetworkConnectionState.Error -> Error
      }
    }
  }

  /**
   * The return type is inferred as the library enum; keep each branch matching fromLeoLib so a
   * round trip returns the same constant.
   */
  fun toLeoLib() = when (this) {
    Unknown -> com.ralbenor.leolib.data.model.enums.NetworkConnectionState.Unknown
    Connected -> com.ralbenor.leolib.data.model.enums.NetworkConnectionState.Connected
    Disconnected -> com.ralbenor.leolib.data.model.enums.NetworkConnectionState.Disconnected
    Connecting -> com.ralbenor.leolib.data.model.enums.NetworkConnectionState.Connecting
    FailedAP -> com.ralbenor.leolib.data.model.enums.NetworkConnectionState.FailedAP
    FailedKey -> com.ralbenor.leolib.data.model.enums.NetworkConnectionState.FailedKey
    Error -> com.ralbenor.leolib.data.model.enums.NetworkConnectionState.Error
  }
}

/*
 * Domain copy of the library's wired or wireless interface type, with exhaustive when mappings in
 * both directions, so a new library constant fails compilation rather than falling through.
 */
package com.prirador.domain.entities.network

enum class NetworkInterfaceType {
  Wired,
  Wireless;

  companion object {
    fun fromLeoLib(interfaceType: com.ralbenor.leolib.data.model.enums.NetworkInterfaceType): NetworkInterfaceType {
      return when (interfaceType) {
        com.ralbenor.leolib.data.model.enums.NetworkInterfaceType.Wired -> Wired
        com.ralbenor.leolib.data.model.enums.NetworkInterfaceType.Wireless -> Wireless
      }
    }
  }

  fun toLeoLib() = when (this) {
    Wired -> com.ralbenor.leolib.data.model.enums.NetworkInterfaceType.Wired
    Wireless -> com.ralbenor.leolib.data.model.enums.NetworkInterfaceType.Wireless
  }
}

/*
 * Two interface kinds, one of which Network.current reports as active.
 */
package com.ralbenor.leoapi.domain.entities.network

enum class NetworkInterfaceType {
    Wireless,
    Wired
}

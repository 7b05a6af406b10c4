/*
 * Maps each levels control kind to its ussi path string.
 */
package com.prirador.domain.entities.levels

enum class LevelsControlType(val ussi: String) {
    Local("levels"),
    Bluetooth("levels/bluetooth"),
    Group("levels/group"),
    Room("levels/room");
}

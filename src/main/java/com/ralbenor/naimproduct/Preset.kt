/*
 * Mutable holder for one preset's fields; each property starts at zero, an empty string or false
 * until assigned.
 */
package com.ralbenor.naimproduct

class Preset {
    var number: Int = 0
    var frequency: String = ""
    var frequencyUnits: String = ""
    var name: String = ""
    var type: String = ""
    var useForcedMono: Boolean = false
    var isEmpty: Boolean = false
    var identifier: String = ""
    var isSpotify: Boolean = false
    var imageUrl: String = ""
}

/*
 * Describes one firmware release with a numeric release and a release string, a date, full and
 * partial locations, and a readme. The minPrev, maxPrev and forced fields are also held as plain
 * strings.
 */
package com.prirador.domain.entities.focal

interface FirmwareVersion {
    val releaseName: String
    val release: Int
    val relDate: String
    val location: String
    val readme: String
    val releaseString: String
    val minPrev: String
    val maxPrev: String
    val forced: String
    val locationPartial: String
}

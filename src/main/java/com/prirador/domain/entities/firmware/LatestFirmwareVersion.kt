/*
 * Describes the newest firmware release by date, notes and version name; UpdateAvailable.Available
 * carries one of these.
 */
package com.prirador.domain.entities.firmware

import java.util.Calendar

interface LatestFirmwareVersion {
    val releaseDate: Calendar
    val releaseNotes: String
    val versionName: String
}

/*
 * Groups the album and artist names, an optional image URL, the metadata authority, a status and
 * an optional summary for the rip monitor view.
 */
package com.ralbenor.ripmonitor.ui

import com.prirador.domain.entities.ripmonitor.RipMetadataAuthority
import com.ralbenor.ripmonitor.viewmodel.RipMonitorViewModel
import java.net.URL

data class RipMonitorHeader(
    val albumName: String,
    val artistName: String,
    val image: URL?,
    val metadataAuthority: RipMetadataAuthority,
    val status: RipMonitorViewModel.Status,
    val summary: RipMonitorViewModel.Summary?,
)

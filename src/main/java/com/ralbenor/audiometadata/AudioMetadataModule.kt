/*
 * Builds one AudioMetadata from the Qobuz catalogue and the Tidal, Naim and UPnP workaround
 * catalogues, and hands it out typed as AudioMetadataRepository.
 */
package com.ralbenor.audiometadata

import com.ralbenor.audiometadata.core.AudioMetadata
import com.ralbenor.audiometadata.core.sources.qobuz.QobuzCatalogue

fun audioMetadataModule(
    qobuzCatalogue: QobuzCatalogue,
    tidalCatalogue: TidalWorkaroundCatalogue,
    naimCatalogue: NaimWorkaroundCatalogue,
    upnpCatalogue: UpnpWorkaroundCatalogue
): AudioMetadataRepository = AudioMetadata(
    qobuzCatalogue,
    tidalCatalogue,
    naimCatalogue,
    upnpCatalogue
)

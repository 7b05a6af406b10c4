/*
 * Mirrors a rip monitor's state into observable state flows that callers read. Callbacks from the
 * monitor and from the album collection call update. When the in-progress state flips, update asks
 * the monitor for a fresh update; otherwise it copies the monitor's fields into the flows and
 * turns numeric codes into enums. Once rip data is available, getAlbum looks up the ripped album
 * by its ident and publishes its album id. The private ripping flag is the only state kept outside
 * the flows, and it decides which branch update takes.
 */
package com.ralbenor.nstream.device.ripmonitor

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ripmonitor.RipMetadataAuthority
import com.prirador.domain.entities.ripmonitor.RipStatus
import com.prirador.domain.entities.ripmonitor.RipStopReason
import com.prirador.domain.entities.ripmonitor.RipTrack
import com.prirador.domain.entities.ripmonitor.RipTrackResult
import com.ralbenor.audiometadata.core.LeoIdentifyBodger
import com.ralbenor.leo.LeoAlbums
import com.ralbenor.leo.LeoRipMonitor
import com.ralbenor.naimproduct.model.RipMonitor
import kotlinx.coroutines.flow.MutableStateFlow
import java.net.URL

class RipMonitorImpl(
    private val ripMonitor: LeoRipMonitor,
    private val albums: LeoAlbums
) : RipMonitor {

    /**
     * True while a rip runs, or after it stops when both the status code and the result are
     * nonzero. For example, state 8 with result 1 and a nonzero status code leaves it true.
     */
    override val ripDataAvailable: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val image: MutableStateFlow<URL?> = MutableStateFlow(null)
    override val albumName: MutableStateFlow<String> = MutableStateFlow("")
    override val artistName: MutableStateFlow<String> = MutableStateFlow("")
    override val metadataAuthority: MutableStateFlow<RipMetadataAuthority> =
        MutableStateFlow(RipMetadataAuthority.Unknown)
    override val status: MutableStateFlow<RipStatus> = MutableStateFlow(RipStatus.Unknown)
    override val stopReason: MutableStateFlow<RipStopReason> = MutableStateFlow(RipStopReason.None)
    override val trackCount: MutableStateFlow<Int> = MutableStateFlow(0)
    override val currentTrack: MutableStateFlow<Int> = MutableStateFlow(0)
    override val tracksSucceeded: MutableStateFlow<Int> = MutableStateFlow(0)
    override val tracksFailed: MutableStateFlow<Int> = MutableStateFlow(0)
    override val tracksWithErrors: MutableStateFlow<Int> = MutableStateFlow(0)
    override val tracks: MutableStateFlow<List<RipTrack>> = MutableStateFlow(emptyList())
    override val albumId: MutableStateFlow<AlbumId?> = MutableStateFlow(null)

    /**
     * In-progress flag from the previous update pass. It starts false, so a first pass that sees a
     * running rip counts as a change.
     */
    private var ripping: Boolean = false

    init {
        ripMonitor.observe { _, error: Throwable? ->
            if (error == null) {
                update()
            }
        }

        // update runs before getAlbum so that getAlbum reads a current ripDataAvailable.
        ripMonitor.ensureComplete { _, error: Throwable? ->
            if (error == null) {
                update()
                getAlbum()
            }
        }

        // Any change to the album collection retries the album lookup, which covers an album that
        // was absent on an earlier attempt.
        albums.addOnChangeListener { _, _, error: Throwable? ->
            if (error == null) {
                getAlbum()
            }
        }
    }

    override fun clearResults() {
        ripMonitor.clearRipResults()
    }

    override fun abortRip() {
        // Set before the abort call so callers see Cancelling at once; the next update pass
        // replaces it from the monitor's state.
        status.value = RipStatus.Cancelling
        ripMonitor.abortCDRip()
    }

    private fun update() {
        val wasRipping = ripping
        // States 0 (idle) and 8 (stopped) mean no rip is in progress
        ripping = (ripMonitor.state != 0L && ripMonitor.state != 8L)

        // On a flip the flows stay unchanged in this pass. The callback calls update again, and
        // that call sees no flip and fills the flows.
        if (wasRipping != ripping) {
            ripMonitor.update { _, error: Throwable? ->
                if (error == null) {
                    update()
                }
            }
            if (ripping) {
                // A new rip starts without an album id, which lets getAlbum look up this rip's
                // album.
                albumId.value = null
            }
        } else {
            ripDataAvailable.value =
                ripMonitor.state != 0L || (ripMonitor.statusCode != 0L && ripMonitor.result.toInt() != 0)
            // An empty artwork string gives a null image instead of a URL.
            image.value = ripMonitor.artwork.takeIf { it.isNotEmpty() }?.let(::URL)
            albumName.value = ripMonitor.album ?: ""
            artistName.value = ripMonitor.artist ?: ""
            // Authority id 2 and any unlisted id map to None, not Unknown.
            metadataAuthority.value = when (ripMonitor.authorityId) {
                1 -> RipMetadataAuthority.Rovi
                3 -> RipMetadataAuthority.MusicBrainz
                4 -> RipMetadataAuthority.FreeDB
                5 -> RipMetadataAuthority.Legacy
                else -> RipMetadataAuthority.None
            }
            currentTrack.value = ripMonitor.currentlyRippingTrack
            var succeeded = 0
            var failed = 0
            var withErrors = 0
            // succeeded counts every track with result 1, including those with read errors. A
            // track with result 1 and 3 read errors adds one to both succeeded and withErrors.
            tracks.value = ripMonitor.childrenList.map { track ->
                // Track result 1 is success, 2..4 are failures, anything else is still pending
                val result = when (track.result.toInt()) {
                    1 -> {
                        succeeded++
                        if (track.readErrors > 0) {
                            withErrors++
                            RipTrackResult.CompletedWithErrors
                        } else {
                            RipTrackResult.Success
                        }
                    }

                    2, 3, 4 -> {
                        failed++
                        RipTrackResult.Failed
                    }

                    else -> RipTrackResult.Pending
                }
                @Suppress("KotlinConstantConditions")
                RipTrackImpl(
                    track.index.toInt(),
                    track.name,
                    track.progress.toInt(),
                    result,
                    track.readErrors.toInt()
                )
            }
            trackCount.value = tracks.value.size
            tracksSucceeded.value = succeeded
            tracksFailed.value = failed
            tracksWithErrors.value = withErrors

            // Runs after currentTrack is set above, so the state 5 check uses this pass's track
            // number.
            status.value = when (ripMonitor.state.toInt()) {
                0,
                8 ->
                    when (ripMonitor.result.toInt()) {
                        3 -> RipStatus.Cancelled
                        1 -> if (ripMonitor.readErrors == 0L) {
                            RipStatus.Completed
                        } else {
                            RipStatus.CompletedWithErrors
                        }

                        0 -> RipStatus.Idle
                        else -> RipStatus.Unknown
                    }

                1 -> RipStatus.Preparing
                2 -> RipStatus.Discovering
                3 -> RipStatus.ReadingTableOfContents
                4 -> RipStatus.LookingUpMetadata
                // In state 5 with no current track yet, the previous status is kept, so
                // LookingUpMetadata stays until track numbering begins.
                5 -> if (currentTrack.value > 0) {
                    RipStatus.Ripping
                } else {
                    status.value
                }

                6 -> RipStatus.Importing
                7 -> RipStatus.Cancelling
                else -> RipStatus.Unknown
            }

            // Codes 13 and 15 both map to NoStore, and 14 and 16 both map to StoreLost; unlisted
            // codes give None.
            stopReason.value = when (ripMonitor.stopReason.toInt()) {
                3 -> RipStopReason.Stopped
                7 -> RipStopReason.NoTracks
                8 -> RipStopReason.NoSuccessfulTracks
                9 -> RipStopReason.NoTableOfContents
                10 -> RipStopReason.DiscEjected
                11 -> RipStopReason.NoCdDrive
                12 -> RipStopReason.CdDriveLost
                13 -> RipStopReason.NoStore
                15 -> RipStopReason.NoStore
                14 -> RipStopReason.StoreLost
                16 -> RipStopReason.StoreLost
                17 -> RipStopReason.Standby
                18 -> RipStopReason.PowerLost
                else -> RipStopReason.None
            }
        }
    }

    private fun getAlbum() {
        // Once albumId is set, further lookups are blocked until update clears it at the start of
        // the next rip.
        if (albumId.value == null && ripDataAvailable.value && ripMonitor.ident != null) {
            albums.albumWithRipIdent(ripMonitor.ident) { album, _ ->
                if (album != null) {
                    albumId.value = LeoIdentifyBodger.albumId(
                        album.ussi,
                        ripMonitor.productItem.productId
                    )
                }
            }
        }
    }
}

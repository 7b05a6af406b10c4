/*
 * Reports rip progress for a product by looking up its rip monitor in the repository on each call
 * and returning one of the monitor's state flows. Availability comes from reachability, and the
 * product type comes from system settings. When no monitor exists, each getter returns a new
 * MutableStateFlow holding a fixed default, and both commands do nothing. These default flows are
 * created per call and never updated, so a collector that subscribed before a monitor existed
 * keeps seeing the default until it asks for the flow again.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ripmonitor.RipMetadataAuthority
import com.prirador.domain.entities.ripmonitor.RipStatus
import com.prirador.domain.entities.ripmonitor.RipStopReason
import com.prirador.domain.entities.ripmonitor.RipTrack
import com.prirador.domain.usecases.RipMonitorUseCases
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.naimproductrepository.models.Reachability
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.net.URL

class RipMonitorUseCasesImpl(private val repo: NaimProducts, private val reachability: Reachability) : RipMonitorUseCases {

    /**
     * Availability comes from reachability, not from whether a rip monitor exists, so this can
     * emit true while the getters below still return defaults.
     */
    override fun isAvailable(productId: ProductId): Flow<Boolean> {
        return reachability.isOperable(productId)
    }

    override fun productType(productId: ProductId): ProductType {
        return repo.getSystemSettings(productId).productType
    }

    override fun ripDataAvailable(productId: ProductId): StateFlow<Boolean> {
        return repo.getRipMonitorForDevice(productId)?.ripDataAvailable ?: MutableStateFlow(false)
    }

    override fun image(productId: ProductId): StateFlow<URL?> {
        return repo.getRipMonitorForDevice(productId)?.image ?: MutableStateFlow(null)
    }

    override fun albumName(productId: ProductId): StateFlow<String> {
        // Album and artist names default to an empty string rather than null when there is no
        // monitor, whereas image and albumId default to null.
        return repo.getRipMonitorForDevice(productId)?.albumName ?: MutableStateFlow("")
    }

    override fun artistName(productId: ProductId): StateFlow<String> {
        return repo.getRipMonitorForDevice(productId)?.artistName ?: MutableStateFlow("")
    }

    override fun metadataAuthority(productId: ProductId): StateFlow<RipMetadataAuthority> {
        // With no monitor, status and metadata authority default to Unknown and the stop reason to
        // None, while every counter and track index defaults to zero.
        return repo.getRipMonitorForDevice(productId)?.metadataAuthority ?: MutableStateFlow(RipMetadataAuthority.Unknown)
    }

    override fun status(productId: ProductId): StateFlow<RipStatus> {
        return repo.getRipMonitorForDevice(productId)?.status ?: MutableStateFlow(RipStatus.Unknown)
    }

    override fun stopReason(productId: ProductId): StateFlow<RipStopReason> {
        return repo.getRipMonitorForDevice(productId)?.stopReason ?: MutableStateFlow(RipStopReason.None)
    }

    override fun trackCount(productId: ProductId): StateFlow<Int> {
        return repo.getRipMonitorForDevice(productId)?.trackCount ?: MutableStateFlow(0)
    }

    override fun currentTrack(productId: ProductId): StateFlow<Int> {
        return repo.getRipMonitorForDevice(productId)?.currentTrack ?: MutableStateFlow(0)
    }

    override fun tracks(productId: ProductId): StateFlow<List<RipTrack>> {
        return repo.getRipMonitorForDevice(productId)?.tracks ?: MutableStateFlow(listOf())
    }

    override fun tracksSucceeded(productId: ProductId): StateFlow<Int> {
        return repo.getRipMonitorForDevice(productId)?.tracksSucceeded ?: MutableStateFlow(0)
    }

    override fun tracksFailed(productId: ProductId): StateFlow<Int> {
        return repo.getRipMonitorForDevice(productId)?.tracksFailed ?: MutableStateFlow(0)
    }

    override fun tracksWithErrors(productId: ProductId): StateFlow<Int> {
        return repo.getRipMonitorForDevice(productId)?.tracksWithErrors ?: MutableStateFlow(0)
    }

    override fun albumId(productId: ProductId): StateFlow<AlbumId?> {
        return repo.getRipMonitorForDevice(productId)?.albumId ?: MutableStateFlow(null)
    }

    /**
     * Both commands use safe calls, so with no monitor they silently do nothing and the caller
     * gets no signal.
     */
    override fun clearResults(productId: ProductId) {
        repo.getRipMonitorForDevice(productId)?.clearResults()
    }

    override fun abortRip(productId: ProductId) {
        repo.getRipMonitorForDevice(productId)?.abortRip()
    }
}

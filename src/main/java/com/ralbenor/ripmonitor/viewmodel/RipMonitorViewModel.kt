/*
 * Exposes the rip monitor state for one product as flows for the UI, using RipMonitorUseCases and
 * ProductFeaturesUseCases resolved from Koin. Several properties combine separate per-product
 * streams into small data classes (Album, Status, Summary), so an observer gets one value per
 * panel instead of several flows. Every stream and action is keyed by the productId given at
 * construction. clearResults and abortRip pass straight to the rip monitor use case for that
 * product.
 */
package com.ralbenor.ripmonitor.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ripmonitor.RipMetadataAuthority
import com.prirador.domain.entities.ripmonitor.RipStatus
import com.prirador.domain.entities.ripmonitor.RipStopReason
import com.prirador.domain.usecases.ProductFeaturesUseCases
import com.prirador.domain.usecases.RipMonitorUseCases
import java.net.URL
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class RipMonitorViewModel(private val productId: ProductId) : ViewModel(), KoinComponent {

    /**
     * Lets a ViewModelProvider build this model with a productId; it ignores modelClass, so the
     * unchecked cast only holds when RipMonitorViewModel is requested.
     */
    class Factory(
        private val productId: ProductId
    ) : ViewModelProvider.NewInstanceFactory() {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>) =
            RipMonitorViewModel(productId) as T
    }

    /**
     * Looked up through Koin while the model is being constructed, so both use cases must be
     * registered before the first instance is created.
     */
    private val ripMonitor: RipMonitorUseCases = get()
    private val productFeatures: ProductFeaturesUseCases = get()

    val ripDataAvailable = ripMonitor.ripDataAvailable(productId)
    val productType: ProductType = ripMonitor.productType(productId)

    /**
     * Maps each status to true for the active phases, Preparing through Importing, and to false
     * for every other status, including Unknown.
     */
    val cancellable = ripMonitor.status(productId).map {
        when (it) {
            RipStatus.Preparing,
            RipStatus.Discovering,
            RipStatus.ReadingTableOfContents,
            RipStatus.LookingUpMetadata,
            RipStatus.Ripping,
            RipStatus.Importing -> true
            else -> false
        }
    }

    val album = combine(
        ripMonitor.albumName(productId),
        ripMonitor.artistName(productId),
        ripMonitor.image(productId),
        ::Album
    )

    /**
     * When the product lacks the metadata authority feature, each emitted authority becomes
     * Unknown; the feature check runs again on every emission.
     */
    val metadataAuthority = ripMonitor.metadataAuthority(productId).map {
        if (productFeatures.hasMetadataAuthority(productId)) {
            it
        } else {
            RipMetadataAuthority.Unknown
        }
    }

    data class Album(val name: String, val artist: String, val image: URL?)

    val status = combine(
        ripMonitor.status(productId),
        ripMonitor.currentTrack(productId),
        ripMonitor.trackCount(productId),
        ::Status
    )

    data class Status(
        val status: RipStatus,
        val currentTrack: Int,
        val trackCount: Int
    )

    /**
     * Emits Stopped with the stop reason only while status is Unknown, otherwise the three track
     * counts; nothing is emitted until all five flows have produced a value.
     */
    val summary = combine(
        ripMonitor.status(productId),
        ripMonitor.stopReason(productId),
        ripMonitor.tracksSucceeded(productId),
        ripMonitor.tracksFailed(productId),
        ripMonitor.tracksWithErrors(productId)
    ) { status, reason, tracksSucceeded, tracksFailed, tracksWithErrors ->
        when (status) {
            RipStatus.Unknown -> Summary.Stopped(reason)
            else -> Summary.TrackSummary(tracksSucceeded, tracksFailed, tracksWithErrors)
        }
    }

    sealed class Summary {
        data class Stopped(val stopReason: RipStopReason) : Summary()
        data class TrackSummary(
            val tracksSucceeded: Int,
            val tracksFailed: Int,
            val tracksWithErrors: Int
        ) : Summary()
    }

    val tracks = ripMonitor.tracks(productId)
    val albumId = ripMonitor.albumId(productId)

    fun clearResults() {
        ripMonitor.clearResults(productId)
    }

    fun abortRip() {
        ripMonitor.abortRip(productId)
    }

    val canClearResults = productFeatures.canClearRipResults(productId)
}

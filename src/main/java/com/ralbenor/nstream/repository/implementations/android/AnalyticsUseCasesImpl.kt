/*
 * Implements analytics use cases on three back ends: opt-in goes to AnalyticEvents, fragment
 * arrivals go to CloudLog, and favourite selections go to App Center Analytics. Per-product
 * settings go through the analytics component that NaimProducts returns for a ProductId. Each
 * per-product call returns a GENERIC failure naming the product when no component exists. isSet
 * wraps the component's callback in a suspending call, while setEnabled and getEnabled touch its
 * enabled property directly.
 */
package com.ralbenor.nstream.repository.implementations.android

import com.common.ralbenor.logging.CloudLog
import com.microsoft.appcenter.analytics.Analytics
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.appanalytics.AnalyticEvents
import com.ralbenor.leo.LeoRootObject
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class AnalyticsUseCasesImpl(
    private val cloudLog: CloudLog,
    private val naimProducts: NaimProducts
) : AnalyticsUseCases {

    /**
     * Held only in memory on this instance and starts false; nothing here stores it in
     * preferences.
     */
    private var hasUserSeenShareUsageDataScreen: Boolean = false

    override fun setOptIn(optIn: Boolean) {
        AnalyticEvents.setOptIn(optIn)
    }

    override fun userArrivedAtFragment(name: String) {
        cloudLog.fragmentCreated(name)
    }

    override fun howOftenArePeopleMakingSelectionsFromTheHomeScreenFavourites(favouriteType: String) {
        Analytics.trackEvent("action_favourite_selected", hashMapOf("value" to favouriteType))
    }

    override fun isAvailable(productId: ProductId): Boolean {
        // A product without an analytics component counts as unavailable.
        return naimProducts.getAnalyticsForDevice(productId)?.isAvailable ?: false
    }

    override fun setUserSeenShareUsageDataScreen(shown: Boolean) {
        hasUserSeenShareUsageDataScreen = shown
    }

    override fun hasUserSeenShareUsageDataScreen(): Boolean {
        return hasUserSeenShareUsageDataScreen
    }

    /**
     * A null result without an error counts as false, and an error with no localized message
     * yields an empty failure text. Cancelling the caller's coroutine ends the wait with a
     * cancellation exception.
     */
    override suspend fun isSet(productId: ProductId): Request<Boolean, AnalyticsUseCases.Failure> {
        val analytics = naimProducts.getAnalyticsForDevice(productId)
        return if (analytics != null) {
            suspendCancellableCoroutine { continuation ->
                analytics.isSet(object : LeoRootObject.OnResult<Boolean> {
                    override fun result(result: Boolean?, e: Throwable?) {
                        if (e == null) {
                            continuation.resume(Request.Success(result ?: false))
                        } else {
                            continuation.resume( Request.Failure(AnalyticsUseCases.Failure.GENERIC, e.localizedMessage ?: "") )
                        }
                    }

                })
            }
        } else Request.Failure(
            AnalyticsUseCases.Failure.GENERIC,
            "Is Set failed. No analytics component for ${productId.value}"
        )
    }

    override fun setEnabled(
        productId: ProductId,
        enabled: Boolean
    ): Acknowledgement<AnalyticsUseCases.Failure> {
        val analytics = naimProducts.getAnalyticsForDevice(productId)
        return if (analytics != null) {
            // Success is returned as soon as the property is assigned.
            analytics.enabled = enabled
            Acknowledgement.Success
        } else Acknowledgement.Failure(
            AnalyticsUseCases.Failure.GENERIC,
            "Set enabled failed. No analytics component for ${productId.value}"
        )
    }

    override fun getEnabled(productId: ProductId): Request<Boolean, AnalyticsUseCases.Failure> {
        val analytics = naimProducts.getAnalyticsForDevice(productId)
        return if (analytics != null) {
            // Reads the property synchronously, unlike isSet, which waits for a callback.
            Request.Success(analytics.enabled)
        } else Request.Failure(
            AnalyticsUseCases.Failure.GENERIC,
            "Get enabled failed. No analytics component for ${productId.value}"
        )
    }

}

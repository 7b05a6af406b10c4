/*
 * Declares the analytics contract. The per-product enabled state is read as a Request and written
 * as an Acknowledgement, both carrying Failure. Product-independent calls cover event reporting,
 * the share-usage-data screen flag and opt-in.
 */
package com.prirador.domain.telemetry

import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request

interface AnalyticsUseCases {
    fun getEnabled(productId: ProductId): Request<Boolean, Failure>

    /**
     * Unlike getEnabled, this read suspends.
     */
    suspend fun isSet(productId: ProductId): Request<Boolean, Failure>

    fun setEnabled(productId: ProductId, enabled: Boolean): Acknowledgement<Failure>

    fun isAvailable(productId: ProductId): Boolean

    /**
     * Failure has a single value, so callers cannot tell failure causes apart.
     */
    enum class Failure {
        GENERIC
    }

    fun howOftenArePeopleMakingSelectionsFromTheHomeScreenFavourites(favouriteType: String)

    fun setUserSeenShareUsageDataScreen(shown: Boolean)
    fun hasUserSeenShareUsageDataScreen(): Boolean
    fun setOptIn(optIn: Boolean)

    fun userArrivedAtFragment(name: String)
}

/*
 * Parcelable sealed set of search scopes: everything, local only, one remote product, or either of
 * two fixed named services.
 */
package com.prirador.domain.entities.search

import android.os.Parcelable
import com.prirador.domain.entities.ids.ProductId
import kotlinx.parcelize.Parcelize

sealed class SearchCategory : Parcelable {
    @Parcelize object All : SearchCategory()
    @Parcelize object Local : SearchCategory()
    /**
     * Being a data class, two Remote scopes are equal whenever their ProductId values match.
     */
    @Parcelize data class Remote(val productId: ProductId) : SearchCategory()
    @Parcelize object Qobuz : SearchCategory()
    @Parcelize object Tidal : SearchCategory()
}

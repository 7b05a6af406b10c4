package com.prirador.domain.usecases

import com.prirador.domain.entities.focal.FocalProductType
import kotlinx.coroutines.flow.Flow

/**
 * Both lists arrive as flows, so callers collect them rather than reading a single value.
 */
interface FocalProductTypesUseCases {
    /**
     * Returns complete list of supported Focal product types.
     */
    val focalProductTypes: Flow<List<FocalProductType>>

    /**
     * Returns list of supported Focal headphone product types.
     */
    val focalHeadphoneProductTypes: Flow<List<FocalProductType>>
}

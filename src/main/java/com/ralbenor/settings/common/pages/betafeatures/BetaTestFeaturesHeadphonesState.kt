/*
 * Immutable snapshot for the headphones beta settings screen; its defaults describe the loading
 * state shown before the view model's first combined emission replaces it.
 */
package com.ralbenor.settings.common.pages.betafeatures

import com.prirador.domain.entities.focal.FocalProductTypeIdentifier

data class BetaTestFeaturesHeadphonesState(
    val isLoading: Boolean = true,
    val showMacAddress: Boolean = false,
    val bathysSources: List<String> = emptyList(),
    val currentBathysSource: String = "",
    val bathys30Sources: List<String> = emptyList(),
    val currentBathys30Source: String = "",
    val productType: FocalProductTypeIdentifier = FocalProductTypeIdentifier.Bathys
)

/*
 * Answers product capability questions by fetching the product's feature set from NaimProducts on
 * each call and testing it for exactly one ProductFeature per method. Nothing is cached, so each
 * answer reflects the feature set at the moment of the call. Method names do not always match the
 * feature tested, so check the feature constant rather than the method name when changing one.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.ProductFeaturesUseCases
import com.ralbenor.naimproduct.model.ProductFeature
import com.ralbenor.naimproductrepository.models.NaimProducts

internal class ProductFeaturesUseCasesImpl(private val products: NaimProducts) :
    ProductFeaturesUseCases {
    override fun hasTopUi(productId: ProductId): Boolean {
        // A top UI is reported only when the TopUiPresets feature is present, not any broader UI
        // feature.
        return products.getFeaturesForProduct(productId).hasFeature(ProductFeature.TopUiPresets)
    }

    override fun hasFrontPanel(productId: ProductId): Boolean {
        // The front panel question is answered by the FrontDisplay feature.
        return products.getFeaturesForProduct(productId).hasFeature(ProductFeature.FrontDisplay)
    }

    override fun hasRemoteControl(productId: ProductId): Boolean {
        return products.getFeaturesForProduct(productId).hasFeature(ProductFeature.RemoteControl)
    }

    override fun hasPresets(productId: ProductId): Boolean {
        return products.getFeaturesForProduct(productId).hasFeature(ProductFeature.Presets)
    }

    override fun hasRadioSearch(productId: ProductId): Boolean {
        return products.getFeaturesForProduct(productId).hasFeature(ProductFeature.RadioSearch)
    }

    /**
     * Enabled here means only that the Qobuz feature is in the set; no account or user setting is
     * read.
     */
    override fun isQobuzEnabled(productId: ProductId): Boolean {
        return products.getFeaturesForProduct(productId).hasFeature(ProductFeature.Qobuz)
    }

    /**
     * As with Qobuz, Tidal counts as enabled purely by the presence of its feature.
     */
    override fun isTidalEnabled(productId: ProductId): Boolean {
        return products.getFeaturesForProduct(productId).hasFeature(ProductFeature.Tidal)
    }

    override fun hasLocalMusic(productId: ProductId): Boolean {
        return products.getFeaturesForProduct(productId).hasFeature(ProductFeature.LocalMusic)
    }

    override fun hasMetadataAuthority(productId: ProductId): Boolean {
        return products.getFeaturesForProduct(productId)
            .hasFeature(ProductFeature.MetadataAuthority)
    }

    override fun canClearRipResults(productId: ProductId): Boolean {
        return products.getFeaturesForProduct(productId).hasFeature(ProductFeature.ClearRipResults)
    }
}

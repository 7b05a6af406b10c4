package com.prirador.domain.usecases

import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.setup.Locale
import com.prirador.domain.entities.setup.Region
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request

/**
 * Product setup use cases interface.
 */
interface ProductSetupUseCases {

    /**
     * Every suspending operation in this interface reports through this enum. With a single entry,
     * the enum alone can say only that a step failed, never which cause.
     * isGoogleCastSetupViaGoogleHome, isSetupComplete, getProductType, isLegacy and isUpdating are
     * not suspending and return plain values, so they have no failure path here.
     */
    enum class Failure {
        /**
         * Named UNKNOWN_FAILURE, unlike the UNKNOWN_ERROR entries in PlaylistUseCases and
         * PresetsUseCases. While this is the only entry, a `when` over the enum is exhaustive with
         * one branch. Adding an entry breaks each such `when` until the new case is handled.
         */
        UNKNOWN_FAILURE,
    }

    /**
     * Fetch the countries for the product.
     * @param productId the product to fetch the countries for.
     * @return the countries for the product.
     */
    suspend fun fetchCountries(productId: ProductId): Request<Set<Locale>, Failure>

    /**
     * Fetch the FM and DAB regions for the product.
     * @param productId the product to fetch the regions for.
     * @return the regions for the product.
     */
    suspend fun fetchRegions(productId: ProductId): Request<Set<Region>, Failure>

    /**
     * Set the product country code.
     * @param productId the product to set the country code for.
     * @param countryCode the country code to set.
     */
    suspend fun setCountry(productId: ProductId, countryCode: String): Acknowledgement<Failure>

    /**
     * Set the DAB and FM regions for the product.
     * @param productId the product to set the region for.
     * @param region the region to set.
     */
    suspend fun setRegion(productId: ProductId, region: Region): Acknowledgement<Failure>

    /**
     * Enable device analytics for the product.
     * @param productId the product to enable device analytics on.
     * @param enable is the device analytics enabled.
     */
    suspend fun enableDeviceAnalytics(productId: ProductId, enable: Boolean): Acknowledgement<Failure>

    /**
     * Enable Google Cast analytics for the product.
     * @param productId the product to enable Google Cast analytics on.
     * @param enable is the Google Cast analytics enabled.
     */
    suspend fun enableGoogleCastAnalytics(productId: ProductId, enable: Boolean): Acknowledgement<Failure>

    /**
     * Return whether we need to open Google Home to complete the Google Cast setup.
     * @param productId the product to check the Google Cast setup state of.
     * @return true if we need to open Google Home to complete the Google Cast setup.
     */
    fun isGoogleCastSetupViaGoogleHome(productId: ProductId): Boolean

    /**
     * Accept Google Cast Terms for the product.
     * @param productId the product to accept the Google Cast Terms for.
     * @param accept whether to accept the Google Cast Terms.
     */
    suspend fun acceptGoogleCastTerms(productId: ProductId, accept: Boolean): Acknowledgement<Failure>

    /**
     * Check if the product has allowed Google Cast.
     * @param productId the product to check the Google Cast allowance for.
     * @return true if the product has allowed Google Cast.
     */
    suspend fun hasAllowedGoogleCast(productId: ProductId): Request<Boolean, Failure>

    /**
     * Denotes if the product setup is complete.
     * @param productId the product to check the setup state of.
     * @return true if the product setup is complete.
     */
    fun isSetupComplete(productId: ProductId): Boolean

    /**
     * Set whether the product setup is complete.
     * @param productId the product to complete its setup.
     * @param isSetupComplete whether the setup is complete.
     * @return the result of the operation.
     */
    suspend fun setupComplete(productId: ProductId, isSetupComplete: Boolean): Acknowledgement<Failure>

    /**
     * Set the name of the product.
     * @param productId the product to set the name of.
     * @param newName the new name of the product.
     * @return the result of the operation.
     */
    suspend fun setName(productId: ProductId, newName: String): Acknowledgement<Failure>

    /**
     * Get the name of the product.
     * @param productId the product to get the name of.
     * @return the name of the product.
     */
    suspend fun getName(productId: ProductId): Request<String, Failure>

    /**
     * Get the product type.
     * @param productId the product to get the type of.
     * @return the type of the product.
     */
    fun getProductType(productId: ProductId): ProductType

    /**
     * Is the product a legacy product.
     * @param productId the product to check if it is legacy.
     * @return true if the product is legacy.
     */
    fun isLegacy(productId: ProductId): Boolean

    /**
     * Is the product updating.
     * @param productId the product to check if it is updating.
     * @return true if the product is updating.
     */
    fun isUpdating(productId: ProductId): Boolean

    /**
     * Enable UPnP server mode for the product.
     * @param productId the product to enable UPnP server mode on.
     * @param enable is the UPnP server mode to be enabled or not.
     */
    suspend fun enableUpnpServerMode(productId: ProductId, enable: Boolean): Acknowledgement<Failure>
}

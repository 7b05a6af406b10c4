/*
 * Adapts the per-product components held by NaimProducts to the ProductSetupUseCases contract, one
 * product id per call. Each operation looks up the component it needs (setup, locales, system
 * settings, firmware or features), calls it, and converts the Boolean, Request or Acknowledgement
 * it gets back into the use-case result types. Every failure produced here is reported as
 * UNKNOWN_FAILURE. Only the message text carries the underlying reason. The only state is the
 * injected NaimProducts, and each call does a fresh lookup, so the calls need no particular order.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.setup.Locale
import com.prirador.domain.entities.setup.Region
import com.prirador.domain.usecases.ProductSetupUseCases
import com.ralbenor.naimproduct.model.ProductFeature
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request
import org.koin.core.component.KoinComponent
import timber.log.Timber

/**
 * getSetup and getLocales are treated as able to return null and are null-checked.
 * getSystemSettings, getFirmwareForDevice and getFeaturesForProduct are used directly without a
 * null check.
 */
internal class ProductSetupUseCasesImpl(
    private val productComponents: NaimProducts,
) : ProductSetupUseCases, KoinComponent {

    /**
     * A missing setup component yields true, so an unknown product is reported as set up rather
     * than pending.
     */
    override fun isSetupComplete(productId: ProductId): Boolean {
        return productComponents.getSetup(productId)?.isSetupComplete ?: true
    }

    override fun isGoogleCastSetupViaGoogleHome(productId: ProductId): Boolean {
        return productComponents.getFeaturesForProduct(productId).hasFeature(ProductFeature.GoogleCastsSetupViaHome)
    }

    /**
     * Reads the firmware component's snapshot value synchronously; unlike the setters, this
     * function does not suspend.
     */
    override fun isUpdating(productId: ProductId): Boolean {
        return productComponents.getFirmwareForDevice(productId).isUpdatingSnapshot()
    }

    override suspend fun setupComplete(
        productId: ProductId,
        isSetupComplete: Boolean,
    ): Acknowledgement<ProductSetupUseCases.Failure> {
        // A missing setup component and a rejected request both give UNKNOWN_FAILURE. Only the
        // message strings tell the two cases apart.
        val setup = productComponents.getSetup(productId)
            ?: return Acknowledgement.Failure(
                ProductSetupUseCases.Failure.UNKNOWN_FAILURE,
                "Failed to find Setup component"
            )
        return if (setup.setupComplete(isSetupComplete)) {
            Acknowledgement.Success
        } else Acknowledgement.Failure(
            ProductSetupUseCases.Failure.UNKNOWN_FAILURE,
            "Request failed"
        )
    }

    override suspend fun fetchCountries(productId: ProductId): Request<Set<Locale>, ProductSetupUseCases.Failure> {
        // A null anywhere in the safe-call chain, such as no locales component, falls through to
        // the generic failure below. A component Failure is rebuilt with its reason and message
        // joined by a colon, so reason BUSY with message "timeout" becomes "BUSY:timeout". A
        // Success passes its result through unchanged. fetchRegions follows the same pattern.
        return productComponents.getLocales(productId)?.countries()?.run {
            when (this) {
                is Request.Failure -> Request.Failure(
                    ProductSetupUseCases.Failure.UNKNOWN_FAILURE,
                    "$reason:$message"
                )
                is Request.Success -> Request.Success(result)
            }
        } ?: Request.Failure(
            ProductSetupUseCases.Failure.UNKNOWN_FAILURE,
            "Unexpected error. Failed to get Product for Locales."
        )
    }

    override suspend fun setCountry(
        productId: ProductId,
        countryCode: String,
    ): Acknowledgement<ProductSetupUseCases.Failure> {
        // Acknowledgement.Success is matched by value rather than with is, and is returned as it
        // is. Only Failure has to be rebuilt so that it carries the use-case failure type.
        // setRegion follows the same pattern.
        return productComponents.getLocales(productId)?.setCountryCode(countryCode)?.run {
            when (this) {
                is Acknowledgement.Failure -> Acknowledgement.Failure(
                    ProductSetupUseCases.Failure.UNKNOWN_FAILURE,
                    "$reason:$message"
                )
                Acknowledgement.Success -> Acknowledgement.Success
            }
        } ?: Acknowledgement.Failure(
            ProductSetupUseCases.Failure.UNKNOWN_FAILURE,
            "Unexpected error. Failed to get Product for Locales."
        )
    }

    override suspend fun fetchRegions(productId: ProductId): Request<Set<Region>, ProductSetupUseCases.Failure> {
        return productComponents.getLocales(productId)?.regions()?.run {
            when (this) {
                is Request.Failure -> Request.Failure(
                    ProductSetupUseCases.Failure.UNKNOWN_FAILURE,
                    "$reason:$message"
                )
                is Request.Success -> Request.Success(result)
            }
        } ?: Request.Failure(
            ProductSetupUseCases.Failure.UNKNOWN_FAILURE,
            "Unexpected error. Failed to get Product for Locales."
        )
    }

    override suspend fun setRegion(
        productId: ProductId,
        region: Region,
    ): Acknowledgement<ProductSetupUseCases.Failure> {
        return productComponents.getLocales(productId)?.setRegion(region)?.run {
            when (this) {
                is Acknowledgement.Failure -> Acknowledgement.Failure(
                    ProductSetupUseCases.Failure.UNKNOWN_FAILURE,
                    "$reason:$message"
                )
                Acknowledgement.Success -> Acknowledgement.Success
            }
        } ?: Acknowledgement.Failure(
            ProductSetupUseCases.Failure.UNKNOWN_FAILURE,
            "Unexpected error. Failed to get Product for Locales."
        )
    }

    /**
     * Always succeeds and returns whatever friendlyNameSnapshot currently holds. This function has
     * no failure path.
     */
    override suspend fun getName(productId: ProductId): Request<String, ProductSetupUseCases.Failure> {
        return Request.Success(
            productComponents.getSystemSettings(productId).friendlyNameSnapshot
        )
    }

    override suspend fun setName(
        productId: ProductId,
        newName: String,
    ): Acknowledgement<ProductSetupUseCases.Failure> {
        // Both branches return from setName itself, which works because run is inline. The when
        // must therefore stay exhaustive, or the function no longer ends in a return on every
        // path.
        productComponents.getSystemSettings(productId).setFriendlyName(newName).run {
            when (this) {
                Acknowledgement.Success -> return Acknowledgement.Success
                is Acknowledgement.Failure -> return Acknowledgement.Failure(
                    ProductSetupUseCases.Failure.UNKNOWN_FAILURE,
                    "$reason:$message"
                )
            }
        }
    }

    override suspend fun enableDeviceAnalytics(
        productId: ProductId,
        enable: Boolean,
    ): Acknowledgement<ProductSetupUseCases.Failure> {
        // The component method returns a Boolean, and false becomes an UNKNOWN_FAILURE.
        // acceptGoogleCastTerms, enableGoogleCastAnalytics and enableUpnpServerMode repeat this
        // null-check-then-Boolean pattern.
        val setup = productComponents.getSetup(productId)
            ?: return Acknowledgement.Failure(
                ProductSetupUseCases.Failure.UNKNOWN_FAILURE,
                "Failed to getProduct.  Should never happen"
            )
        return if (setup.enableDeviceAnalytics(enable)) Acknowledgement.Success
        else Acknowledgement.Failure(
            ProductSetupUseCases.Failure.UNKNOWN_FAILURE,
            "Accept Device Analytics request failed."
        )
    }

    override suspend fun acceptGoogleCastTerms(
        productId: ProductId,
        accept: Boolean,
    ): Acknowledgement<ProductSetupUseCases.Failure> {
        val setup = productComponents.getSetup(productId)
            ?: return Acknowledgement.Failure(
                ProductSetupUseCases.Failure.UNKNOWN_FAILURE,
                "Failed to getProduct.  Should never happen"
            )
        return if (setup.acceptGoogleCastTerms(accept)) Acknowledgement.Success
        else Acknowledgement.Failure(
            ProductSetupUseCases.Failure.UNKNOWN_FAILURE,
            "Accept Google Cast terms request failed."
        )
    }

    override suspend fun hasAllowedGoogleCast(
        productId: ProductId
    ): Request<Boolean, ProductSetupUseCases.Failure> {
        // This feature check runs first, so products that have the feature never reach getSetup
        // and cannot fail here.
        if (productComponents.getFeaturesForProduct(
                productId
            ).hasFeature(ProductFeature.GoogleCastsSetupViaHome)
        ) {
            // Products set up via Google Home always report false here.
            return Request.Success(false)
        }
        // The run block always returns from the function. The let branch is therefore reached only
        // when getSetup or hasAllowedGoogleCastTerms returns null.
        productComponents.getSetup(productId)?.hasAllowedGoogleCastTerms()?.run {
            return when (this) {
                is Request.Failure -> Request.Failure(
                    ProductSetupUseCases.Failure.UNKNOWN_FAILURE,
                    "Cant determine Google Cast terms: $reason:$message"
                )
                is Request.Success -> Request.Success(result)
            }
        } ?: let {
            // Only the missing-component path is logged. Failures reported by the setup component
            // are returned without logging.
            Timber.e("Failed to find device for Google Cast term request.  Should really be here.  Most likely a code error.")
            return Request.Failure(
                ProductSetupUseCases.Failure.UNKNOWN_FAILURE,
                "Unexpected error: Failed to find device for Googlecast term request."
            )
        }
    }

    override suspend fun enableGoogleCastAnalytics(
        productId: ProductId,
        enable: Boolean,
    ): Acknowledgement<ProductSetupUseCases.Failure> {
        val setup = productComponents.getSetup(productId)
            ?: return Acknowledgement.Failure(
                ProductSetupUseCases.Failure.UNKNOWN_FAILURE,
                "Failed to get Product.  Should never happen"
            )
        return if (setup.enableGoogleCastAnalytics(enable)) Acknowledgement.Success
        else Acknowledgement.Failure(
            ProductSetupUseCases.Failure.UNKNOWN_FAILURE,
            "Enable Google Cast analytics request failed."
        )
    }

    override suspend fun enableUpnpServerMode(
        productId: ProductId,
        enable: Boolean,
    ): Acknowledgement<ProductSetupUseCases.Failure> {
        val setup = productComponents.getSetup(productId)
            ?: return Acknowledgement.Failure(
                ProductSetupUseCases.Failure.UNKNOWN_FAILURE,
                "Failed to get Product.  Should never happen"
            )
        return if (setup.enableUpnpServerMode(enable)) Acknowledgement.Success
        else Acknowledgement.Failure(
            ProductSetupUseCases.Failure.UNKNOWN_FAILURE,
            "Enable Upnp request failed."
        )
    }

    /**
     * isLegacy and getProductType read system settings directly, without suspending or handling
     * failures. Both rely on getSystemSettings always finding a component.
     */
    override fun isLegacy(productId: ProductId): Boolean =
        productComponents.getSystemSettings(productId).isLegacy

    override fun getProductType(productId: ProductId): ProductType =
        productComponents.getSystemSettings(productId).productType

}

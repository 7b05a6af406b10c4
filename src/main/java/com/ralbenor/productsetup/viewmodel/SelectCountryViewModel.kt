/*
 * Handles country selection during product setup: it sends the chosen country code through
 * ProductSetupUseCases, fetches and orders country lists, and checks whether a product offers a
 * region choice. Each call logs its result and turns a failure into a fallback value of false,
 * null or an empty list, so no failure reaches the caller. The constructor's countryCode only
 * steers ordering: locales whose code contains it sort first.
 */
package com.ralbenor.productsetup.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.entities.setup.Locale
import com.prirador.domain.telemetry.InAppLogger
import com.prirador.domain.usecases.ProductSetupUseCases
import com.ralbenor.productsetup.logGroup
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SelectCountryViewModel(
    private val productId: ProductId,
    private val countryCode: String,
) : ViewModel(), KoinComponent {

    /**
     * The view model takes constructor arguments, which a no-argument factory cannot supply, so
     * this factory passes productId and countryCode through. The unchecked cast only holds when
     * modelClass is SelectCountryViewModel.
     */
    class Factory(
        private val productId: ProductId,
        private val countryCode: String,
    ) : ViewModelProvider.NewInstanceFactory() {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SelectCountryViewModel(
                productId,
                countryCode,
            ) as T
        }
    }

    /**
     * Both dependencies resolve lazily from Koin on first use, so Koin must already have them
     * registered when a suspend method first runs.
     */
    private val logger by inject<InAppLogger>()
    private val setupUseCases by inject<ProductSetupUseCases>()

    // Countries matching the current country code come first, then sorted by name.
    private val comparator = compareBy<Locale>(
        { !it.countryCode.contains(countryCode, ignoreCase = true) },
        { it.name },
    )

    /**
     * This parameter shadows the constructor's countryCode: the chosen code is sent, while the
     * comparator still sorts by the constructor value.
     */
    suspend fun setCountry(countryCode: String): Boolean =
        when (val ack = setupUseCases.setCountry(productId, countryCode)) {
            is Acknowledgement.Success -> {
                logger.log(logGroup, productId, "Country selected: $countryCode")
                true
            }
            is Acknowledgement.Failure<*> -> {
                logger.log(
                    logGroup, productId,
                    "Failed to set locale: ${ack.reason} - ${ack.message}",
                    LogLevel.Warning,
                )
                false
            }
        }

    /**
     * Fetch a list of the prioritised countries supported by the product.
     */
    suspend fun fetchFilteredCountries(): List<Locale>? =
        when (val request = setupUseCases.fetchCountries(productId)) {
            is Request.Failure<*> -> {
                logger.log(
                    logGroup,
                    productId,
                    "Failed to fetch locale: ${request.reason} - ${request.message}",
                    LogLevel.Warning,
                )
                // Null marks a failed fetch, so callers can tell it apart from a success where no
                // locale is prioritised, which gives an empty list.
                null
            }
            is Request.Success -> {
                // The logged count is taken before filtering, so it can exceed the size of the
                // list returned.
                logger.log(logGroup, productId, "Fetched ${request.result.size} countries.")
                request.result
                    .filter { it.isPrioritised }
                    .sortedWith(comparator)
            }
        }

    /**
     * Fetch a list of all countries supported by the product.
     */
    suspend fun fetchAllCountries(): List<Locale> =
        when (val request = setupUseCases.fetchCountries(productId)) {
            is Request.Failure<*> -> {
                logger.log(
                    logGroup,
                    productId,
                    "Failed to fetch countries: ${request.reason} - ${request.message}",
                    LogLevel.Warning,
                )
                // Unlike fetchFilteredCountries, a failure here looks the same as a product with
                // no countries.
                emptyList()
            }
            is Request.Success -> {
                logger.log(logGroup, productId, "Received ${request.result.size} countries.")
                // With countryCode "gb", locales with codes "GB" and "gbx" come first, since false
                // sorts before true, then every group orders by name.
                request.result
                    .sortedWith(comparator)
            }
        }

    /**
     * Does the product have more than one supported region?
     * This check fetches the product's regions and checks that more than one is available.
     */
    suspend fun hasRegionChoices(): Boolean =
        when (val request = setupUseCases.fetchRegions(productId)) {
            is Request.Failure<*> -> {
                logger.log(
                    logGroup,
                    productId,
                    "Failed to fetch countries: ${request.reason} - ${request.message}",
                    LogLevel.Warning,
                )
                false
            }
            is Request.Success -> {
                logger.log(
                    logGroup,
                    productId,
                    "Has regions: ${request.result.size > 1}",
                )
                // A single region gives false, the same result as a failed fetch.
                request.result.size > 1
            }
        }

}

/*
 * Adapts a callback-based locale object to the suspending Locales interface, reporting countries
 * and regions and applying a chosen country or region. Every public method first refreshes the
 * shared `locale` through updateLocale and returns UNKNOWN_ERROR if that refresh reports an error,
 * so later reads see current children and country. The private helpers bridge each callback to a
 * coroutine with suspendCoroutine and treat a null error as success.
 */
package com.ralbenor.nstream.device.settings

import com.prirador.domain.entities.setup.Locale
import com.prirador.domain.entities.setup.Region
import com.ralbenor.leo.LeoCountry
import com.ralbenor.leo.LeoLocale
import com.ralbenor.leo.LeoProduct
import com.ralbenor.leo.LeoRootObject
import com.ralbenor.naimproduct.model.Locales
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import timber.log.Timber

class LeoLocaleSettings(
    private val leo: LeoProduct,
    private val locale: LeoLocale
) : Locales {

    /**
     * Anonymous Locale objects keep identity equality, so toSet never merges entries and each
     * child yields one element.
     */
    override suspend fun countries(): Request<Set<Locale>, Locales.Failure> {
        if (!updateLocale()) {
            return Request.Failure(Locales.Failure.UNKNOWN_ERROR, "Failed to fetch countries")
        }
        val countries = locale.childrenList.map {
            object : Locale {
                override val name: String = it.name
                // The country code is the last segment of the country's ussi
                override val countryCode: String = it.ussi.split("/").last()
                override val isPrioritised: Boolean = it.isPick
            }
        }.toSet()
        return Request.Success(countries)
    }

    override suspend fun setCountryCode(countryCode: String): Acknowledgement<Locales.Failure> {
        if (!updateLocale()) {
            return Acknowledgement.Failure(Locales.Failure.UNKNOWN_ERROR, "Failed to fetch countries")
        }
        // Matching is case-insensitive on the last ussi segment, so a child with ussi "x/y/GB"
        // matches "gb"; if several match, the first in list order wins.
        val country = locale.childrenList.firstOrNull { it.ussi.split("/").last().equals(countryCode, ignoreCase = true) }
            ?: return Acknowledgement.Failure(Locales.Failure.UNKNOWN_ERROR, "Country code $countryCode not found.  Are you making it up?")

        // The full ussi of the matched child is sent, not the code the caller passed.
        return if (setCountry(country.ussi)) Acknowledgement.Success
        else Acknowledgement.Failure(Locales.Failure.UNKNOWN_ERROR, "Failed to set country foe $countryCode")
    }

    override suspend fun regions(): Request<Set<Region>, Locales.Failure> {
        if (!updateLocale()) {
            return Request.Failure(Locales.Failure.UNKNOWN_ERROR, "Failed to fetch country")
        }
        // Regions always come from the country currently set on the refreshed locale, which is
        // updated as its own object before its children are read.
        val country = fetchCountry(LeoCountry(locale.country, locale.country, leo))
            ?: return Request.Failure(Locales.Failure.UNKNOWN_ERROR, "Failed to fetch regions")

        val regions = country.childrenList.map {
            object : Region {
                override val name: String = it.name
            }
        }.toSet()
        return Request.Success(regions)
    }

    override suspend fun setRegion(region: Region): Acknowledgement<Locales.Failure> {
        if (!updateLocale()) {
            return Acknowledgement.Failure(Locales.Failure.UNKNOWN_ERROR, "Failed to fetch locales")
        }

        // Only the region's name is sent, paired with the country read from the refreshed locale.
        return if (setCountryAndRegion(locale.country, region.name)) Acknowledgement.Success
        else Acknowledgement.Failure(Locales.Failure.UNKNOWN_ERROR, "Failed to set region: ${region.name}.")
    }

    /**
     * suspendCoroutine needs the callback to fire exactly once: a second resume throws
     * IllegalStateException, and no call leaves the caller suspended forever.
     */
    private suspend fun updateLocale(): Boolean = suspendCoroutine { cont ->
        locale.update(object : LeoRootObject.OnResult<LeoRootObject> {
            override fun result(root: LeoRootObject?, e: Throwable?) {
                cont.resume(e == null)
            }
        })
    }

    /**
     * On success this returns the same instance that was passed in, after its update has run; on
     * error it logs and returns null.
     */
    private suspend fun fetchCountry(country: LeoCountry): LeoCountry? = suspendCoroutine { cont ->
        country.update(object : LeoRootObject.OnResult<LeoRootObject> {
            override fun result(root: LeoRootObject?, e: Throwable?) {
                if (e != null) {
                    Timber.e("Unable to get country: ${e.localizedMessage}")
                    cont.resume(null)
                } else {
                    cont.resume(country)
                }
            }
        })
    }

    private suspend fun setCountry(country: String): Boolean = suspendCoroutine { cont ->
        locale.setCountry(country, object : LeoRootObject.OnResult<Boolean> {
            // The Boolean payload is ignored; success means only that no error arrived.
            override fun result(b: Boolean?, e: Throwable?) {
                cont.resume(e == null)
            }
        })
    }

    private suspend fun setCountryAndRegion(countryUssi: String, regionName: String): Boolean = suspendCoroutine { cont ->
        locale.setCountryAndRegion(countryUssi, regionName, object : LeoRootObject.OnResult<Boolean> {
            // As in setCountry, only the absence of an error decides the result.
            override fun result(b: Boolean?, e: Throwable?) {
                cont.resume(e == null)
            }
        })
    }

}

/*
 * Declares the Retrofit calls for the system locale. A GET reads system/locale, PUTs set the
 * country alone or together with a region as query values, and another GET fetches one country
 * resource by its path.
 */
package com.ralbenor.leolib.data.repository

import com.ralbenor.leolib.data.model.system.Country
import com.ralbenor.leolib.data.model.system.Locale
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface LocaleAPI {

    @GET(LOCALE)
    suspend fun details(): Response<Locale>

    @PUT(LOCALE)
    suspend fun setCountry(@Query("country") countryUssi: String): Response<Unit>

    @PUT(LOCALE)
    suspend fun setCountryAndRegion(@Query("country") countryUssi: String, @Query("region") region: String): Response<Unit>

    /**
     * Unlike setCountry, which sends the country ussi as a query value, this puts it unencoded
     * into the path so its slashes stay separators.
     */
    @GET("{locale}")
    suspend fun country(@Path("locale", encoded = true) countryUssi: String): Response<Country>

    companion object {
        const val LOCALE = "system/locale"
    }

}

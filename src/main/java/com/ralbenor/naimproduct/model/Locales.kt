/*
 * Queries the available countries and regions as sets and applies a country code or region. Every
 * call suspends and can fail only with UNKNOWN_ERROR.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.setup.Locale
import com.prirador.domain.entities.setup.Region
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request

interface Locales
{
    enum class Failure {
        UNKNOWN_ERROR
    }

    suspend fun countries() : Request<Set<Locale>, Failure>
    suspend fun regions() : Request<Set<Region>, Failure>

    suspend fun setCountryCode(countryCode: String) : Acknowledgement<Failure>
    suspend fun setRegion(region: Region) : Acknowledgement<Failure>
}

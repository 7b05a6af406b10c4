/*
 * Converts every leolib locale value into a domain locale details object and forwards it
 * downstream, one output for each input.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.entities.locale.LocaleDetails
import com.ralbenor.leolib.data.model.system.Locale
import kotlinx.coroutines.flow.FlowCollector

internal class LocaleDetailsFlowMappedCollector(
    private val downstream: FlowCollector<LocaleDetails>
) : FlowCollector<Locale> {

    override suspend fun emit(value: Locale) {

        LocaleDetails(
            language = value.language,
            country = value.country,
            region = value.region,
            countriesCount = value.totalCount,
            countries = value.countries.map { LocaleDetails.Country(it.name, it.ussi, it.isCommon) }
        ).also {
            downstream.emit(it)
        }
    }
}

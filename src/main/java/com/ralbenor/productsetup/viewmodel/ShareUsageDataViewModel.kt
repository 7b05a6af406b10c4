/*
 * Records the answer to the usage-data prompt by storing the choice and marking the prompt as
 * shown, then passes the same choice to analytics opt-in.
 */
package com.ralbenor.productsetup.viewmodel

import androidx.lifecycle.ViewModel
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.prirador.domain.usecases.PersistentStoreUseCases
import com.prirador.domain.usecases.PersistentStoreUseCases.BooleanPreference
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ShareUsageDataViewModel : ViewModel(), KoinComponent {
    private val persistentStoreUseCases: PersistentStoreUseCases by inject()
    private val analytics: AnalyticsUseCases by inject()

    fun collectNaimUsageData(enable: Boolean) {
        persistentStoreUseCases.set(BooleanPreference.HAS_ALLOWED_APP_ANALYTICS, enable)
        // Set to true for either answer, so the option counts as shown even when declined.
        persistentStoreUseCases.set(BooleanPreference.HAS_SHOWN_APP_ANALYTICS_OPTION, true)

        when (enable) {
            true -> analytics.setOptIn(true)
            false -> analytics.setOptIn(false)
        }
    }
}

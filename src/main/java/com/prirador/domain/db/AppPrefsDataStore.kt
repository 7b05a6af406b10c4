/*
 * Declares the app preference store. The share-usage flag is read as a Flow and written by a
 * suspend setter, while appearance and theme are held as StateFlows.
 */
package com.prirador.domain.db

import com.prirador.domain.entities.appsettings.AppAppearance
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface AppPrefsDataStore {

    val showCertificateSettings: Boolean

    fun isShareUsageEnabled(): Flow<Boolean>
    suspend fun setShareUsageEnabled(enabled: Boolean)

    val appTheme: StateFlow<Int>
    val appAppearance: StateFlow<AppAppearance>

    /**
     * Appearance is set without suspending, unlike the share-usage flag.
     */
    fun setAppAppearance(appearance: AppAppearance)
    fun themeForAppearance(appAppearance: AppAppearance): Int
    fun resetApp()
    fun getAutoSelectHeadphoneAddress(): String
    fun setAutoSelectHeadphoneAddress(value: String)
}

/*
 * Stores and reads app settings through injected persistent-store use cases, with other
 * collaborators also injected via Koin. Appearance and theme are exposed as state flows whose
 * starting values are read when the instance is created. The analytics switch is passed to
 * analytics and Sentry before it is persisted. The chosen headphone address is cached in memory
 * after its first read. A reset clears preferences and caches.
 */
package com.ralbenor.nstream.repository.implementations

import android.content.Context
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_UNDEFINED
import androidx.lifecycle.asFlow
import com.prirador.domain.db.AppPrefsDataStore
import com.prirador.domain.entities.appsettings.AppAppearance
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.prirador.domain.telemetry.InAppLogger
import com.prirador.domain.usecases.PersistentStoreUseCases
import com.prirador.domain.usecases.PersistentStoreUseCases.AppAppearancePreference
import com.prirador.domain.usecases.PersistentStoreUseCases.BooleanPreference
import com.prirador.domain.usecases.PersistentStoreUseCases.StringPreference
import com.ralbenor.nstream.AppPrefs
import com.ralbenor.nstream.R
import com.ralbenor.nstream.device.UpnpManager
import com.ralbenor.nstream.ui.StandardImageCache
import com.ralbenor.util.SentryProvisioning
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FocalAppPrefsImpl(val context: Context) : AppPrefsDataStore,KoinComponent {

    private val inAppLogger: InAppLogger by inject()
    private val persistentStoreUseCases: PersistentStoreUseCases by inject()

    private val sentryProvisioning: SentryProvisioning by inject()
    private val analyticsUseCases: AnalyticsUseCases by inject()

    /**
     * Seeded once from storage at construction; setAppAppearance writes storage and then this
     * flow, so collectors see the new value.
     */
    override val appAppearance =
        MutableStateFlow(persistentStoreUseCases.get(AppAppearancePreference.APP_APPEARANCE))

    /**
     * Declared after appAppearance because property initializers run top to bottom, and this one
     * reads appAppearance.value.
     */
    override val appTheme =
        MutableStateFlow(themeForAppearance(appAppearance.value))

    /**
     * A null value (preference never set) and false both map to false.
     */
    override fun isShareUsageEnabled(): Flow<Boolean> =
        persistentStoreUseCases.observePreference(BooleanPreference.HAS_ALLOWED_APP_ANALYTICS).asFlow().map { it == true }

    /**
     * Analytics and Sentry are switched before the value is persisted.
     */
    override suspend fun setShareUsageEnabled(enabled: Boolean) {
        inAppLogger.log("PROVISION", "Application Analytics set to: $enabled")
        analyticsUseCases.setOptIn(enabled)
        sentryProvisioning.enableSentryLogging(enabled)
        persistentStoreUseCases.set(BooleanPreference.HAS_ALLOWED_APP_ANALYTICS, enabled)
    }

    /**
     * Null means the store has not been read yet.
     */
    private var selectedHeadphoneAddress : String? = null
    /**
     * The first call reads the store and caches the result, and later calls return the cached
     * value without reading the store.
     */
    override fun getAutoSelectHeadphoneAddress(): String {
            val address = selectedHeadphoneAddress ?: persistentStoreUseCases.get(StringPreference.SELECTED_HEADPHONE)
            selectedHeadphoneAddress = address
            return address
        }
    /**
     * Writes the store and then the cache, so the next get returns this value.
     */
    override fun setAutoSelectHeadphoneAddress(value: String) {
            persistentStoreUseCases.set(StringPreference.SELECTED_HEADPHONE, value)
            selectedHeadphoneAddress = value
        }

    override fun setAppAppearance(appearance: AppAppearance) {
        persistentStoreUseCases.set(AppAppearancePreference.APP_APPEARANCE, appearance)
        appAppearance.value = appearance
    }

    /**
     * Light gives Focal and Dark gives Naim; any other value follows the device's current
     * night-mode bits.
     */
    override fun themeForAppearance(appAppearance: AppAppearance): Int {
        return when (appAppearance) {
            AppAppearance.Light -> R.style.Focal
            AppAppearance.Dark -> R.style.Naim
            else -> {
                // Follow the system night mode: only an explicit night setting selects the dark theme
                when (context.resources.configuration.uiMode and UI_MODE_NIGHT_MASK) {
                    UI_MODE_NIGHT_UNDEFINED, UI_MODE_NIGHT_NO -> R.style.Focal
                    else -> R.style.Naim
                }
            }
        }
    }

    /**
     * Read from the store on every access, without caching.
     */
    override val showCertificateSettings: Boolean
        get() = persistentStoreUseCases.get(BooleanPreference.NAIMCERT_SETTINGS_FOUND)

    /**
     * Safe calls skip the UPnP cache step when no manager or list manager exists;
     * pref_has_connected is written after the full clear, so it ends up stored as false.
     */
    override fun resetApp() {
        AppPrefs.removeAllPreferences()
        UpnpManager.getInstance()?.getUPnP()?.listManager?.deleteCache()
        StandardImageCache.clearImageCache()
        AppPrefs.setPreference("pref_has_connected", false)
    }
}

/*
 * Owns the on-device stores. Auth, group, up/down preset and base-URL cache storage all wrap one
 * lazily created `DataStoreImpl`, while `paramCache` uses its own private SharedPreferences file.
 * The first read of any of the four wrapping stores also creates the shared `DataStore`.
 */
package io.mimi.sdk.core.internal.graph

import android.content.Context
import android.content.SharedPreferences
import io.mimi.sdk.core.internal.api.dns.cache.PersistentBaseUrlStorageBroker
import io.mimi.sdk.core.internal.processing.ParamCache
import io.mimi.sdk.core.securestore.AuthStore
import io.mimi.sdk.core.securestore.AuthStorePreferencesImpl
import io.mimi.sdk.core.securestore.DataStore
import io.mimi.sdk.core.securestore.DataStoreImpl
import io.mimi.sdk.core.securestore.GroupStore
import io.mimi.sdk.core.securestore.GroupStorePreferencesImpl
import io.mimi.sdk.core.securestore.UpDownPresetStore
import io.mimi.sdk.core.securestore.UpDownPresetStorePreferencesImpl
import io.mimi.sdk.core.util.MimiLog

/**
 * The [DataModule] is responsible for providing the different data store implementations.
 */
internal class DataModule(
    private val context: Context,
) {

    /**
     * Private and lazy, so every wrapping store below writes through this single `DataStoreImpl`.
     */
    private val dataStore: DataStore by lazy {
        DataStoreImpl(context).also {
            MimiLog.log.d("Instance created: DataStoreImpl (tag=${it.hashCode()})")
        }
    }


    val authStore: AuthStore by lazy {
        AuthStorePreferencesImpl(dataStore).also {
            MimiLog.log.d("Instance created: AuthStorePreferencesImpl (tag=${it.hashCode()})")
        }
    }


    val groupStore: GroupStore by lazy {
        GroupStorePreferencesImpl(dataStore).also {
            MimiLog.log.d("Instance created: GroupStorePreferencesImpl (tag=${it.hashCode()})")
        }
    }


    val upDownPresetStore: UpDownPresetStore by lazy {
        UpDownPresetStorePreferencesImpl(dataStore).also {
            MimiLog.log.d("Instance created: UpDownPresetStorePreferencesImpl (tag=${it.hashCode()})")
        }
    }


    /**
     * Uses an explicit block instead of `also`, but the effect is the same: create, log, return.
     * `ApiConfigModule`'s expiring cache persists base URLs through this instance.
     */
    val baseUrlCacheStore: PersistentBaseUrlStorageBroker by lazy {
        val cache = PersistentBaseUrlStorageBroker(dataStore)
        MimiLog.log.d("Instance created: PersistentBaseUrlStorageBroker (tag=${cache.hashCode()})")
        cache
    }

    /**
     * Reads its preferences only on first access, so the SharedPreferences file is not opened
     * until processing needs the cache.
     */
    val paramCache: ParamCache by lazy {
        ParamCache(
            store = provideCacheBackingPreferences()
        ).also {
            MimiLog.log.d("Instance created: ParamCache (tag=${it.hashCode()})")
        }
    }

    /**
     * Opens a preferences file private to the app; if the lookup yields null, `error` throws an
     * IllegalStateException instead of returning null.
     */
    private fun provideCacheBackingPreferences(): SharedPreferences {
        return context.getSharedPreferences(
            "mimi_processing_cache", Context.MODE_PRIVATE
        ) ?: error("PreferencesFactory not yet set up")
    }
}

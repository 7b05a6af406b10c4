/*
 * Caches lists of DeviceDescriptor as JSON keyed by an identifier string, using two separate
 * stores that share one name: a Preferences DataStore behind the suspending
 * fetchCache/saveDeviceList, and SharedPreferences behind the blocking
 * fetchCacheSharedPrefs/saveCacheSharedPrefs. A list saved through one pair is not returned by the
 * other pair. Moshi, with BooleanAdapter and ModelAdapter registered, does the conversion in both
 * directions. Every read returns an empty list when nothing usable is stored.
 */
package com.ralbenor.leolib.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.ralbenor.leolib.data.adapters.BooleanAdapter
import com.ralbenor.leolib.data.adapters.ModelAdapter
import com.ralbenor.leolib.data.discovery.DeviceDescriptor
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

internal class DiscoveryCacheManager(
    private val context: Context,
) {
    /**
     * Moshi consults adapters in the order they were added, so the two custom adapters take
     * precedence over the reflective Kotlin factory for the types they handle.
     */
    private val moshi = Moshi.Builder()
        .add(BooleanAdapter())
        .add(ModelAdapter())
        .add(KotlinJsonAdapterFactory())
        .build()

    companion object {
        // Declared once in the companion so every instance shares a single DataStore for the file,
        // as DataStore allows only one active instance per file.
        private val Context.discoveryDataStore: DataStore<Preferences> by preferencesDataStore(name = CACHE_KEY)
        // Names both the DataStore file and the SharedPreferences file.
        private const val CACHE_KEY = "DISCOVERY_CACHE"
    }

    suspend fun fetchCache(identifier: String): List<DeviceDescriptor> {
        val json: String? = context.discoveryDataStore.data
            .map {
                val cacheKey = getDataStoreKeyForIdentifier(
                    identifier,
                )
                it[cacheKey]
            }
            .first()
        // A missing key, a blank string, or JSON that parses to null all give an empty list;
        // malformed JSON is not caught here and surfaces from Moshi.
        return if (json.isNullOrBlank()) {
            emptyList()
        } else {
            moshi.adapter<List<DeviceDescriptor>>(
                Types.newParameterizedType(
                    List::class.java,
                    DeviceDescriptor::class.java,
                ),
            ).fromJson(json)
                ?: emptyList()
        }
    }

    fun fetchCacheSharedPrefs(identifier: String): List<DeviceDescriptor> {
        val json: String? = context.getSharedPreferences(
            CACHE_KEY,
            Context.MODE_PRIVATE,
        ).getString(identifier, "")
        return if (json.isNullOrBlank()) {
            emptyList()
        } else {
            moshi.adapter<List<DeviceDescriptor>>(
                Types.newParameterizedType(
                    List::class.java,
                    DeviceDescriptor::class.java,
                ),
            ).fromJson(json)
                ?: emptyList()
        }
    }

    fun saveCacheSharedPrefs(
        identifier: String,
        devices: List<DeviceDescriptor>,
    ) {
        val listType = Types.newParameterizedType(List::class.java, DeviceDescriptor::class.java)
        val jsonAdapter = moshi.adapter<List<DeviceDescriptor>>(listType)
        val json = jsonAdapter.toJson(devices)
        val editor = context.getSharedPreferences(
            CACHE_KEY,
            Context.MODE_PRIVATE,
        ).edit()
        // Writing under the identifier replaces any list previously stored for it.
        editor.putString(identifier, json)
        editor.commit()
        editor.apply()
    }

    suspend fun saveDeviceList(
        identifier: String,
        devices: List<DeviceDescriptor>,
    ) {
        val listType = Types.newParameterizedType(List::class.java, DeviceDescriptor::class.java)
        val jsonAdapter = moshi.adapter<List<DeviceDescriptor>>(listType)
        val json = jsonAdapter.toJson(devices)

        saveDevices(identifier = identifier, json = json)
    }

    private suspend fun saveDevices(identifier: String, json: String) {
        // edit applies the change as one transaction and suspends until it has been persisted.
        context.discoveryDataStore.edit {
            val cacheKey = getDataStoreKeyForIdentifier(
                identifier,
            )
            it[cacheKey] = json
        }
    }

    private fun getDataStoreKeyForIdentifier(
        identifier: String,
    ): Preferences.Key<String> {
        // The identifier itself is the key, so a given identifier maps to one entry per store.
        return stringPreferencesKey(identifier)
    }
}

/*
 * Persists equalizer presets in a Preferences DataStore. The preset list is stored as a string set
 * of JSON-encoded presets, and the current preset is kept under its own string key. Each write
 * runs in an edit transaction that reads the stored set and replaces it whole. Each read maps the
 * store's data flow to decoded objects, so collectors receive a fresh value after every change.
 */
package com.ralbenor.focal.model.implementations.db

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.prirador.domain.db.EqDataStore
import com.prirador.domain.entities.focal.EQPreset
import com.ralbenor.focal.model.implementations.entities.EQPresetImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

/**
 * Implementation handling EQ data locally on the device
 */
class EqDataStoreImpl(private val context: Context) : EqDataStore {

    /**
     * All three keys in the companion object live in this single store file, named by EQ_DB_NAME.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(EQ_DB_NAME)

    override suspend fun savePresetList(list: List<EQPreset>) {
        context.dataStore.edit { eqPresetStore ->
            eqPresetStore[stringSetPreferencesKey(EQ_PRESETS_SET_KEY)] = list.map {
                // Each preset must already be an EQPresetImpl, or the cast throws. The new set
                // replaces the stored one entirely, and presets that encode to the same JSON
                // collapse into one entry.
                Json.encodeToString(EQPresetImpl.serializer(), it as EQPresetImpl)
            }.toMutableSet()
        }
    }

    override suspend fun getPresetList(): Flow<List<EQPreset>> {

        return context.dataStore.data.map { eqPresetStore ->
            val eqPresetList = mutableListOf<EQPresetImpl>()
            // If nothing has been saved yet, the key is absent and the flow emits an empty list.
            eqPresetStore[stringSetPreferencesKey(EQ_PRESETS_SET_KEY)]?.forEach {
                eqPresetList.add(Json.decodeFromString(EQPresetImpl.serializer(), it))
            }

            eqPresetList
        }
    }

    override suspend fun addPresetToList(eqPreset: EQPreset) {
        // The fields are copied into an EQPresetImpl so that any EQPreset implementation can be
        // serialized.
        val eqPresetImpl = EQPresetImpl(
            eqPreset.type,
            eqPreset.band1Gain,
            eqPreset.band2Gain,
            eqPreset.band3Gain,
            eqPreset.band4Gain,
            eqPreset.band5Gain,
            eqPreset.isDefault
        )

        context.dataStore.edit { eqPresetStore ->

            eqPresetStore[stringSetPreferencesKey(EQ_PRESETS_SET_KEY)] =
                (eqPresetStore[stringSetPreferencesKey(EQ_PRESETS_SET_KEY)]?.toMutableSet()
                    ?: mutableSetOf()).apply {
                    // Because the stored value is a set, adding an identical preset changes
                    // nothing. A preset with the same type but different gains becomes a second
                    // entry.
                    add(
                        Json.encodeToString(
                            EQPresetImpl.serializer(),
                            eqPresetImpl
                        )
                    )
                }
        }
    }

    override suspend fun removePresetFromList(preset: EQPreset) {
        context.dataStore.edit { eqPresetStore ->
            val eqPresetSet =
                eqPresetStore[stringSetPreferencesKey(EQ_PRESETS_SET_KEY)]?.toMutableSet()
                    ?: mutableSetOf()
            val eqPresetList = mutableListOf<EQPresetImpl>()
            eqPresetSet.forEach {
                eqPresetList.add(Json.decodeFromString(EQPresetImpl.serializer(), it))
            }
            // Presets are matched by type only, and only the first match is removed. For example,
            // if two stored entries are both "Rock", one of them remains afterwards.
            val index = eqPresetList.indexOfFirst { it.type == preset.type }
            if (index >= 0) {
                eqPresetList.removeAt(index)
            }

            val eqPresetListAsString = mutableSetOf<String>()
            eqPresetList.forEach { currentPreset ->
                eqPresetListAsString.add(
                    Json.encodeToString(
                        EQPresetImpl.serializer(),
                        currentPreset
                    )
                )
            }
            // The set is written back even when no preset matched, which leaves the stored content
            // unchanged.
            eqPresetStore[stringSetPreferencesKey(EQ_PRESETS_SET_KEY)] = eqPresetListAsString
        }
    }

    override suspend fun saveCurrentPreset(eqPreset: EQPreset) {
        val eqPresetImpl = EQPresetImpl(
            eqPreset.type,
            eqPreset.band1Gain,
            eqPreset.band2Gain,
            eqPreset.band3Gain,
            eqPreset.band4Gain,
            eqPreset.band5Gain,
            eqPreset.isDefault
        )

        context.dataStore.edit { eqPresetStore ->
            val currentEqPreset = Json.encodeToString(EQPresetImpl.serializer(), eqPresetImpl)
            // Overwrites the current preset only; the saved list is neither checked nor changed.
            eqPresetStore[stringPreferencesKey(EQ_CURRENT_PRESET)] = currentEqPreset
        }
    }

    override suspend fun getCurrentPreset(): Flow<EQPreset> {
        return context.dataStore.data.map { eqPresetStore ->
            var defaultPreset = EQPresetImpl("None", 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, false)
            eqPresetStore[stringPreferencesKey(EQ_CURRENT_PRESET)]?.let {
                defaultPreset = Json.decodeFromString(EQPresetImpl.serializer(), it)
            }
            defaultPreset
        }
    }

    companion object {
        private const val EQ_DB_NAME = "focal_eq_data_store_db"
        private const val EQ_PRESETS_SET_KEY = "focal_eq_presets_set"
        private const val EQ_CURRENT_PRESET = "focal_eq_current_preset"
    }
}

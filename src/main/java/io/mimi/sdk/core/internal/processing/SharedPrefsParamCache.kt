/*
 * Stores processing parameters in SharedPreferences as JSON, one entry per parameter class keyed
 * by its simple name, so each class holds at most one value. get reads that entry and decodes it
 * with the Moshi adapter built for the class, returning null when nothing is stored; set picks the
 * adapter from the value's runtime type and overwrites the entry; remove drops one entry and clear
 * empties the preferences.
 */
package io.mimi.sdk.core.internal.processing

import android.content.SharedPreferences
import com.squareup.moshi.JsonAdapter
import io.mimi.sdk.core.change
import io.mimi.sdk.core.moshi
import io.mimi.sdk.core.model.processing.ProcessingParameterV1
import kotlin.reflect.KClass

internal class SharedPrefsParamCache(private val prefs: SharedPreferences) : ParamCache {
    /**
     * Only these three classes get adapters, so get fails its checkNotNull for any other class
     * that has a stored string.
     */
    private val adapters = listOf(
        ProcessingParameterV1.IsEnabled::class,
        ProcessingParameterV1.Intensity::class,
        ProcessingParameterV1.Preset::class,
    ).map {
        it to moshi.adapter(it.java)
    }.toMap()

    override fun <T : ProcessingParameterV1> get(key: KClass<T>): T? {
        return prefs.getString(key.simpleName, null)
            ?.let { json ->
                checkNotNull(adapters[key]) { "No JSON adapter found for class ${key.qualifiedName}" }
                    .fromJson(json) as T
            }
    }

    override fun set(value: ProcessingParameterV1) {
        prefs.change {
            putString(
                value::class.simpleName,
                when (value) {
                    is ProcessingParameterV1.IsEnabled -> (adapters[value::class] as JsonAdapter<ProcessingParameterV1.IsEnabled>).toJson(value)
                    is ProcessingParameterV1.Intensity -> (adapters[value::class] as JsonAdapter<ProcessingParameterV1.Intensity>).toJson(value)
                    is ProcessingParameterV1.Preset -> (adapters[value::class] as JsonAdapter<ProcessingParameterV1.Preset>).toJson(value)
                } ?: throw IllegalArgumentException("No adapter for $value.")
            )
        }
    }

    override fun remove(value: KClass<out ProcessingParameterV1>) {
        prefs.change { remove(value.simpleName) }
    }

    override fun clear() {
        prefs.change { clear() }
    }
}

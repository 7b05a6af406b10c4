/*
 * Stores input-source settings in the app's default shared preferences: a per-product source
 * order, saved as one comma-joined string, and a favourites flag that defaults to true. From
 * construction on, it listens for preference changes and passes each new favourites value to the
 * callback its creator supplies.
 */
package com.ralbenor.nstream.device.inputs

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.prirador.domain.entities.ids.ProductId
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class InputSourcePreferences(
    productId: ProductId,
    private val onShowFavouritesUpdated: (Boolean) -> Unit
) : SharedPreferences.OnSharedPreferenceChangeListener, KoinComponent {
    private val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(get<Context>())
    /**
     * Prefixing with the product id keeps a separate saved order for each product; the favourites
     * key below has no prefix, so all products share that flag.
     */
    private val inputSourceOrderPreferenceKey = productId.value + "inputSourceOrderPreferenceKey"
    private val showFavouritesPreferenceKey = "SHOW_FAVOURITES_SOURCE"

    init {
        sharedPreferences.registerOnSharedPreferenceChangeListener(this)
    }

    /**
     * Read once at construction and null when nothing is saved. An empty list is stored as an
     * empty string, which reads back here as a list holding one empty id.
     */
    var inputSourceOrder = sharedPreferences.getString(inputSourceOrderPreferenceKey, null)?.split(
        ","
    )
        set(value) {
            field = value
            sharedPreferences.edit {
                putString(inputSourceOrderPreferenceKey, value?.joinToString(","))
            }
        }

    val showFavourites
        get() = sharedPreferences.getBoolean(showFavouritesPreferenceKey, true)


    override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
        if (key == showFavouritesPreferenceKey) {
            onShowFavouritesUpdated(showFavourites)
        }
    }
}

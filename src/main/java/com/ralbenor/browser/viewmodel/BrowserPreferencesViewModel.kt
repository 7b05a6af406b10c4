/*
 * Exposes browser display preferences from injected PersistentStoreUseCases and turns the grid
 * flag into a RecyclerView layout manager. Reads and writes go straight to the store, and nothing
 * is cached here.
 */
package com.ralbenor.browser.viewmodel

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.prirador.domain.usecases.PersistentStoreUseCases
import com.prirador.domain.usecases.PersistentStoreUseCases.BooleanPreference
import com.ralbenor.browser.R

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BrowserPreferencesViewModel : ViewModel(), KoinComponent {
    private val persistentStoreUseCases: PersistentStoreUseCases by inject()

    /**
     * Each access builds a new mapped LiveData; a null stored value maps to false.
     */
    val isGridView: LiveData<Boolean>
        get() = persistentStoreUseCases.observePreference(BooleanPreference.BROWSER_IS_GRID).map { it == true }

    fun isTapTrackForOptions(): Boolean = persistentStoreUseCases.get(BooleanPreference.TAP_TRACK_FOR_OPTIONS)

    fun setGridView(gridView: Boolean) {
        persistentStoreUseCases.set(BooleanPreference.BROWSER_IS_GRID, gridView)
    }

    // Grid layout when grid view is on, plain list otherwise
    fun layoutManager(context: Context): LinearLayoutManager {
        // Reads the current value of a freshly built LiveData, so anything but true, including
        // null, gives the plain list layout.
        return if (isGridView.value == true) {
            // The column count comes from a resource, so it can differ between device
            // configurations.
            GridLayoutManager(
                context,
                context.resources.getInteger(R.integer.browser_grid_span_count)
            )
        } else {
            LinearLayoutManager(context)
        }
    }
}

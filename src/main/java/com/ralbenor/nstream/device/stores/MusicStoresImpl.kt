/*
 * Publishes the device's music stores as a StateFlow that starts as an empty list. When
 * hasMusicStores is true, it both watches for store changes and requests a complete listing, and
 * each successful result goes through update(). Otherwise the list stays empty. Errors are only
 * logged and leave the current value unchanged.
 */
package com.ralbenor.nstream.device.stores

import com.prirador.domain.entities.MusicStore
import com.ralbenor.leo.LeoStores
import com.ralbenor.naimproduct.model.MusicStores

import kotlinx.coroutines.flow.MutableStateFlow

import timber.log.Timber

class MusicStoresImpl(
    stores: LeoStores,
    hasMusicStores: Boolean,
    override val canViewNetworkDrives: Boolean
) : MusicStores {
    override val musicStores = MutableStateFlow<List<MusicStore>>(listOf())

    init {
        if (hasMusicStores) {
            stores.observe { observed, error ->
                if (observed != null && error == null) {
                    observed.update()
                } else if (error != null) {
                    Timber.e("Error observing store: %s", error.localizedMessage)
                }
            }
            stores.ensureComplete { _, error ->
                if (error == null) {
                    stores.update()
                } else {
                    Timber.e("Error completing stores: %s", error.localizedMessage)
                }
            }
        }
    }

    private fun LeoStores.update() {
        // A null storesList keeps the previous value rather than emptying it, so collectors never
        // see a spurious empty list.
        musicStores.value = this.storesList?.let { list ->
            list.map { store ->
                object : MusicStore {

                }
            }
        } ?: musicStores.value
    }
}

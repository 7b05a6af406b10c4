/*
 * Builds a MediatorLiveData of the favourites bundle that listens to several FavouritesImpl
 * sources at once. The Leo, Tidal and Qobuz favourites streams feed it through their own
 * observers. Favourite-state changes, Qobuz credentials and Tidal login only ask impl to refresh
 * and never post to the mediator directly.
 */
package com.ralbenor.nstream.device.favourites

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.asLiveData
import com.prirador.domain.entities.ids.Favourited
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.nstream.device.DeviceManager
import kotlinx.coroutines.launch

class FavouritesMediatorFactory(private val impl: FavouritesImpl) : Function0<MediatorLiveData<FavouritesImpl.TemporaryBundleOfEveryThing>> {

    override fun invoke(): MediatorLiveData<FavouritesImpl.TemporaryBundleOfEveryThing> {
        val data = MediatorLiveData<FavouritesImpl.TemporaryBundleOfEveryThing>()
        data.addSource(impl.leoFavourites, LeoFavouritesObserver(data))
        data.addSource(impl.tidalFavourites, TidalFavouritesObserver(data))
        data.addSource(impl.qobuzFavourites, QobuzFavouritesObserver(data))
        // The flow becomes LiveData that is collected only while the mediator is active. Each
        // change launches a coroutine in impl's scope.
        data.addSource(impl.audioMetadata.favouriteStateUpdated().asLiveData()) { id ->
            impl.launch {
                // Each id's own typed field picks the source to refresh. A Spotify id refreshes
                // SourceType.NAIM, and a playlist id does nothing here.
                when (id) {
                    is Favourited.Track -> impl.updateBySource(id.trackId.source)
                    is Favourited.Album -> impl.updateBySource(id.albumId.source)
                    is Favourited.Artist -> impl.updateBySource(id.artistId.source)
                    is Favourited.Playlist -> {
                    }
                    is Favourited.Spotify -> impl.updateBySource(SourceType.NAIM)
                    is Favourited.IRadio -> impl.updateBySource(id.iRadioId.source)
                    is Favourited.FmRadio -> impl.updateBySource(id.fmId.source)
                    is Favourited.DabRadio -> impl.updateBySource(id.dabRadioId.source)
                }
            }
        }
        data.addSource(impl.qobuzLogin.observeCredentials) { hasCredentials ->
            impl.launch {
                impl.updateQobuz(hasCredentials)
            }
        }
        // The login value is ignored. Tidal is refreshed without a coroutine, and only when the
        // device for impl.productId exists and has Tidal support.
        data.addSource(impl.tidalLogin.observeLogin) {
            DeviceManager.deviceManager().getDevice(impl.productId)?.let {
                if (it.hasTidalSupport()) {
                    impl.updateTidal()
                }
            }
        }
        return data
    }
}

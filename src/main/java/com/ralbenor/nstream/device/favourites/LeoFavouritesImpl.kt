/*
 * Mirrors a product's favourites list as seven per-category state flows and sends favourite and
 * unfavourite requests to the product. Construction seeds every flow from the current list, then
 * registers an observer and a one-off completeness check; each of these launches update on an IO
 * scope. forceRefresh calls update directly on the caller's coroutine. update rebuilds all seven
 * lists from a fresh snapshot, so each flow is replaced wholesale rather than patched. Favouriting
 * builds a product object from the id and marks it, while unfavouriting looks the entry up by its
 * id first.
 */
package com.ralbenor.nstream.device.favourites

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.Favourited
import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.SpotifyId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.audiometadata.core.LeoIdentifyBodger
import com.ralbenor.leo.LeoAlbum
import com.ralbenor.leo.LeoArtist
import com.ralbenor.leo.LeoFavourite
import com.ralbenor.leo.LeoFavourites
import com.ralbenor.leo.LeoRadioObject
import com.ralbenor.leo.LeoSpotifyPreset
import com.ralbenor.leo.LeoTrack
import com.ralbenor.naimproduct.model.DeviceFavourite
import com.ralbenor.naimproduct.model.DeviceFavourites
import com.ralbenor.nstream.device.forceUpdate
import com.ralbenor.types.Acknowledgement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

class LeoFavouritesImpl(
  private val leoFavourites: LeoFavourites,
  private val logger: InAppLogger
) : DeviceFavourites {

  /**
   * Observer and completeness callbacks hand their work to this scope, so update runs on the IO
   * dispatcher for them.
   */
  private val scope = CoroutineScope(Dispatchers.IO)
  override val tracks: MutableStateFlow<List<DeviceFavourite>>
  override val albums: MutableStateFlow<List<DeviceFavourite>>
  override val artists: MutableStateFlow<List<DeviceFavourite>>
  override val spotify: MutableStateFlow<List<DeviceFavourite>>
  override val iRadio: MutableStateFlow<List<DeviceFavourite>>
  override val fmStations: MutableStateFlow<List<DeviceFavourite>>
  override val dabStations: MutableStateFlow<List<DeviceFavourite>>

  init {
    // Entries whose conversion returns null are dropped, and an entry whose favourited type
    // matches none of the seven checks ends up in no flow.
    val initialList = leoFavouriteToFavourite(leoFavourites.favourites)

    tracks = MutableStateFlow(initialList.filter { it.favourited is Favourited.Track })
    albums = MutableStateFlow(initialList.filter { it.favourited is Favourited.Album })
    artists = MutableStateFlow(initialList.filter { it.favourited is Favourited.Artist })
    spotify = MutableStateFlow(initialList.filter { it.favourited is Favourited.Spotify })
    iRadio = MutableStateFlow(initialList.filter { it.favourited is Favourited.IRadio })
    fmStations = MutableStateFlow(initialList.filter { it.favourited is Favourited.FmRadio })
    dabStations = MutableStateFlow(initialList.filter { it.favourited is Favourited.DabRadio })

    // lo carries the list and le the error. Only a list with no error triggers update. An error is
    // logged and the flows keep their last values, and both null does nothing.
    leoFavourites.observe { lo, le ->
      if (lo != null && le == null) {
        scope.launch { update(lo) }
      } else if (le != null) {
        Timber.w("Failed to observe Favourites: %s", le.localizedMessage)
      }
    }

    // The favourites are read once at start too, as the presets and playlists are.
    leoFavourites.ensureComplete { complete, error ->
      if (error == null && complete == true) scope.launch { update(leoFavourites) }
    }
  }

  override suspend fun favourite(trackId: TrackId): Acknowledgement<DeviceFavourites.Failure> {
    // The id is split into a product id and an item id. An id from another product fails with
    // UNKNOWN instead of marking an item on this product.
    val i = LeoIdentifyBodger.unbodgeLeoItem(trackId)
    if (i.productId != leoFavourites.productItem.productId) {
      return Acknowledgement.Failure(DeviceFavourites.Failure.UNKNOWN, "Track not associated with this product")
    }

    // The object gets an empty name and exists only to send the mark. Success is returned straight
    // away, and the flows change only when update next runs.
    LeoTrack(i.id, "", leoFavourites.productItem).setFavourite(true)

    return Acknowledgement.Success
  }


  override suspend fun favourite(albumId: AlbumId): Acknowledgement<DeviceFavourites.Failure> {
    val i = LeoIdentifyBodger.unbodgeLeoItem(albumId)
    if (i.productId != leoFavourites.productItem.productId) {
      return Acknowledgement.Failure(DeviceFavourites.Failure.UNKNOWN, "Album not associated with this product")
    }

    // Same product check and empty-name object as for tracks, here for an album.
    LeoAlbum(i.id, "", leoFavourites.productItem).setFavourite(true)

    return Acknowledgement.Success
  }

  override suspend fun favourite(artistId: ArtistId): Acknowledgement<DeviceFavourites.Failure> {
    val i = LeoIdentifyBodger.unbodgeLeoItem(artistId)
    if (i.productId != leoFavourites.productItem.productId) {
      return Acknowledgement.Failure(DeviceFavourites.Failure.UNKNOWN, "Artist not associated with this product")
    }

    // Same pattern again, for an artist.
    LeoArtist(i.id, "", leoFavourites.productItem).setFavourite(true)

    return Acknowledgement.Success
  }


  override suspend fun favourite(spotifyId: SpotifyId): Acknowledgement<DeviceFavourites.Failure> {
    // Spotify ids get no product check and are passed on unchanged.
    LeoSpotifyPreset(spotifyId.value, "", leoFavourites.productItem).setFavourite(true)

    return Acknowledgement.Success
  }

  override suspend fun favourite(iRadioId: IRadioId, setPreset: Boolean): Acknowledgement<DeviceFavourites.Failure> {
    // Only the text after the last newline is used: "a\nb" gives "b", and a value with no newline
    // is used whole. setPreset is passed through to the product.
    LeoRadioObject(iRadioId.value.split("\n").last(), "", leoFavourites.productItem).setFavourite(true, 0, setPreset)
    return Acknowledgement.Success
  }


  override suspend fun favourite(fmRadioId: FmRadioId): Acknowledgement<DeviceFavourites.Failure> {
    // FM and DAB values are used whole, with no splitting and no product check.
    LeoRadioObject(fmRadioId.value, "", leoFavourites.productItem).setFavourite(true)

    return Acknowledgement.Success
  }

  override suspend fun favourite(dabRadioId: DabRadioId): Acknowledgement<DeviceFavourites.Failure> {
    LeoRadioObject(dabRadioId.value, "", leoFavourites.productItem).setFavourite(true)

    return Acknowledgement.Success
  }


  override suspend fun unfavourite(id: FavouriteId): Acknowledgement<DeviceFavourites.Failure> {
    val value = id.value
    // A null result means the value is not in the product's current list, which is reported as
    // UNKNOWN with the value in the message.
    val leoObj = leoFavourites.getfavouriteForUssi(value)

    return if (leoObj != null) {
      leoObj.setFavourite(false)

      Acknowledgement.Success
    } else {
      Acknowledgement.Failure(DeviceFavourites.Failure.UNKNOWN, "Unable to unfavourite " + value)
    }
  }

  override suspend fun forceRefresh(): Acknowledgement<DeviceFavourites.Failure> {
    // A null result counts as failure and leaves all flows as they were.
    val refreshedFavourites = leoFavourites.forceUpdate(logger)

    return if (refreshedFavourites != null) {
      // The lists take up what was read: the observer hears only the product's events.
      update(refreshedFavourites)
      Acknowledgement.Success
    } else {
      Acknowledgement.Failure(DeviceFavourites.Failure.UNKNOWN, "Unable to force refresh Leo favourites")
    }
  }

  /**
   * Each update lambda ignores the previous value, so this replaces every list. The seven flows
   * are set one after another, so a collector watching two of them can briefly see one new list
   * beside one old one.
   */
  internal fun update(leoFavourites: LeoFavourites) {
    val favourites = leoFavouriteToFavourite(leoFavourites.favourites)
    tracks.update { favourites.filter { it.favourited is Favourited.Track } }
    albums.update { favourites.filter { it.favourited is Favourited.Album } }
    artists.update { favourites.filter { it.favourited is Favourited.Artist } }
    spotify.update { favourites.filter { it.favourited is Favourited.Spotify } }
    iRadio.update { favourites.filter { it.favourited is Favourited.IRadio } }
    fmStations.update { favourites.filter { it.favourited is Favourited.FmRadio } }
    dabStations.update { favourites.filter { it.favourited is Favourited.DabRadio } }
  }

  private fun leoFavouriteToFavourite(leoFavourites: List<LeoFavourite>): List<DeviceFavourite> =
    synchronized(leoFavourites) {
      val favourites = leoFavourites.mapNotNull { it.toDeviceFavourite() }
      favourites
    }
}

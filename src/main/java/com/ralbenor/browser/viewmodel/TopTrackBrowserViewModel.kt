/*
 * Backs a screen that shows one artist's top tracks and lets the user start or queue playback. The
 * artist is loaded into LiveData through ArtistUseCases, wrapped by the error handling that the
 * content-error delegate supplies. The top tracks come from the same use cases as a
 * DynamicPagedList, requested once when the ViewModel is built. Every PlaybackDelegate member is
 * forwarded to one Playback object created for the product id. The nested Factory passes both ids
 * to the constructor, which a no-argument instance factory could not supply.
 */
package com.ralbenor.browser.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.SpotifyId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.AudioMode
import com.prirador.domain.entities.media.Track
import com.prirador.domain.entities.sort.DynamicPagedList
import com.prirador.domain.usecases.ArtistUseCases
import com.ralbenor.browser.viewmodel.delegates.ContentErrorHandlingDelegate
import com.ralbenor.browser.viewmodel.delegates.PlaybackDelegate
import com.ralbenor.browser.viewmodel.delegates.implementations.Playback

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Content error handling is supplied by Kotlin interface delegation, but PlaybackDelegate is
 * implemented by hand below so that every call reaches the same Playback instance.
 */
class TopTrackBrowserViewModel(
        val artistId     : ArtistId,
        val productId    : ProductId,
    ) : ViewModel(), KoinComponent,
        ContentErrorHandlingDelegate by ContentErrorHandlingDelegate.createDelegate(),
        PlaybackDelegate
{
    // Created during construction from productId and then shared by every playback override, so
    // any state it holds is common to all of them.
    private val playbackDelegate = Playback(productId)

    // Koin's inject() is lazy, so the use cases are resolved on first access, which happens while
    // the two properties below are initialised.
    private val artistUseCases : ArtistUseCases by inject()
    // The load is handed viewModelScope, the scope that is cancelled when this ViewModel is
    // cleared.
    val artist : LiveData<Artist> = emitLiveDataWithErrorHandling2(viewModelScope) { artistUseCases.get(artistId) }

    // Fetched once per ViewModel instance; the same list object is kept for the ViewModel's whole
    // lifetime.
    val tracks : DynamicPagedList<Track> = artistUseCases.getTopTracks(artistId)

    // Exposes the delegate's own error object, so errors raised by any forwarded call below appear
    // here.
    override val playbackError = playbackDelegate.playbackError
    override fun playable(audioModes: List<AudioMode>) = playbackDelegate.playable(audioModes)
    override suspend fun play(trackId   : TrackId   ) = playbackDelegate.play(trackId)
    override suspend fun queueNext(trackId   : TrackId   ) = playbackDelegate.queueNext(trackId)
    override suspend fun queueLast(trackId   : TrackId   ) = playbackDelegate.queueLast(trackId)
    override suspend fun play(trackId   : TrackId   , albumId   : AlbumId   ) = playbackDelegate.play(trackId, albumId)
    override suspend fun play(albumId   : AlbumId   ) = playbackDelegate.play(albumId)
    override suspend fun play(trackIds  : List<TrackId>   ) = playbackDelegate.play(trackIds)
    override suspend fun queueNext(albumId   : AlbumId   ) = playbackDelegate.queueNext(albumId)
    override suspend fun queueLast(albumId   : AlbumId   ) = playbackDelegate.queueLast(albumId)
    // trackId may be null and is passed on unchanged.
    override suspend fun play(artistId  : ArtistId  , trackId   : TrackId?  ) = playbackDelegate.play(artistId, trackId)
    override suspend fun queueNext(artistId  : ArtistId   ) = playbackDelegate.queueNext(artistId)
    override suspend fun queueLast(artistId  : ArtistId   ) = playbackDelegate.queueLast(artistId)
    override suspend fun play(dabRadioId: DabRadioId) = playbackDelegate.play(dabRadioId)
    override suspend fun play(fmRadioId : FmRadioId ) = playbackDelegate.play(fmRadioId)
    override suspend fun play(iRadioId  : IRadioId  ) = playbackDelegate.play(iRadioId)
    override suspend fun play(playlistId: PlaylistId) = playbackDelegate.play(playlistId)
    override suspend fun play(playlistId: PlaylistId, position  : Int   ) = playbackDelegate.play(playlistId, position)
    override suspend fun queueNext(playlistId: PlaylistId) = playbackDelegate.queueNext(playlistId)
    override suspend fun queueLast(playlistId: PlaylistId) = playbackDelegate.queueLast(playlistId)
    override suspend fun play(spotifyId : SpotifyId ) = playbackDelegate.play(spotifyId)

    ////////////////////////////////////////////////////////////////////////////////////////////////
    class Factory(private val artistId : ArtistId, private val productId : ProductId)
        : ViewModelProvider.NewInstanceFactory() {
        // The cast is unchecked because create ignores modelClass and always builds this
        // ViewModel, so the factory fits only requests for TopTrackBrowserViewModel.
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>)
            = TopTrackBrowserViewModel(artistId, productId) as T
    }
}

/*
 * Wires the favourites feature from shared dependencies. Playlist back ends for the product,
 * Qobuz, Tidal and UPnP sources are built first, because each favourites back end takes its
 * source's playlists. The four facades then receive those same instances, so FavouritesImpl,
 * FavouredImpl, PlaylistsImpl and PresetsImpl act on shared objects rather than separate copies.
 * The JvmName annotation fixes the class name that Java callers use to reach createFavourites.
 */
@file:JvmName("FavouritesModuleKt")

package com.ralbenor.model.favourites

import com.prirador.domain.entities.QobuzLogin
import com.prirador.domain.entities.TidalLogin
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.audiometadata.AudioMetadataRepository
import com.ralbenor.audiometadata.core.sources.qobuz.QobuzMediator
import com.ralbenor.audiometadata.core.sources.tidal.TidalMediator
import com.ralbenor.audiometadata.core.sources.upnp.UpnpPlaylistMediator
import com.ralbenor.model.favourites.implementation.PresetsImpl
import com.ralbenor.model.favourites.implementation.favourites.FavouredImpl
import com.ralbenor.model.favourites.implementation.favourites.FavouritesImpl
import com.ralbenor.model.favourites.implementation.favourites.ProductFavourites
import com.ralbenor.model.favourites.implementation.favourites.QobuzFavourites
import com.ralbenor.model.favourites.implementation.favourites.TidalFavourites
import com.ralbenor.model.favourites.implementation.favourites.UpnpFavourites
import com.ralbenor.model.favourites.implementation.playlists.PlaylistsImpl
import com.ralbenor.model.favourites.implementation.playlists.ProductPlaylists
import com.ralbenor.model.favourites.implementation.playlists.QobuzPlaylists
import com.ralbenor.model.favourites.implementation.playlists.TidalPlaylists
import com.ralbenor.model.favourites.implementation.playlists.UpnpPlaylists
import com.ralbenor.naimproductrepository.models.NaimProducts
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

fun createFavourites(
    availableProducts: StateFlow<Collection<ProductId>>,
    modelScope: CoroutineScope,
    productComponents: NaimProducts,
    audioMetadata: AudioMetadataRepository,
    qobuzLogin: QobuzLogin,
    qobuzMediator: QobuzMediator,
    tidalLogin: TidalLogin,
    tidalMediator: TidalMediator,
    upnpPlaylistMediator: UpnpPlaylistMediator,
    logger: InAppLogger
) : FavouritesModule {

    // Adding a CoroutineName to modelScope's context keeps its Job, so this scope is cancelled
    // together with modelScope. Only the name differs, and it is visible in coroutine debugging.
    val favouritesScope = CoroutineScope(modelScope.coroutineContext + CoroutineName("FavouritesModule"))

    val productPlaylists = ProductPlaylists(
        modelScope = favouritesScope,
        naimProducts = productComponents,
        availableProducts = availableProducts,
        logger = logger
    )

    val qobuzPlaylists = QobuzPlaylists(
        qobuzMediator = qobuzMediator,
        naimProducts = productComponents,
        modelScope = favouritesScope,
        qobuzLogin = qobuzLogin,
        logger = logger
    )

    val tidalPlaylists = TidalPlaylists(
        tidalMediator = tidalMediator,
        naimProducts = productComponents,
        modelScope = favouritesScope,
        login = tidalLogin,
        logger = logger
    )

    // This object and the favourites back ends below receive modelScope itself. Because both
    // scopes share one Job, they differ only in the coroutine name.
    val upnpPlaylists = UpnpPlaylists(
        upnpPlaylistMediator = upnpPlaylistMediator,
        modelScope = modelScope,
        naimProducts = productComponents
    )

    // The product favourites source is handed productPlaylists, so the same object serves both the
    // favourites side and PlaylistsImpl.
    val productFavourites = ProductFavourites(
        modelScope = modelScope,
        naimProducts = productComponents,
        availableProducts = availableProducts,
        playlists = productPlaylists,
        logger = logger
    )

    val tidalFavourites = TidalFavourites(
        tidalMediator = tidalMediator,
        modelScope = modelScope,
        naimProducts = productComponents,
        login = tidalLogin,
        playlist = tidalPlaylists,
        logger = logger
    )

    val qobuzFavourites = QobuzFavourites(
        qobuzMediator = qobuzMediator,
        naimProducts = productComponents,
        modelScope = modelScope,
        qobuzLogin = qobuzLogin,
        playlists = qobuzPlaylists,
        logger = logger
    )

    // The UPnP favourites source takes only the UPnP playlists, with no mediator, login or logger.
    val upnpFavourites = UpnpFavourites(
        playlists = upnpPlaylists
    )

    val favouritesImpl = FavouritesImpl(
        productFavourites = productFavourites,
        qobuzFavourites   = qobuzFavourites,
        tidalFavourites   = tidalFavourites,
        upnpFavourites    = upnpFavourites
    )

    // FavouredImpl gets the same four sources as FavouritesImpl plus the logger, so both facades
    // read from one set of back ends.
    val favouredImpl = FavouredImpl(
        productFavouriteDataSource = productFavourites,
        qobuzFavouriteDataSource   = qobuzFavourites,
        tidalFavouriteDataSource   = tidalFavourites,
        upnpFavouritesDataSource    = upnpFavourites,
        logger = logger
    )

    // PlaylistsImpl receives the same four playlist objects that the favourites sources were built
    // with.
    val playlistsImpl = PlaylistsImpl(
        productPlaylists = productPlaylists,
        qobuzPlaylists = qobuzPlaylists,
        tidalPlaylists = tidalPlaylists,
        upnpPlaylists = upnpPlaylists
    )

    // Presets uses the Tidal and Qobuz favourites and playlists, but neither the product nor the
    // UPnP ones. It is also the only consumer of audioMetadata.
    val presetsImpl = PresetsImpl(
        modelScope = modelScope,
        productComponents = productComponents,
        audioMetadata = audioMetadata,
        tidalMediator = tidalMediator,
        tidalFavourites = tidalFavourites,
        qobuzMediator = qobuzMediator,
        qobuzFavourites = qobuzFavourites,
        qobuzPlaylists = qobuzPlaylists,
        tidalPlaylists = tidalPlaylists,
        availableProducts = availableProducts
    )

    // The caller receives only the facades; the per-source objects stay reachable solely through
    // them.
    return FavouritesModule(
        favourites = favouritesImpl,
        favoured   = favouredImpl,
        presets    = presetsImpl,
        playlists  = playlistsImpl
    )
}

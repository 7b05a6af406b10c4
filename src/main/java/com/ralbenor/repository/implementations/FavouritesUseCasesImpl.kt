/*
 * Builds sortable, filterable favourite lists for one product in each category (tracks, albums,
 * artists, playlists, DAB, FM, IRadio, Spotify), and forwards refresh and lookup calls to
 * Favoured. Each category has two builders. The user-sorted one passes
 * SortableFactory.PersistantFavourite a preference key string. For tracks, albums, artists and
 * playlists it also offers QOBUZ and TIDAL filters only when NaimProducts reports that feature.
 * The plain one calls SortableFactory.Favourite with a fixed filter list. In both, items come from
 * a Favoured Flow turned into LiveData with asLiveData, while the vTuner list is the product's
 * favourites-manager Flow returned as is.
 */
package com.ralbenor.repository.implementations

import androidx.lifecycle.asLiveData

import com.prirador.domain.entities.favourites.VTunerFavourite
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.Favourite
import com.prirador.domain.entities.sort.DynamicList
import com.prirador.domain.entities.sort.FilterMode
import com.prirador.domain.entities.sort.SortBy
import com.prirador.domain.usecases.FavouritesUseCases
import com.ralbenor.model.favourites.Favoured
import com.ralbenor.model.favourites.implementation.favourites.FavouriteType
import com.ralbenor.naimproduct.model.ProductFeature
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.repository.implementations.sort.SortableFactory

import kotlinx.coroutines.flow.Flow

/**
 * Holds only its two constructor collaborators and no mutable state, so every method depends
 * solely on the ProductId (or FavouriteId) it is given.
 */
internal class FavouritesUseCasesImpl(
        private val productComponents : NaimProducts,
        private val favoured : Favoured) : FavouritesUseCases
{
    // Offers three sort orders and a filter list built from the product's features: ALL and
    // LOCAL_MUSIC always, then QOBUZ and TIDAL in that order when supported. For a product with
    // Tidal but not Qobuz the list is ALL, LOCAL_MUSIC, TIDAL; with both it equals the fixed list
    // used by getTracks.
    override fun getUserSortedTracks(productId: ProductId, limit: Int): DynamicList<Favourite>
    {
        val sortByOptions = listOf( SortBy.DATE_ADDED, SortBy.TITLE, SortBy.ARTIST)

        val filterMode = mutableListOf(
            FilterMode.ALL,
            FilterMode.LOCAL_MUSIC
        )

        // Each check asks NaimProducts for the product's features separately, and the two checks
        // are independent, so a product can get one streaming filter without the other.
        if (productComponents.getFeaturesForProduct(productId).hasFeature(ProductFeature.Qobuz))
        {
            filterMode.add(FilterMode.QOBUZ)
        }

        if(productComponents.getFeaturesForProduct(productId).hasFeature(ProductFeature.Tidal))
        {
            filterMode.add(FilterMode.TIDAL)
        }

        // Unlike SortableFactory.Favourite, this factory also receives a preference key string;
        // every user-sorted builder in this class passes a different key.
        return SortableFactory.PersistantFavourite(
            item = favoured.getTracks(productId).asLiveData(),
            sortByPersistKey = "com.ralbenor.preferences.FAVOURITE_TRACKS_SORTING",
            limit = limit,
            sortBy = sortByOptions,
            filterMode = filterMode)
    }

    // Here the filter list always contains QOBUZ and TIDAL whatever the product supports, and no
    // preference key is handed to the factory.
    override fun getTracks(productId: ProductId, limit: Int): DynamicList<Favourite>
    {
        val sortByOptions = listOf(
            SortBy.DATE_ADDED, SortBy.TITLE, SortBy.ARTIST
        )

        val filterMode = listOf(
            FilterMode.ALL, FilterMode.LOCAL_MUSIC, FilterMode.QOBUZ, FilterMode.TIDAL
        )

        return SortableFactory.Favourite(
            item =  favoured.getTracks(productId).asLiveData(),
            sortBy = sortByOptions,
            filterBy = filterMode,
            limit = limit)
    }

    // Passes FavouriteType.TRACKS to name the category being refreshed; albums and artists do the
    // same with their own type.
    override suspend fun refreshTracks(productId : ProductId)
    {
        favoured.refresh(productId,FavouriteType.TRACKS)
    }

    // Follows the same feature-driven filter rules as getUserSortedTracks, fed by the album Flow
    // and given the album sorting key.
    override fun getUserSortedAlbums(productId: ProductId, limit: Int): DynamicList<Favourite>
    {
        val sortByOptions = listOf(
            SortBy.DATE_ADDED, SortBy.TITLE, SortBy.ARTIST )

        val filterMode = mutableListOf(
            FilterMode.ALL, FilterMode.LOCAL_MUSIC
        )

        if(productComponents.getFeaturesForProduct(productId).hasFeature(ProductFeature.Qobuz))
        {
            filterMode.add(FilterMode.QOBUZ)
        }
        if(productComponents.getFeaturesForProduct(productId).hasFeature(ProductFeature.Tidal))
        {
            filterMode.add(FilterMode.TIDAL)
        }

        return SortableFactory.PersistantFavourite(
            item = favoured.getAlbums(productId).asLiveData(),
            sortByPersistKey = "com.ralbenor.preferences.FAVOURITE_ALBUMS_SORTING",
            limit = limit,
            sortBy = sortByOptions,
            filterMode = filterMode)
    }

    override fun getAlbums(productId: ProductId, limit: Int): DynamicList<Favourite>
    {
        val sortByOptions = listOf(
            SortBy.DATE_ADDED, SortBy.TITLE, SortBy.ARTIST )

        val filterMode = listOf(
            FilterMode.ALL, FilterMode.LOCAL_MUSIC, FilterMode.QOBUZ, FilterMode.TIDAL
        )

        return SortableFactory.Favourite(
            item = favoured.getAlbums(productId).asLiveData(),
            sortBy = sortByOptions,
            filterBy = filterMode,
            limit = limit)
    }

    override suspend fun refreshAlbums(productId: ProductId)
    {
        favoured.refresh(productId,FavouriteType.ALBUMS)
    }

    // Artists leave SortBy.ARTIST out of the sort options, keeping date added and title; filters
    // are built from features exactly as for tracks.
    override fun getUserSortedArtists(productId: ProductId, limit: Int): DynamicList<Favourite>
    {
        val sortByOptions = listOf(
            SortBy.DATE_ADDED, SortBy.TITLE )

        val filterMode = mutableListOf(FilterMode.ALL, FilterMode.LOCAL_MUSIC )

        if(productComponents.getFeaturesForProduct(productId).hasFeature(ProductFeature.Qobuz))
        {
            filterMode.add(FilterMode.QOBUZ)
        }

        if(productComponents.getFeaturesForProduct(productId).hasFeature(ProductFeature.Tidal))
        {
            filterMode.add(FilterMode.TIDAL)
        }

        return SortableFactory.PersistantFavourite(
            item = favoured.getArtists(productId).asLiveData(),
            sortByPersistKey = "com.ralbenor.preferences.FAVOURITE_ARTISTS_SORTING",
            limit = limit,
            sortBy = sortByOptions,
            filterMode = filterMode)
    }

    // Uses the fixed four-entry filter list with only the two artist sort orders.
    override fun getArtists(productId: ProductId, limit: Int): DynamicList<Favourite>
    {
        val sortByOptions = listOf(
            SortBy.DATE_ADDED, SortBy.TITLE)

        val filterMode = listOf(
            FilterMode.ALL, FilterMode.LOCAL_MUSIC, FilterMode.QOBUZ, FilterMode.TIDAL
        )

        return SortableFactory.Favourite(
            item = favoured.getArtists(productId).asLiveData(),
            sortBy = sortByOptions,
            filterBy = filterMode,
            limit = limit)
    }

    override suspend fun refreshArtists(productId: ProductId)
    {
        favoured.refresh(productId,FavouriteType.ARTISTS)
    }

    // Playlists sort by DATE_MODIFIED instead of DATE_ADDED, plus TITLE; features decide whether
    // QOBUZ and TIDAL follow ALL and LOCAL_MUSIC.
    override fun getUserSortedPlaylists(productId: ProductId, limit: Int): DynamicList<Favourite>
    {
        val sortByOptions = listOf(
            SortBy.DATE_MODIFIED, SortBy.TITLE)

        val filterMode = mutableListOf(
            FilterMode.ALL, FilterMode.LOCAL_MUSIC)

        if (productComponents.getFeaturesForProduct(productId).hasFeature(ProductFeature.Qobuz))
        {
            filterMode.add(FilterMode.QOBUZ)
        }

        if(productComponents.getFeaturesForProduct(productId).hasFeature(ProductFeature.Tidal))
        {
            filterMode.add(FilterMode.TIDAL)
        }

        return SortableFactory.PersistantFavourite(
            item = favoured.getPlaylists(productId).asLiveData(),
            sortByPersistKey = "com.ralbenor.preferences.FAVOURITE_PLAYLISTS_SORTING",
            limit = limit,
            sortBy = sortByOptions,
            filterMode = filterMode)
    }

    // Uses the same two playlist sort orders as the user-sorted builder, but with the fixed filter
    // list and no key.
    override fun getPlaylists(productId: ProductId, limit: Int): DynamicList<Favourite>
    {
        val sortByOptions = listOf(
            SortBy.DATE_MODIFIED, SortBy.TITLE
        )

        val filterMode = listOf( FilterMode.ALL, FilterMode.LOCAL_MUSIC,
            FilterMode.QOBUZ, FilterMode.TIDAL)

        return SortableFactory.Favourite(
            item = favoured.getPlaylists(productId).asLiveData(),
            sortBy = sortByOptions,
            filterBy = filterMode,
            limit = limit)
    }

    // Calls the refresh overload that takes no FavouriteType, as the DAB, FM, IRadio and Spotify
    // refreshes also do.
    override suspend fun refreshPlaylists(productId: ProductId)
    {
        favoured.refresh(productId)
    }

    // The DAB, FM, IRadio and Spotify builders skip the feature lookup entirely: the only filter
    // is ALL and the sort options are date added and title.
    override fun getUserSortedDab(productId: ProductId, limit: Int): DynamicList<Favourite>
    {
        val sortByOptions = listOf(SortBy.DATE_ADDED, SortBy.TITLE)

        val filterMode = listOf( FilterMode.ALL )

        return SortableFactory.PersistantFavourite(
            item = favoured.getDabStations(productId).asLiveData(),
            sortByPersistKey = "com.ralbenor.preferences.FAVOURITE_DAB_SORTING",
            limit = limit,
            sortBy = sortByOptions,
            filterMode = filterMode)
    }

    // Same options as getUserSortedDab, built without the preference key.
    override fun getDab(productId: ProductId, limit: Int): DynamicList<Favourite>
    {
        val sortByOptions = listOf( SortBy.DATE_ADDED, SortBy.TITLE)
        val filterMode = listOf( FilterMode.ALL )

        return SortableFactory.Favourite(
            item = favoured.getDabStations(productId).asLiveData(),
            sortBy = sortByOptions,
            filterBy = filterMode,
            limit = limit)
    }

    override suspend fun refreshDab(productId: ProductId)
    {
        favoured.refresh(productId)
    }

    // Uses the FM station Flow with the FM sorting key and the ALL-only filter.
    override fun getUserSortedFm(productId: ProductId, limit: Int): DynamicList<Favourite>
    {
        val fmSortByOptions = listOf(SortBy.DATE_ADDED, SortBy.TITLE)
        val fmFilterMode = listOf( FilterMode.ALL )

        return SortableFactory.PersistantFavourite(
            item = favoured.getFmStations(productId).asLiveData(),
            sortByPersistKey = "com.ralbenor.preferences.FAVOURITE_FM_SORTING",
            limit = limit,
            sortBy = fmSortByOptions,
            filterMode = fmFilterMode)
    }

    override fun getFm(productId: ProductId, limit: Int): DynamicList<Favourite>
    {
        val fmSortByOptions = listOf( SortBy.DATE_ADDED, SortBy.TITLE)
        val fmFilterMode = listOf( FilterMode.ALL )

        return SortableFactory.Favourite(
            item = favoured.getFmStations(productId).asLiveData(),
            sortBy = fmSortByOptions,
            filterBy = fmFilterMode,
            limit = limit)
    }

    override suspend fun refreshFm(productId: ProductId)
    {
        favoured.refresh(productId)
    }

    // Uses the IRadio station Flow with its own sorting key and the ALL-only filter.
    override fun getUserSortedIRadio(productId: ProductId, limit: Int): DynamicList<Favourite>
    {
        val iradioSortByOptions = listOf(SortBy.DATE_ADDED, SortBy.TITLE)
        val iradioFilterMode = listOf( FilterMode.ALL )

        return SortableFactory.PersistantFavourite(
            item = favoured.getIRadioStations(productId).asLiveData(),
            sortByPersistKey = "com.ralbenor.preferences.FAVOURITE_IRADIO_SORTING",
            limit = limit,
            sortBy = iradioSortByOptions,
            filterMode = iradioFilterMode)
    }

    override fun getIRadio(productId: ProductId, limit: Int): DynamicList<Favourite>
    {
        val iradioSortByOptions = listOf( SortBy.DATE_ADDED, SortBy.TITLE)
        val iradioFilterMode = listOf( FilterMode.ALL )

        return SortableFactory.Favourite(
            item = favoured.getIRadioStations(productId).asLiveData(),
            sortBy = iradioSortByOptions,
            filterBy = iradioFilterMode,
            limit = limit)
    }

    override suspend fun refreshIRadio(productId: ProductId)
    {
        favoured.refresh(productId)
    }

    // Uses the Spotify Flow with its own sorting key and the ALL-only filter.
    override fun getUserSortedSpotify(productId: ProductId, limit: Int): DynamicList<Favourite>
    {
        val spotifySortByOptions = listOf( SortBy.DATE_ADDED, SortBy.TITLE)
        val spotifyFilterMode = listOf( FilterMode.ALL )

        return SortableFactory.PersistantFavourite(
            item = favoured.getSpotify(productId).asLiveData(),
            sortByPersistKey = "com.ralbenor.preferences.FAVOURITE_SPOTIFY_SORTING",
            limit = limit,
            sortBy = spotifySortByOptions,
            filterMode = spotifyFilterMode)
    }

    override fun getSpotify(productId: ProductId, limit: Int): DynamicList<Favourite>
    {
        val spotifySortByOptions = listOf( SortBy.DATE_ADDED, SortBy.TITLE)
        val spotifyFilterMode = listOf( FilterMode.ALL )

        return SortableFactory.Favourite(
            item = favoured.getSpotify(productId).asLiveData(),
            sortBy = spotifySortByOptions,
            filterBy = spotifyFilterMode,
            limit = limit)
    }

    override suspend fun refreshSpotify(productId: ProductId)
    {
        favoured.refresh(productId)
    }

    // Lookups by FavouriteId go straight to favoured, and their return types are inferred from
    // Favoured's methods.
    override suspend fun getFavourite(favouriteId : FavouriteId)
            = favoured.get(favouriteId)

    override suspend fun getFavourited(favouriteId : FavouriteId)
            = favoured.getFavourited(favouriteId)

    // Availability is checked for a favourite on a given product, not for the favourite alone.
    override suspend fun isAvailable(productId: ProductId, favouriteId : FavouriteId)
        = favoured.isAvailable(productId, favouriteId)

    // The !! throws NullPointerException when NaimProducts has no favourites manager for the
    // product, so callers must pass a product that has one.
    override fun getVtunerFavourites(productId: ProductId): Flow<List<VTunerFavourite>> {
        val leoLibFavouritesManager = productComponents.getLeoLibFavouritesManager(productId)!!
        return leoLibFavouritesManager.vTunerFavouritesFlow
    }
}

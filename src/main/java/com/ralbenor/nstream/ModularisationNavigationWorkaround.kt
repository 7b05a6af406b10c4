/*
 * Builds and starts intents that open a module launcher screen for an album, playlist, artist or
 * favourite category, or a search launcher for a genre or a plain search. Each intent carries the
 * product id and one target id, each under its own extra key. The shared setBrowserType helper
 * adds which browser to show. Each NavigateTo overload either starts the matching NavigateIntent
 * result or builds its own intent, then turns off the window transition so the screen switches
 * without animation.
 */
package com.ralbenor.nstream

import android.app.Activity
import android.content.Intent
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.browser.FavouriteCategory
import com.ralbenor.model.types.implementations.BrowserType
import com.ralbenor.nstream.ui.ModuleLauncherStopGapActivity
import com.ralbenor.nstream.ui.SearchLauncherStopGapActivity

/**
 * The album id goes under the album key. The browser type comes from the favourite flag or, when
 * that flag is false, from the album's source.
 */
fun NavigateIntent(productId: ProductId, album: AlbumId, activity: Activity, showInFavouriteBrowser: Boolean): Intent {
    val intent = Intent(activity, ModuleLauncherStopGapActivity::class.java)
    intent.putExtra("7e39eb74-1dca-42e2-9a33-26e7d87dbe14", productId)
    intent.putExtra("com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_ALBUM_ID", album)

    setBrowserType(intent, showInFavouriteBrowser, album.source)

    return intent
}

fun NavigateTo(
    productId: ProductId,
    album: AlbumId,
    activity: Activity,
    showInFavouriteBrowser: Boolean
) {
    activity.startActivity(NavigateIntent(productId, album, activity, showInFavouriteBrowser))
    // Passing zero for both the enter and exit animation resources means no transition is played,
    // and the call has to follow startActivity to affect this launch.
    activity.overridePendingTransition(0, 0)
}

fun NavigateIntent(productId: ProductId, playlist: PlaylistId, activity: Activity, showInFavouriteBrowser: Boolean): Intent {
    val intent = Intent(activity, ModuleLauncherStopGapActivity::class.java)
    intent.putExtra("7e39eb74-1dca-42e2-9a33-26e7d87dbe14", productId)
    intent.putExtra("com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_PLAYLIST_ID", playlist)

    setBrowserType(intent, showInFavouriteBrowser, playlist.source)

    return intent
}

fun NavigateTo(
    productId: ProductId,
    playlist: PlaylistId,
    activity: Activity,
    showInFavouriteBrowser: Boolean
) {
    activity.startActivity(NavigateIntent(productId, playlist, activity, showInFavouriteBrowser))
    activity.overridePendingTransition(0, 0)
}

fun NavigateIntent(productId: ProductId, artist: ArtistId, activity: Activity, showInFavouriteBrowser: Boolean): Intent {
    val intent = Intent(activity, ModuleLauncherStopGapActivity::class.java)
    intent.putExtra("7e39eb74-1dca-42e2-9a33-26e7d87dbe14", productId)
    intent.putExtra("com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_ARTIST_ID", artist)

    setBrowserType(intent, showInFavouriteBrowser, artist.source)

    return intent
}

fun NavigateTo(
    productId: ProductId,
    artist: ArtistId,
    activity: Activity,
    showInFavouriteBrowser: Boolean
) {
    activity.startActivity(NavigateIntent(productId, artist, activity, showInFavouriteBrowser))
    activity.overridePendingTransition(0, 0)
}

/**
 * Unlike the other builders, this one targets the search launcher and writes no browser type. No
 * NavigateTo overload here starts it.
 */
fun NavigateIntent(productId: ProductId, genreId: GenreId, activity: Activity): Intent {
    val intent = Intent(activity, SearchLauncherStopGapActivity::class.java)
    intent.putExtra("7e39eb74-1dca-42e2-9a33-26e7d87dbe14", productId)
    intent.putExtra("com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_GENRE_ID", genreId)

    return intent
}

fun NavigateTo(
    productId: ProductId,
    favouriteCategory: FavouriteCategory,
    activity: Activity
) {
    val intent = Intent(activity, ModuleLauncherStopGapActivity::class.java)
    intent.putExtra("7e39eb74-1dca-42e2-9a33-26e7d87dbe14", productId)
    // The category is sent by its enum name, so the receiver has to map the string back, and
    // renaming a FavouriteCategory constant changes the value sent.
    intent.putExtra("com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_SHOW_FAVOURITE_CATEGORY", favouriteCategory.name)

    // The flag is true and no source is given, so this always writes the Favourites browser type.
    setBrowserType(intent, true)

    activity.startActivity(intent)

    activity.overridePendingTransition(0, 0)
}

/**
 * The favourite flag wins over the source. Otherwise, a source of one of the four listed types
 * picks the matching browser. A null or any other source writes no browser-type extra at all, so
 * the receiver finds it missing. Values are stored as enum ordinals, so reordering BrowserType
 * changes the number that is sent.
 */
private fun setBrowserType(intent: Intent, showInFavouriteBrowser: Boolean, source: SourceType? = null) {
    when {
        showInFavouriteBrowser -> intent.putExtra("com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_BROWSER_TYPE", BrowserType.Favourites.ordinal)
        else -> {
            when (source) {
                SourceType.QOBUZ -> intent.putExtra("com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_BROWSER_TYPE", BrowserType.Qobuz.ordinal)
                SourceType.UPNP -> intent.putExtra("com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_BROWSER_TYPE", BrowserType.UPnP.ordinal)
                SourceType.NAIM -> intent.putExtra("com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_BROWSER_TYPE", BrowserType.Naim.ordinal)
                SourceType.TIDAL -> intent.putExtra("com.ralbenor.nstream.ui.NStreamActivity.INTENT_PARAMETER_BROWSER_TYPE", BrowserType.Tidal.ordinal)
                else -> Unit
            }
        }
    }
}

/**
 * Starting search is handed to the launcher's own start helper, which gets only the product id.
 */
fun NavigateToSearch(productId: ProductId, activity: Activity) {
    SearchLauncherStopGapActivity.start(activity, productId)
}

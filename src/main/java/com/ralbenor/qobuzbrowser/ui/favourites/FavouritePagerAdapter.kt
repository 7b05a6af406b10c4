/*
 * Supplies the pages of the favourites view pager, with one fragment and one localized title for
 * each Favourite kind. The positions list sets the tab order. getItem and getPageTitle map a
 * position to a Favourite through that list, and getIndexFor maps a Favourite back to its tab
 * index.
 */
package com.ralbenor.qobuzbrowser.ui.favourites

import android.content.res.Resources
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.ralbenor.qobuzbrowser.R
import com.ralbenor.qobuzbrowser.ui.albumbrowser.FavouriteAlbumsBrowserFragment
import com.ralbenor.qobuzbrowser.ui.artistbrowser.FavouriteArtistBrowserFragment
import com.ralbenor.qobuzbrowser.ui.playlists.PlaylistsBrowserFragment
import com.ralbenor.qobuzbrowser.ui.trackbrowser.FavouriteTrackBrowserFragment

class FavouritePagerAdapter(
  fm: FragmentManager,
  private val resource: Resources
) :
  FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

  /**
   * Tab order, which differs from the enum order: ARTISTS is index 2 and TRACKS is index 3.
   */
  val positions = listOf(
    Favourite.PLAYLISTS,
    Favourite.ALBUMS,
    Favourite.ARTISTS,
    Favourite.TRACKS,
    )

  /**
   * Maps each kind to a string resource id, which getPageTitle resolves.
   */
  val titles = hashMapOf(
    Favourite.PLAYLISTS to R.string.ui_str_nstream_playlists_title,
    Favourite.ALBUMS to R.string.ui_str_nstream_albums_title,
    Favourite.ARTISTS to R.string.ui_str_nstream_artists_title,
    Favourite.TRACKS to R.string.ui_str_nstream_tracks_title
  )

  override fun getItem(position: Int): Fragment = when (positions[position]!!) {
      Favourite.PLAYLISTS -> PlaylistsBrowserFragment.newInstance()
      Favourite.ALBUMS -> FavouriteAlbumsBrowserFragment.newInstance()
      Favourite.ARTISTS -> FavouriteArtistBrowserFragment.newInstance()
      else -> FavouriteTrackBrowserFragment.newInstance()
    }

  override fun getPageTitle(position: Int): CharSequence {
    val castPostition = positions[position]!!
    return resource.getString(titles[castPostition]!!)
  }

  override fun getCount(): Int = positions.size

  /**
   * Returns -1 for a Favourite that is not in positions.
   */
  fun getIndexFor(favourite: Favourite): Int = positions.indexOf(favourite)
}

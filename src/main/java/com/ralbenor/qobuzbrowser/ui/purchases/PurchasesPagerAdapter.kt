/*
 * Supplies the two pages of the purchases pager. Position 0 is purchased albums, and any other
 * position is purchased tracks, with titles taken from string resources.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed state.
 */
package com.ralbenor.qobuzbrowser.ui.purchases

import android.content.res.Resources

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.ralbenor.qobuzbrowser.R
import com.ralbenor.qobuzbrowser.ui.albumbrowser.PurchasedAlbumBrowserFragment
import com.ralbenor.qobuzbrowser.ui.trackbrowser.PurchasedTrackBrowserFragment

/**
 * Adapter for the two tabs [PurchasedAlbumBrowserFragment] and [PurchasedTrackBrowserFragment]
 */
class PurchasesPagerAdapter(fm: FragmentManager, private val resource: Resources) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * FragmentPagerAdapter calls this only when no fragment is held for the position, so a fresh
     * instance is not made on every swipe.
     */
    override fun getItem(position: Int): Fragment = when (position) {
        0 -> PurchasedAlbumBrowserFragment.newInstance()
        else -> PurchasedTrackBrowserFragment.newInstance()
    }

    override fun getPageTitle(position: Int): CharSequence? = when (position) {
        0 -> resource.getString(R.string.ui_str_nstream_albums_title)
        else -> resource.getString(R.string.ui_str_nstream_tracks_title)
    }

    /**
     * This count limits positions to 0 and 1, so the else branches above always mean tracks.
     */
    override fun getCount() : Int{
        return 2
    }
}

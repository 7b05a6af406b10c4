package com.ralbenor.browser.ui.album.impl

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.ralbenor.browser.ui.album.AlbumTabs

class AlbumPagerAdapter(
	enclosingFragment: Fragment,
	private val tabs: AlbumTabs
) : FragmentStateAdapter(enclosingFragment) {

	// Reading reflects whether any extra tab is enabled; writing only stores the value
	var enablePages: Boolean = false
		get() = enableDescription || enableOtherAlbums

	var enableDescription = false
		set(value) {
			field = value
			// Page count and order depend on both flags, so every change refreshes all pages.
			notifyDataSetChanged()
		}

	var enableOtherAlbums = false
		set(value) {
			field = value
			notifyDataSetChanged()
		}

	override fun getItemCount(): Int {
		// The cover tab is always shown
		var count = 1
		if (enableDescription) {
			count += 1
		}

		if (enableOtherAlbums) {
			count += 1
		}

		return count
	}

	// Each tab keeps one id (0 cover, 1 description, 2 other albums) whatever its position
	override fun getItemId(position: Int): Long {
		return if (position == 1 && !enableDescription) 2L else position.toLong()
	}

	override fun containsItem(itemId: Long): Boolean {
		return itemId == 0L || (itemId == 1L && enableDescription) || (itemId == 2L && enableOtherAlbums)
	}

	/**
	 * Positions shift with the flags. With only other albums enabled, the count is 2 and position
	 * 1 is other albums. With both enabled, 1 is the description and 2 is other albums.
	 */
	override fun createFragment(position: Int): Fragment {
		return when (position) {
			0 -> {
				// Image tab
				tabs.cover()
			}
			1 -> {
				// Description tab if visible OR otherAlbums if Description == disabled.
				if (enableDescription) {
					tabs.description()
				} else {
					tabs.otherAlbums()
				}
			}
			else -> {
				// Other albums is always last
				tabs.otherAlbums()
			}
		}
	}
}

/*
 * Shows the user's favourites as a tabbed pager under a navigation bar. onCreate records the
 * arrival with analytics, and onCreateView inflates the data-binding layout. onViewCreated
 * recovers that binding to set up the navigation bar, the pager adapter and the tabs, then selects
 * the tab named by the navigation argument.
 */
package com.ralbenor.qobuzbrowser.ui.favourites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.qobuzbrowser.R
import com.ralbenor.qobuzbrowser.databinding.FragmentFavouritesBrowserBinding
import com.ralbenor.qobuzbrowser.ui.utilities.NavigationBarDelegate
import com.ralbenor.qobuzbrowser.ui.utilities.NavigationBarDelegateImpl
import org.koin.android.ext.android.inject

class FavouritesBrowserFragment: Fragment(),
  NavigationBarDelegate by NavigationBarDelegateImpl() {

  /**
   * Koin resolves this lazily on first use, which happens in onCreate.
   */
  private val analyticsUseCases: AnalyticsUseCases by inject()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    analyticsUseCases.userArrivedAtFragment("FavouritesBrowserFragment")
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View =
    FragmentFavouritesBrowserBinding.inflate(inflater, container, false).apply {
      // Ties bound data to the view's lifecycle rather than the fragment's, so observers stop when
      // the view is destroyed.
      lifecycleOwner = viewLifecycleOwner
    }.root

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // If the view carries no binding, none of the setup below runs.
    DataBindingUtil.getBinding<FragmentFavouritesBrowserBinding>(view)?.let {
      val navigationbar = it.navigationbarFavouritesBrowser
      navigationbar.setTitle(resources.getString(R.string.ui_str_nstream_tidal_mycollection_title))
      setNavbarDirections(navigationbar, findNavController(), requireActivity())

      // Built on the child fragment manager so the page fragments are nested in this fragment and
      // follow its lifecycle.
      val adapter: FavouritePagerAdapter = FavouritePagerAdapter(childFragmentManager, resources)
      val viewpager = it.viewpagerFavouritesBrowser
      viewpager.adapter = adapter
      val tablayout = it.tablayoutFavouritesBrowser
      // Creates the tabs from the adapter's page titles and keeps them in step with page swipes.
      tablayout.setupWithViewPager(viewpager)

      // Open the tab requested by the navigation arguments
      val favourite = navArgs<FavouritesBrowserFragmentArgs>().value.favourite
      // For example, ALBUMS selects index 1, because the adapter orders playlists, albums,
      // artists, tracks.
      viewpager.currentItem = adapter.getIndexFor(favourite)
    }
  }

}

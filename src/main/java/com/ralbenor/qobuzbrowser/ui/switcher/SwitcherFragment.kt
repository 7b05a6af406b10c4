/*
 * Shows a full-screen menu whose buttons navigate to other browsing screens, four of them to the
 * same favourites screen with a different Favourite argument. Arrival is reported to analytics
 * once per fragment instance. While the fragment is started it hides the activity's chrome and top
 * bar through the activity-scoped view model, and restores both on stop. The binding is inflated
 * in onCreateView and fetched back from the root view in onViewCreated to attach click listeners.
 */
package com.ralbenor.qobuzbrowser.ui.switcher

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import com.ralbenor.qobuzbrowser.R
import com.ralbenor.qobuzbrowser.databinding.FragmentSwitcherBinding
import com.ralbenor.qobuzbrowser.ui.favourites.Favourite
import org.koin.android.ext.android.inject

class SwitcherFragment : Fragment() {

    /**
     * Scoped to the host activity, so the visibility calls below reach the same instance that
     * other fragments and the activity share.
     */
    private val activityViewModel: WorkAroundActivityViewModel by activityViewModels()
    private val analyticsUseCases: AnalyticsUseCases by inject()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Placed in onCreate rather than onCreateView, so it fires once per fragment instance, not
        // again when only the view is recreated after returning from the back stack.
        analyticsUseCases.userArrivedAtFragment("SwitcherFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil.inflate<FragmentSwitcherBinding>(
            inflater, R.layout.fragment_switcher, container, false
        )
        // Ties bound observables to the view lifecycle, so updates stop when the view is destroyed
        // even if the fragment is kept on the back stack.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Returns the binding that inflate attached to this root view; if it were null, no
        // listeners would be set and every button would do nothing.
        DataBindingUtil.getBinding<FragmentSwitcherBinding>(view)?.apply {
            buttonSwitcherHome.setOnClickListener {
                findNavController()
                    .navigate(SwitcherFragmentDirections.actionSwitcherFragmentToHome())
            }
            buttonQobuzPlaylists.setOnClickListener {
                findNavController()
                    .navigate(SwitcherFragmentDirections.actionSwitcherFragmentToFeaturedPlaylistsBrowserFragment())
            }
            buttonSwitcherNewReleases.setOnClickListener {
                findNavController()
                    .navigate(SwitcherFragmentDirections.actionSwitcherFragmentToFeaturedAlbumsBrowserFragment())
            }
            // The four "My" buttons share one navigation action and differ only in the Favourite
            // value passed as its argument.
            buttonMyAlbums.setOnClickListener {
                findNavController()
                    .navigate(
                        SwitcherFragmentDirections.actionSwitcherFragmentToFavouritesBrowserFragment(
                            Favourite.ALBUMS
                        )
                    )
            }
            buttonMyArtists.setOnClickListener {
                findNavController()
                    .navigate(
                        SwitcherFragmentDirections.actionSwitcherFragmentToFavouritesBrowserFragment(
                            Favourite.ARTISTS
                        )
                    )
            }
            buttonMyPlaylists.setOnClickListener {
                findNavController()
                    .navigate(
                        SwitcherFragmentDirections.actionSwitcherFragmentToFavouritesBrowserFragment(
                            Favourite.PLAYLISTS
                        )
                    )
            }
            buttonMyTracks.setOnClickListener {
                findNavController()
                    .navigate(
                        SwitcherFragmentDirections.actionSwitcherFragmentToFavouritesBrowserFragment(
                            Favourite.TRACKS
                        )
                    )
            }
            buttonMyPurchases.setOnClickListener {
                findNavController()
                    .navigate(
                        SwitcherFragmentDirections.actionSwitcherFragmentToPurchasesFragment()
                    )
            }
            // Both back controls go through the dispatcher, so any registered back callbacks run
            // before the default back navigation.
            imagebuttonSwitcherBack.setOnClickListener {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            buttonSwitcherBack.setOnClickListener {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Hidden on every start, so the menu covers the screen each time it becomes visible.
        activityViewModel.showChrome(false)
        activityViewModel.showTopBar(false)

    }

    override fun onStop() {
        super.onStop()
        // Restored in onStop, which also runs when navigating away without destroying this
        // fragment, so the next screen gets its chrome back.
        activityViewModel.showChrome(true)
        activityViewModel.showTopBar(true)
    }
}

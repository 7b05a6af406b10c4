/*
 * Shows the user's favourite albums as a filterable list or grid and lets them open an album or
 * bring up its context menu. onCreateView inflates the layout with data binding. onViewCreated
 * then starts a coroutine that fetches the album source from FavouriteAlbumsViewModel, connects
 * the filter bar to it and rebuilds the adapter each time the grid preference changes. The
 * activity-scoped WorkAroundActivityViewModel supplies the product id used by the view model
 * factory, the context menu delegate and the navigation arguments, and it displays busy, error and
 * menu UI.
 */
package com.ralbenor.qobuzbrowser.ui.albumbrowser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.media.FavouriteAlbum
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import com.ralbenor.browser.ui.albums.AlbumListAdapter
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegate
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegateImpl
import com.ralbenor.browser.viewmodel.BrowserPreferencesViewModel
import com.ralbenor.qobuzbrowser.NavGraphDirections
import com.ralbenor.qobuzbrowser.R
import com.ralbenor.qobuzbrowser.databinding.FragmentFavouriteAlbumBrowserBinding
import com.ralbenor.qobuzbrowser.ui.favourites.FavouritesBrowserFragmentDirections
import com.ralbenor.qobuzbrowser.viewmodel.FavouriteAlbumsViewModel
import com.ralbenor.types.Acknowledgement
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class FavouriteAlbumsBrowserFragment : Fragment() {
    /**
     * Shared with the activity, so its productId must already be set before viewModel or
     * contextMenuDelegate is first read.
     */
    private val activityViewModel by activityViewModels<WorkAroundActivityViewModel>()
    private val preferencesViewModel by viewModels<BrowserPreferencesViewModel>()
    /**
     * The factory passes the activity's product id into the view model, which is created on first
     * access.
     */
    private val viewModel by viewModels<FavouriteAlbumsViewModel> {
        FavouriteAlbumsViewModel.Factory(
            activityViewModel.productId
        )
    }
    private val analyticsUseCases by inject<AnalyticsUseCases>()
    /**
     * Lazy because requireActivity() only works once the fragment is attached. The scope is the
     * fragment's lifecycleScope, not the view's.
     */
    private val contextMenuDelegate: ContextMenuDelegate by lazy {
        ContextMenuDelegateImpl(
            activityViewModel.productId,
            lifecycleScope,
            requireActivity(),
            activityViewModel::showFullScreenContextMenu,
            activityViewModel::showBusy,
            activityViewModel::showSelectPresetPosition,
            activityViewModel::showError
        )
    }

    companion object {
        fun newInstance() = FavouriteAlbumsBrowserFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged once per fragment creation, not again when only the view is recreated.
        analyticsUseCases.userArrivedAtFragment("FavouriteAlbumsBrowserFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FragmentFavouriteAlbumBrowserBinding>(
            inflater, R.layout.fragment_favourite_album_browser, container, false
        ).apply {
            // Makes LiveData bound in the layout stop updating once the view is destroyed.
            lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getBinding returns null if the view was not inflated through DataBindingUtil, and then
        // nothing below is wired up.
        DataBindingUtil.getBinding<FragmentFavouriteAlbumBrowserBinding>(view)?.run {
            recyclerviewAlbumBrowserAlbums.let {
                // The album list is loaded asynchronously; the filter and adapter are wired up once it is available
                viewLifecycleOwner.lifecycleScope.launch {
                    val userAlbums = viewModel.userAlbums()
                    filterbarAlbumBrowserAlbums.observeFilterText { userAlbums.setFilterText(it) }

                    // Each emission builds a fresh adapter and layout manager, so toggling the
                    // view mode rebuilds the list, and the filter bar toggle is kept in step with
                    // the stored preference.
                    preferencesViewModel.isGridView.observe(viewLifecycleOwner, Observer { gridView ->
                        filterbarAlbumBrowserAlbums.setGridViewSelected(gridView)
                        setAdapter(it, userAlbums.content, gridView)
                    })
                }
            }
            // Saves the toggle's new state, and the isGridView observer above then rebuilds the
            // adapter.
            filterbarAlbumBrowserAlbums.onGridListSwitchPressed {
                preferencesViewModel.setGridView(
                    filterbarAlbumBrowserAlbums.isGridViewSelected()
                )
            }
        }

        // Shown without navigating back, so the user stays on this screen.
        viewModel.contentError.observe(viewLifecycleOwner, Observer {
            activityViewModel.showError(it, goBackOnComplete = false)
        })
    }

    private fun setAdapter(
        recyclerView: RecyclerView,
        content: LiveData<List<FavouriteAlbum>>,
        isGridView: Boolean
    ) {

        // Clicking an album shows the busy indicator, then navigates to the album screen only
        // after preFetchAlbum returns.
        val adapter = AlbumListAdapter<FavouriteAlbum>(
            lifecycleScope, { albumId ->
                activityViewModel.showBusy(show = true)
                lifecycleScope.launch {
                    viewModel.preFetchAlbum(albumId)
                    findNavController().navigate(
                        NavGraphDirections.actionGlobalAlbumFragment(albumId, activityViewModel.productId)
                    )
                }
            },
            { id: AlbumId, view: View ->
                lifecycleScope.launch {
                    // Failure messages are passed to the view model's showError. Success needs no
                    // further action.
                    when (val ack =
                        contextMenuDelegate.openContextMenu(id, view, false) {
                            // The id the menu hands to this callback becomes the first argument of
                            // the artist destination.
                            findNavController().navigate(
                                FavouritesBrowserFragmentDirections.actionGlobalArtistFragment(
                                    it, activityViewModel.productId
                                )
                            )
                        }) {
                        Acknowledgement.Success -> Unit
                        is Acknowledgement.Failure<*> -> viewModel.showError(ack.message)
                    }
                }
            },
            isGrid = isGridView
        ).also {
            recyclerView.adapter = it
        }
        // A new layout manager is taken from preferences on every call, so it matches the grid or
        // list choice.
        recyclerView.layoutManager = preferencesViewModel.layoutManager(requireContext())
        // setAdapter runs again on every grid toggle, so earlier observers are removed first.
        // Otherwise they would keep submitting lists to discarded adapters.
        content.removeObservers(viewLifecycleOwner)
        content.observe(viewLifecycleOwner, Observer { content ->
            adapter.submitList(content)
        })
    }
}

/*
 * Shows an artist's other albums as a filterable list or grid, with subclasses supplying the album
 * and product ids and where taps navigate. Once the view exists, it loads the artist's paged
 * albums from the album view model, feeds filter bar text into that list, and rebuilds the adapter
 * each time the grid preference changes. Tapping an album shows a busy indicator, prefetches the
 * album, then navigates to it. A long press opens the shared context menu and sends any failure
 * message to the album view model.
 */
package com.ralbenor.browser.ui.album.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.sort.DynamicPagedList
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.browser.databinding.FragmentOtherAlbumsTabBinding
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import com.ralbenor.browser.ui.albums.AlbumSummaryPagedListAdapter
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegate
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegateImpl
import com.ralbenor.browser.viewmodel.AlbumViewModel
import com.ralbenor.browser.viewmodel.BrowserPreferencesViewModel
import com.ralbenor.types.Acknowledgement
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

abstract class OtherAlbumsTabFragment: Fragment() {
    private val activityViewModel: WorkAroundActivityViewModel by activityViewModels()
    private val preferencesViewModel: BrowserPreferencesViewModel by viewModels()

    protected abstract val albumId: AlbumId
    protected abstract val productId: ProductId

    /**
     * The factory reads the abstract albumId and productId, so subclasses must have them ready
     * before the first access, which happens once the view has started.
     */
    internal val albumViewModel: AlbumViewModel by viewModels {
        AlbumViewModel.Factory(albumId, productId)
    }

    private val analyticsUseCases: AnalyticsUseCases by inject()

    protected abstract fun navigateToAlbum(albumId: AlbumId, productId: ProductId)
    protected abstract fun navigateToArtist(artistId: ArtistId, productId: ProductId)
    /**
     * Lazy, so requireActivity() runs only on first use, after the fragment is attached. The menu
     * gets the activity view model's productId, not this fragment's productId.
     */
    internal val contextMenuDelegate: ContextMenuDelegate by lazy {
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, so a view recreated from the back stack is not reported
        // again.
        analyticsUseCases.userArrivedAtFragment("OtherAlbumsTabFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentOtherAlbumsTabBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns null if the view has no data binding, and then nothing below is wired up.
        val binding = DataBindingUtil.getBinding<FragmentOtherAlbumsTabBinding>(view)
        binding?.apply {
            val recyclerView = recyclerviewOtherAlbumsTabAlbums
            val filterBar = filterbarOtherAlbumsTabAlbums

            // The block waits until the fragment is started. If albumsForArtist returns null,
            // filtering and the adapter are skipped, but the grid toggle still saves the
            // preference.
            lifecycleScope.launchWhenStarted {
                val content = albumViewModel.albumsForArtist()
                filterBar.observeFilterText { filterText ->
                    if(content!= null){
                        content.setFilterText(filterText)
                    }
                }

                filterBar.onGridListSwitchPressed {
                    preferencesViewModel.setGridView(filterBar.isGridViewSelected())
                }

                val isGrid = preferencesViewModel.isGridView
                // LiveData delivers the current value first and then every change, so each
                // grid/list switch builds a new adapter and layout manager over the same content.
                isGrid.observe(viewLifecycleOwner) { isGrid ->
                    filterBar.setGridViewSelected(isGrid)
                    if(content != null){
                        setAdapter(recyclerView, content, isGrid)
                    }
                }
            }
        }
    }

    private fun setAdapter(recyclerView: RecyclerView,
                           content: DynamicPagedList<AlbumSummary>,
                           isGrid: Boolean) {
        val adapter = AlbumSummaryPagedListAdapter<AlbumSummary>(
            lifecycleScope,
            { albumId ->
                activityViewModel.showBusy(true)
                lifecycleScope.launch {
                    albumViewModel.preFetchAlbum(albumId)
                    navigateToAlbum(
                        albumId,
                        productId
                    )
                }
            },
            { albumId, anchor ->
                lifecycleScope.launch {
                    // The artist callback lets the menu navigate to an artist through this
                    // fragment's subclass, using this fragment's productId.
                    when(val acknowledgement = contextMenuDelegate.openContextMenu(albumId, anchor, false) { artistId ->
                        navigateToArtist(artistId, productId)
                    }) {
                        Acknowledgement.Success -> {
                            // Nothing else to do
                        }
                        is Acknowledgement.Failure ->{
                            albumViewModel.showError(acknowledgement.message)
                        }
                    }
                }
            },
            isGrid
        )

        recyclerView.adapter = adapter
        recyclerView.layoutManager = preferencesViewModel.layoutManager(requireContext())
        // Removes the previous adapter's observer before adding the new one, so only the adapter
        // shown now receives page lists after a grid/list switch.
        content.content.removeObservers(viewLifecycleOwner)
        content.content.observe(viewLifecycleOwner, adapter::submitList)
    }

}

/*
 * Shows a filterable list of artists similar to one artist, for subclasses that supply the artist
 * and product ids and the navigation target. onCreateView binds the layout to an ArtistViewModel
 * built from those ids. onViewCreated then wires the filter bar and observes the grid-view
 * preference. Each value of that preference, the first one included, rebuilds the adapter and
 * layout manager and moves the list observation to the new adapter. Taps prefetch the artist and
 * then navigate, and long presses open a context menu.
 */
package com.ralbenor.browser.ui.artist.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.sort.DynamicPagedList
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.browser.databinding.FragmentSimilarArtistTabBinding
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import com.ralbenor.browser.ui.artists.ArtistAdapter
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegate
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegateImpl
import com.ralbenor.browser.viewmodel.ArtistViewModel
import com.ralbenor.browser.viewmodel.BrowserPreferencesViewModel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Subclasses must have artistId and productId ready by onCreateView, because the first access to
 * artistViewModel reads them through its factory.
 */
abstract class SimilarArtistTabFragment : Fragment() {

    protected abstract val artistId: ArtistId
    protected abstract val productId: ProductId

    private val activityViewModel: WorkAroundActivityViewModel by activityViewModels()
    private val preferencesViewModel: BrowserPreferencesViewModel by viewModels()

    /**
     * Scoped to this fragment and built by a factory, so the ids are fixed when the view model is
     * first created.
     */
    private val artistViewModel by viewModels<ArtistViewModel> {
        ArtistViewModel.Factory(artistId, productId)
    }

    private val analyticsUseCases: AnalyticsUseCases by inject()

    protected abstract fun navigateToArtist(artistId: ArtistId, productId: ProductId)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, including instances recreated by the system.
        analyticsUseCases.userArrivedAtFragment("SimilarArtistTabFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentSimilarArtistTabBinding.inflate(inflater, container, false)
        // Lets LiveData expressions in the layout update and stop along with the view.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewmodel = artistViewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gets back the binding made in onCreateView. If none is found, no listeners or observers
        // are attached.
        DataBindingUtil.getBinding<FragmentSimilarArtistTabBinding>(view)?.let { dataBinding ->

            val recycler = dataBinding.recyclerviewSimilarArtistTabAlbums
            val filter = dataBinding.filterbarSimilarArtistTabAlbums

            // Only stores the new choice. The isGridView observer below redraws the list.
            filter.onGridListSwitchPressed {
                preferencesViewModel.setGridView(filter.isGridViewSelected())
            }

            val similarArtist = artistViewModel.similarArtists

            // Text filtering is wired only when the artist's source differs from the one source
            // type checked here.
            if (artistId.source != SourceType.TIDAL) {

                filter.observeFilterText {
                    similarArtist.setFilterText(it)
                }
            }

            val gridView = preferencesViewModel.isGridView
            // The filter switch is set to match, so a stored preference is shown on the switch
            // when the view is restored.
            gridView.observe(viewLifecycleOwner, Observer {
                filter.setGridViewSelected(it)
                setAdapter(recycler, similarArtist, it)
            })
        }
    }

    /**
     * Built on first use. requireActivity throws unless the fragment is attached, so the first
     * menu must open while attached.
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

    private fun setAdapter(recycler: RecyclerView, content: DynamicPagedList<Artist>, isGridView: Boolean) {

        val adapter = ArtistAdapter(
            lifecycleScope,
            {
                // Navigation waits for the prefetch to finish. Both are cancelled if the
                // fragment's lifecycle is destroyed first.
                lifecycleScope.launch {
                    artistViewModel.preFetchArtist(it)
                    navigateToArtist(it, artistViewModel.productId)
                }

            }, { id, anchor ->
                lifecycleScope.launch { contextMenuDelegate.openContextMenu(id, anchor) }
            },
            isGrid = isGridView,
            showSource = false
        )


        recycler.adapter = adapter

        val context = requireContext()
        // A new layout manager is assigned each time the adapter is rebuilt, since a RecyclerView
        // cannot share one layout manager across instances.
        val layoutManager = preferencesViewModel.layoutManager(context)
        recycler.layoutManager = layoutManager

        // Bound to the view lifecycle so updates stop when the view is destroyed. The observer of
        // the previous adapter is removed first.
        content.content.removeObservers(viewLifecycleOwner)
        content.content.observe(viewLifecycleOwner) {
            // Each emitted page list replaces the adapter's whole content.
            adapter.setContent(it)
        }
    }
}

/*
 * Builds an album detail screen whose ids, tabs, back behaviour and navigation are supplied by
 * subclasses. onCreateView inflates a data-binding layout, and onViewCreated retrieves that
 * binding from the view to wire everything else. The navigation bar's context button opens a menu
 * through a lazily built delegate. A pager adapter and its dot indicator are installed, and the
 * view model's error streams are observed. The dots start invisible and fade in only after both
 * the other-albums source and the description source have reported once, tracked by a countdown
 * field that onViewCreated resets.
 */
package com.ralbenor.browser.ui.album

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.browser.databinding.BrowserFragmentAlbumBinding
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import com.ralbenor.browser.ui.album.impl.AlbumPagerAdapter
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegate
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegateImpl
import com.ralbenor.browser.viewmodel.AlbumViewModel
import com.ralbenor.sharedui.animation.fadeInView
import com.ralbenor.sharedui.navigation.NavigationBar
import com.ralbenor.types.Acknowledgement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import java.util.concurrent.atomic.AtomicInteger

/**
 * [AlbumFragment] is the album detail screen.
 */
abstract class AlbumFragment: Fragment() {

    private val activityViewModel: WorkAroundActivityViewModel by activityViewModels()
    /**
     * The factory lambda runs on first access of viewModel, so the abstract albumId and productId
     * are read then rather than while this base class is being constructed.
     */
    private val viewModel: AlbumViewModel by viewModels {
        AlbumViewModel.Factory(
            albumId,
            productId,
        )
    }
    protected abstract val productId: ProductId
    private val analyticsUseCases: AnalyticsUseCases by inject()
    protected abstract val albumId: AlbumId
    /**
     * Built on first use, which needs the fragment attached for requireActivity(). Its product id
     * comes from the activity view model, not from this fragment's productId.
     */
    private val contextMenuDelegate: ContextMenuDelegate by lazy {
        ContextMenuDelegateImpl(
            productId = activityViewModel.productId,
            scope = lifecycleScope,
            activity = requireActivity(),
            openFullScreen = activityViewModel::showFullScreenContextMenu,
            showBusy = activityViewModel::showBusy,
            selectPresetPosition = activityViewModel::showSelectPresetPosition,
            onPlaybackError = activityViewModel::showError,
            editMetadata = activityViewModel::showMetadataEditor
        )
    }
    // Counts the sources (other albums, description) still to report before the dots may be shown
    private val showDotsCountdown = AtomicInteger(2)
    protected abstract val tabs: AlbumTabs

    /**
     * If true then the navigation bar is not bound and pressing back finishes the activity.
     * If false then the navigation bar is bound.
     */
    protected abstract val quitActivityOnBack: Boolean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, so a recreated view does not report arrival again.
        analyticsUseCases.userArrivedAtFragment("AlbumFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = BrowserFragmentAlbumBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Returns the binding attached during inflate. If it is null, the whole setup block,
        // including the pager and dots, is skipped.
        val binding = DataBindingUtil.getBinding<BrowserFragmentAlbumBinding>(view)
        binding?.apply {
            val navigationBar = navigationbarFragmentAlbum
            if (!quitActivityOnBack) {
                bindNavigationbar(navigationBar)
            }
            navigationBar.onContextPressed { anchor ->
                lifecycleScope.launchWhenStarted {
                    // The anchor is force-unwrapped, so a null anchor throws. A Failure result is
                    // shown through the fragment's view model, while the content and playback
                    // errors below go to the activity view model.
                    val result = contextMenuDelegate.openContextMenu(
                        albumId = albumId,
                        anchor = anchor!!,
                        showEditOptions = true,
                        gotoArtist = { id -> navigateToArtist(id, productId) }
                    )
                    if (result is Acknowledgement.Failure<*>) {
                        viewModel.showError(result.message)
                    }
                }
            }

            val pagerAdapter = AlbumPagerAdapter(this@AlbumFragment, tabs)

            viewpagerFragmentAlbum.adapter = pagerAdapter

            dotindicatorFragmentAlbum.apply {
                // Keeps the dots hidden until enablePages fades them in.
                alpha = 0f
                TabLayoutMediator(dotindicatorFragmentAlbum, viewpagerFragmentAlbum) { _, _ ->
                    // We could show a text description here
                }.attach()
                // Reset on every view creation because the fragment outlives its views; otherwise
                // a second view would start from an already spent count.
                showDotsCountdown.set(2)
                lifecycleScope.launchWhenStarted {
                    // If the suspend call or its content is null, this source never counts down,
                    // so the dots stay at zero alpha.
                    viewModel.albumsForArtist()?.content?.observe(viewLifecycleOwner) {
                        // A size of 1 means only this album exists, so the other-albums page stays
                        // off.
                        pagerAdapter.enableOtherAlbums = it.size > 1
                        enablePages(pagerAdapter, dotindicatorFragmentAlbum)
                    }
                }
                viewModel.description.observe(viewLifecycleOwner) {
                    pagerAdapter.enableDescription = it.isNotEmpty()
                    enablePages(pagerAdapter, dotindicatorFragmentAlbum)
                }
            }
        }

        viewModel.contentError.observe(viewLifecycleOwner) {
            activityViewModel.showError(it, true)
        }
        viewModel.playbackError.observe(viewLifecycleOwner) {
            activityViewModel.showError(it)
        }
        if (quitActivityOnBack) {
            // Registered with the view lifecycle, so the callback is removed when the view is
            // destroyed.
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true/* enabled by default */) {
                    override fun handleOnBackPressed() {
                        requireActivity().finish()
                    }
                }
            )
        }
    }

    /**
     * Each emission from either source decrements the counter, and only the one that reaches
     * exactly 0 can fade in. With first emissions 2→1→0 the fade happens, while later emissions go
     * to -1, -2 and do nothing. The adapter's enablePages is checked only at that moment, so a
     * later change never triggers the fade.
     */
    private fun enablePages(pagerAdapter: AlbumPagerAdapter, dotsIndicator: TabLayout) {
        if (showDotsCountdown.decrementAndGet() == 0) {
            lifecycleScope.launchWhenStarted {
                // The dot view is touched on the main dispatcher.
                withContext(Dispatchers.Main) {
                    if (pagerAdapter.enablePages) {
                        dotsIndicator.fadeInView()
                    }
                }
            }
        }
    }

    /**
     * Called only when quitActivityOnBack is false.
     */
    protected abstract fun bindNavigationbar(navigationBar: NavigationBar)

    /**
     * Used as the context menu's artist action, passing this fragment's productId.
     */
    protected abstract fun navigateToArtist(artistId: ArtistId, productId: ProductId)
}

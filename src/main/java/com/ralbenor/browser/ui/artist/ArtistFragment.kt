/*
 * Shows an artist's pages in a swipeable pager with a dot indicator, a navigation bar with a
 * context menu, and error reporting. Subclasses supply the artist and product ids, the tab set and
 * the back-button behaviour. onCreateView inflates the layout, and onViewCreated recovers the same
 * binding from the root view, wires the pager to the dots and observes the view model. The
 * biography and similar-artist observers each update the adapter and tick a shared countdown, so
 * the dots fade in only after two emissions have arrived. Errors and fullscreen menus are
 * forwarded to the activity-scoped view model.
 */
package com.ralbenor.browser.ui.artist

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
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.browser.databinding.FragmentArtistBinding
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegate
import com.ralbenor.browser.ui.contextmenu.ContextMenuDelegateImpl
import com.ralbenor.browser.viewmodel.ArtistViewModel
import com.ralbenor.sharedui.animation.fadeInView
import com.ralbenor.sharedui.navigation.NavigationBar
import com.ralbenor.types.Acknowledgement
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject

/**
 * Displays information about an artist.
 */
abstract class ArtistFragment: Fragment() {

    private val activityViewModel: WorkAroundActivityViewModel by activityViewModels()


    /**
     * The factory reads the abstract ids, so subclasses must be able to supply them by the time
     * the view model is first accessed in onViewCreated.
     */
    internal val viewModel: ArtistViewModel by viewModels {
        ArtistViewModel.Factory(artistId = artistId, productId = productId)
    }

    private val analyticsUseCases: AnalyticsUseCases by inject()

    protected abstract val artistId: ArtistId
    protected abstract val productId: ProductId
    protected abstract val quitActivityOnBack: Boolean
    protected abstract fun bindNavigationbar(navigationBar: NavigationBar)
    protected abstract val tabs: ArtistTabs

    /**
     * Lazy because requireActivity throws before the fragment is attached. The product id comes
     * from the activity view model, not from this fragment's productId.
     */
    internal val contextMenuDelegate: ContextMenuDelegate by lazy {
        ContextMenuDelegateImpl(
            productId = activityViewModel.productId,
            scope = lifecycleScope,
            activity = requireActivity(),
            openFullScreen = activityViewModel::showFullScreenContextMenu,
            showBusy = activityViewModel::showBusy,
            selectPresetPosition = activityViewModel::showSelectPresetPosition,
            onPlaybackError = activityViewModel::showError
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsUseCases.userArrivedAtFragment("ArtistFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding: FragmentArtistBinding = FragmentArtistBinding.inflate(inflater, container, false)
        // Lets LiveData expressions in the layout follow the view's lifecycle rather than the
        // fragment's.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        DataBindingUtil.getBinding<FragmentArtistBinding>(view)?.let { binding ->
            with(binding.navigationbarFragmentArtist) {
                // When back quits the activity, the subclass's navigation bar binding is skipped.
                if (!quitActivityOnBack) bindNavigationbar(this)
                onContextPressed {
                    lifecycleScope.launch {
                        // A Failure result shows its message through the view model. The pressed
                        // item must be non-null, or this throws.
                        when (val result = contextMenuDelegate.openContextMenu(artistId, it!!)) {
                            Acknowledgement.Success -> Unit
                            is Acknowledgement.Failure -> viewModel.showError(result.message)
                        }
                    }
                }
            }

            with(binding.dotindicatorFragmentArtist) {
                // The dots start invisible and are only faded in by enablePages.
                alpha = 0f

                val adapter = ArtistPagerAdapter(this@ArtistFragment, tabs)
                with(binding.viewpagerFragmentArtist) {
                    this.adapter = adapter
                    // The empty tab configuration leaves each tab unlabelled, so the indicator
                    // shows one plain dot per adapter page.
                    TabLayoutMediator(binding.dotindicatorFragmentArtist, this) { _, _ ->
                        // Intentionally empty.
                    }.attach()
                }

                // Reset on every view creation, because the fragment and this counter outlive a
                // destroyed view.
                showDotsCountdown.set(2)

                // Counts as one of the two expected emissions. Two biography emissions alone would
                // also bring the count to zero.
                viewModel.biography.observe(viewLifecycleOwner) { biography ->
                    adapter.enableBio = biography.annotatedText.isNotEmpty()
                    enablePages(adapter, this)
                }

                viewModel.similarArtists.content.observe(viewLifecycleOwner) { items ->
                    adapter.enableSimiliarArtists = (items.size > 0)
                    enablePages(adapter, this)
                }
            }
        }

        viewModel.contentError.observe(viewLifecycleOwner) {
            activityViewModel.showError(it!!, true)
        }

        // The callback is tied to the view lifecycle, so it is removed when the view is destroyed.
        if (quitActivityOnBack) {
            requireActivity().onBackPressedDispatcher
                .addCallback(viewLifecycleOwner, object: OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        requireActivity().finish()
                    }
                })
        }
    }

    private val showDotsCountdown = AtomicInteger(2)
    private fun enablePages(pager: ArtistPagerAdapter, dotsIndicator: TabLayout) {
        // Only the emission that brings the count to exactly zero checks the pager. For example,
        // biography then similar artists gives 2, then 1, then 0. Later emissions drive the count
        // negative and never fade the dots in again.
        if (showDotsCountdown.decrementAndGet() == 0) {
            lifecycleScope.launch {
                withContext(Dispatchers.Main) {
                    // If neither the biography nor similar artists enabled extra pages, the dots
                    // stay hidden.
                    if (pager.enablePages) {
                        with(dotsIndicator) { fadeInView() }
                    }
                }
            }
        }
    }
}

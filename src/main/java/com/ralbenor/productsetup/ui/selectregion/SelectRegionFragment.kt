/*
 * Shows the regions available for a product and lets the user pick one, with subclasses supplying
 * the product id and what happens on moving on or quitting. The layout is inflated through data
 * binding, and when view state is restored its views are stored in the lateinit fields and a
 * region fetch starts. The fetch result hides the spinner and then either fills the list, skips
 * ahead, or offers a retry dialog. Tapping a row sends that region to the view model and either
 * moves on or offers a retry dialog. The lateinit views are assigned only in onViewStateRestored,
 * so fetchRegions and attemptToSetRegion depend on that having run first.
 */
package com.ralbenor.productsetup.ui.selectregion

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.viewinterop.AndroidView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.setup.Region
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.productsetup.R
import com.ralbenor.productsetup.databinding.FragmentSelectRegionBinding
import com.ralbenor.productsetup.ui.utilities.SimpleTextAdapter
import com.ralbenor.productsetup.viewmodel.SelectRegionViewModel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import timber.log.Timber

abstract class SelectRegionFragment(): Fragment() {
    abstract val productId: ProductId
    private lateinit var recyclerView: RecyclerView
    private lateinit var waitingForRegionsLabel: TextView
    lateinit var busySpinner: ComposeView
    lateinit var spinnerText: TextView
    /**
     * The view model is created on first access with a factory built from productId, so a
     * subclass's productId must be readable by the time fetchRegions first runs.
     */
    internal val viewModel: SelectRegionViewModel by viewModels {
        SelectRegionViewModel.Factory(productId)
    }
    private val analyticsUseCases: AnalyticsUseCases by inject()

    abstract fun onNavigateToNext()
    abstract fun onQuit()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs on every onCreate, so a fragment recreated from saved state reports its
        // arrival again.
        analyticsUseCases.userArrivedAtFragment("SelectRegionFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentSelectRegionBinding.inflate(inflater, container, false)
        // Binding to the view lifecycle ties bound observers to the view rather than to the
        // fragment.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        view?.let {
            // If the view has no attached binding, no fields are assigned and no fetch starts.
            DataBindingUtil.getBinding<FragmentSelectRegionBinding>(it)?.let { binding ->
                binding.busySpinner.apply {
                    busySpinner = this
                    // The busy indicator is an indeterminate ProgressBar hosted inside Compose.
                    setContent {
                        AndroidView(factory = { ctx ->
                            ProgressBar(ctx).apply {
                                isIndeterminate = true
                            }
                        })
                    }
                }
                binding.textviewTitle.let {
                    waitingForRegionsLabel = binding.textviewTitle
                }
                binding.textviewGettingRegions.let {
                    spinnerText = binding.textviewGettingRegions
                }
                binding.recyclerviewRegions.let {
                    recyclerView = binding.recyclerviewRegions                }
                // This runs each time a view is created and restored, so a recreated view fetches
                // the regions again.
                fetchRegions()
            }
        }
    }

    private fun fetchRegions() {
        busySpinner.visibility = View.VISIBLE
        spinnerText.visibility = View.VISIBLE

        lifecycleScope.launch {
            val regions = viewModel.fetchRegions()

            // A null result means the fetch failed. An empty list means no regions exist, and the
            // user is moved on without seeing a list.
            if (regions == null) {
                busySpinner.visibility = View.GONE
                spinnerText.visibility = View.GONE
                onFailedToFetchRegions()
            } else {
                busySpinner.visibility = View.GONE
                spinnerText.visibility = View.GONE
                if (regions.isEmpty()) {
                    Timber.w("No regions so skipping.  Shouldn't really be here though.")
                    onNavigateToNext()
                } else {
                    setContent(regions)
                }
            }
        }
    }

    private fun setContent(regions: List<Region>) {
        // The only caller passes a non-empty list, so for it the title label is always hidden.
        if (regions.isNotEmpty()) {
            waitingForRegionsLabel.visibility = View.GONE
        }

        // A new adapter is attached on each call. Each row carries its Region, and tapping it
        // starts attemptToSetRegion for that region.
        val adapter = SimpleTextAdapter<Region> { region -> attemptToSetRegion(region) }
        recyclerView.adapter = adapter

        // Each row shows the region's name.
        adapter.setContent(regions.map { region ->
            SimpleTextAdapter.ListItem(
                region,
                region.name
            )
        })
    }

    internal fun attemptToSetRegion(region: Region) {
        busySpinner.visibility = View.VISIBLE
        spinnerText.visibility = View.VISIBLE

        // The outer coroutine only shows the spinner again. The inner one, also in the fragment's
        // lifecycleScope, does the update.
        lifecycleScope.launch {
            busySpinner.visibility = View.VISIBLE

            // The region update runs in its own coroutine
            lifecycleScope.launch {
                val success = viewModel.setRegion(region)

                // Both outcomes hide the spinner and its text before navigating or showing the
                // dialog.
                if (success) {
                    busySpinner.visibility = View.GONE
                    spinnerText.visibility = View.GONE
                    onNavigateToNext()
                } else {
                    busySpinner.visibility = View.GONE
                    spinnerText.visibility = View.GONE
                    onFailedToSetRegion(region)
                }
            }
        }
    }

    /**
     * Retry calls fetchRegions again, skip moves on as if a region were chosen, and quit hands
     * control to the subclass.
     */
    private fun onFailedToFetchRegions() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.ui_str_nstream_error_unexpected)
            .setMessage(R.string.ui_str_nstream_connection_message_streamer_failed_to_respond)
            .setPositiveButton(R.string.ui_str_nstream_np800_setup_retry) { _, _ ->
                fetchRegions()
            }
            .setNegativeButton(R.string.ui_str_nstream_setup_text_skip) { _, _ ->
                onNavigateToNext()
            }
            .setNeutralButton(R.string.ui_str_nstream_np800_setup_quit) { _, _ ->
                onQuit()
            }
            .show()
    }

    internal fun onFailedToSetRegion(region: Region) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.ui_str_nstream_error_unexpected)
            .setMessage(R.string.ui_str_nstream_connection_message_streamer_failed_to_respond)
            .setPositiveButton(R.string.ui_str_nstream_np800_setup_retry) { _, _ ->
                lifecycleScope.launch {
                    // The retry keeps the region the user first tapped, so the same choice is sent
                    // again without reopening the list.
                    attemptToSetRegion(region)
                }
            }
            .setNegativeButton(R.string.ui_str_nstream_setup_text_skip) { _, _ ->
                onNavigateToNext()
            }
            .setNeutralButton(R.string.ui_str_nstream_np800_setup_quit) { _, _ ->
                onQuit()
            }
            .show()
    }
}

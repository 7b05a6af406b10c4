/*
 * Shows the progress of a rip for one product. The fragment takes the product id and subtitle from
 * an activity-scoped view model and builds its own RipMonitorViewModel from that id. It then
 * observes that model's flows on the view lifecycle to set button visibility and to feed
 * RipMonitorAdapter. The album, tracks, metadata authority, status and summary flows are merged
 * into one header and track list. The cancel button opens a nested dialog that aborts the rip, and
 * the go-to-album click is passed to the host activity when it implements Listener.
 */
package com.ralbenor.ripmonitor.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.ripmonitor.R
import com.ralbenor.ripmonitor.databinding.UiSettingsRipMonitorBinding
import com.ralbenor.ripmonitor.viewmodel.RipMonitorActivityViewModel
import com.ralbenor.ripmonitor.viewmodel.RipMonitorViewModel
import kotlinx.coroutines.flow.combine
import org.koin.android.ext.android.inject

class RipMonitorFragment : Fragment() {
    private val activityViewModel by activityViewModels<RipMonitorActivityViewModel>()
    /**
     * The factory lambda runs lazily on first access to viewModel, so by then the activity-scoped
     * model must exist; the fragment's model is created with whatever productId it holds at that
     * moment.
     */
    private val viewModel by viewModels<RipMonitorViewModel> { RipMonitorViewModel.Factory(activityViewModel.productId) }
    private val analyticsUseCases: AnalyticsUseCases by inject()

    /**
     * The host activity must implement this for the go-to-album button to do anything; otherwise
     * the safe cast below yields null and the click is ignored.
     */
    interface Listener {
        fun goToAlbum(albumId: AlbumId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation of the fragment instance, so a rotation or a restore logs the
        // arrival again.
        analyticsUseCases.userArrivedAtFragment("RipMonitorFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = UiSettingsRipMonitorBinding.inflate(inflater, container, false)
        // Binding to the view lifecycle, not the fragment's, stops bound expressions from updating
        // a destroyed view while the fragment instance survives.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity
        if (activity is AppCompatActivity) {
            val actionBar = activity.supportActionBar
            actionBar?.subtitle = activityViewModel.subtitle
        }

        // Fetches the binding made in onCreateView from the view itself instead of keeping it in a
        // field; if none is found, no observer or listener is wired.
        val binding = DataBindingUtil.getBinding<UiSettingsRipMonitorBinding>(view)
        if (null != binding) {
            // Other product types keep whatever image the layout sets.
            if (viewModel.productType == ProductType.STAR) {
                binding.uiSettingsRipMonitorDeviceImage.setImageResource(R.drawable.ui_wizard__star_ripping)
            }
            viewModel.cancellable.asLiveData().observe(viewLifecycleOwner) {
                binding.uiSettingsRipMonitorCancelButton.visibility = if (it) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            binding.uiSettingsRipMonitorCancelButton.setOnClickListener {
                // The id is passed directly here; when the fragment manager recreates the dialog
                // it uses the no-argument constructor and falls back to the activity model's id.
                ClearResultsDialog(activityViewModel.productId).show(childFragmentManager, null)
            }
            binding.uiSettingsRipMonitorOkButton.setOnClickListener {
                // OK behaves like the system back action, so the same back handling applies.
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            // The clear callback is given only when the model allows clearing results; otherwise
            // the adapter receives null.
            val adapter = RipMonitorAdapter(if (viewModel.canClearResults) {
                View.OnClickListener { viewModel.clearResults() }
            } else {
                null
            })
            // True shows the track list and hides both the no-disc layout and OK; false does the
            // opposite, so only one of the two panels is visible at a time.
            viewModel.ripDataAvailable.asLiveData()
                .observe(viewLifecycleOwner) {
                  binding.uiSettingsRipMonitorNoDiscLayout.visibility =
                    if (it) View.GONE else View.VISIBLE
                  binding.uiSettingsRipMonitorListTracks.visibility =
                    if (it) View.VISIBLE else View.GONE
                  binding.uiSettingsRipMonitorOkButton.visibility =
                    if (it) View.GONE else View.VISIBLE
                }
            with(binding.uiSettingsRipMonitorListTracks) {
                this.adapter = adapter
                // Zero change duration makes rows that change redraw at once, with no change
                // animation.
                itemAnimator?.changeDuration = 0L
            }
            // combine emits nothing until each of the five flows has emitted once; after that, a
            // change in any flow re-emits with the latest values of all five, so the header and
            // tracks are always submitted as a matched pair.
            combine(
              viewModel.album,
              viewModel.tracks,
              viewModel.metadataAuthority,
              viewModel.status,
              viewModel.summary,
            ) { album, tracks, metadataAuthority, ripStatus, summary ->
                RipMonitorHeader(
                  album.name,
                  album.artist,
                  album.image,
                  metadataAuthority,
                  ripStatus,
                  summary,
                ) to tracks
            }.asLiveData().observe(viewLifecycleOwner) { (header, tracks) ->
                adapter.submitRipMonitor(header, tracks)
            }
            // A null album id clears the click listener and hides the button; a non-null id sets a
            // listener that captures that id.
            viewModel.albumId.asLiveData().observe(viewLifecycleOwner) { albumId ->
                binding.uiSettingsRipMonitorGotoAlbumButton.setOnClickListener(
                  albumId?.let {
                    View.OnClickListener {
                        (this@RipMonitorFragment.activity as? Listener)?.goToAlbum(albumId)
                    }
                }
                )
                binding.uiSettingsRipMonitorGotoAlbumButton.visibility = if (albumId != null) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
    }

    /**
     * This dialog builds its own RipMonitorViewModel scoped to itself, so it is a separate
     * instance from the fragment's, keyed by the same product id. Made again by the fragment
     * manager (after a rotation or a restore), it reads that id from the activity's view model.
     */
    class ClearResultsDialog(productId: ProductId? = null) : DialogFragment() {
        private val viewModel by viewModels<RipMonitorViewModel> {
            RipMonitorViewModel.Factory(productId ?: activityViewModels<RipMonitorActivityViewModel>().value.productId)
        }

        /**
         * Yes calls abortRip on the dialog's own model; No has no listener and only dismisses the
         * dialog.
         */
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            return AlertDialog.Builder(requireContext())
              .setTitle(R.string.ui_str_nstream_cd_abort_rip)
              .setMessage(R.string.ui_str_leo_ripping_monitor_abort_confirm)
              .setPositiveButton(R.string.ui_str_nstream_general_yes) { _, _ ->
                  viewModel.abortRip()
              }
              .setNegativeButton(R.string.ui_str_nstream_general_no, null)
              .create()
        }
    }
}

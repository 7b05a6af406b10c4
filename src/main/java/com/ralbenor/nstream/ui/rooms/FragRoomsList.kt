/*
 * Shows the user's rooms and headphones in one list and turns a tap into a connection attempt. The
 * result of that attempt leads to the product home screen, a setup wizard or an explanatory
 * dialog. The room and headphone lists come from two flows that are merged, with headphones placed
 * first. Both view models are shared with the host activity, so selections and auto-selections
 * made elsewhere reach this screen. The binding is inflated in onCreateView and read back in
 * onViewCreated. Headphone discovery starts on resume or on a visibility emission with Bluetooth
 * available, and stops on every pause.
 */
package com.ralbenor.nstream.ui.rooms

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.common.ralbenor.UriConstants
import com.common.ralbenor.extensions.NO_OP
import com.garmevio.selectproduct.SelectAvailableProductListFragment as SetupAvailableProductListFragment
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.focal.DiscoveryConnectionStatus
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.rooms.Room
import com.ralbenor.appanalytics.AnalyticEvents
import com.ralbenor.firmwareupdate.FirmwareUpdateActivity
import com.ralbenor.nstream.FocalActivity
import com.ralbenor.nstream.R
import com.ralbenor.nstream.databinding.FragmentRoomsListBinding
import com.ralbenor.nstream.ui.HomeActivity
import com.ralbenor.nstream.viewmodel.ConnectionResult
import com.ralbenor.nstream.viewmodel.HeadphonesListViewModel
import com.ralbenor.nstream.viewmodel.RoomsListViewModel
import com.ralbenor.nstream.viewmodel.RoomsViewModel
import com.ralbenor.productsetupci.ProductSetupCiActivity
import com.ralbenor.productsetupcore.ProductSetupCoreActivity
import com.ralbenor.productsetupdiva.ProductSetupDivaActivity
import com.ralbenor.productsetupleouniti.ProductSetupLeoUnitiActivity
import com.ralbenor.productsetupmusoqb.ProductSetupMusoQbActivity
import com.ralbenor.productsetupnd5xs2.ProductSetupNd5xs2Activity
import com.ralbenor.productsetupstreamer.ProductSetupStreamerActivity
import com.ralbenor.types.IpAddress
import com.ralbenor.ui.AlertView
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class FragRoomsList : Fragment() {

    /**
     * Set in onAttach from the host context and dereferenced with !! when the merged list turns
     * empty.
     */
    private var _onNavigateListener: IRoomsNavigate? = null

    private val activityViewModel: RoomsViewModel by activityViewModels()
    /**
     * The owner lambda scopes this view model to the activity, so it is shared like the two
     * activityViewModels properties.
     */
    internal val headphonesViewModel: HeadphonesListViewModel by viewModels({ requireActivity() })
    private val viewModel: RoomsListViewModel by activityViewModels()

    /**
     * The host must implement IRoomsNavigate. If the cast fails, it is rethrown with a message
     * naming the context, so the crash shows which host is missing it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        _onNavigateListener = try {
            context as IRoomsNavigate
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement IRoomsNavigate")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        // Inflated without a parent. onViewCreated recovers this same binding through
        // DataBindingUtil.getBinding(view) instead of keeping a field.
        val binding = FragmentRoomsListBinding.inflate(inflater)
        // Ties binding expressions to the view lifecycle, so LiveData they observe stops updating
        // once the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Needed so onCreateOptionsMenu runs. That method wires the icon visibility observer,
        // which can also start headphone discovery.
        setHasOptionsMenu(true)

        try {
            // Only ClassCastException is caught here, and it is rethrown carrying the context's
            // string.
            val actionBar = (context as AppCompatActivity).supportActionBar!!
            actionBar.setTitle(R.string.ui_str_nstream_my_devices_title)
            actionBar.subtitle = ""
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE)

        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString())
        }

        // If no binding is attached to the view, the adapter, list observer and swipe refresh are
        // skipped, but the observers below still register.
        val binding = DataBindingUtil.getBinding<FragmentRoomsListBinding>(view)
        binding?.let { bindingExisting ->

            val adapter = RoomsListAdapter({ item ->

                if (viewModel.selectedProduct.value == null && headphonesViewModel.selectedProduct.value == null) {

                    // Runs in the fragment's lifecycleScope because onSelect suspends while the
                    // connection is attempted. A tap made while either view model already has a
                    // selected product is ignored.
                    lifecycleScope.launch {

                        when(item) {

                            is Room.Available -> {

                                // Network rooms go through the full connection flow. Headphones
                                // connect directly, and manual rooms that are unavailable do
                                // nothing on tap.
                                onSelect(item.product.productId)
                            }

                            is Room.Headphone -> {

                                headphonesViewModel.connectToHeadphones(item.product)
                            }

                            is Room.UnavailableManual -> {}
                        }
                    }
                }

            }, { productId ->
                FirmwareUpdateActivity.start(requireActivity(), 3, productId)
            }, { ipAddress, name ->
                failedToConnectToManualProduct(ipAddress, name)
            }, { ipAddress, name ->

                val message = requireContext().getString(R.string.ui_str_nstream_rooms_remove_room_msg, name)
                // The manual product is removed only from the positive button. Cancel just closes
                // the dialog.
                AlertView.Builder(requireContext())
                        .setTitle(R.string.ui_str_nstream_rooms_remove_room_title)
                        .setMessage(message)
                        .setPositiveButton(R.string.ui_str_nstream_rooms_remove_room_btn) { _, _ ->

                            viewModel.removeManualProduct(ipAddress)
                        }
                        .setNegativeButton(R.string.ui_str_nstream_general_cancel, null)
                        .show()
            }, { id ->
                viewModel.clearManualProduct(id)
            })


            // viewLifecycleOwner ensures this observer is detached when the view is destroyed
            viewModel.availableRooms.combine(headphonesViewModel.availableHeadphones) { rooms, headphones ->

                headphones + rooms
            }.asLiveData().observe(viewLifecycleOwner, {

                // An empty merged list switches the host to the searching screen and is not
                // submitted, so the adapter keeps its last non-empty list. combine emits only
                // after both flows have emitted once, then on each later emission of either.
                if (it.isEmpty()) {
                    _onNavigateListener!!.showFragment(RoomsActivity.RoomsScreen.Searching)
                } else {
                    // Because headphones come before rooms in the sum, headphones head the list.
                    adapter.submitList(it)
                }
            })

            // Registered before the adapter is attached. When submitList inserts items at position
            // 0, the list scrolls to the top so new head items are visible.
            adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {

                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {

                    if (positionStart == 0) {
                        bindingExisting.recyclerviewRooms.smoothScrollToPosition(0)
                    }
                }
            })
            bindingExisting.recyclerviewRooms.adapter = adapter

            bindingExisting.swiperefreshRooms.setOnRefreshListener {

                // Asks for a new room scan. The spinner below is cleared after a fixed 500 ms,
                // whether or not the scan has finished.
                viewModel.forceRoomRefresh()

                lifecycleScope.launch {

                    delay(500)
                    bindingExisting.swiperefreshRooms.isRefreshing = false
                }
            }
        }

        // A non-null value selects the product automatically. launchWhenResumed holds the work
        // until the fragment is resumed, then waits 250 ms before calling onSelect. Each non-null
        // emission launches its own attempt.
        viewModel.autoSelectedProduct.asLiveData().observe(viewLifecycleOwner) {

            if (it != null) {

                lifecycleScope.launchWhenResumed {

                    delay(250)
                    onSelect(it)
                }
            }
        }

        // Auto-selected headphones connect at once, with no resume gate or delay.
        headphonesViewModel.autoSelectedHeadphones.asLiveData().observe(viewLifecycleOwner) {

            if (it != null) {

                headphonesViewModel.connectToHeadphones(it)
            }
        }

        // Only the CONNECTED and DISCONNECTED statuses end the attempt. Any other status waits for
        // a later emission.
        headphonesViewModel.selectedProduct.asLiveData().observe(viewLifecycleOwner) {

            it?.let {

                when(it.connectionStatus) {

                    DiscoveryConnectionStatus.CONNECTED -> {

                        // go to focal activity
                        activity?.let { activityNotNull ->

                            startActivity(FocalActivity.startIntent(activityNotNull, FocalActivity.StartScreen.UseExisting))
                        }

                        // Called after each of the two final outcomes. A connected headset opens
                        // the existing focal screen, and a disconnected one shows the child alert
                        // dialog.
                        headphonesViewModel.connectionFinished()
                    }

                    DiscoveryConnectionStatus.DISCONNECTED -> {

                        SetupAvailableProductListFragment.AlertDialogFragment().show(childFragmentManager, null)

                        headphonesViewModel.connectionFinished()
                    }

                    else -> {
                        // do nothing
                    }
                }
            }
        }
    }

    /**
     * Works in two passes over the same result. The first stores or clears the room-screen product
     * preference, and the second shows the UI for that outcome. ConnectionInProgress and Cancelled
     * leave the preference as it was.
     */
    internal suspend fun onSelect(productId: ProductId) {

        val result = viewModel.attemptConnection(productId)

        // attemptConnection suspends, so the fragment may have been detached by the time it
        // returns. Returning here skips both passes, which would otherwise call requireActivity or
        // requireContext.
        activity ?: return

        when (result) {
            // Success and RequiresSetup remember the product. Every failure outcome clears the
            // stored preference.
            ConnectionResult.Success, ConnectionResult.RequiresSetup -> {
                viewModel.setRoomScreenProductPreference(productId)
            }
            ConnectionResult.InFrontPanelMode,
            ConnectionResult.AnotherClient,
            ConnectionResult.CouldNotConnect,
            ConnectionResult.BadVersion,
            ConnectionResult.Timeout -> {
                viewModel.clearRoomScreenProductPreference()
            }
            ConnectionResult.ConnectionInProgress,
            ConnectionResult.Cancelled -> NO_OP
        }

        when (result) {
            ConnectionResult.Success -> {

                // Success opens the product's home screen. RequiresSetup opens the wizard that
                // showSetupWizard picks from the product type.
                HomeActivity.start(requireActivity(), productId, RoomsActivity.OPEN_PRODUCT_HOME)
            }
            ConnectionResult.RequiresSetup -> {

                showSetupWizard(productId)
            }
            ConnectionResult.InFrontPanelMode -> {

                productInFrontPanelMode()
            }
            ConnectionResult.AnotherClient -> {

                // "Try again" relaunches onSelect for the same product, so a retry goes through
                // both passes again, including the preference update.
                AlertDialog.Builder(this.requireContext())
                        .setTitle(R.string.ui_str_nstream_connection_another_client_connected)
                        .setMessage(R.string.ui_str_nstream_connection_disconnect_other_client_and_try_again)
                        .setPositiveButton(R.string.ui_str_nstream_connection_try_again) { _, _ -> lifecycleScope.launch { onSelect(productId) } }
                        .setNegativeButton(R.string.ui_str_nstream_general_ok) { _, _ -> }
                        .show()
            }
            // CouldNotConnect and Timeout share one not-responding dialog, which also offers a
            // retry.
            ConnectionResult.CouldNotConnect,
            ConnectionResult.Timeout -> {

                AlertDialog.Builder(this.requireContext())
                        .setTitle(R.string.ui_str_nstream_general_warning)
                        .setMessage(R.string.ui_str_nstream_connection_message_streamer_not_responding)
                        .setPositiveButton(R.string.ui_str_nstream_connection_try_again) { _, _ -> lifecycleScope.launch { onSelect(productId) } }
                        .setNegativeButton(R.string.ui_str_nstream_general_ok) { _, _ -> }
                        .show()

            }
            ConnectionResult.BadVersion -> {

                // Returns a pair whose first and second values fill the two format arguments of
                // the minimum-version message.
                val warningMessage = viewModel.getMinimumVersionWarning(productId)

                val message = getString(R.string.ui_str_nstream_general_min_version_warning, warningMessage.first, warningMessage.second)

                AlertDialog.Builder(this.requireContext())
                        .setMessage(message)
                        .setPositiveButton(R.string.ui_str_nstream_general_ok, null)
                        .show()
            }
            // Neither of these two outcomes shows any UI. Each is only logged through the activity
            // view model.
            ConnectionResult.ConnectionInProgress -> {

                activityViewModel.log("Connection already in progress for ${productId.value}")
            }
            ConnectionResult.Cancelled -> {

                activityViewModel.log("Connection cancelled for ${productId.value}")
            }
        }
    }

    /**
     * Offers three choices. Troubleshooting records an analytics event and opens the support URI
     * with ACTION_VIEW. The remove button drops the manual product by its IP address. The neutral
     * button only closes the dialog.
     */
    private fun failedToConnectToManualProduct(ipAddress: IpAddress, name: String) {

        AlertView.Builder(activity)
            .setTitle(getString(R.string.ui_str_nstream_rooms_should_remove_room, name))
            .setMessage(R.string.ui_str_nstream_rooms_should_remove_room_msg)
            .setPositiveButton(R.string.ui_str_nstream_rooms_troubleshooting_button) { _, _ ->

                AnalyticEvents.trackUXEvent("screen_rooms", "action_help_clicked", null)

                startActivity(Intent(Intent.ACTION_VIEW, UriConstants.URL_NAIM_SUPPORT))
            }
            .setNegativeButton(R.string.ui_str_nstream_rooms_should_remove_room_btn) { _, _ ->

                viewModel.removeManualProduct(ipAddress)
            }
            .setNeutralButton(R.string.ui_str_nstream_rooms_return_btn, null)
            .show()
    }

    /**
     * A dialog with a single OK button that dismisses it. The user has to leave the front-panel
     * setup mode before trying again.
     */
    private fun productInFrontPanelMode() {

        val alertDialog = AlertView.Builder(activity)
                .setTitle(R.string.ui_str_nstream_connection_message_front_panel_setup_mode_active)
                .setMessage(R.string.ui_str_nstream_connection_message_exit_setup_mode_to_continue)
                .setPositiveButton(R.string.ui_str_nstream_general_ok) { dialog, _ ->
                    dialog.dismiss()
                }
        alertDialog.show()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.ui_rooms__menu, menu)

        val refreshItem = menu.findItem(R.id.ui_rooms__action_refresh)

        // The refresh action is always hidden, so swipe-to-refresh is the only refresh path on
        // this screen.
        refreshItem.isVisible = false

        val connectivityItem = menu.findItem(R.id.ui_rooms__action_connectivity)
        val marketingItem = menu.findItem(R.id.ui_action_marketing)

        // Existing observers are removed before adding a new one, because the options menu can be
        // created more than once for the same view. Otherwise each creation would stack another
        // observer and another discovery start.
        activityViewModel.observeIconVisibility.removeObservers(viewLifecycleOwner)
        activityViewModel.observeIconVisibility.observe(viewLifecycleOwner, {

            // For example, with wifi on, showMarketing on and no Bluetooth, marketing is visible
            // and so is connectivity. With both wifi and Bluetooth available, connectivity is
            // hidden.
            marketingItem.isVisible = it.wifiEnabled && it.showMarketing
            connectivityItem.isVisible = !it.wifiEnabled || !it.bluetoothAvailable

            // Each emission that reports Bluetooth available starts discovery again.
            if (it.bluetoothAvailable) {
                headphonesViewModel.startDiscovery()
            }
        })
    }

    private fun showSetupWizard(productId: ProductId) {

        // Chooses the wizard from the product type. The last argument to the streamer wizard is
        // true for NSC222 and NSS333 and false for ND555 and NDX2. Any type not listed, including
        // unknown ones, falls through to the LeoUniti wizard.
        val productType = viewModel.getProductType(productId)

        when (productType) {
            ProductType.CORE -> {
                ProductSetupCoreActivity.start(requireActivity(), productId, 1)
            }
            ProductType.ND5XS2 -> {
                ProductSetupNd5xs2Activity.start(requireActivity(), productId, 1)
            }
            ProductType.ND555, ProductType.NDX2 -> {
                ProductSetupStreamerActivity.start(requireActivity(), productId, 1, false)
            }
            ProductType.NSC222, ProductType.NSS333 -> {
                ProductSetupStreamerActivity.start(requireActivity(), productId, 1, true)
            }
            ProductType.MUSO2, ProductType.MUSO_QB2 -> {
                ProductSetupMusoQbActivity.start(requireActivity(), productId, 1)
            }
            ProductType.DIVA -> {
                ProductSetupDivaActivity.start(requireActivity(), productId, 1)
            }
            ProductType.UNITI_CI -> {
                ProductSetupCiActivity.start(requireActivity(), productId, 1)
            }
            else -> {
                ProductSetupLeoUnitiActivity.start(requireActivity(), productId, 1)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Uses the last known visibility value. If nothing has been emitted yet, discovery waits
        // for the menu observer to start it.
        activityViewModel.observeIconVisibility.value?.let {

            if (it.bluetoothAvailable) {
                headphonesViewModel.startDiscovery()
            }
        }
    }

    override fun onPause() {
        super.onPause()

        // Discovery stops on every pause and resumes only on the next onResume or a new visibility
        // emission.
        headphonesViewModel.stopDiscovery()
    }
}

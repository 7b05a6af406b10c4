/*
 * Shows the combined list of headphones and rooms in a Compose screen and turns taps on devices
 * into connection attempts. onCreateView builds the UI from view-model flows: rooms, headphones,
 * tags, active tag, refresh and loading state. It filters the list by the active tag and decides
 * the useListView flag, and each device event runs in a coroutine in lifecycleScope. onViewCreated
 * wires observers: an empty combined list shows the searching screen, auto-selected products or
 * headphones start a connection, and the headphone connection status opens FocalActivity or an
 * alert. onSelect maps each ConnectionResult to the product home, a per-type setup wizard or a
 * dialog whose retry button calls onSelect again.
 */
package com.ralbenor.nstream.ui.mydevices

import android.content.Context
import android.content.res.TypedArray
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.garmevio.selectproduct.SelectAvailableProductListFragment as SetupAvailableProductListFragment
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.focal.DiscoveryConnectionStatus
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.rooms.Room
import com.ralbenor.firmwareupdate.FirmwareUpdateActivity
import com.ralbenor.nstream.FocalActivity
import com.ralbenor.nstream.R
import com.ralbenor.nstream.ui.HomeActivity
import com.ralbenor.nstream.ui.rooms.IRoomsNavigate
import com.ralbenor.nstream.ui.rooms.RoomsActivity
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
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.shareduicompose.presentation.theme.WindowSize
import com.ralbenor.shareduicompose.presentation.theme.rememberWindowSize
import com.ralbenor.ui.AlertView
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class MyDevicesFragment : Fragment() {
    /**
     * Activity-scoped instance, used here only for logging and for the menu icon visibility
     * stream.
     */
    private val activityViewModel: RoomsViewModel by activityViewModels()
    /**
     * Both list view models are scoped to the host activity, so any other part of that activity
     * asking for them by activity gets the same instances and state.
     */
    internal val viewModel: RoomsListViewModel by activityViewModels()
    internal val headphonesViewModel: HeadphonesListViewModel by viewModels(ownerProducer = { requireActivity() })
    /**
     * Set in onAttach and only ever used through a safe call, so a null listener makes the
     * empty-list navigation a no-op.
     */
    private var onNavigateListener: IRoomsNavigate? = null
    /**
     * Keeps the LiveData observed by the menu so that a later onCreateOptionsMenu can remove its
     * old observers before attaching new ones.
     */
    private var selectedProductLiveData: LiveData<*>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without this, onCreateOptionsMenu is not called and the refresh, connectivity, marketing
        // and new-product items are never configured.
        setHasOptionsMenu(true)

        // The status bar colour is replaced only when the theme does not declare itself light; in
        // a light theme the window keeps its current status bar colour.
        if (isDarkMode()) {
            requireActivity().window.run {
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = resources.getColor(R.color.status_gradient_top, null)
            }
        }

        // The cast throws if the host is not an AppCompatActivity and is rethrown with the context
        // as its message; a missing support action bar raises a NullPointerException from the !!
        // instead, and this catch does not handle that.
        try {
            (context as AppCompatActivity).supportActionBar!!.run {
                setTitle(R.string.ui_str_nstream_my_devices_title)
                subtitle = ""
                // Replaces all display option flags with title-only, so any other flag set earlier
                // by the activity is cleared.
                setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE)
            }
        } catch (e: ClassCastException) {
            throw ClassCastException("$context")
        }

        // combine emits only after both flows have produced a value, and then on every later
        // emission of either, always with headphones first and rooms after.
        val availableProducts = viewModel.availableRooms.combine(
            headphonesViewModel.availableHeadphones
        ) { rooms, headphones ->
            headphones + rooms
        }.asLiveData()

        availableProducts.observe(viewLifecycleOwner) { products ->
            if (products.isEmpty()) {
                // Fires on every empty emission, not just the first, so the searching screen is
                // requested again each time the combined list becomes empty.
                onNavigateListener?.showFragment(RoomsActivity.RoomsScreen.Searching)
            }
        }

        viewModel.autoSelectedProduct.asLiveData().observe(viewLifecycleOwner) { id ->
            id?.let {
                // The coroutine suspends until the fragment is resumed, then waits 250 ms before
                // connecting; null ids from the flow are ignored.
                lifecycleScope.launchWhenResumed {
                    delay(250)
                    onSelect(it)
                }
            }
        }

        headphonesViewModel.autoSelectedHeadphones.asLiveData().observe(viewLifecycleOwner) {
            it?.let {
                headphonesViewModel.connectToHeadphones(it)
            }
        }

        headphonesViewModel.selectedProduct.asLiveData().observe(viewLifecycleOwner) {
            it?.let {
                // Only CONNECTED and DISCONNECTED lead to action; every other status leaves the UI
                // alone until a final status arrives.
                when (it.connectionStatus) {
                    DiscoveryConnectionStatus.CONNECTED -> {
                        activity?.let { activity ->
                             startActivity(FocalActivity.startIntent(activity, FocalActivity.StartScreen.UseExisting) )
                        }
                        // Reported after the activity start is requested; if activity is null no
                        // screen opens, but completion is still reported.
                        headphonesViewModel.connectionFinished()
                    }
                    DiscoveryConnectionStatus.DISCONNECTED -> {
                        SetupAvailableProductListFragment.AlertDialogFragment().show(childFragmentManager, null)
                        headphonesViewModel.connectionFailed()
                    }
                    else -> {}
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        
        // The composition is disposed when the view tree's lifecycle, here the fragment view's, is
        // destroyed, so it does not outlive the view.
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val rooms = viewModel.availableRooms.collectAsState()
                // Same order as the combine in onViewCreated; toSet then drops entries that are
                // equal, so a device present twice appears once.
                val allDevices = headphonesViewModel.availableHeadphones.collectAsState().value + rooms.value
                val availableDevices = allDevices.toSet()

                val productTagList: List<String> =
                    viewModel.tags.collectAsState().value
                // A null active tag means no filter is applied.
                val activeTag = viewModel.activeTag.collectAsState(initial = null).value
                val isRefreshing: Boolean = viewModel.isRefreshing.collectAsState().value
                val isLoading:   Boolean = viewModel.isLoadingState.collectAsState().value
                val windowSizeClass = rememberWindowSize()
                // Medium and Expanded widths always use the list; on other widths the list is used
                // only up to the threshold, e.g. 2 devices gives true and 3 gives false.
                val useListView = when (windowSizeClass.widthType) {
                    WindowSize.WindowType.Medium, WindowSize.WindowType.Expanded -> true
                    else -> availableDevices.size <= LARGE_ITEM_COUNT_THRESHOLD
                }

                val devices = when (activeTag) {
                    null -> availableDevices.toList()
                    else -> {
                        // With a tag active, only devices whose room is Room.Available and whose
                        // product tags contain that tag stay; headphones and other room states are
                        // dropped.
                        availableDevices.filter { device ->
                            (device.room as? Room.Available)?.let { room ->
                                return@let room.product.tags.isNotEmpty() && room.product.tags.contains(activeTag)
                            } ?: false
                        }
                    }
                }
                NaimTheme {
                    MyDevicesContent(
                        devices = devices,
                        useListView = useListView,
                        activeTag = activeTag,
                        productTagList = productTagList,
                        isRefreshing = isRefreshing,
                        isLoading = isLoading,
                        onRefresh = viewModel::forceRoomRefresh,
                        onDeviceAction = { deviceAction ->
                            lifecycleScope.launch {
                                // Each event gets its own coroutine in the fragment's
                                // lifecycleScope, because onSelect suspends while the connection
                                // is attempted.
                                when (deviceAction) {
                                    is MyDeviceEvent.Open -> onSelect(deviceAction.productId)
                                    is MyDeviceEvent.Clear -> viewModel.clearManualProduct(deviceAction.productId)
                                    is MyDeviceEvent.Remove -> viewModel.removeManualProduct(deviceAction.ipAddress)
                                    is MyDeviceEvent.OpenHeadphones -> headphonesViewModel.connectToHeadphones(deviceAction.product)
                                    is MyDeviceEvent.Update -> FirmwareUpdateActivity.start(requireActivity(), 3, deviceAction.productId)
                                    is MyDeviceEvent.Tag -> viewModel.updateActiveTag(deviceAction.tag)
                                    MyDeviceEvent.None -> Unit
                                }
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Asks the view model to connect, reports the result back to it, then acts on the result;
     * retry buttons in the dialogs re-enter this method with the same id.
     */
    internal suspend fun onSelect(productId: ProductId) {
        val result = viewModel.attemptConnection(productId)
        // The attempt suspends, so the fragment may have been detached by the time it returns;
        // returning here avoids requireActivity throwing, and the result is then not reported.
        if (activity == null) {
            return
        }
        viewModel.onConnectionResult(productId, result)

        when (result) {
            ConnectionResult.Success -> HomeActivity.start(requireActivity(), productId, RoomsActivity.OPEN_PRODUCT_HOME)
            ConnectionResult.RequiresSetup -> showSetupWizard(productId)
            ConnectionResult.InFrontPanelMode -> productInFrontPanelMode()
            // Both retry dialogs launch onSelect in a new coroutine; the negative button only
            // closes the dialog.
            ConnectionResult.AnotherClient -> {
                AlertDialog.Builder(requireContext())
                        .setTitle(R.string.ui_str_nstream_connection_another_client_connected)
                        .setMessage(R.string.ui_str_nstream_connection_disconnect_other_client_and_try_again)
                        .setPositiveButton(R.string.ui_str_nstream_connection_try_again) { _, _ ->
                            lifecycleScope.launch { onSelect(productId) }
                        }
                        .setNegativeButton(R.string.ui_str_nstream_general_ok) { _, _ ->
                            /* cancelled */
                        }
                        .show()
            }
            ConnectionResult.CouldNotConnect, ConnectionResult.Timeout -> {
                AlertDialog.Builder(requireContext())
                        .setTitle(R.string.ui_str_nstream_general_warning)
                        .setMessage(R.string.ui_str_nstream_connection_message_streamer_not_responding)
                        .setPositiveButton(R.string.ui_str_nstream_connection_try_again) { _, _ ->
                            lifecycleScope.launch { onSelect(productId) }
                        }
                        .setNegativeButton(R.string.ui_str_nstream_general_ok) { _, _ ->
                            /* cancelled */
                        }
                        .show()
            }
            ConnectionResult.BadVersion -> {
                // The first and second values of the returned pair fill the two format arguments
                // of the warning string.
                val outdatedVersions = viewModel.getMinimumVersionWarning(productId)
                val messageStringResource = R.string.ui_str_nstream_general_min_version_warning
                val messageString = getString(messageStringResource, outdatedVersions.first, outdatedVersions.second)
                AlertDialog.Builder(requireContext())
                    .setMessage(messageString)
                        .setPositiveButton(R.string.ui_str_nstream_general_ok, null)
                        .show()
            }
            // These two results only log and show nothing to the user.
            ConnectionResult.ConnectionInProgress -> {
                activityViewModel.log("Connection already in progress for ${productId.value}")
                return
            }
            ConnectionResult.Cancelled -> {
                activityViewModel.log("Connection cancelled for ${productId.value}")
                return
            }
        }
    }

    private fun productInFrontPanelMode() {
        // Built with the possibly null activity rather than requireActivity, so it does not throw
        // here if the fragment is detached.
        AlertView.Builder(activity)
                .setTitle(R.string.ui_str_nstream_connection_message_front_panel_setup_mode_active)
                .setMessage(R.string.ui_str_nstream_connection_message_exit_setup_mode_to_continue)
                .setPositiveButton(R.string.ui_str_nstream_general_ok) { dialog, _ ->
                    dialog.dismiss()
                }.show()
    }

    private fun showSetupWizard(productId: ProductId) {
        // The Nd555/Ndx2 and Nss333/Nsc222 pairs share one activity but pass false and true
        // respectively; any type not listed, including unknown ones, falls through to
        // ProductSetupLeoUnitiActivity.
        when (viewModel.getProductType(productId)) {
            ProductType.CORE -> ProductSetupCoreActivity.start(requireActivity(), productId, 1)
            ProductType.ND5XS2 -> ProductSetupNd5xs2Activity.start(requireActivity(),productId, 1)
            ProductType.ND555, ProductType.NDX2 -> ProductSetupStreamerActivity.start(requireActivity(), productId, 1, false)
            ProductType.NSS333, ProductType.NSC222 -> ProductSetupStreamerActivity.start(requireActivity(), productId, 1, true)
            ProductType.MUSO2, ProductType.MUSO_QB2 -> ProductSetupMusoQbActivity.start(this@MyDevicesFragment.requireActivity(), productId, 1)
            ProductType.DIVA -> ProductSetupDivaActivity.start(this@MyDevicesFragment.requireActivity(), productId, 1)
            ProductType.UNITI_CI -> ProductSetupCiActivity.start(this@MyDevicesFragment.requireActivity(), productId, 1)
            else -> ProductSetupLeoUnitiActivity.start(this@MyDevicesFragment.requireActivity(), productId, 1)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.ui_rooms__menu, menu)
        // The refresh action is always hidden on this screen.
        menu.findItem(R.id.ui_rooms__action_refresh).isVisible = false
        val bluetoothItem = menu.findItem(R.id.ui_rooms__action_connectivity)
        val marketingItem = menu.findItem(R.id.ui_action_marketing)

        // onCreateOptionsMenu can run more than once for the same view, so earlier observers are
        // removed to stop stale menu items from being updated.
        activityViewModel.observeIconVisibility.removeObservers(viewLifecycleOwner)
        activityViewModel.observeIconVisibility.observe(viewLifecycleOwner) { visibility ->
            marketingItem.isVisible = visibility.wifiEnabled && visibility.showMarketing

            // The connectivity item is hidden only when Wi-Fi is enabled and Bluetooth is
            // available; e.g. Wi-Fi on with no Bluetooth shows it. Headphone discovery restarts on
            // every emission where Bluetooth is available.
            bluetoothItem.isVisible = !visibility.wifiEnabled || !visibility.bluetoothAvailable
            headphonesViewModel.takeIf { visibility.bluetoothAvailable }?.startDiscovery()
        }

        val newProductItem = menu.findItem(R.id.ui_rooms__action_new_product)
        val selectedProduct = viewModel.selectedProduct.asLiveData()
        selectedProductLiveData?.removeObservers(viewLifecycleOwner)
        selectedProductLiveData = selectedProduct
        // Adding a new product is enabled only while no product is selected.
        selectedProduct.observe(viewLifecycleOwner) { product ->
            newProductItem.isEnabled = product == null
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement IRoomsNavigate; otherwise attaching fails with a
        // ClassCastException naming the context.
        onNavigateListener = try {
            context as IRoomsNavigate
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement IRoomsNavigate")
        }
    }

    private fun isDarkMode(): Boolean {
        val typedValue = TypedValue()
        val attributes: TypedArray = requireActivity().theme.obtainStyledAttributes(
            typedValue.data, intArrayOf(
                R.attr.isLightTheme
            )
        )
        // A theme that lacks the attribute reads as false, so it is treated as dark; the array is
        // recycled right after the read.
        val isShaded = attributes.getBoolean(0, false)
        attributes.recycle()
        return !isShaded
    }

    companion object {
        /**
         * Device count above which compact widths switch useListView to false.
         */
        private const val LARGE_ITEM_COUNT_THRESHOLD = 2
    }
}

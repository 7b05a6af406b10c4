/*
 * Adapts the shared LED-colour check screen for the Diva product by supplying the product type and
 * a navigation target for each LED outcome that the base screen reports. While the view is at
 * least started, it copies whether speakers are connected into a field. Only the Wi-Fi setup
 * branch reads that field, to choose between the product-selected and pairing-details steps. That
 * branch queues firmware check, then the chosen step, then the graph-completion handler, and hands
 * them with the valid product type ids to Bluetooth or plain Wi-Fi setup, depending on the device.
 */
package com.ralbenor.productsetupdiva.ui

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.common.ralbenor.navigation.NestedGraphDirectionQueue
import com.common.ralbenor.navigation.toIntArray
import com.prirador.domain.entities.ProductType
import com.ralbenor.productsetup.databinding.FragmentCheckLedColourBinding
import com.ralbenor.productsetup.ui.ledcheck.CheckLedColourFragment
import com.ralbenor.productsetupdiva.R
import com.ralbenor.productsetupdiva.validProductTypes
import com.ralbenor.productsetupdiva.viewmodels.NavGraphViewModel
import com.ralbenor.productsetupdiva.viewmodels.SpeakersConnectedViewModel
import com.ralbenor.wifisetup.ble.ui.utils.deviceHasBluetooth
import kotlinx.coroutines.launch

class CheckLedColourDivaFragment : CheckLedColourFragment() {

    /**
     * Starts false, so if Wi-Fi setup is chosen before the flow has emitted, the pairing-details
     * step is queued.
     */
    private var speakersArePaired = false

    /**
     * Scoped to the Diva nav graph, so screens in that graph share one instance that supplies the
     * launched product and the completion handler.
     */
    private val navGraphViewModel by navGraphViewModels<NavGraphViewModel>(R.id.productsetup_diva_nav_graph)

    override val productType: ProductType
        get() = ProductType.DIVA

    // We only use speaker connected information to determine the next step in the graph,
    // so there is no listener required to automatically trigger next navigation actions.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DataBindingUtil.getBinding<FragmentCheckLedColourBinding>(view)?.apply {
            topbar.setLogoForProductType(productType)
        }
        // Created lazily on first access, with a factory that takes the product the setup was
        // launched for.
        val speakersConnectedViewModel: SpeakersConnectedViewModel by viewModels {
            SpeakersConnectedViewModel.Factory(navGraphViewModel.setupLaunchedForProduct)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, so the field only follows the
            // flow while the view is visible.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                speakersConnectedViewModel.speakersConnectedFlow.collect { speakersConnected ->
                    speakersArePaired = speakersConnected
                }
            }
        }
    }

    override fun onNavigateToAlreadyConnected() {
        findNavController().navigate(CheckLedColourDivaFragmentDirections.actionCheckLedColourFragmentToAlreadyConnectedFragment())
    }

    override fun onNavigateToNetworkInitialising() {
        findNavController().navigate(CheckLedColourDivaFragmentDirections.actionCheckLedColourFragmentToInitialisingWifiFragment())
    }

    override fun onNavigateToWifiSetup() {
        val productTypesIds = validProductTypes.toIntArray()
        val nextScreen = if (speakersArePaired) {
            R.id.action_global_product_selected
        } else {
            R.id.action_global_pairing_details
        }
        // Steps run in the order they are added: firmware check, the chosen screen, then the
        // completion handler.
        val directions = NestedGraphDirectionQueue.build()
            .add(R.id.action_global_firmware_check, null)
            .add(nextScreen, null)
            .add(navGraphViewModel.onGraphCompleted)
        // Devices without Bluetooth go to plain Wi-Fi setup with the same ids and queued steps.
        if (requireContext().deviceHasBluetooth()) {
            findNavController().navigate(CheckLedColourDivaFragmentDirections.actionBlewifisetup(productTypesIds, directions))
        } else {
            findNavController().navigate(CheckLedColourDivaFragmentDirections.actionWifisetup(productTypesIds, directions))
        }
    }

    override fun onNavigateToWifiBeaconOff() {
        findNavController().navigate(CheckLedColourDivaFragmentDirections.actionCheckLedColourFragmentToNotInWifiModeFragment())
    }

    override fun onNavigateToOtherLed() {
        findNavController().navigate(CheckLedColourDivaFragmentDirections.actionCheckLedColourFragmentToOtherLedFragment())
    }

    override fun onQuit() {
        // Quitting goes through the same completion handler that ends the queued Wi-Fi setup
        // steps.
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }
}

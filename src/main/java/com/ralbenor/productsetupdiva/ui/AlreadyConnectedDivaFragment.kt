/*
 * Specialises the shared already-connected screen for the DIVA product by setting the top bar
 * logo, tracking whether speakers are paired and choosing the next destination. The
 * nav-graph-scoped view model supplies the launched product, which feeds both the speakers view
 * model's factory and the navigation choice. A flow collector writes the paired flag, and
 * onNavigateToNext reads it.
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
import com.prirador.domain.entities.ProductType
import com.ralbenor.productsetup.databinding.FragmentAlreadyConnectedBinding
import com.ralbenor.productsetup.ui.ledcheck.AlreadyConnectedFragment
import com.ralbenor.productsetupdiva.R
import com.ralbenor.productsetupdiva.viewmodels.NavGraphViewModel
import com.ralbenor.productsetupdiva.viewmodels.SpeakersConnectedViewModel
import kotlinx.coroutines.launch

class AlreadyConnectedDivaFragment : AlreadyConnectedFragment() {

    override val productType = ProductType.DIVA
    /**
     * Stays false until the speakers flow first emits, so moving on before then routes to pairing
     * details.
     */
    var speakersArePaired = false

    /**
     * Scoped to the DIVA nav graph, so fragments in that graph share its launched product and
     * completion handler.
     */
    private val navGraphViewModel: NavGraphViewModel by navGraphViewModels(R.id.productsetup_diva_nav_graph)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = DataBindingUtil.getBinding<FragmentAlreadyConnectedBinding>(view)
        binding?.topbar?.setLogoForProductType(productType)

        val speakersConnectedViewModel: SpeakersConnectedViewModel by viewModels {
            SpeakersConnectedViewModel.Factory(navGraphViewModel.setupLaunchedForProduct)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and resumes on return, so the flag updates only while
            // the view is started.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                speakersConnectedViewModel.speakersConnectedFlow.collect {
                    speakersArePaired = it
                }
            }
        }
    }

    override fun onNavigateToWifiSetup() {
        findNavController().navigate(
            AlreadyConnectedDivaFragmentDirections.actionGlobalCheckLedColourFragment()
        )
    }

    override fun onNavigateToNext() {
        // Without a launched product, the user goes to product selection instead of the firmware
        // check.
        navGraphViewModel.setupLaunchedForProduct?.let { product ->
            val navActionToNext =
                if (speakersArePaired) R.id.action_global_product_selected else R.id.action_global_pairing_details

            // Passed to the firmware check with the product: the chosen action comes first, then
            // the graph's completion handler.
            val queue =
                NestedGraphDirectionQueue.build()
                    .add(navActionToNext, null)
                    .add(navGraphViewModel.onGraphCompleted)
            findNavController().navigate(
                CheckPhoneNetworkDivaFragmentDirections.actionGlobalFirmwareCheck(
                    product,
                    queue
                )
            )

        } ?: findNavController().navigate(
            AlreadyConnectedDivaFragmentDirections.actionAlreadyConnectedFragmentToSelectProductFragment()
        )
    }

    override fun onQuit() {
        navGraphViewModel.onGraphCompleted.onQuit(
            findNavController(),
            activity = requireActivity()
        )
    }
}

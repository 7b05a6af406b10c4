/*
 * Adapts the shared phone-network check screen to the DIVA product by fixing the product type,
 * asking for the large image and showing the DIVA logo in the top bar. When saved view state is
 * restored, it gets a NavGraphViewModel shared across the DIVA navigation graph, built from this
 * fragment's nav args. It then wires the done button to the LED colour check and the top bar's
 * navigation button to that view model's quit handler.
 */
package com.ralbenor.productsetupdiva.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prirador.domain.entities.ProductType
import com.ralbenor.productsetup.databinding.FragmentCheckPhoneNetworkBinding
import com.ralbenor.productsetup.ui.CheckPhoneNetworkFragment
import com.ralbenor.productsetupdiva.R
import com.ralbenor.productsetupdiva.viewmodels.NavGraphViewModel

class CheckPhoneNetworkDivaFragment : CheckPhoneNetworkFragment() {

    private val productsetup_diva_nav_graph = R.id.productsetup_diva_nav_graph

    /**
     * Assigned in onViewStateRestored; reading it earlier, such as through onQuit, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var navGraphViewModel: NavGraphViewModel

    private val navArgs: CheckPhoneNetworkDivaFragmentArgs by navArgs()

    override val productType: ProductType = ProductType.DIVA

    override val useLargeImage: Boolean = true

    override fun onNavigateToNext() {
        findNavController().navigate(CheckPhoneNetworkDivaFragmentDirections.actionSetupFragmentToCheckLedColourFragment())
    }

    override fun onQuit() {
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: FragmentCheckPhoneNetworkBinding =
            FragmentCheckPhoneNetworkBinding.inflate(inflater, container, false)
        // Lets LiveData bound in the layout follow the view's lifecycle rather than the
        // fragment's.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fetches the binding attached in onCreateView; it is null if the view was not inflated
        // through data binding, and the logo is then skipped.
        val binding = DataBindingUtil.getBinding<FragmentCheckPhoneNetworkBinding>(view)
        binding?.topbar?.setLogoForProductType(productType)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        val navGraphViewModelProducer: () -> ViewModelProvider.Factory? = {
            NavGraphViewModel.Factory(navArgs.parentGraphDirections, navArgs.productId)
        }
        val navBackStackEntry = findNavController().getBackStackEntry(productsetup_diva_nav_graph)
        val factory = navGraphViewModelProducer() ?: navBackStackEntry.defaultViewModelProviderFactory
        // The store belongs to the DIVA graph's back stack entry, so fragments in that graph get
        // the same NavGraphViewModel, and the factory is used only when that instance is first
        // created.
        val navGraphViewModelProvider = ViewModelProvider(store = navBackStackEntry.viewModelStore, factory = factory)
        navGraphViewModel = navGraphViewModelProvider[NavGraphViewModel::class.java]

        // Called only after navGraphViewModel is set, so an onQuit reached from the parent from
        // here on finds it initialized.
        super.onViewStateRestored(savedInstanceState)

        view?.let { DataBindingUtil.getBinding<FragmentCheckPhoneNetworkBinding>(it) }?.run {
            buttonDone.setOnClickListener {
                findNavController().navigate(CheckPhoneNetworkDivaFragmentDirections.actionSetupFragmentToCheckLedColourFragment())
            }

            topbar.onNavigationPressed { navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity()) }
        }
    }
}

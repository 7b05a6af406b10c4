/*
 * Shows the phone-network check step of the CI product setup flow. Once state is restored, it gets
 * a view model shared across the CI setup nav graph and wires the done button and top bar. The
 * done button and onNavigateToNext both go to the LED colour check. The top bar and onQuit both
 * quit through the graph's onGraphCompleted handler.
 */
package com.ralbenor.productsetupci.ui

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
import com.ralbenor.productsetupci.R
import com.ralbenor.productsetupci.viewmodels.NavGraphViewModel

class CheckPhoneNetworkCiFragment : CheckPhoneNetworkFragment() {

    private val navArgs by navArgs<CheckPhoneNetworkCiFragmentArgs>()
    /**
     * Set only in onViewStateRestored, so onQuit and the top-bar handler depend on that method
     * having run first.
     */
    private lateinit var navGraphViewModel: NavGraphViewModel
    override val productType: ProductType = ProductType.UNITI_CI
    override val useLargeImage: Boolean
        get() = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        val viewBinding = FragmentCheckPhoneNetworkBinding.inflate(inflater, container, false)
        // The view's lifecycle owner lets data-bound observables stop updating once the view is
        // destroyed.
        viewBinding.lifecycleOwner = viewLifecycleOwner
        return viewBinding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        // The view model is scoped to the CI setup nav graph's back stack entry
        val backStackEntry = findNavController().getBackStackEntry(R.id.productsetup_ci_nav_graph)
        // The provider uses this factory only when the graph's store has no instance yet, so the
        // first fragment to ask decides the nav args it gets.
        val factory: ViewModelProvider.Factory =
            NavGraphViewModel.Factory(navArgs.parentGraphDirections, navArgs.productId)
        navGraphViewModel = ViewModelProvider(backStackEntry.viewModelStore, factory)[NavGraphViewModel::class.java]
        // The view model is assigned before the super call.
        super.onViewStateRestored(savedInstanceState)
        // Gets the binding that was attached to the root at inflation; this stays null if there is
        // no view.
        val binding = view?.let { DataBindingUtil.getBinding<FragmentCheckPhoneNetworkBinding>(it) }
        binding?.buttonDone?.setOnClickListener {
            findNavController().navigate(
                CheckPhoneNetworkCiFragmentDirections.actionSetupFragmentToCheckLedColourFragment()
            )
        }
        binding?.topbar?.onNavigationPressed { navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity()) }
    }

    override fun onNavigateToNext() {
        findNavController().navigate(
            CheckPhoneNetworkCiFragmentDirections.actionSetupFragmentToCheckLedColourFragment()
        )
    }

    override fun onQuit() {
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }
}

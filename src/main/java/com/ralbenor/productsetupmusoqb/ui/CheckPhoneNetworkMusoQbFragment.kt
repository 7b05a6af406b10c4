/*
 * Shows the MUSO version of the phone network check, always with the large image, and moves on to
 * the LED colour check. It inflates FragmentCheckPhoneNetworkBinding itself. In
 * onViewStateRestored it builds the graph-scoped NavGraphViewModel from the nav args (parent graph
 * directions and product id) and then wires the Done button and the top bar to that model and to
 * navigation. Any call to onQuit before onViewStateRestored would hit the uninitialised lateinit
 * model.
 */
package com.ralbenor.productsetupmusoqb.ui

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
import com.ralbenor.productsetupmusoqb.R
import com.ralbenor.productsetupmusoqb.viewmodel.NavGraphViewModel

class CheckPhoneNetworkMusoQbFragment: CheckPhoneNetworkFragment() {

    /**
     * Assigned only in onViewStateRestored, because it needs the graph back stack entry and the
     * nav args.
     */
    private lateinit var navGraphViewModel: NavGraphViewModel

    private val navArgs: CheckPhoneNetworkMusoQbFragmentArgs by navArgs()

    // The product type for this fragment is always MUSO
    override val productType = ProductType.MUSO

    // Make sure that the large image is used on this fragment
    override val useLargeImage: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Created with attachToParent false because the fragment system adds the root view itself;
        // setting lifecycleOwner lets bound LiveData follow the view lifecycle.
        return FragmentCheckPhoneNetworkBinding.inflate(inflater, container, false)
            .apply {
                lifecycleOwner = viewLifecycleOwner
            }
            .root
    }

    override fun onNavigateToNext() {
        findNavController().navigate(
            CheckPhoneNetworkMusoQbFragmentDirections.actionSetupFragmentToCheckLedColourFragment()
        )
    }

    override fun onQuit() {
        navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {

        // The graph's own back stack entry owns the ViewModelStore, so the model outlives this
        // fragment and is shared across the MUSO QB graph.
        val backStackEntry = findNavController().getBackStackEntry(R.id.productsetup_muso_qb_nav_graph)
        // The factory receives the values it needs, which lets fragments in the graph obtain the
        // same instance.
        val navGraphViewModelFactory = NavGraphViewModel.Factory(
            navArgs.parentGraphDirections,
            navArgs.productId,
        )

        navGraphViewModel = ViewModelProvider(
            backStackEntry.viewModelStore,
            navGraphViewModelFactory,
        )[NavGraphViewModel::class.java]

        // The model is assigned before the super call, so it is already set when the listeners
        // below can fire.
        super.onViewStateRestored(savedInstanceState)

        // When there is no view or no binding attached to it, no listeners are set.
        view?.let { fragmentView ->
            DataBindingUtil.getBinding<FragmentCheckPhoneNetworkBinding>(fragmentView)?.let { binding ->

                binding.buttonDone.setOnClickListener {
                    findNavController().navigate(
                        CheckPhoneNetworkMusoQbFragmentDirections.actionSetupFragmentToCheckLedColourFragment()
                    )
                }

                // The top bar's navigation button quits the whole graph, as onQuit does.
                binding.topbar.onNavigationPressed {
                    navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
                }
            }
        }
    }
}

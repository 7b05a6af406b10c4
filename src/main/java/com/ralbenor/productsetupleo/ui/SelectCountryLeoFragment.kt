/*
 * Runs the country-selection step of a product setup navigation graph. It takes the base screen's
 * product id from a view model scoped to the graph's back stack entry, and it turns the base
 * class's callbacks into navigation toward region or name selection, or into the graph's quit
 * handler. The view model is built in onViewStateRestored from this fragment's navigation args,
 * before the superclass call, so productId and onQuit only work after that point.
 */
package com.ralbenor.productsetupleo.ui

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.common.ralbenor.extensions.debounce
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.productsetup.ui.selectcountry.SelectCountryFragment
import com.ralbenor.productsetupleo.R
import com.ralbenor.productsetupleo.viewmodel.NavGraphViewModel

class SelectCountryLeoFragment : SelectCountryFragment() {

     private lateinit var navGraphViewModel: NavGraphViewModel




    /**
     * Lazy, so the id is read on first use. Reading the lateinit view model before it is assigned
     * would throw.
     */
    override val productId: ProductId by lazy { navGraphViewModel.productId }


    override fun onNavigateToNext() {
        debounce {
            val action =
                SelectCountryLeoFragmentDirections.actionSelectCountryLeoFragmentToNameSelectionLeoFragment()
            findNavController().navigate(action)
        }()
    }


    override fun onHasRegionChoices() {
        val action =
            SelectCountryLeoFragmentDirections.actionSelectCountryLeoFragmentToSelectRegionLeoFragment()
        findNavController().navigate(action)

    }

    override fun onQuit() {

        navGraphViewModel.onGraphCompleted.onQuit(
            findNavController(),
            requireActivity()
        )
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        val graphId=R.id.productsetup_leo_nav_graph
        //Init nav graph scoped view model from the fragment args
        val backStackEntry = findNavController().getBackStackEntry(graphId)
        val args:  SelectCountryLeoFragmentArgs by navArgs()
        // Keying the store on the graph's back stack entry gives every fragment in that graph the
        // same instance, and the factory is only used when the instance is first created.
        navGraphViewModel =
        ViewModelProvider(backStackEntry.viewModelStore ,NavGraphViewModel.Factory(args.productId,args.parentGraphDirections)  )
        .get(
            NavGraphViewModel::class.java)

        // Runs after the assignment, so anything the superclass does here can already read
        // productId.
        super.onViewStateRestored(savedInstanceState)
    }
}

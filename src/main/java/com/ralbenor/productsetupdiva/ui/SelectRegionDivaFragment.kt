/*
 * Adapts the shared region-selection screen to the Diva product flow: it takes the product id from
 * navigation arguments, sets a Diva logo on the top bar, opens name selection on continue, and
 * hands quitting to a graph-scoped view model.
 */
package com.ralbenor.productsetupdiva.ui

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.productsetup.databinding.FragmentSelectRegionBinding
import com.ralbenor.productsetup.ui.selectregion.SelectRegionFragment
import com.ralbenor.productsetupdiva.R
import com.ralbenor.productsetupdiva.viewmodels.NavGraphViewModel

class SelectRegionDivaFragment : SelectRegionFragment() {

	/**
	 * Scoped to the Diva nav graph, so fragments in that graph share one instance while the graph
	 * is on the back stack.
	 */
	private val navGraphViewModel by navGraphViewModels<NavGraphViewModel>(R.id.productsetup_diva_nav_graph)
	private val args: SelectRegionDivaFragmentArgs by navArgs()
	override val productId: ProductId
		get() = args.productId

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// getBinding returns null when the view was not inflated through data binding, and then
		// the logo step is skipped.
		DataBindingUtil.getBinding<FragmentSelectRegionBinding>(view)?.apply {
			topbar.setLogoForProductType(ProductType.DIVA)
		}
	}

	override fun onNavigateToNext() {
		// The same product id goes forward, so the next screen carries on setup for that product.
		findNavController().navigate(SelectRegionDivaFragmentDirections.actionSelectRegionDivaFragmentToNameSelectionS810Fragment(productId))
	}

	override fun onQuit() {
		navGraphViewModel.onGraphCompleted.onQuit(findNavController(), requireActivity())
	}
}

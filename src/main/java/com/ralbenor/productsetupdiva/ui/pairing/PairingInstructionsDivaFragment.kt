/*
 * Hosts a Compose pairing-instructions screen inside a navigation fragment, giving it the product
 * id from the navigation arguments and two navigation callbacks. Going back pops the back stack.
 * Going next navigates through the global product-selected action, passing a direction queue built
 * from the view model's onGraphCompleted value. The view model is scoped to the nested setup
 * graph, so fragments in that graph share one instance, and its factory reads this fragment's
 * arguments.
 */
package com.ralbenor.productsetupdiva.ui.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.common.ralbenor.navigation.NestedGraphDirectionQueue
import com.ralbenor.productsetupdiva.R
import com.ralbenor.productsetupdiva.ui.pairing.compose.PairingInstructionsDivaRoute
import com.ralbenor.productsetupdiva.viewmodels.NavGraphViewModel
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

class PairingInstructionsDivaFragment : Fragment() {
    private val args by navArgs<PairingInstructionsDivaFragmentArgs>()

    /**
     * The view model is created lazily, and it is first accessed only in onNavigateToNext. If the
     * graph has no instance yet, the factory runs at that point.
     */
    private val navGraphViewModel: NavGraphViewModel by navGraphViewModels(R.id.productsetup_diva_nav_graph) {
        NavGraphViewModel.Factory(
            args.parentGraphDirections,
            args.productId
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Disposes the composition when the fragment's view lifecycle is destroyed, so it does not
        // outlive the view while the fragment sits on the back stack.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            NaimTheme {
                PairingInstructionsDivaRoute(
                    productId = args.productId,
                    onNavigateBack = ::onNavigateBack,
                    onNavigateToNext = ::onNavigateToNext
                )
            }
        }
    }

    private fun onNavigateBack() {
        val navController = findNavController()
        navController.popBackStack()
    }

    private fun onNavigateToNext() {
        // Wraps onGraphCompleted in a new direction queue, which becomes the parent argument of
        // the next destination.
        val parent = NestedGraphDirectionQueue.build().add(navGraphViewModel.onGraphCompleted)
        findNavController().navigate(
            PairingInstructionsDivaFragmentDirections.actionGlobalProductSelected(
                args.productId,
                parent
            )
        )
    }
}

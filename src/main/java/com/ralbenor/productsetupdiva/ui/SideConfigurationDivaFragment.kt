/*
 * Shows a Compose setup screen for a Diva product inside a fragment and connects it to Navigation.
 * The screen receives the product id from the fragment's nav arguments, plus callbacks that pop
 * back or move on to the country selection screen. Once view state is restored, the fragment
 * fetches a view model kept in the nested setup graph's back stack entry, built from the same
 * arguments.
 */
package com.ralbenor.productsetupdiva.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ralbenor.productsetupdiva.R
import com.ralbenor.productsetupdiva.viewmodels.NavGraphViewModel
import com.ralbenor.settings.diva.DivaLRSetupRoute
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

internal class SideConfigurationDivaFragment : Fragment() {
    private lateinit var navGraphViewModel: NavGraphViewModel
    internal val args: SideConfigurationDivaFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle rather than to
            // window detachment.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                NaimTheme {
                    // The lambdas defer navigation until the route invokes them, so the
                    // NavController is only looked up on user action.
                    DivaLRSetupRoute(
                        args.productId,
                        { onNavigateBack() },
                        { onNavigateToNext() },
                    )
                }
            }
        }
    }

    /**
     * getBackStackEntry throws if the setup graph is not on the back stack. The Factory is
     * consulted only when the store lacks this view model; later calls return the stored instance.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        // The view model is scoped to the nested setup graph so it is shared between its screens
        navGraphViewModel = ViewModelProvider(
            findNavController().getBackStackEntry(R.id.productsetup_diva_nav_graph).viewModelStore,
            NavGraphViewModel.Factory(
                args.parentGraphDirections,
                args.productId
            )
        ).get(NavGraphViewModel::class.java)
        super.onViewStateRestored(savedInstanceState)
    }

    internal fun onNavigateBack() {
        // Removes the top back stack entry, showing whatever destination lies beneath.
        findNavController().popBackStack()
    }

    internal fun onNavigateToNext() {
        // Both arguments are passed forward unchanged, so the next screen gets the same product id
        // and parent directions.
        val action = SideConfigurationDivaFragmentDirections
            .actionSideConfigurationDivaFragmentToSelectCountryFragment(
                args.productId,
                args.parentGraphDirections
            )
        findNavController().navigate(action)
    }
}

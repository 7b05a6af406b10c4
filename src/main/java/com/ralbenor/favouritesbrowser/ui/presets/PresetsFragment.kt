/*
 * Hosts the presets screen: inflates its data-bound layout, logs arrival, hooks the navigation
 * bar's up action and, when the navigation argument asks, makes Back finish the whole activity.
 * The binding is created in onCreateView and found again from the root view in onViewCreated.
 */
package com.ralbenor.favouritesbrowser.ui.presets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prirador.domain.telemetry.AnalyticsUseCases
import com.ralbenor.favouritesbrowser.databinding.FavouritesbrowserFragmentPresetsBinding
import com.ralbenor.favouritesbrowser.viewmodel.FavouriteSettingsViewModel
import org.koin.android.ext.android.inject

class PresetsFragment : Fragment() {

    /**
     * Scoped to this fragment, so it survives configuration changes but is not shared with other
     * fragments.
     */
    private val viewModel: FavouriteSettingsViewModel by viewModels()

    private val analyticsUseCases: AnalyticsUseCases by inject()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged in onCreate, so a view recreated while the fragment lives is not logged again.
        analyticsUseCases.userArrivedAtFragment("PresetsFragment")
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        return FavouritesbrowserFragmentPresetsBinding.inflate(inflater,
                container, false).apply {
            // Ties the layout's data-binding observers to the view's lifecycle, so bound data
            // updates while the view exists and stops when it is destroyed.
            lifecycleOwner = this@PresetsFragment.viewLifecycleOwner
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(view) {
            // Returns the binding that inflate attached to this root view, or null if the view
            // carries none, in which case the up action is not set.
            val dataBinding: FavouritesbrowserFragmentPresetsBinding? = DataBindingUtil.getBinding<FavouritesbrowserFragmentPresetsBinding>(this)
            dataBinding?.let {
                // The third argument is the negation of showFavouritesSource.
                it.navigationbar.onUpPressed(findNavController(), requireActivity(), !viewModel.showFavouritesSource)
            }
        }

        val args: PresetsFragmentArgs by navArgs()
        if ( args.quitActivityOnBack ) {
            // Registered against viewLifecycleOwner, so the callback is removed with the view;
            // created enabled, it takes Back away from navigation and closes the activity.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object: OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    requireActivity().finish()
                }
            })
        }
    }
}

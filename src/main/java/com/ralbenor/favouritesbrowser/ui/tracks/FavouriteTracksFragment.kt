/*
 * Hosts the favourite tracks screen. onCreateView inflates a data-bound layout, and onViewCreated
 * fetches that binding back from the root view to wire the navigation bar's up action. If the
 * navigation argument asks for it, back finishes the whole activity.
 */
package com.ralbenor.favouritesbrowser.ui.tracks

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

import com.ralbenor.favouritesbrowser.databinding.FavouritesbrowserFragmentFavouriteTracksBinding
import com.ralbenor.favouritesbrowser.viewmodel.FavouriteSettingsViewModel

class FavouriteTracksFragment : Fragment() {
    private val viewModel: FavouriteSettingsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding =
            FavouritesbrowserFragmentFavouriteTracksBinding.inflate(inflater, container, false)
        // Lets LiveData in the layout's bindings update while the view exists and stop once it is
        // destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getBinding returns null if the view was not inflated with data binding, and then the up
        // action is skipped.
        DataBindingUtil.getBinding<FavouritesbrowserFragmentFavouriteTracksBinding>(view)?.apply {
            navigationbar.onUpPressed(
                findNavController(),
                requireActivity(),
                !viewModel.showFavouritesSource
            )
        }

        val args: FavouriteTracksFragmentArgs by navArgs()
        if (args.quitActivityOnBack) {
            // Registering with viewLifecycleOwner removes the callback when this view is
            // destroyed.
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        requireActivity().finish()
                    }
                })
        }
    }
}

/*
 * Sets up a data-bound screen backed by FavouriteSettingsViewModel. onCreateView inflates the
 * binding, and onViewCreated recovers that binding from the root view to wire the navigation bar's
 * up action. The navigation arguments decide whether Back finishes the whole activity.
 */
package com.ralbenor.favouritesbrowser.ui.spotify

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
import com.ralbenor.favouritesbrowser.databinding.FavouritesbrowserFragmentFavouriteSpotifyBinding
import com.ralbenor.favouritesbrowser.viewmodel.FavouriteSettingsViewModel

class FavouriteSpotifysFragment : Fragment() {

    private val viewModel: FavouriteSettingsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FavouritesbrowserFragmentFavouriteSpotifyBinding.inflate(inflater, container, false)
        // Using the view lifecycle ties any data observed by the layout to this view rather than
        // to the fragment, which can outlive its view.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This lookup depends on onCreateView returning binding.root; a null result silently skips
        // the navigation bar setup.
        DataBindingUtil.getBinding<FavouritesbrowserFragmentFavouriteSpotifyBinding>(view)?.apply {
            navigationbar.onUpPressed(
                findNavController(),
                requireActivity(),
                !viewModel.showFavouritesSource
            )
        }
        val args: FavouriteSpotifysFragmentArgs by navArgs()
        if (args.quitActivityOnBack) {
            // The callback is removed along with the view, and while the view exists it is enabled
            // and handles every Back press.
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        requireActivity().finish();
                    }
                })
        }
    }

}

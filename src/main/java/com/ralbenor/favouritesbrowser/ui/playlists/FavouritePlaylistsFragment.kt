/*
 * Shows the favourite playlists screen through a data-binding layout and sets up its up button
 * and, when a navigation argument asks for it, the system back button. The view is inflated in
 * onCreateView. onViewCreated then gets the same binding back from the root view to configure the
 * navigation bar.
 */
package com.ralbenor.favouritesbrowser.ui.playlists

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

import com.ralbenor.favouritesbrowser.databinding.FavouritesbrowserFragmentFavouritePlaylistsBinding
import com.ralbenor.favouritesbrowser.viewmodel.FavouriteSettingsViewModel

class FavouritePlaylistsFragment : Fragment() {

    private val viewModel: FavouriteSettingsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FavouritesbrowserFragmentFavouritePlaylistsBinding.inflate(
            inflater,
            container,
            false
        )
        // Binding to the view lifecycle rather than the fragment stops layout observers once the
        // view is destroyed, even while the fragment itself lives on.
        binding.lifecycleOwner = this.viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns null if the view was not inflated through data binding, in which case the
        // navigation bar is left unconfigured.
        DataBindingUtil.getBinding<FavouritesbrowserFragmentFavouritePlaylistsBinding>(view)?.apply {
            navigationbar.onUpPressed(
                findNavController(),
                requireActivity(),
                !viewModel.showFavouritesSource
            )
        }
        // When the flag is false, no callback is added and back presses get the default handling.
        if (navArgs<FavouritePlaylistsFragmentArgs>().value.quitActivityOnBack) {
            val callback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    requireActivity().finish()
                }
            }
            // The callback is created enabled, so it takes back presses ahead of the default
            // handling and finishes the activity. Tying it to viewLifecycleOwner removes it when
            // the view is destroyed, so re-creating the view doesn't stack duplicates.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
        }
    }
}

/*
 * Shows the favourite albums screen: onCreateView inflates the data-binding layout, and
 * onViewCreated, which the framework calls afterwards, recovers that binding from the root view to
 * wire the navigation bar and, if the navigation argument asks, makes Back finish the activity.
 */
package com.ralbenor.favouritesbrowser.ui.albums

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
import com.ralbenor.favouritesbrowser.databinding.FavouritesbrowserFragmentFavouriteAlbumsBinding
import com.ralbenor.favouritesbrowser.viewmodel.FavouriteSettingsViewModel

class FavouriteAlbumsFragment : Fragment() {
    private val viewModel by viewModels<FavouriteSettingsViewModel>()



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // getBinding finds a binding only because onCreateView inflated this view through one;
        // without it the navigation bar stays unwired.
        DataBindingUtil.getBinding<FavouritesbrowserFragmentFavouriteAlbumsBinding>(view)?.let { binding ->
            binding.navigationbar.onUpPressed(findNavController(), requireActivity(), !viewModel.showFavouritesSource)
        }

        val args: FavouriteAlbumsFragmentArgs by navArgs()
        if (args.quitActivityOnBack) {
            // Tying the callback to viewLifecycleOwner removes it when this view is destroyed, so
            // it intercepts Back only while the screen is shown.
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        requireActivity().finish()
                    }
                }
            )
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the view to container itself.
        val binding: FavouritesbrowserFragmentFavouriteAlbumsBinding =
            FavouritesbrowserFragmentFavouriteAlbumsBinding.inflate(
                inflater, container, false
            )

        val view = binding.root

        // Attach data binding and lifecycle
        binding.setLifecycleOwner(viewLifecycleOwner)

        return view
    }

}

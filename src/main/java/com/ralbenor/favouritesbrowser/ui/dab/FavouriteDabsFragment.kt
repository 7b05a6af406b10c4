/*
 * Hosts the favourites screen: it inflates a data-binding layout tied to the view lifecycle, then
 * wires the navigation bar's up handling once the view exists.
 */
package com.ralbenor.favouritesbrowser.ui.dab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.ralbenor.favouritesbrowser.databinding.FavouritesbrowserFragmentFavouriteDabBinding
import com.ralbenor.favouritesbrowser.viewmodel.FavouriteSettingsViewModel

/**
 * Favourites list
 */
class FavouriteDabsFragment : Fragment() {

    private val viewModel: FavouriteSettingsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FavouritesbrowserFragmentFavouriteDabBinding.inflate(inflater, container, false)
        // Tying bindings to the view lifecycle stops updates once the view is destroyed, even if
        // the fragment itself survives.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view : View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        DataBindingUtil.getBinding<FavouritesbrowserFragmentFavouriteDabBinding>(view)?.apply {
            // Passes the negation of showFavouritesSource; if the view has no binding attached,
            // the navigation bar is left unwired.
            navigationbar.onUpPressed(findNavController(), requireActivity(), !viewModel.showFavouritesSource)
        }
    }

}

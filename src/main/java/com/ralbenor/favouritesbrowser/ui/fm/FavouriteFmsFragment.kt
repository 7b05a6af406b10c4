/*
 * Hosts the FM favourites screen. onCreateView inflates a data-binding layout, and onViewCreated
 * fetches that same binding back from the view to wire the navigation bar's up action. When the
 * navigation argument asks for it, back finishes the whole activity.
 */
package com.ralbenor.favouritesbrowser.ui.fm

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
import com.ralbenor.favouritesbrowser.databinding.FavouritesbrowserFragmentFavouriteFmBinding
import com.ralbenor.favouritesbrowser.viewmodel.FavouriteSettingsViewModel

class FavouriteFmsFragment : Fragment() {

    private val viewModel: FavouriteSettingsViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FavouritesbrowserFragmentFavouriteFmBinding.inflate(inflater, container, false)
        // Binding to the view lifecycle means LiveData used in the layout is observed only while
        // this view exists.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The safe call skips the navigation bar setup if no binding is attached to the view.
        DataBindingUtil.getBinding<FavouritesbrowserFragmentFavouriteFmBinding>(view)?.let {
            it.navigationbar.onUpPressed(findNavController(), requireActivity(), !viewModel.showFavouritesSource)
        }

        // If quitActivityOnBack is false, no callback is added and back keeps its default
        // navigation behaviour.
        if (navArgs<FavouriteFmsFragmentArgs>().value.quitActivityOnBack) {
            // Tying the callback to viewLifecycleOwner removes it when this view is destroyed, so
            // it cannot outlive the screen.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() = requireActivity().finish()
            })
        }
    }
}

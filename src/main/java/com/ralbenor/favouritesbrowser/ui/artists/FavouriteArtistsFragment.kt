package com.ralbenor.favouritesbrowser.ui.artists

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
import com.ralbenor.favouritesbrowser.databinding.FavouritesbrowserFragmentFavouriteArtistsBinding
import com.ralbenor.favouritesbrowser.viewmodel.FavouriteSettingsViewModel

class FavouriteArtistsFragment : Fragment() {
    private val viewModel by viewModels<FavouriteSettingsViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        DataBindingUtil.getBinding<FavouritesbrowserFragmentFavouriteArtistsBinding>(view)?.let { binding ->
            binding.navigationbar.onUpPressed(findNavController(), requireActivity(), !viewModel.showFavouritesSource)
        }

        val args: FavouriteArtistsFragmentArgs by navArgs()
        if (args.quitActivityOnBack) {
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
        val binding: FavouritesbrowserFragmentFavouriteArtistsBinding =
            FavouritesbrowserFragmentFavouriteArtistsBinding.inflate(
                inflater, container, false
            )

        val view = binding.root

        binding.setLifecycleOwner(viewLifecycleOwner)

        return view
    }

}

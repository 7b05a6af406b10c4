/*
 * Shows the internet-radio favourites screen: onCreateView inflates the data-binding layout and
 * ties it to the view lifecycle, and onViewCreated then fetches that same binding back from the
 * root view to wire the navigation bar's up action. When the quitActivityOnBack navigation
 * argument is set, pressing back finishes the whole activity.
 */
package com.ralbenor.favouritesbrowser.ui.iradio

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
import com.ralbenor.favouritesbrowser.databinding.FavouritesbrowserFragmentFavouriteIradioBinding
import com.ralbenor.favouritesbrowser.viewmodel.FavouriteSettingsViewModel

class FavouriteIRadiosFragment: Fragment() {

	private val viewModel: FavouriteSettingsViewModel by viewModels()

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		val binding = FavouritesbrowserFragmentFavouriteIradioBinding.inflate(inflater, container, false)
		// Binding to the view lifecycle stops LiveData-driven layout updates once the fragment's
		// view is destroyed.
		binding.lifecycleOwner = viewLifecycleOwner
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// getBinding yields null for a view not created through data binding, in which case the
		// navigation bar is left unwired.
		DataBindingUtil.getBinding<FavouritesbrowserFragmentFavouriteIradioBinding>(view)?.let {
			it.navigationbar.onUpPressed(findNavController(), requireActivity(), !viewModel.showFavouritesSource)
		}

		if (navArgs<FavouriteIRadiosFragmentArgs>().value.quitActivityOnBack) {
			// Registered against viewLifecycleOwner and enabled from the start, so it is removed
			// together with the view.
			requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
				override fun handleOnBackPressed() {
					requireActivity().finish()
				}
			})
		}
	}
}

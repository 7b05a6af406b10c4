/*
 * Shows the appearance settings screen: it binds the layout to its view model, subscribes through
 * listenForUiStateChanges, and handles the Back event by leaving the screen.
 */
package com.garmevio.settings

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.garmevio.base.FragmentEvents
import com.garmevio.base.listenForUiStateChanges
import com.garmevio.ui.R
import com.garmevio.ui.databinding.FragmentAppAppearanceBinding

class AppAppearanceFragment : Fragment(R.layout.fragment_app_appearance),
    FragmentEvents<AppAppearanceEvent, AppAppearanceUiState> {

    private val viewModel: AppAppearanceViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binds the view already inflated from the constructor's layout id instead of inflating it
        // again.
        val binding = FragmentAppAppearanceBinding.bind(view)

        binding.viewModel = viewModel
        // Lets the binding observe lifecycle-aware values used in layout expressions.
        binding.lifecycleOwner = this

        listenForUiStateChanges(viewModel, this)
    }

    override fun onUIEvent(event: AppAppearanceEvent) {
        when(event) {
            AppAppearanceEvent.Back -> {
                // Returns to the previous navigation destination.
                findNavController().popBackStack()
            }
        }
    }

    override fun uiStateUpdated(newState: AppAppearanceUiState) {

    }
}

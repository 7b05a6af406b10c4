/*
 * Shows a Compose screen inside a fragment by inflating a view-binding layout and passing its
 * compose holder the product id from the settings view model.
 */
package com.ralbenor.nstream.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.ralbenor.nstream.databinding.FragmentComposeHolderBinding
import com.ralbenor.nstream.viewmodel.LeoSettingsViewModel
import com.ralbenor.settings.automation.util.setContent

class ComposeHolderFragment : Fragment() {
    /**
     * Activity-scoped, so every fragment of the same activity gets this same instance.
     */
    private val settingsViewModel by activityViewModels<LeoSettingsViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false leaves attaching the root view to the fragment manager.
        val binding = FragmentComposeHolderBinding.inflate(inflater, container, false)
        binding.composeViewHolder.setContent(settingsViewModel.productId)
        return binding.root
    }
}

/*
 * Shows a dialog where the user picks light or dark appearance. It observes the view model's
 * current appearance to tick the matching option. A tap on either option passes that choice to the
 * view model and closes the dialog.
 */
package com.ralbenor.nstream.ui.settings

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.prirador.domain.entities.appsettings.AppAppearance
import com.ralbenor.nstream.R
import com.ralbenor.nstream.databinding.UiSettingsDialogAppAppearanceBinding
import com.ralbenor.nstream.viewmodel.settings.AppAppearanceViewModel

class FragSettingsAppAppearanceDialog : DialogFragment(R.layout.ui_settings_dialog__app_appearance) {
    private val viewModel: AppAppearanceViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = UiSettingsDialogAppAppearanceBinding.bind(view)

        // Runs on each emitted value while the view exists. A value that is neither Light nor Dark
        // leaves both options unchecked.
        viewModel.appAppearance.observe(viewLifecycleOwner) {
            binding.light.isChecked = (it == AppAppearance.Light)
            binding.dark.isChecked = (it == AppAppearance.Dark)
        }
        binding.light.setOnClickListener { setAppAppearance(AppAppearance.Light) }
        binding.dark.setOnClickListener { setAppAppearance(AppAppearance.Dark) }
    }

    /**
     * Dismisses immediately after the call, so the dialog does not wait for the observer to tick
     * the new option.
     */
    private fun setAppAppearance(appAppearance: AppAppearance) {
        viewModel.setAppAppearance(appAppearance)
        dismiss()
    }
}

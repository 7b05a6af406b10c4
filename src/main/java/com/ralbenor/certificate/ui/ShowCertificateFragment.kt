/*
 * Shows certificate settings in a full-screen dialog. The fragment takes its
 * ShowCertificateViewModel through viewModels, and a ComposeView collects the view model's
 * settings state and hands it to CertificateDetails with a callback that dismisses the dialog.
 */
package com.ralbenor.certificate.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

class ShowCertificateFragment : DialogFragment() {

    private val viewModel: ShowCertificateViewModel by viewModels()

    override fun onStart() {
        super.onStart()
        // The dialog window is sized here, after it has been created; MATCH_PARENT in both
        // directions makes the dialog fill the screen instead of wrapping its content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed, not
            // when the ComposeView is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                NaimTheme {
                    // The first frame shows the empty initial list and recomposes when the fetched
                    // settings are emitted.
                    val settings = viewModel.settingsState.collectAsState().value
                    CertificateDetails(settings) {
                        dismiss()
                    }
                }
            }
        }
    }
}

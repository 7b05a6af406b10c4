/*
 * Builds a ComposeView in code that renders the streamer about-more route inside the app theme,
 * using the product id from the activity-scoped view model, then pins its layout params to its
 * measured size.
 */
package com.ralbenor.nstream.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.doOnLayout
import androidx.fragment.app.activityViewModels
import com.ralbenor.nstream.viewmodel.LeoSettingsViewModel
import com.ralbenor.settings.streamer.pages.about.more.StreamerAboutMoreRoute
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

class FragAboutLeoMore : SettingsFragment() {
    internal val settingsViewModel by activityViewModels<LeoSettingsViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = requireContext().let { context ->
        ComposeView(context).apply {
            // Disposes the composition when the fragment's view tree lifecycle is destroyed,
            // rather than when the view is detached from the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                NaimTheme {
                    StreamerAboutMoreRoute(settingsViewModel.productId)
                }
            }

            // A ComposeView built just above has not been laid out yet, so the doOnLayout branch
            // is the usual path.
            if (!isLaidOut || isLayoutRequested) {
                doOnLayout {
                    // Swaps the params for fixed pixel sizes equal to the measured width and
                    // height.
                    it.layoutParams = LinearLayout.LayoutParams(it.width, it.height)
                }
            } else {
                layoutParams = LinearLayout.LayoutParams(width, height)
            }
        }
    }
}

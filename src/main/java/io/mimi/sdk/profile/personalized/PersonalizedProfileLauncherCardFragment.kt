/*
 * Sets up a launcher card that connects a personalization switch and seek bar to a processing view
 * model. On view creation, it tints the full-bleed Lottie animation with the theme's primary tint
 * at reduced opacity. It then registers a tap handler on that animation and binds the view model
 * inside a block tied to the STARTED lifecycle state. Errors from that binding appear as a
 * snackbar anchored on the personalization card.
 */
package io.mimi.sdk.profile.personalized

import android.os.Bundle
import android.view.View
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import io.mimi.sdk.profile.BaseLauncherCardFragment
import io.mimi.sdk.profile.R
import io.mimi.sdk.profile.databinding.MimiFragmentPersonalizedProfileLauncherCardBinding
import io.mimi.sdk.profile.launchOnLifecycle
import io.mimi.sdk.profile.personalizationErrorSnack
import io.mimi.sdk.profile.processing.ProcessingViewModel
import io.mimi.sdk.ux.util.UiUtils
import io.mimi.sdk.ux.util.colorForAttribute

/** Launcher card for personalized profile screen feature of SDK */
internal class PersonalizedProfileLauncherCardFragment : BaseLauncherCardFragment(R.layout.mimi_fragment_personalized_profile_launcher_card) {
    /**
     * Scoped to this fragment rather than the host activity, so each card instance gets its own
     * view model.
     */
    private val processingViewModel by viewModels<ProcessingViewModel>()
    private val binding by viewBinding(MimiFragmentPersonalizedProfileLauncherCardBinding::bind)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        val lottie = binding
        setWaveColorOpacity()
        UiUtils.onTap(lottie.fullbleedFg) { onViewCreatedTap() }
        val errorHandlingSwitch = binding.personalizationCard
        launchOnLifecycle(Lifecycle.State.STARTED) {
            bindProcessingViewModel(
                processingViewModel,
                lottie.personalizationSwitch,
                lottie.personalizationSeekBar,
                personalizationErrorSnack(errorHandlingSwitch, true),
            )
        }
    }

    private fun setWaveColorOpacity() {
        // An alpha of 178 out of 255 gives about 70 percent opacity over the resolved theme color.
        val colorWithOpacity = ColorUtils.setAlphaComponent(requireContext().colorForAttribute(io.mimi.sdk.ux.R.attr.mimiPrimaryTintColorNormal), 178)
        binding.fullbleedFg.addValueCallback(
            KeyPath("**"),
            LottieProperty.COLOR_FILTER,
            LottieValueCallback(
                SimpleColorFilter(colorWithOpacity),
            ),
        )
    }
}

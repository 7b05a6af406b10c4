/*
 * Answers whether the profile shows the sample sound player by reading the personalization
 * configuration flag on each call; the configuration defaults to the one from MimiCore.
 */
package io.mimi.sdk.profile.usecase

import io.mimi.sdk.core.MimiConfiguration
import io.mimi.sdk.core.MimiCore

internal class ShouldShowSoundPlayerUseCaseImpl(
    private val configuration: MimiConfiguration = MimiCore.configuration,
) : ShouldShowSoundPlayerUseCase {

    override fun invoke(): Boolean {
        return configuration.mimiPersonalizationConfiguration.showSampleSoundPlayerInProfile
    }
}

/*
 * Loads the personalization preset for the current session and returns only its preset part. A
 * current user must exist. If a group is active, the group's personalization is used. Otherwise a
 * profile route is built from the user's sex and an age derived from the calendar year, and that
 * route is loaded. The optional fitting is passed unchanged to whichever loader is chosen.
 */
package io.mimi.sdk.core.internal.processing.usecase

import io.mimi.sdk.core.controller.processing.Fitting
import io.mimi.sdk.core.internal.usecase.GetActiveGroupValueUseCase
import io.mimi.sdk.core.internal.usecase.GetCurrentUserValueUseCase
import io.mimi.sdk.core.internal.usecase.LoadGroupPersonalizationUseCase
import io.mimi.sdk.core.internal.usecase.LoadUserPersonalizationUseCase
import io.mimi.sdk.core.model.MimiPersonalizationRoute
import io.mimi.sdk.core.model.MimiUser
import io.mimi.sdk.core.model.group.MimiGroup
import io.mimi.sdk.core.model.personalization.Personalization

internal class DefaultFetchPresetParameterUseCaseImpl(
    private val getCurrentUserValueUseCase: GetCurrentUserValueUseCase,
    private val getActiveGroupValueUseCase: GetActiveGroupValueUseCase,
    private val loadGroupPersonalizationUseCase: LoadGroupPersonalizationUseCase,
    private val loadUserPersonalizationUseCase: LoadUserPersonalizationUseCase,
    private val calendarProvider: CalendarProvider,
) : FetchPresetParameterUseCase {
    override suspend operator fun invoke(fitting: Fitting?): Personalization.PersonalizationPreset {
        // This check runs before the group lookup, so a missing user throws IllegalStateException
        // even when a group is active.
        val user =
            checkNotNull(getCurrentUserValueUseCase()) { "A valid user is required to update the Preset" }

        val activeGroup = getActiveGroupValueUseCase()
        // An active group takes priority: the user's sex and year of birth are then ignored
        // entirely.
        return if (activeGroup != null) {
            performFetchGroupPreset(activeGroup, fitting = fitting)
        } else {
            performFetchUserPreset(user, fitting = fitting)
        }
    }

    private suspend fun performFetchGroupPreset(
        activeGroup: MimiGroup,
        fitting: Fitting?,
    ): Personalization.PersonalizationPreset = loadGroupPersonalizationUseCase(activeGroup, fitting).preset

    private suspend fun performFetchUserPreset(
        mimiUser: MimiUser,
        fitting: Fitting?,
    ): Personalization.PersonalizationPreset {
        // Age is the current year minus the year of birth, so whether the birthday has passed this
        // year is ignored. A null year of birth gives a null age, which the route receives as is.
        val age = mimiUser.yearOfBirth?.let { calendarProvider.getCurrentYear() - it }
        val personalizationRoute = MimiPersonalizationRoute.Profile(mimiUser.sex, age)

        return loadUserPersonalizationUseCase(personalizationRoute, fitting).preset
    }
}

/*
 * Emits a UserYearOfBirthChanged trigger when the user stream's year of birth situation changes.
 * Each value that passes filterAtRest becomes NoUser, UserWithoutYoB or UserWithYoB carrying the
 * year; the filter compares it with previousYearOfBirth and then stores it, and the map reports
 * only the status, without the year. The previous state lives on the instance and starts null,
 * meaning nothing seen yet.
 */
package io.mimi.sdk.core.internal.processing.recommendation.detection

import io.mimi.sdk.core.common.AsyncState
import io.mimi.sdk.core.internal.processing.recommendation.RecommendationTrigger
import io.mimi.sdk.core.model.MimiUser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

internal class UserYearOfBirthChangedDetector(
    private val mimiUserFlow: Flow<AsyncState<MimiUser?>>
) : RecommendationTriggerDetector {

    private var previousYearOfBirth: UserYearOfBirthState? = null

    override fun detect(): Flow<RecommendationTrigger> =
        mimiUserFlow
            .filterAtRest()
            .map(::toUserYearOfBirthState)
            .filter { user ->

                val isYearOfBirthChange = filterIsYearOfBirthChange(user)

                // Stored for every value, dropped or not, so each comparison is with the
                // immediately preceding state.
                previousYearOfBirth = user

                isYearOfBirthChange
            }
            .map { user ->

                val status = user.toStatus()

                RecommendationTrigger.UserYearOfBirthChanged(status).impactsRecommendations()
            }

    private fun filterIsYearOfBirthChange(user: UserYearOfBirthState): Boolean =
        when (user) {
            // The initial null differs from NoUser, so a first NoUser emits; only NoUser after
            // NoUser is dropped.
            UserYearOfBirthState.NoUser ->
                previousYearOfBirth != UserYearOfBirthState.NoUser

            UserYearOfBirthState.UserWithoutYoB ->
                isYearOfBirthChange(previousYearOfBirth, user)

            is UserYearOfBirthState.UserWithYoB ->
                isYearOfBirthChange(previousYearOfBirth, user)
        }

    /**
     * Any previous state other than UserWithoutYoB, including none, counts as a change.
     */
    private fun isYearOfBirthChange(
        previous: UserYearOfBirthState?,
        @Suppress("UNUSED_PARAMETER") current: UserYearOfBirthState.UserWithoutYoB
    ) =
        previous?.let { previousUserYearOfBirth ->

            when (previousUserYearOfBirth) {
                UserYearOfBirthState.NoUser ->
                    true

                UserYearOfBirthState.UserWithoutYoB ->
                    false

                is UserYearOfBirthState.UserWithYoB -> true
            }
        } ?: true

    /**
     * Only a repeat of the same year is dropped; e.g. 1990 then 1985 emits, 1990 then 1990 does
     * not, and a year after NoUser or UserWithoutYoB always emits.
     */
    private fun isYearOfBirthChange(
        previous: UserYearOfBirthState?,
        current: UserYearOfBirthState.UserWithYoB
    ) =
        previous?.let { previousUserYearOfBirth ->

            when (previousUserYearOfBirth) {
                UserYearOfBirthState.NoUser,
                UserYearOfBirthState.UserWithoutYoB ->
                    true

                is UserYearOfBirthState.UserWithYoB ->
                    previousUserYearOfBirth.year != current.year
            }
        } ?: true

    // State

    private fun toUserYearOfBirthState(user: MimiUser?): UserYearOfBirthState =
        when {
            user == null -> UserYearOfBirthState.NoUser
            // A user with no yearOfBirth maps to UserWithoutYoB, not NoUser, so losing the year is
            // reported separately from losing the user.
            user.yearOfBirth != null -> UserYearOfBirthState.UserWithYoB(year = user.yearOfBirth)
            else -> UserYearOfBirthState.UserWithoutYoB
        }

    private fun UserYearOfBirthState.toStatus(): UserYearOfBirthStatus =
        when (this) {
            UserYearOfBirthState.NoUser -> UserYearOfBirthStatus.NoUser
            UserYearOfBirthState.UserWithoutYoB -> UserYearOfBirthStatus.UserWithoutYoB
            is UserYearOfBirthState.UserWithYoB -> UserYearOfBirthStatus.UserWithYoB
        }

    // Internal

    internal sealed class UserYearOfBirthState {
        object NoUser: UserYearOfBirthState()
        object UserWithoutYoB: UserYearOfBirthState()
        data class UserWithYoB(val year: Int): UserYearOfBirthState()
    }
}

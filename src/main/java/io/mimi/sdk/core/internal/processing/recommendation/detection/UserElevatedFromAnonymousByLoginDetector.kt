/*
 * Emits UserElevatedFromAnonymousByLogin when two consecutive values that pass filterAtRest move
 * from an anonymous, unverified user to a non-anonymous, verified one. Each value is tested
 * against previousUser and then recorded as Some, so the comparison always uses the immediately
 * preceding value.
 */
package io.mimi.sdk.core.internal.processing.recommendation.detection

import io.mimi.sdk.core.common.AsyncState
import io.mimi.sdk.core.internal.processing.recommendation.RecommendationTrigger
import io.mimi.sdk.core.model.MimiUser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

internal class UserElevatedFromAnonymousByLoginDetector(
    private val mimiUserFlow: Flow<AsyncState<MimiUser?>>
) : RecommendationTriggerDetector {

    /**
     * None until the first value arrives, so the first value can never trigger; a recorded null
     * user is Some(null), which never counts as anonymous.
     */
    private var previousUser: Option<MimiUser?> = Option.None

    override fun detect(): Flow<RecommendationTrigger> =
        mimiUserFlow
            .filterAtRest()
            .filter { currentUser ->

                val isUserElevatedFromAnonymousByLogin =
                    isUserElevatedFromAnonymousByLogin(currentUser, previousUser)

                previousUser = Option.Some(currentUser)

                isUserElevatedFromAnonymousByLogin
            }
            .map { RecommendationTrigger.UserElevatedFromAnonymousByLogin }

    // Detection

    private fun isUserElevatedFromAnonymousByLogin(
        currentUser: MimiUser?,
        previousUser: Option<MimiUser?>
    ): Boolean =
        isPreviousUserAnonymousAndNotVerified(previousUser) &&
            isCurrentUserNonAnonymousAndVerified(currentUser)

    private fun isPreviousUserAnonymousAndNotVerified(previousUser: Option<MimiUser?>): Boolean =
        when (previousUser) {
            Option.None -> false
            is Option.Some ->
                previousUser.value?.let { user ->
                    user.anonymous && user.verified == null
                } ?: false
        }

    /**
     * verified must be exactly true; e.g. anonymous with verified null, then anonymous false with
     * verified true, emits, while verified false or null does not.
     */
    private fun isCurrentUserNonAnonymousAndVerified(currentUser: MimiUser?): Boolean =
        currentUser?.let { user ->
            !user.anonymous && user.verified == true
        } ?: false
}

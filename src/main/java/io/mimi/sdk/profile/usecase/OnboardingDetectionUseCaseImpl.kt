package io.mimi.sdk.profile.usecase

import io.mimi.sdk.core.MimiCore
import io.mimi.sdk.core.model.MimiUser
import io.mimi.sdk.core.model.tests.MimiTestResults
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

internal class OnboardingDetectionUseCaseImpl(
    val getLatestTestResultsTypeFlowUseCase: GetLatestTestResultsFlowUseCase = GetLatestTestResultsFlowUseCaseImpl(
        MimiCore.testsController),
    val getUserFlowUseCase: GetUserFlowUseCase = GetUserFlowUseCaseImpl(MimiCore.userController),
) : OnboardingDetectionUseCase {

    override operator fun invoke(): Flow<OnboardedState> {
        // combine emits only after both flows have emitted once, then on each change of either;
        // repeated states are dropped.
        return combine(
            getUserFlowUseCase(),
            getLatestTestResultsTypeFlowUseCase()
        ) { user, results ->
            val onboardedViaUserSignUp = isOnboardedViaUserSignUp(user)
            val onboardingViaUserYoBSubmitted = isOnboardedViaUserYoBSubmitted(user)
            val onboardedViaTests = isOnboardedViaTests(results)

            when {
                // Checked first, so a null user is NotOnboarded even when test results exist.
                user == null -> OnboardedState.NotOnboarded(user = true)

                // Any single signal is enough; sign-up or year of birth wins even while results
                // are still null.
                onboardedViaUserSignUp || onboardingViaUserYoBSubmitted || onboardedViaTests == true -> OnboardedState.Onboarded
                // Only null results reach Unknown; a results object with neither mt nor ptt gives
                // NotOnboarded.
                onboardedViaTests == null -> OnboardedState.Unknown
                else -> OnboardedState.NotOnboarded(user = false)
            }
        }.distinctUntilChanged()
    }

    /**
     * Checks if the user is onboarded based on their test results.
     *
     * @param results The test results to check.
     * @return true if onboarded, false if there was a definitive check, and null if no data is found.
     */
    private fun isOnboardedViaTests(results: MimiTestResults?): Boolean? {
        return results?.let { results.mt != null || results.ptt != null }
    }

    /**
     * Checks if the user onboarded, based on their Anonymous status, ie: non-anonymous user = sign up.
     *
     * @param user The MimiUser to check
     * @return true if the user is considered onboarded, false otherwise
     */
    private fun isOnboardedViaUserSignUp(user: MimiUser?): Boolean {
        return user != null && !user.anonymous
    }

    /**
     * Checks if the user onboarded giving their YoB, ie: YoB non-null value.
     *
     * @param user The MimiUser to check
     * @return true if the user is considered onboarded, false otherwise
     */
    private fun isOnboardedViaUserYoBSubmitted(user: MimiUser?): Boolean {
        return user?.yearOfBirth != null
    }
}

/*
 * Implements the user controller as a thin facade in which each operation forwards directly to one
 * injected use case, so all behaviour lives in those use cases. The primary constructor takes the
 * use cases themselves, while the secondary constructor builds the full set from API clients, a
 * repository, a base URL and a latest-results loader. In the secondary path one UserRepository
 * instance goes into nine of the twelve use cases, including the one that produces mimiUser, so
 * they all work against the same repository.
 */
package io.mimi.sdk.core.internal.user

import android.net.Uri

import io.mimi.sdk.core.MimiCoreException
import io.mimi.sdk.core.api.auth.AuthApiClient
import io.mimi.sdk.core.api.config.RemoteConfigApiClient
import io.mimi.sdk.core.api.users.UsersApiClient
import io.mimi.sdk.core.common.AsyncState
import io.mimi.sdk.core.common.MimiObservable
import io.mimi.sdk.core.controller.UserController
import io.mimi.sdk.core.internal.usecase.ApproveDeviceUseCase
import io.mimi.sdk.core.internal.usecase.ApproveDeviceUseCaseImpl
import io.mimi.sdk.core.internal.usecase.AuthenticationLogoutUseCase
import io.mimi.sdk.core.internal.usecase.AuthenticationLogoutUseCaseImpl
import io.mimi.sdk.core.internal.usecase.AuthenticationUseCase
import io.mimi.sdk.core.internal.usecase.AuthenticationUseCaseImpl
import io.mimi.sdk.core.internal.usecase.GetCurrentUserUseCase
import io.mimi.sdk.core.internal.usecase.GetCurrentUserUseCaseImpl
import io.mimi.sdk.core.internal.usecase.GetUserAccountPortalUrlUseCase
import io.mimi.sdk.core.internal.usecase.GetUserAccountPortalUrlUseCaseImpl
import io.mimi.sdk.core.internal.usecase.LoadLatestTestResultsUseCase
import io.mimi.sdk.core.internal.usecase.RefreshUserUseCase
import io.mimi.sdk.core.internal.usecase.RefreshUserUseCaseImpl
import io.mimi.sdk.core.internal.usecase.RequestDeviceAuthorizationUseCase
import io.mimi.sdk.core.internal.usecase.RequestDeviceAuthorizationUseCaseImpl
import io.mimi.sdk.core.internal.usecase.ResetPasswordUseCase
import io.mimi.sdk.core.internal.usecase.ResetPasswordUseCaseImpl
import io.mimi.sdk.core.internal.usecase.RevokeHearingAssessmentConsentUseCase
import io.mimi.sdk.core.internal.usecase.RevokeHearingAssessmentConsentUseCaseImpl
import io.mimi.sdk.core.internal.usecase.SubmitNicknameUseCase
import io.mimi.sdk.core.internal.usecase.SubmitNicknameUseCaseImpl
import io.mimi.sdk.core.internal.usecase.SubmitYearOfBirthUseCase
import io.mimi.sdk.core.internal.usecase.SubmitYearOfBirthUseCaseImpl
import io.mimi.sdk.core.internal.user.usecase.LoadUserAccountPortalAndroidUriUseCase
import io.mimi.sdk.core.internal.user.usecase.LoadUserAccountPortalAndroidUriUseCaseImpl
import io.mimi.sdk.core.internal.user.usecase.LoadUserAccountPortalUrlUseCase
import io.mimi.sdk.core.internal.user.usecase.LoadUserAccountPortalUrlUseCaseImpl
import io.mimi.sdk.core.model.MimiAuthRoute
import io.mimi.sdk.core.model.MimiUser
import io.mimi.sdk.core.model.auth.DeviceAuthorizationRequest

/**
 * getCurrentUserUseCase is deliberately not a property: it is used once during construction to
 * build mimiUser and is not referenced again.
 */
internal class UserControllerImpl(
    getCurrentUserUseCase: GetCurrentUserUseCase,
    private val submitNicknameUseCase: SubmitNicknameUseCase,
    private val submitYearOfBirthUseCase: SubmitYearOfBirthUseCase,
    private val refreshUserUseCase: RefreshUserUseCase,
    private val getUserAccountPortalUrlUseCase: GetUserAccountPortalUrlUseCase,
    private val loadUserAccountPortalAndroidUriUseCase: LoadUserAccountPortalAndroidUriUseCase,
    private val requestDeviceAuthorizationUseCase: RequestDeviceAuthorizationUseCase,
    private val resetPasswordUseCase: ResetPasswordUseCase,
    private val authenticationUseCase: AuthenticationUseCase,
    private val approveDeviceUseCase: ApproveDeviceUseCase,
    private val authenticationLogoutUseCase: AuthenticationLogoutUseCase,
    private val revokeHearingAssessmentConsentUseCase: RevokeHearingAssessmentConsentUseCase,
) : UserController {

    /**
     * Evaluated once when the controller is created, so every read of mimiUser returns this same
     * observable object instead of invoking the use case again.
     */
    override val mimiUser: MimiObservable<AsyncState<MimiUser>> = getCurrentUserUseCase.invoke()

    override suspend fun submitNickname(nickname: String) = submitNicknameUseCase(nickname)

    override suspend fun submitYearOfBirth(year: Int) = submitYearOfBirthUseCase(year)

    override suspend fun refreshUser() = refreshUserUseCase()

    /**
     * Unlike loadUserAccountPortalUrl, this variant does not suspend; when built through the
     * secondary constructor it is derived from the repository and the fixed accountPortalBaseUrl,
     * with no remote config lookup.
     */
    @Throws(MimiCoreException.Generic::class)
    override fun userAccountPortalUrl(): Uri = getUserAccountPortalUrlUseCase()

    @Throws(MimiCoreException.Generic::class)
    override suspend fun loadUserAccountPortalUrl(): Uri = loadUserAccountPortalAndroidUriUseCase()

    override suspend fun authenticate(route: MimiAuthRoute) = authenticationUseCase(route)

    /**
     * Returns the use case's result unchanged, so the caller receives the
     * DeviceAuthorizationRequest exactly as the use case produced it.
     */
    override suspend fun requestDeviceAuthorization(): DeviceAuthorizationRequest = requestDeviceAuthorizationUseCase()

    @Throws(MimiCoreException.Generic::class)
    override suspend fun approveDevice(userCode: String) {
        approveDeviceUseCase(userCode)
    }

    override suspend fun resetPassword(email: String) {
        resetPasswordUseCase(email)
    }

    override suspend fun logout() {
        authenticationLogoutUseCase()
    }

    override suspend fun revokeHearingAssessmentConsent() {
        revokeHearingAssessmentConsentUseCase()
    }

    /**
     * Each call creates fresh use case instances, so nothing is shared between two controllers
     * except the clients and repository the caller passes in. The Suppress only silences the
     * long-parameter-list static-analysis warning. The portal URI loader wraps a
     * LoadUserAccountPortalUrlUseCaseImpl cast to its interface type. loadLatestTestResultsUseCase
     * goes only to the revoke-consent use case. remoteConfigApiClient is used only for the portal
     * URI, and accountPortalBaseUrl only for the synchronous portal URL.
     */
    @Suppress("LongParameterList")
    internal constructor(
        usersApiClient: UsersApiClient,
        authApiClient: AuthApiClient,
        remoteConfigApiClient: RemoteConfigApiClient,
        accountPortalBaseUrl: String,
        userRepository: UserRepository,
        loadLatestTestResultsUseCase: LoadLatestTestResultsUseCase,
    ) : this(
        getCurrentUserUseCase = GetCurrentUserUseCaseImpl(userRepository),
        submitNicknameUseCase = SubmitNicknameUseCaseImpl(
            usersApiClient,
            userRepository,
        ),
        submitYearOfBirthUseCase = SubmitYearOfBirthUseCaseImpl(
            usersApiClient,
            userRepository,
        ),
        refreshUserUseCase = RefreshUserUseCaseImpl(
            usersApiClient,
            userRepository,
        ),
        getUserAccountPortalUrlUseCase = GetUserAccountPortalUrlUseCaseImpl(
            userRepository,
            accountPortalBaseUrl,
        ),
        loadUserAccountPortalAndroidUriUseCase = LoadUserAccountPortalAndroidUriUseCaseImpl(
            LoadUserAccountPortalUrlUseCaseImpl(
                remoteConfigApiClient,
            ) as LoadUserAccountPortalUrlUseCase,
            userRepository,
        ),
        requestDeviceAuthorizationUseCase = RequestDeviceAuthorizationUseCaseImpl(
            authApiClient,
        ),
        resetPasswordUseCase = ResetPasswordUseCaseImpl(
            authApiClient,
        ),
        authenticationUseCase = AuthenticationUseCaseImpl(
            usersApiClient,
            authApiClient,
            userRepository,
        ),
        approveDeviceUseCase = ApproveDeviceUseCaseImpl(authApiClient, userRepository),
        authenticationLogoutUseCase = AuthenticationLogoutUseCaseImpl(
            userRepository,
        ),
        revokeHearingAssessmentConsentUseCase = RevokeHearingAssessmentConsentUseCaseImpl(
            usersApiClient,
            loadLatestTestResultsUseCase,
        ),
    )
}

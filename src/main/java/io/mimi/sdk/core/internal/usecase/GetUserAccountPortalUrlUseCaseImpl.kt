/*
 * Builds the account portal link by appending the user's current access token to the configured
 * base URL as the "token" query parameter.
 */
package io.mimi.sdk.core.internal.usecase

import android.net.Uri
import io.mimi.sdk.core.MimiCoreException
import io.mimi.sdk.core.internal.user.UserRepository

internal class GetUserAccountPortalUrlUseCaseImpl(
    private val userRepository: UserRepository,
    private val accountPortalBaseUrl: String
) : GetUserAccountPortalUrlUseCase {

    override operator fun invoke(): Uri = getUrlOrThrowException()

    private fun getUrlOrThrowException(): Uri {
        // A missing token state and a null accessToken both end in this MimiCoreException.Generic.
        val accessToken = userRepository.userTokens.state?.accessToken
            ?: throw MimiCoreException.Generic("No access token was found")

        return Uri.parse(accountPortalBaseUrl)
            .buildUpon()
            .appendQueryParameter("token", accessToken)
            .build()
    }
}

/*
 * Builds the Android Uri that opens the user's account portal. It first awaits the base URL from
 * the injected URL use case, then reads the current tokens from the user repository and appends
 * the access token as a "token" query parameter, so the token is checked only after the URL call
 * returns.
 */
package io.mimi.sdk.core.internal.user.usecase

import android.net.Uri
import io.mimi.sdk.core.MimiCoreException
import io.mimi.sdk.core.internal.user.UserRepository
import io.mimi.sdk.core.securestore.Tokens

internal class LoadUserAccountPortalAndroidUriUseCaseImpl(
    private val loadUserAccountPortalUrlUseCase: LoadUserAccountPortalUrlUseCase,
    private val userRepository: UserRepository,
) : LoadUserAccountPortalAndroidUriUseCase {

    /**
     * @throws MimiCoreException.Generic if there is no access token available
     */
    override suspend operator fun invoke(): Uri {
        // The URL is loaded before the token is read, so a failure in that call is raised before
        // the missing-token check is reached.
        val accountPortalBaseUrl = loadUserAccountPortalUrlUseCase()
        return loadUrlOrThrowException(accountPortalBaseUrl)
    }

    /**
     * @throws MimiCoreException.Generic if there is no access token available
     */
    private fun loadUrlOrThrowException(
        accountPortalBaseUrl: String,
    ): Uri {
        // This reads the current token snapshot; a null Tokens and a null accessToken both fall
        // through to the throw below.
        val tokens: Tokens? = userRepository.userTokens.state
        // For a base URL ending in "/account", the result ends in "/account?token=<accessToken>",
        // with the token encoded by Uri.Builder.
        return tokens?.accessToken?.let { accessToken ->
            Uri.parse(accountPortalBaseUrl)
                .buildUpon()
                .appendQueryParameter("token", accessToken)
                .build()
        } ?: throw MimiCoreException.Generic("No access token was found")
    }
}

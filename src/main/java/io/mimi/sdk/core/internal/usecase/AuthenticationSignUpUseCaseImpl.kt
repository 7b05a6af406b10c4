/*
 * Signs a user up inside the repository's guarded update of the user state. It first marks the
 * state as loading. When no user is stored, it creates an anonymous user and authenticates it so
 * its tokens are saved, then registers that user with the route's details. On any exception it
 * records a failure state and rethrows.
 */
package io.mimi.sdk.core.internal.usecase

import io.mimi.sdk.core.api.auth.AuthApiClient
import io.mimi.sdk.core.api.users.UsersApiClient
import io.mimi.sdk.core.internal.user.UserRepository
import io.mimi.sdk.core.model.MimiAuthRoute
import io.mimi.sdk.core.model.MimiUser
import io.mimi.sdk.core.securestore.Tokens
import io.mimi.sdk.core.util.getTAG

internal class AuthenticationSignUpUseCaseImpl(
    private val authApiClient: AuthApiClient,
    private val usersApiClient: UsersApiClient,
    private val repository: UserRepository
) : AuthenticationSignUpUseCase {

    private val tag = getTAG()

    override suspend fun invoke(route: MimiAuthRoute.SignUp): MimiUser =
        repository.mimiUser.update(tag) { updateUser ->
            var result: MimiUser? = null
            updateUser(setLoading())
            val user = repository.mimiUser.state.value
            // Captures the tokens before any change, so they can be put back if the flow fails
            // before a user exists.
            val tokens = repository.userTokens.state
            try {
                if (user == null) {
                    val anonymousUser = usersApiClient.createAnonymousUser()
                    Tokens.from(authApiClient.authenticate(anonymousUser.anonymousId, "anonymous"))
                        .let { tokens ->
                            repository.userTokens.update(tag, updateTokens(tokens))
                        }
                    // Once this is set, a later registration failure keeps the new anonymous
                    // tokens instead of restoring the old ones.
                    result = anonymousUser
                }
                result = usersApiClient.registerAnonymousUser(
                    // An empty name is sent as null
                    route.name?.takeIf { it.isNotEmpty() }, route.email, route.password
                )
                updateUser(setResult(result))
                return@update result
            } catch (e: Exception) {
                // Restore the previous tokens if no user was obtained
                if (result == null) {
                    repository.userTokens.update(tag, restoreTokens(tokens))
                }
                updateUser(setFailure(result, user, e))
                throw e
            }
        }
}

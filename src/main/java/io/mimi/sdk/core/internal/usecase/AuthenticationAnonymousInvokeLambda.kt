/*
 * Returns a lambda that creates an anonymous user, authenticates it by its anonymous id and merges
 * the token into the tokens stored under tag.
 */
package io.mimi.sdk.core.internal.usecase

import io.mimi.sdk.core.model.MimiUser

internal fun AuthenticationAnonymousUseCaseImpl.invoke(): suspend () -> MimiUser = {
    val mimiUser = usersApiClient.createAnonymousUser()
    val token = authApiClient.authenticate(mimiUser.anonymousId, "anonymous")

    repository.userTokens.update(tag) { tokens ->
        tokens?.updateTokensWith(token) ?: updateTokensWith(token)
    }

    mimiUser
}

/*
 * Declares a use case that yields the account portal address as a Uri.
 */
package io.mimi.sdk.core.internal.usecase

import android.net.Uri

internal interface GetUserAccountPortalUrlUseCase {

    operator fun invoke(): Uri
}

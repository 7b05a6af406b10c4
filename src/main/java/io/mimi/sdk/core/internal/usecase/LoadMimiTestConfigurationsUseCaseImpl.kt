/*
 * Fetches the test type configuration from the tests API. It passes the headphone model, the
 * lowercased operating system and device names from the build info provider, and the caller's
 * filter of allowed test types straight through to the client.
 */
package io.mimi.sdk.core.internal.usecase

import io.mimi.sdk.core.api.tests.TestsApiClient
import io.mimi.sdk.core.model.headphones.MimiHeadphoneIdentifier
import io.mimi.sdk.core.model.tests.MimiTestType
import io.mimi.sdk.core.model.tests.MimiTestTypeConfiguration
import io.mimi.sdk.core.util.BuildInfoProvider
import io.mimi.sdk.core.util.BuildInfoProviderImpl

internal class LoadMimiTestConfigurationsUseCaseImpl(
    private val apiClient: TestsApiClient,
    private val buildInfoProvider: BuildInfoProvider = BuildInfoProviderImpl(),
) : LoadMimiTestConfigurationsUseCase {

    override suspend operator fun invoke(
        headphoneIdentifier: MimiHeadphoneIdentifier?,
        allowedTestTypesFilter: (MimiTestType) -> Boolean
    ): MimiTestTypeConfiguration =
        apiClient.testTypeConfiguration(
            getValidHeadphoneModelOrNull(headphoneIdentifier),
            buildInfoProvider.operatingSystem.lowercase(),
            buildInfoProvider.device.lowercase(),
            allowedTestTypesFilter
        )

    /**
     * A null identifier, a null model, or a model that is empty or only whitespace all become
     * null, so "  " is sent as null while "X1" is sent unchanged.
     */
    private fun getValidHeadphoneModelOrNull(headphoneIdentifier: MimiHeadphoneIdentifier?): String? =
        headphoneIdentifier?.model?.takeIf { it.isNotBlank() }
}

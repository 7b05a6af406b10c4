/*
 * Creates a group through the API and maps the response, then refreshes the groups before
 * returning it. If the refresh throws, that exception reaches the caller even though the group was
 * created.
 */
package io.mimi.sdk.core.internal.usecase

import io.mimi.sdk.core.MimiCoreException
import io.mimi.sdk.core.api.group.GroupApiClient
import io.mimi.sdk.core.mapper.response.MimiGroupMapper
import io.mimi.sdk.core.model.group.MimiGroup

internal class CreateGroupUseCaseImpl(
    private val apiClient: GroupApiClient,
    private val updateGroupsUseCase: UpdateGroupsUseCase,
    private val mimiGroupMapper: MimiGroupMapper
) : CreateGroupUseCase {

    @Throws(MimiCoreException::class)
    override suspend fun invoke(): MimiGroup = mimiGroupMapper.invoke(apiClient.createGroup())
        .also { updateGroupsUseCase.invoke() }
}

/*
 * Adds an alias member, given by name and year of birth, to a group through the group API, then
 * refreshes the groups and returns the mapped member.
 */
package io.mimi.sdk.core.internal.usecase

import io.mimi.sdk.core.api.group.GroupApiClient
import io.mimi.sdk.core.controller.group.GroupDoesNotExistException
import io.mimi.sdk.core.internal.group.GroupRepository
import io.mimi.sdk.core.mapper.response.MimiGroupMemberMapper
import io.mimi.sdk.core.model.group.MimiGroup
import io.mimi.sdk.core.model.group.MimiGroupMember

internal class AddAliasMemberToGroupUseCaseImpl(
    private val apiClient: GroupApiClient,
    private val repository: GroupRepository,
    private val updateGroupsUseCase: UpdateGroupsUseCase,
    private val mimiGroupMemberMapper: MimiGroupMemberMapper
) : AddAliasMemberToGroupUseCase {

    override suspend fun invoke(group: MimiGroup, name: String, yearOfBirth: Int): MimiGroupMember {
        // This check must come first so the API is never called for a group that is not cached.
        verifyGroupExists(group.id)

        val apiMember = apiClient.addAliasUserGroupMember(group.id, name, yearOfBirth)
        val member = mimiGroupMemberMapper(apiMember)

        updateGroupsUseCase()

        return member
    }

    private fun verifyGroupExists(
        groupId: String
    ) {
        // Only the cached snapshot is checked, and a group absent from it raises
        // GroupDoesNotExistException.
        val groups = repository.mimiGroups.state.value
        val groupExists = groups.any { it.id == groupId }

        if (!groupExists) {
            throw GroupDoesNotExistException(groupId)
        }
    }
}

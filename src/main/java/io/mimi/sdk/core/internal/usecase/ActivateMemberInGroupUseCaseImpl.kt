/*
 * Activates a group member by loading the stored copy of the group, running the membership
 * verification on it, removing the member from the inactive list and writing the group back
 * through the update use case. The default collaborators all share the one repository passed in.
 */
package io.mimi.sdk.core.internal.usecase

import io.mimi.sdk.core.internal.group.GroupRepository
import io.mimi.sdk.core.model.group.MimiGroup
import io.mimi.sdk.core.model.group.MimiGroupMember

internal class ActivateMemberInGroupUseCaseImpl(
    private val repository: GroupRepository,
    private val getGroupFromRepositoryUseCase: GetGroupFromRepositoryUseCase = GetGroupFromRepositoryUseCaseImpl(repository),
    private val verifyMemberInGroupUseCase: VerifyMemberInGroupUseCase = VerifyMemberInGroupUseCaseImpl(),
    private val updateGroupInMimiGroupsUseCase: UpdateGroupInMimiGroupsUseCase = UpdateGroupInMimiGroupsUseCaseImpl(
        repository
    ),
) : ActivateMemberInGroupUseCase {

    override suspend fun invoke(group: MimiGroup, member: MimiGroupMember): MimiGroup {
        val savedGroup = getGroupFromRepositoryUseCase(group)
        verifyMemberInGroupUseCase(savedGroup, member)

        // The stored group is used here, not the caller's argument, so its inactive list is the
        // one that is edited.
        val updatedGroup = savedGroup.getGroupWithActivatedMember(member.id)

        updateGroupInMimiGroupsUseCase(updatedGroup)

        return updatedGroup
    }

    private fun MimiGroup.getGroupWithActivatedMember(memberId: String): MimiGroup {
        val memberIndex = inactiveMembers.indexOfFirst { it.id == memberId }

        // A member missing from the inactive list leaves the group unchanged, and that unchanged
        // group is still passed to the update use case.
        if (memberIndex < 0) {
            return this
        }

        val updatedInactiveMembers = inactiveMembers.toMutableList()

        updatedInactiveMembers.removeAt(memberIndex)

        return copy(inactiveMembers = updatedInactiveMembers)
    }
}

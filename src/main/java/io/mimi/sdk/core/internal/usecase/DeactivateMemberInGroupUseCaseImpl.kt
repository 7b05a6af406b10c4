/*
 * Marks a group member as inactive. The group is first reloaded from the repository, and the
 * member is checked against that reloaded copy. The changed group is then written back through the
 * update use case and returned to the caller.
 */
package io.mimi.sdk.core.internal.usecase

import io.mimi.sdk.core.model.group.MimiGroup
import io.mimi.sdk.core.model.group.MimiGroupMember

internal class DeactivateMemberInGroupUseCaseImpl(
    private val getGroupFromRepositoryUseCase: GetGroupFromRepositoryUseCase,
    private val verifyMemberInGroupUseCase: VerifyMemberInGroupUseCase,
    private val updateGroupInMimiGroupsUseCase: UpdateGroupInMimiGroupsUseCase
) : DeactivateMemberInGroupUseCase {

    override suspend operator fun invoke(group: MimiGroup, member: MimiGroupMember): MimiGroup {
        val currentGroup = getGroupFromRepositoryUseCase(group)
        verifyMemberInGroupUseCase(currentGroup, member)

        // The change is built from the repository copy rather than from the group passed in.
        val updatedGroup = getGroupWithDeactivatedMember(currentGroup, member.id)
        updateGroupInMimiGroupsUseCase(updatedGroup)

        return updatedGroup
    }

    // Already inactive members leave the group unchanged; otherwise the member is appended to the inactive list.
    private fun getGroupWithDeactivatedMember(group: MimiGroup, memberId: String): MimiGroup =
        if (group.inactiveMembers.any { it.id == memberId }) {
            group
        } else {
            // first throws NoSuchElementException if no entry in members has this id. The member
            // is added to inactiveMembers but stays in members.
            group.copy(
                inactiveMembers = group.inactiveMembers + group.members.first { it.id == memberId }
            )
        }
}

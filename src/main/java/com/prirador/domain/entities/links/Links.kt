/*
 * Wraps the list of link statuses, which is empty by default.
 */
package com.prirador.domain.entities.links

data class Links(
    val links: List<LinkStatus> = emptyList()
)

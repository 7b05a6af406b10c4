/*
 * Marker that brings the domain Owner type into the API layer and adds no members.
 */
package com.ralbenor.qobuzsdk.api.common

import com.ralbenor.qobuzsdk.domain.Owner

interface OwnerAPI: Owner {

}

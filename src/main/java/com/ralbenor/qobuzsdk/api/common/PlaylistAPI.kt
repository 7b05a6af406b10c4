/*
 * Playlist shape in which the id and owner are required, while timestamps, text and the five image
 * lists are optional. Each image list may itself be null and may also hold null entries.
 */
package com.ralbenor.qobuzsdk.api.common

import com.ralbenor.qobuzsdk.domain.SecondsSinceEpoch

interface PlaylistAPI {
    val createdAt: SecondsSinceEpoch?
    val description: String?
    val id: Long
    val imageRectangle: List<String?>?
    val imageRectangleMini: List<String?>?
    val images150: List<String?>?
    val images300: List<String?>?
    val images50: List<String?>?
    val name: String?
    val owner: OwnerAPI
    val updatedAt: SecondsSinceEpoch?
}

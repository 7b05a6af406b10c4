/*
 * Callback for asking the host to open an album's metadata editor.
 */
package com.ralbenor.browser.navgraphworkarounds

import com.prirador.domain.entities.ids.AlbumId

interface ShowMetadataEditorListener {
    fun onShowMetadataEditor(albumId: AlbumId)
}

/*
 * A DAB radio station identified by a DabRadioId, with a title.
 */
package com.prirador.domain.entities.media

import com.prirador.domain.entities.ids.DabRadioId

interface DabRadioStation {

    val id: DabRadioId

    val title: String

}

/*
 * An FM radio station with an FmRadioId and a display title.
 */
package com.prirador.domain.entities.media

import com.prirador.domain.entities.ids.FmRadioId

interface FmRadioStation {
    val id: FmRadioId
    val title: String
}

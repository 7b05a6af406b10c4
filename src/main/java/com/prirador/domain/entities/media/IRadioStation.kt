/*
 * A radio station keyed by IRadioId, with a title and an image URL that may be null.
 */
package com.prirador.domain.entities.media

import com.prirador.domain.entities.ids.IRadioId
import java.net.URL

interface IRadioStation {
    val id: IRadioId

    val title: String

    val image: URL?
}

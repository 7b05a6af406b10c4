/*
 * FmRadio identifier: an AudioId with value and source, also Parcelable.
 */
package com.prirador.domain.entities.ids

import android.os.Parcelable

interface FmRadioId : AudioId, Parcelable {
    override fun equals(other: Any?): Boolean
}

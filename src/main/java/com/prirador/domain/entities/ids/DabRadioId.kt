/*
 * DabRadio identifier: an AudioId with value and source that is also Parcelable.
 */
package com.prirador.domain.entities.ids

import android.os.Parcelable

interface DabRadioId : AudioId, Parcelable {
    override fun equals(other: Any?): Boolean
}

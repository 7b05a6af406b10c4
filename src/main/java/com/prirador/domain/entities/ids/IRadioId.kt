/*
 * IRadio identifier: an AudioId that also reports through isFolder whether it names a folder.
 */
package com.prirador.domain.entities.ids

import android.os.Parcelable

interface IRadioId : AudioId, Parcelable {
    override fun equals(other: Any?): Boolean
    fun isFolder(): Boolean
}

/*
 * Presents a PlaylistId as a FavouriteId whose value is a constant prefix, chosen by the
 * playlist's source, followed by the playlist id. Parcelling stores only the wrapped PlaylistId,
 * and CREATOR rebuilds the object from it, so value is derived again after unparcelling.
 */
package com.ralbenor.model.favourites.implementation.playlists

import android.os.Parcel
import android.os.Parcelable
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.media.SourceType

data class PlaylistFavouriteIdImpl(private val id: PlaylistId) : FavouriteId {
    // Source-specific prefix followed by the playlist id
    override val value: String
        get() = when {
            // For example, a TIDAL id with value "123" yields the second constant followed by
            // "123". Any source other than QOBUZ or TIDAL falls through to the last constant.
            id.source == SourceType.QOBUZ -> "c94b878e-e827-43a9-85f4-7d87ad5e651a" + id.value
            id.source == SourceType.TIDAL -> "5a4adb9d-1f97-46c8-922d-4be5ea03b938" + id.value
            else -> "5e03d709-219f-4439-bcf7-88a271983552" + id.value
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the id is written, and createFromParcel reads back only that.
        dest.writeParcelable(id, flags)
    }

    class Creator : Parcelable.Creator<PlaylistFavouriteIdImpl> {
        override fun createFromParcel(parcel: Parcel): PlaylistFavouriteIdImpl {
            // The !! throws a NullPointerException if the parcel held a null id.
            return PlaylistFavouriteIdImpl(parcel.readParcelable<PlaylistId>(PlaylistFavouriteIdImpl::class.java.classLoader)!!)
        }

        override fun newArray(size: Int): Array<PlaylistFavouriteIdImpl?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlaylistFavouriteIdImpl> = Creator()
    }
}

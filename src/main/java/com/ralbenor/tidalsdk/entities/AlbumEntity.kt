package com.ralbenor.tidalsdk.entities

import com.ralbenor.tidalsdk.api.common.AlbumAPI
import com.ralbenor.tidalsdk.models.Album
import com.ralbenor.tidalsdk.models.ArtistName
import com.ralbenor.tidalsdk.models.AudioQuality
import java.text.ParseException
import java.util.Calendar

/**
 * The constructor is declared to throw ParseException, so Java callers must catch it. The release
 * date and audio quality are converted once, at construction.
 */
internal class AlbumEntity @Throws(ParseException::class) constructor(album: AlbumAPI, artist: ArtistName): AlbumSummaryEntity(album, artist), Album {

    override val numberOfTracks: Int = album.numberOfTracks
    override val duration: Int = album.duration
    override val releaseDate: Calendar = stringToCalendar(album.releaseDate)
    override val copyright: String = album.copyright
    override val audioQuality: AudioQuality = stringToAudioQuality(album.audioQuality)
}

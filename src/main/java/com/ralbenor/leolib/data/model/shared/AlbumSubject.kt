/*
 * album subject codes; Filter.add appends one after "flt" and the operation code, so Equals on
 * Title with value x yields "flteqAlbumTitle=x".
 */
package com.ralbenor.leolib.data.model.shared

/**
 * filter subject identifier values for album
 * used to create value values in [Filter]
 * */
enum class AlbumSubject(override val value: String) : Subject {
    /**
     * the string, not the entry name, goes into the filter text, so Identifier emits "AlbumIdent".
     */
    Identifier("AlbumIdent"),
    Created("AlbumCreated"),
    Updated("AlbumUpdated"),
    Artwork("AlbumArtwork"),
    Title("AlbumTitle"),
    Descriptor("AlbumDescriptor"),
    DescriptorWeighting("AlbumDescriptorWeighting"),
    MetaAuthority("AlbumMetaAuth"),
    MetaUserEdits("AlbumMetaUserEdits"),
    MetaUserArtwork("AlbumMetaUserArtwork"),
    Review("AlbumReview"),
    IsPick("AlbumIsPick"),
    Label("AlbumLabel"),
    ReleaseDate("AlbumReleaseDate"),
    Location("AlbumLocation"),
    AudioSignature("AlbumAudioSignature");
}

/*
 * Enumerates the featured album categories that getRecommendedAlbumsList accepts. Each constant
 * carries a lowercase hyphenated string in value that can differ from its Kotlin name, so code
 * that needs the string form should read value.
 */
package com.ralbenor.qobuzsdk

enum class FeaturedAlbums(val value: String) {
    MOST_STREAM("most-streamed"),
    BEST_SELLERS("best-sellers"),
    NEW_RELEASES("new-releases"),
    PRESS_AWARDS("press-awards"),
    EDITOR_PICKS("editor-picks"),
    MOST_FEATURED("most-featured"),
    HARMONIA_MUNDI("harmonia-mundi"),
    UNIVERSAL_CLASSIC("universal-classic"),
    UNIVERSAL_JAZZ("universal-jazz"),
    UNIVERSAL_JEUNESSE("universal-jeunesse"),
    UNIVERSAL_CHANSON("universal-chanson"),
    NEW_RELEASES_FULL("new-releases-full"),
    RECENT_RELEASES("recent-releases"),
    IDEAL_DISCOGRAPHY("ideal-discography"),
    QOBUZISSMS("qobuzissims")
}

/*
 * Wraps an optional image identifier and a fixed list of width-height pairs, and turns size
 * requests into image URLs. The companion's factory functions pick the size list for each kind of
 * image. Both lookup methods pass the chosen dimensions and the identifier to imageUrl. A null
 * identifier always yields a null URL, whatever sizes exist.
 */
package com.ralbenor.tidalsdk.entities

import com.ralbenor.tidalsdk.models.Image
import java.net.URL

internal class ImageEntity(
    private val tidalImageString: String?,
    private val availableSizes: List<Pair<Int, Int>>)
    : Image {

    /**
     * True when at least one available size is wider than it is tall; an empty list gives false.
     */
    override val hasBannerImages: Boolean =
            availableSizes.any { it.first > it.second }

    /**
     * True when some available size has equal width and height.
     */
    override val hasSquareImages: Boolean =
            availableSizes.any { it.first == it.second }

    /**
     * Returns a URL only for an exact width and height match in the list; any other request, or a
     * null identifier, gives null.
     */
    override fun imageForSize(width: Int, height: Int) : URL? {

        if (tidalImageString == null) {
            return null
        }

        for (dims in availableSizes) {
            if (dims.first == width && dims.second == height) {
                return imageUrl(tidalImageString, width, height)
            }
        }

        return null
    }

    /**
     * Picks the size with the largest overlap with the request, then, among sizes that fully cover
     * the request, the one with the fewest pixels. Example with album sizes and a 300x300 request:
     * 80x80 and 160x160 overlap 6400 and 25600. 320x320 overlaps 90000, which equals the target,
     * so it wins. 640x640 also covers the request but is larger, so 320x320 is returned. A
     * 2000x2000 request is covered by no size, so the largest overlap wins and 1280x1280 is
     * returned.
     */
    override fun bestImageForSize(width: Int, height: Int) : URL? {

        if (tidalImageString == null) {
            return null
        }

        if (availableSizes.isEmpty()) {
            return null
        }

        // A single size is returned as is, without comparing overlaps.
        if (availableSizes.size == 1) {
            return imageUrl(tidalImageString,
                            availableSizes.first().first,
                            availableSizes.first().second)
        }

        // Area of the request; an available size covers the request exactly when its overlap
        // equals this value.
        val targetArea = width * height

        var bestSize = availableSizes.first()
        var bestSizeOverlappingArea = overlappingArea(bestSize.first, bestSize.second, width, height)

        for (i in 1 until availableSizes.size) {
            val newSize = availableSizes[i]
            val newSizeOverlappingArea = overlappingArea(newSize.first, newSize.second, width, height)

            // Prioritise matching. A found match should be better.
            if (bestSizeOverlappingArea < targetArea && newSizeOverlappingArea > bestSizeOverlappingArea) {
                bestSize = newSize
                bestSizeOverlappingArea = newSizeOverlappingArea
                continue
            }
            else if (newSizeOverlappingArea == targetArea
                && newSize.first * newSize.second < bestSize.first * bestSize.second) {
                // Okay, we found a perfect match but was our previous best a perfect match
                // that had dimensions bigger than ours? If so using a smaller image should be
                // more efficient.
                bestSize = newSize
                bestSizeOverlappingArea = newSizeOverlappingArea
                continue
            }
        }

        return imageUrl(tidalImageString, bestSize.first, bestSize.second)
    }

    /**
     * Pixels shared by two rectangles aligned at one corner: the smaller width times the smaller
     * height, so it never exceeds either area.
     */
    private fun overlappingArea(leftWidth: Int, leftHeight: Int, rightWidth: Int, rightHeight: Int): Int {
        return Math.min(leftWidth, rightWidth) * Math.min(leftHeight, rightHeight)
    }

    companion object {
        /*
            width:height
            16/9 = 1.78
            4/3  = 1.33
            1/1  = 1.0
            3/4  = 0.75
            3/2  = 1.5
        */

        /** Square images - no banners */
        private val albumSizes = listOf(
            Pair(80, 80), Pair(160, 160), Pair(320, 320), Pair(640, 640), Pair(750, 750), Pair(1080, 1080), Pair(1280, 1280)
        )

        // Order matters: on ties the earlier size wins.
        private val artistSizes = listOf(
            Pair(160, 107), Pair(160, 160), Pair(320, 214), Pair(320, 320), Pair(480, 480),
            Pair(640, 428), Pair(750, 500), Pair(750, 750), Pair(1080, 720),
            Pair(1024, 256)
        )

        /**
         * Mood sizes mix square entries with wider ones, so hasSquareImages and hasBannerImages
         * are both true for mood images.
         */
        private val moodSizes = listOf(
            Pair(320, 320), Pair(342, 342), Pair(426, 426), Pair(540, 540), Pair(684, 684),
            Pair(640, 103), Pair(1024, 165), Pair(1080, 375), Pair(1080, 420), Pair(1200, 416),
            Pair(1536, 400), Pair(1600, 555), Pair(1920, 375), Pair(2048, 330), Pair(2048, 400),
            Pair(2560, 500)
        )

        private val genreSizes = listOf(
            Pair(220, 146), Pair(320, 320), Pair(400, 266), Pair(460, 306), Pair(480, 320),
            Pair(533, 355), Pair(540, 360), Pair(640, 215), Pair(640, 426), Pair(1024, 256),
            Pair(1080, 270), Pair(1080, 540), Pair(1080, 590), Pair(1200, 600), Pair(1496, 502),
            Pair(1536, 687), Pair(1600, 800), Pair(1920, 375), Pair(2008, 502), Pair(2048, 512),
            Pair(2048, 687), Pair(2560, 500)
        )

        private val playlistBannerSizes = listOf(
            Pair(160, 107), Pair(320, 214), Pair(480, 320), Pair(640,428), Pair(750, 500), Pair(1080, 720)
        )

        private val playlistSquareSizes = listOf(
            // 1
            Pair(160, 160), Pair(320, 320), Pair(480, 480), Pair(640, 640),  Pair(750, 750), Pair(1080, 1080)
        )


        /**
         * Each factory below only pairs the identifier, which may be null, with its size list.
         */
        fun albumImages(tidalImageString: String?) : Image {
            return ImageEntity(tidalImageString, albumSizes)
        }

        fun artistImages(tidalImageString: String?) : Image {
            return ImageEntity(tidalImageString, artistSizes)
        }

        fun moodImages(tidalImageString: String?) : Image {
            return ImageEntity(tidalImageString, moodSizes)
        }

        fun genreImages(tidalImageString: String?) : Image {
            return ImageEntity(tidalImageString, genreSizes)
        }

        fun playlistBannerImages(tidalImageString: String?) : Image {
            return ImageEntity(tidalImageString, playlistBannerSizes)
        }

        fun playlistSquareImages(tidalImageString: String?) : Image {
            return ImageEntity(tidalImageString, playlistSquareSizes)
        }
    }
}

/*
 * Prepares a local image for upload. It first reads only the image's dimensions, then either
 * returns the original JPEG unchanged or decodes the image and writes it out again as a JPEG temp
 * file, downsampling when either side is 2000 px or more. Every temp file it creates goes into
 * createdFilesList, which deleteTempFiles deletes and empties. Both suspend functions run on the
 * injected dispatcher combined with NonCancellable, so work that has started still finishes if the
 * caller is cancelled.
 */
package com.ralbenor.userstation.editadd.helpers

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.io.File
import java.io.FileOutputStream

import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.pow

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

import timber.log.Timber

class ImageFileProcessor(private val dispatcher: CoroutineDispatcher = Dispatchers.IO) {

    /**
     * Resize (scale down) the image and compress into jpg format if necessary. Creates a temporary
     * image file that should be deleted by calling deleteTempFiles()
     */
    suspend fun prepareImageFileForUpload(imageFile: File): File? =
        withContext(dispatcher + NonCancellable) {
            val bitmapOptions = BitmapFactory.Options()
            // This is a bounds-only decode: it fills outWidth and outHeight without allocating
            // pixels, so the size check costs no bitmap memory.
            bitmapOptions.inJustDecodeBounds = true
            BitmapFactory.decodeFile(imageFile.absolutePath, bitmapOptions)
            val width: Int = bitmapOptions.outWidth
            val height: Int = bitmapOptions.outHeight

            val needsScale = width >= IMAGE_MAX_SIZE_PIXELS || height >= IMAGE_MAX_SIZE_PIXELS
            return@withContext if (!needsScale && imageFile.isJpeg()) {
                imageFile
            } else {
                val bitmapFactoryOptions = if (needsScale) {
                    // This test is the same as width > height, so the longer side is chosen; on a
                    // tie height is used, which has the same value.
                    val maxDimension = if (width - IMAGE_MAX_SIZE_PIXELS > height - IMAGE_MAX_SIZE_PIXELS)
                        width else height
                    // Example: a 5000x3000 image gives sample size 2 with density 5000 and target
                    // 4000, so the decoder subsamples to 2500x1500 and then scales by 0.8 to
                    // 2000x1200.
                    getScaledBitmapOptions(maxDimension, IMAGE_MAX_SIZE_PIXELS)
                } else {
                    // A small non-JPEG file is decoded at full size only so that it can be written
                    // out again as a JPEG.
                    null
                }
                val decodedBitmap: Bitmap? =
                    BitmapFactory.decodeFile(imageFile.absolutePath, bitmapFactoryOptions)

                if (decodedBitmap == null) {
                    Timber.e("Unable to decode image file! " + imageFile.path)
                    return@withContext null
                } else {
                    writeToTempFile(decodedBitmap)
                }
            }
        }

    internal fun getScaledBitmapOptions(maxDimension: Int, resizeTo: Int): BitmapFactory.Options {
        val sampleSize = getSampleSize(maxDimension, resizeTo)

        return BitmapFactory.Options().apply {
            inScaled = true
            inSampleSize = sampleSize
            // inSampleSize divides the image by sampleSize first, and the ratio
            // inTargetDensity/inDensity then scales the rest of the way so the longer side ends at
            // resizeTo; at exactly 2000 px both factors are 1 and the size stays the same.
            inDensity = maxDimension
            inTargetDensity = resizeTo * sampleSize
        }
    }

    /**
     * maxDimension / resizeTo "rounded" down to nearest power of 2. Use with BitmapFactory.Options.inSampleSize
     */
    private fun getSampleSize(maxDimension: Int, resizeTo: Int): Int {
        val fractionAsFloat = maxDimension.toFloat() / resizeTo
        // Example: a ratio of 2.5 gives log2 ≈ 1.32, which floors to 1 and returns 2; any ratio
        // below 2 returns 1, so no subsampling happens.
        val log2Ratio: Float = ln(fractionAsFloat) / ln(2f)
        val flooredLog2: Float = floor(log2Ratio)
        val powerOfTwo: Float = 2.0.pow(flooredLog2.toDouble()).toFloat()
        return powerOfTwo.toInt()
    }

    internal fun writeToTempFile(decodedBitmap: Bitmap): File? {
        val resizedFile = File.createTempFile("userStationImg_", ".jpg")
        // The file is registered before writing, so deleteTempFiles also removes a file whose
        // compression fails.
        createdFilesList.add(resizedFile)

        FileOutputStream(resizedFile).use { outputStream ->
            val success = decodedBitmap.compress(Bitmap.CompressFormat.JPEG, 95, outputStream)
            // The bitmap is recycled whether or not compression succeeded, so it must not be used
            // after this call.
            decodedBitmap.recycle()
            if (!success) {
                Timber.e("Unable to write bitmap to file!")
                return null
            }
        }

        return resizedFile
    }

    /**
     * Delete temp files created by prepareImageFileForUpload()
     */
    suspend fun deleteTempFiles() =
        withContext(dispatcher + NonCancellable) {
            createdFilesList.forEach { file ->
                val deleted = file.delete()
                if (!deleted) {
                    Timber.w("Unable to delete temp file at ${file.path}")
                }
            }
            // The list is cleared even when some deletions failed, so those files are no longer
            // tracked.
            createdFilesList.clear()
        }

    private val createdFilesList: MutableList<File> = mutableListOf()

    /**
     * The extension is matched case-sensitively, so a file ending in "JPG" counts as non-JPEG and
     * is written out again.
     */
    internal fun File.isJpeg() =
        when (extension) {
            "jpeg",
            "jpe",
            "jpg",
            "jif",
            "jfif",
            "jfi" -> true

            else -> false
        }

    private companion object {
        const val IMAGE_MAX_SIZE_PIXELS = 2000
    }
}

/*
 * Holds one composable lambda that draws the filled Close icon, with a content description read
 * from the shared string resources during composition.
 */
package com.ralbenor.chromecastsetup.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ralbenor.shareduicompose.R

object ComposableSingletonsGoogleCastTOSNavHostKt {
    /**
     * As an object property, this lambda is the same single instance every time it is read.
     */
    internal val lambda_1: @Composable (() -> Unit) = {
        val imageVector = Icons.Default.Close
        val contentDescription = stringResource(R.string.ui_str_nstream_general_close)
        Icon(imageVector, contentDescription)
    }
}

/*
 * Wraps the setup-complete content in a Material 3 Surface for themed background and content
 * colours.
 */
package com.ralbenor.roomcorrection.compose

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

@Suppress("unused")
@Composable
internal fun SetupCompleteInformationSurface() {
    Surface {
        SetupCompleteInformationContent()
    }
}

/*
 * Wraps the back-wall sample screen in a Material 3 Surface so the Compose tooling can preview it.
 */
package com.ralbenor.roomcorrection.compose

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Composable
@Preview
fun RoomCorrectionBoundariesBackWallPreview() {
    Surface {
        RoomCorrectionBoundariesBackWallContent()
    }
}

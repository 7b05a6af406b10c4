/*
 * Builds four preview-style versions of the room correction screen. Each uses a chain of three
 * lambdas: a Surface lambda calls a RoomCorrectionScreen lambda, which passes a column lambda as
 * the screen's content. The chains are 4→3→2, 7→6→5, 10→9→8 and 13→12→11. Every content lambda
 * draws the same black placeholder box, so the versions differ only in the arguments given to
 * RoomCorrectionScreen. `lambda-1` is an empty composable that takes no part in any chain.
 */
package com.ralbenor.roomcorrection.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ralbenor.roomcorrection.R

/**
 * Composable lambdas shared by the room correction screen compositions.
 */
object `ComposableSingletons$RoomCorrectionScreenKt` {
    internal val `lambda-1`: @Composable () -> Unit = {}

    /**
     * The modifiers fill the whole slot, then pad 8 dp, then paint black. Because padding comes
     * before background, the black area sits 8 dp inside each edge rather than covering the
     * padding.
     */
    internal val `lambda-2`: @Composable ColumnScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize()
                .padding(8.dp).background(Color.Black),
        )
    }

    /**
     * This is the only version that passes next and back button name resources. The other versions
     * leave these named parameters out, so they fall back to RoomCorrectionScreen's default
     * values.
     */
    internal val `lambda-3`: @Composable () -> Unit = {
        RoomCorrectionScreen(
            R.string.ui_str_nstream_room_correction_room_correction,
            nextButtonNameResourceId = R.string.ui_str_nstream_general_next,
            backButtonNameResourceId = R.string.ui_str_nstream_back,
            content = `lambda-2`,
        )
    }

    /**
     * The Surface gives the screen Material background and content colours, which it would not get
     * if called bare.
     */
    internal val `lambda-4`: @Composable () -> Unit = {
        Surface(content = `lambda-3`)
    }

    internal val `lambda-5`: @Composable ColumnScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize()
                .padding(8.dp).background(Color.Black),
        )
    }

    /**
     * This call has the same arguments as `lambda-9`. Only the content lambda instance it passes
     * is different.
     */
    internal val `lambda-6`: @Composable () -> Unit = {
        RoomCorrectionScreen(
            R.string.ui_str_nstream_room_correction_room_correction,
            content = `lambda-5`,
        )
    }

    internal val `lambda-7`: @Composable () -> Unit = {
        Surface(content = `lambda-6`)
    }

    internal val `lambda-8`: @Composable ColumnScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize()
                .padding(8.dp).background(Color.Black),
        )
    }

    internal val `lambda-9`: @Composable () -> Unit = {
        RoomCorrectionScreen(
            R.string.ui_str_nstream_room_correction_room_correction,
            content = `lambda-8`,
        )
    }

    internal val `lambda-10`: @Composable () -> Unit = {
        Surface(content = `lambda-9`)
    }

    internal val `lambda-11`: @Composable ColumnScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize()
                .padding(8.dp).background(Color.Black),
        )
    }

    /**
     * This is the only version that passes a second positional argument, the value 3. The other
     * versions leave that parameter at its default.
     */
    internal val `lambda-12`: @Composable () -> Unit = {
        RoomCorrectionScreen(
            R.string.ui_str_nstream_room_correction_room_correction,
            3,
            content = `lambda-11`,
        )
    }

    internal val `lambda-13`: @Composable () -> Unit = {
        Surface(content = `lambda-12`)
    }
}

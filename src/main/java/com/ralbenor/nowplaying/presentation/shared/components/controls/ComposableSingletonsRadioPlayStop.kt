/*
 * Provides two fixed Material 3 Icon lambdas for jump back and jump forward, and four
 * RadioPlayStop renderings, each a BoxScope lambda wrapped by PreviewBox. All four RadioPlayStop
 * variants are enabled and have an empty event handler; they differ only in whether canJumpBack is
 * passed as true.
 */
package com.ralbenor.nowplaying.presentation.shared.components.controls

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ralbenor.nowplaying.R
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

/**
 * Both jump icons are 32 dp in size and load their painter and description from resources during
 * composition.
 */
internal val jumpBackIcon: @Composable () -> Unit = {
    Icon(
      painter = painterResource(R.drawable.now_playing_jump_bck_15),
      contentDescription = stringResource(R.string.ui_str_stream_now_playing_jumpback),
      modifier = Modifier.size(32.dp),
    )
  }

internal val jumpForwardIcon: @Composable () -> Unit = {
    Icon(
      painter = painterResource(R.drawable.now_playing_jump_fwd_30),
      contentDescription = stringResource(R.string.ui_str_stream_now_playing_jumpforward),
      modifier = Modifier.size(32.dp),
    )
  }

/**
 * canJumpBack is not passed, so RadioPlayStop uses its default for it.
 */
internal val radioPlayStopOne: @Composable BoxScope.() -> Unit = {
    RadioPlayStop(
      modifier = Modifier,
      enable = true,
      onHandleEvent = {
      },
    )
  }

/**
 * The 20 dp padding goes on the PreviewBox, not on RadioPlayStop, whose own modifier is the empty
 * Modifier.
 */
internal val radioPlayStopOnePreview: @Composable () -> Unit = {
    PreviewBox(
      modifier = Modifier.padding(20.dp),
      content = radioPlayStopOne,)
  }

/**
 * Same as radioPlayStopOne, but with canJumpBack set to true.
 */
internal val radioPlayStopTwo: @Composable BoxScope.() -> Unit = {
    RadioPlayStop(
      modifier = Modifier,
      enable = true,
      canJumpBack = true,
      onHandleEvent = {
      },
    )
  }

internal val radioPlayStopTwoPreview: @Composable () -> Unit = {
    PreviewBox(
      modifier = Modifier.padding(20.dp),
      content = radioPlayStopTwo,)
  }

/**
 * Passes the same arguments as radioPlayStopOne.
 */
internal val radioPlayStopThree: @Composable BoxScope.() -> Unit = {
    RadioPlayStop(
      modifier = Modifier,
      enable = true,
      onHandleEvent = {
      },
    )
  }

internal val radioPlayStopThreePreview: @Composable () -> Unit = {
    PreviewBox(
      modifier = Modifier.padding(20.dp),
      content = radioPlayStopThree,)
  }

/**
 * Passes the same arguments as radioPlayStopTwo.
 */
internal val radioPlayStopFour: @Composable BoxScope.() -> Unit = {
    RadioPlayStop(
      modifier = Modifier,
      enable = true,
      canJumpBack = true,
      onHandleEvent = {
      },
    )
  }

internal val radioPlayStopFourPreview: @Composable () -> Unit = {
    PreviewBox(
      modifier = Modifier.padding(20.dp),
      content = radioPlayStopFour,)
  }

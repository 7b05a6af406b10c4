package com.ralbenor.browser.presentation

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.ralbenor.browser.R

/**
 * Add station icon
 */
internal val addStationIconLambda:
        @Composable () -> Unit =
    {
        Icon(
            painter = painterResource(R.drawable.icon_plus_24px),
            contentDescription =
                stringResource(id = R.string.ui_str_nstream_add_station)
        )
    }

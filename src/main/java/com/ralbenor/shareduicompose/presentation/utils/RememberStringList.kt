package com.ralbenor.shareduicompose.presentation.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

@Composable
fun rememberStringList(resIdList: List<Int>): List<String> {
    val context = LocalContext.current
    // Keyed on resIdList and context, so later changes recompute the strings.
    return remember(resIdList, context) {
        resIdList.map { context.getString(it) }
    }
}

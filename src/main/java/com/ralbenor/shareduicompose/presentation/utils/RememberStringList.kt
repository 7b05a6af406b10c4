package com.ralbenor.shareduicompose.presentation.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

@Composable
fun rememberStringList(resIdList: List<Int>): List<String> {
    val context = LocalContext.current
    // With no keys, later changes to resIdList are ignored while this stays in composition.
    return remember {
        resIdList.map { context.getString(it) }
    }
}

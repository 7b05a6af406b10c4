/*
 * Holds a composable navigation destination that ignores its back stack entry and shows
 * AppAppearanceRoute.
 */
package com.ralbenor.settings.common.pages.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.ralbenor.settings.common.pages.app.appappearance.AppAppearanceRoute

object `ComposableSingletons$AppSettingsNavigationKt` {
    internal val `lambda-1`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { _ ->
        AppAppearanceRoute()
    }
}

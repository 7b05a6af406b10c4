/*
 * Declares one operation that connects a navigation bar to a navigation controller and activity,
 * with the up button enabled by default.
 */
package com.ralbenor.favouritesbrowser.ui.utilities

import android.app.Activity
import androidx.navigation.NavController
import com.ralbenor.sharedui.navigation.NavigationBar

interface NavigationBarDelegate {
    fun setNavbarDirections(
        navigation: NavigationBar,
        navController: NavController,
        activity: Activity,
        enableUpButton: Boolean = true,
    )
}

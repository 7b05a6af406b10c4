/*
 * Implements the delegate by handing the bar, controller and activity to the bar's onUpPressed,
 * but only when the up button is enabled.
 */
package com.ralbenor.favouritesbrowser.ui.utilities

import android.app.Activity
import androidx.navigation.NavController
import com.ralbenor.sharedui.navigation.NavigationBar

class NavigationBarDelegateImpl : NavigationBarDelegate {
    override fun setNavbarDirections(
        navigation: NavigationBar,
        navController: NavController,
        activity: Activity,
        enableUpButton: Boolean
    ) {
        // When enableUpButton is false the method does nothing at all.
        if(enableUpButton) { navigation.onUpPressed(navController, activity) }
    }
}

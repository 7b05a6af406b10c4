/*
 * Qobuz wiring for the navigation bar. The up press goes to the bar with the given controller and
 * activity. The home shortcut shows the Qobuz logo and opens the switcher screen.
 */
package com.ralbenor.qobuzbrowser.ui.utilities

import android.app.Activity
import androidx.navigation.NavController
import com.ralbenor.qobuzbrowser.NavGraphDirections
import com.ralbenor.qobuzbrowser.R
import com.ralbenor.sharedui.navigation.NavigationBar

class NavigationBarDelegateImpl: NavigationBarDelegate {
    override fun setNavbarDirections(navigation: NavigationBar, navController: NavController, activity: Activity) {
        navigation.onUpPressed(navController, activity)

        navigation.onHomeShortcutPressed(R.drawable.ic_qobuz_logo) {
            // A new switcher action is built on each press and sent to the controller passed in.
            NavGraphDirections.actionGlobalSwitcherFragment().apply {
                navController.navigate(this)
            }
        }
    }

}

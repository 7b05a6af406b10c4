/*
 * Contract for wiring a NavigationBar to a NavController and its host Activity.
 */
package com.ralbenor.qobuzbrowser.ui.utilities

import android.app.Activity
import androidx.navigation.NavController
import com.ralbenor.sharedui.navigation.NavigationBar

interface NavigationBarDelegate {
    fun setNavbarDirections(navigation: NavigationBar, navController: NavController, activity: Activity)
}

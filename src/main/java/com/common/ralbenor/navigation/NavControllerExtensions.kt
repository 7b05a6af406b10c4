package com.common.ralbenor.navigation

import androidx.navigation.NavController
import androidx.navigation.NavDirections

/**
 * Navigates with [direction] only if the current destination has an action matching its
 * action id; otherwise the call is ignored.
 */
fun NavController.navigateSafe(direction: NavDirections) {
    // getAction also searches enclosing graphs, so global actions pass this check.
    currentDestination?.getAction(direction.actionId)?.run { navigate(direction) }
}

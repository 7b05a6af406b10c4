/*
 * Wraps the activity's promptForOAuthUpdate call as a function that takes no arguments.
 */
package com.ralbenor.nstream.ui

private class HomeActivityPromptForOAuthUpdate(val activity : HomeActivity) : kotlin.jvm.functions.Function0<Unit> {

    override fun invoke() {
        activity.promptForOAuthUpdate()
    }
}

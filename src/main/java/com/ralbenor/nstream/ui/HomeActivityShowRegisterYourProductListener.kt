/*
 * Any button click on the dialog records in app preferences that the registration tip has been
 * shown.
 */
package com.ralbenor.nstream.ui

class HomeActivityShowRegisterYourProductListener : android.content.DialogInterface.OnClickListener {
    override fun onClick(dialog: android.content.DialogInterface, which: Int) {
        com.ralbenor.nstream.AppPrefs.setPreference(
            "pref__has_shown_registration_tip",
            true
        )
    }
}

package com.ralbenor.nstream.ui.settings;

import android.content.Context;
import android.content.Intent;

import com.common.ralbenor.UriConstants;

/**
 * Product registration: the registration page opens in the browser.
 */
public class FragRegister extends SettingsFragment {

    public static void goToRegistration(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, UriConstants.URL_NAIM_REGISTER_PRODUCT));
    }
}

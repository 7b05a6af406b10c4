package com.ralbenor.locale;

import android.content.Context;
import android.os.LocaleList;

import java.util.Locale;

/**
 * The language the app's resources are shown in.
 */
public class LanguageSupport
{
    /**
     * The first locale of the context's configuration (the app locale), or null when the context
     * or its configuration has none.
     */
    public static Locale getCurrentLocale(Context context)
    {
        if (context == null) return null;
        LocaleList locales = context.getResources().getConfiguration().getLocales();
        return locales.isEmpty() ? null : locales.get(0);
    }
}

/*
 * Holds fixed Uri constants for support, product registration, cast information, terms, privacy
 * and legal pages, each parsed once when the class loads. The class has no methods; callers read
 * the fields directly. Some strings use http and others https, and each is kept as written.
 */
package com.common.ralbenor;

import android.net.Uri;

public final class UriConstants {
    public static final Uri URL_NAIM_SUPPORT = Uri.parse("https://www.vendor.example/assistance");
    public static final Uri URL_NAIM_REGISTER_PRODUCT = Uri.parse("https://www.vendor.example/customer-account/home");
    public static final Uri URL_ABOUT = Uri.parse("https://support.google.com/googlecast/answer/6076570");
    public static final Uri URL_APPS = Uri.parse("http://www.google.com/cast/apps?device=audio");
    public static final Uri URL_LEARN = Uri.parse("http://www.google.com/cast/learn/audio");
    public static final Uri URL_TERMS = Uri.parse("http://www.google.com/policies/terms");
    public static final Uri URL_PRIVACY = Uri.parse("http://www.google.com/policies/privacy");
    public static final Uri URL_LEGALS = Uri.parse("https://support.google.com/googlecast/answer/6121012");
}

/*
 * Maps a fixed set of third-party apps to package names and lets an Activity either open an
 * installed one or send the user to a page to get it. isInstalled and launchApp both ask the
 * package manager for a launch intent, so an app counts as installed only if it has a launchable
 * entry point. downloadApp opens whatever getDownloadLink returns, which prefers an entry's own
 * alternative link over a store details URL built from the package name. startOrDownloadSpotify
 * chains the two paths for the SPOTIFY entry: launch when installed, otherwise download.
 */
package com.common.ralbenor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

import timber.log.Timber;

public class ThirdParty {

    public enum AppId {
        BBC_IPLAYER_RADIO("uk.co.bbc.android.iplayerradio"),
        TIDAL("com.aspiro.tidal"),
        SPOTIFY("com.spotify.music"),
        GOOGLE_PLAY_MUSIC("com.google.android.music"),
        QOBUZ("com.qobuz.music", Uri.parse("https://qobuzmobile.onelink.me/Mk93/6168389b")),
        PANDORA("com.pandora.android"),
        SOUNDCLOUD("com.soundcloud.android"),
        DEEZER("deezer.android.app"),
        YOUTUBE("com.google.android.apps.youtube.music"),
        PLEXAPP("com.plexapp.android"),
        CHROMECAST("com.google.android.apps.chromecast.app");
        
        /**
         * Null for every entry built with the one-argument constructor; QOBUZ is the only entry
         * that sets it, and getDownloadLink then returns it as is.
         */
        private Uri alternativeLink;
        private String packageName;

        AppId(String packageName) {
            this.alternativeLink = null;
            this.packageName = packageName;
        }

        AppId(String packageName, Uri alternativeLink) {
            this.alternativeLink = alternativeLink;
            this.packageName = packageName;
        }

        public Uri getDownloadLink() {
            if (this.alternativeLink != null) {
                return this.alternativeLink;
            }
            // Otherwise the link is built from the package name and the default locale's language
            // code, e.g. TIDAL on an English device ends in id=com.aspiro.tidal&hl=en.
            return Uri.parse("https://play.google.com/store/apps/details?id=" + this.packageName + "&hl=" + Locale.getDefault().getLanguage());
        }

        public String getPackageName() {
            return this.packageName;
        }

        /**
         * A null context gives false instead of an exception; the result is a boxed Boolean, so
         * callers unbox it with booleanValue.
         */
        public Boolean isInstalled(Context context) {
            if (context != null) {
                return Boolean.valueOf(context.getPackageManager().getLaunchIntentForPackage(this.packageName) != null);
            }
            return false;
        }
    }

    public static void downloadApp(AppId appId, Activity activity) {
        if (activity != null) {
            try {
                // Any exception from startActivity, such as no installed activity able to view the
                // link, is only logged, so the caller gets no sign that nothing opened.
                activity.startActivity(new Intent("android.intent.action.VIEW", appId.getDownloadLink()));
            } catch (Exception e) {
                Timber.e("Failed to go to Play Store:" + e, new Object[0]);
            }
        }
    }

    public static void launchApp(AppId appId, Activity activity) {
        if (activity == null) {
            return;
        }
        Intent launchIntentForPackage = activity.getPackageManager().getLaunchIntentForPackage(appId.getPackageName());
        // When the package has no launch intent the call does nothing and reports nothing.
        if (launchIntentForPackage != null) {
            launchIntentForPackage.addFlags(268435456);
            activity.startActivity(launchIntentForPackage);
        }
    }

    public static void startOrDownloadSpotify(Activity activity) {
        if (AppId.SPOTIFY.isInstalled(activity).booleanValue()) {
            launchApp(AppId.SPOTIFY, activity);
        } else {
            downloadApp(AppId.SPOTIFY, activity);
        }
    }
}

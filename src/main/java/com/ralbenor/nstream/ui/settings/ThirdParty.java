/*
 * Describes external apps by package name and store link, and offers static helpers to test
 * whether one is installed, launch it, or open its download link, all through the app's current
 * activity. The Chromecast table pairs a string resource with each app and is split into installed
 * and installable lists for the settings screens. Every helper does nothing when there is no
 * current activity, and the link-opening helpers also swallow any exception from starting the
 * activity.
 */
package com.ralbenor.nstream.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ralbenor.locale.LanguageSupport;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("unused")
public class ThirdParty
{
    private static final String TAG = ThirdParty.class.getSimpleName();

    /**
     * Each constant holds a package name and a download link; the one-argument constructor builds
     * the link, while QOBUZ supplies its own.
     */
    public enum AppId
    {
        BBC_IPLAYER_RADIO("uk.co.bbc.android.iplayerradio"),
        TIDAL("com.aspiro.tidal"),
        SPOTIFY("com.spotify.music"),
        GOOGLE_PLAY_MUSIC("com.google.android.music"),
        QOBUZ("com.qobuz.music", Uri.parse("https://qobuzmobile.onelink.me/Mk93/6168389b")),
        PANDORA("com.pandora.android"),
        SOUNDCLOUD("com.soundcloud.android"),
        DEEZER("deezer.android.app"),
        YOUTUBE("com.google.android.youtube"),
        PLEXAPP("com.plexapp.android"),
        CHROMECAST("com.google.android.apps.chromecast.app");

        private Uri downloadLink;
        private String packageName;

        AppId(String aPackageName)
        {
            // Enum constants are built once when the enum is first used, so the language in the
            // link is the one current at that moment and is not refreshed later.
            Locale locale = LanguageSupport.getCurrentLocale(NStreamApplication.getResourceContext());
            // Falls back to the JVM default locale when the app reports none.
            if (locale == null) locale = Locale.getDefault();

            packageName = aPackageName;
            // For SPOTIFY with an English locale, the query carries id=com.spotify.music and
            // hl=en.
            downloadLink = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName + "&hl=" + locale.getLanguage());
        }

        AppId(String aPackageName, Uri downloadLink)
        {
            packageName = aPackageName;
            this.downloadLink = downloadLink;
        }

        public Uri getDownloadLink()
        {
            return downloadLink;
        }

        public String getPackageName()
        {
            return packageName;
        }

        /**
         * An app counts as installed only if the package manager has a launch intent for it; with
         * no current activity the answer is false.
         */
        public Boolean isInstalled()
        {
            Activity activity = NStreamApplication.getCurrentActivity();
            if (activity != null)
            {
                //check if the package exists
                return activity.getPackageManager().getLaunchIntentForPackage(packageName) != null;
            }

            return false;
        }
    }

    public static class AppMenuItem
    {
        final public AppId app;
        final public int nameRes;

        AppMenuItem(int mNameRes, AppId mApp)
        {
            nameRes = mNameRes;
            app = mApp;
        }
    }

    /**
     * Order here is the order of entries within each group on the settings screen;
     * BBC_IPLAYER_RADIO, GOOGLE_PLAY_MUSIC and CHROMECAST are not listed.
     */
    private static final AppMenuItem[] CHROMECAST_APPS = new AppMenuItem[]
            {
                    new AppMenuItem(R.string.ui_str_nstream_np800_setup_cast_app_tidal, AppId.TIDAL),
                    new AppMenuItem(R.string.ui_str_nstream_np800_setup_cast_app_spotify, AppId.SPOTIFY),
                    new AppMenuItem(R.string.ui_str_nstream_np800_setup_cast_app_qobuz, AppId.QOBUZ),
                    new AppMenuItem(R.string.ui_str_nstream_np800_setup_cast_app_pandora, AppId.PANDORA),
                    new AppMenuItem(R.string.ui_str_nstream_np800_setup_cast_app_soundcloud, AppId.SOUNDCLOUD),
                    new AppMenuItem(R.string.ui_str_nstream_np800_setup_cast_app_deezer, AppId.DEEZER),
                    new AppMenuItem(R.string.ui_str_nstream_np800_setup_cast_app_youtube_music, AppId.YOUTUBE),
                    new AppMenuItem(R.string.ui_str_nstream_np800_setup_cast_app_plex, AppId.PLEXAPP)
            };

    /**
     * Calls isInstalled for each of the eight table entries, so each call makes eight package
     * manager lookups.
     */
    public static List<AppMenuItem> installedChromecastApps()
    {
        List<AppMenuItem> ret = new ArrayList<>(CHROMECAST_APPS.length);
        for (AppMenuItem app : CHROMECAST_APPS)
            if (app.app.isInstalled())
                ret.add(app);
        return ret;
    }

    /**
     * The complement of installedChromecastApps, evaluated separately, so either list can differ
     * between calls as apps are installed or removed.
     */
    public static List<AppMenuItem> installableChromecastApps()
    {
        List<AppMenuItem> ret = new ArrayList<>(CHROMECAST_APPS.length);
        for (AppMenuItem app : CHROMECAST_APPS)
            if (!app.app.isInstalled())
                ret.add(app);
        return ret;
    }

    public static void startOrDownloadSpotify()
    {
        if (AppId.SPOTIFY.isInstalled())
            launchApp(AppId.SPOTIFY);
        else
            downloadApp(AppId.SPOTIFY);
    }

    public static void downloadApp(AppId appId)
    {
        Activity a = NStreamApplication.getCurrentActivity();
        if (a != null)
        {
            try
            {
                // Failures such as no app being able to handle the link are swallowed, so the user
                // sees nothing happen.
                a.startActivity(new Intent(Intent.ACTION_VIEW, appId.getDownloadLink()));
            }
            catch (Exception ignored)
            {
                // Failure to open the download link is ignored.
            }
        }
    }

    /**
     * Opens the link in the browser through the current activity; does nothing without one.
     */
    public static void openUri(Uri uri)
    {
        Activity a = NStreamApplication.getCurrentActivity();
        if (a != null)
        {
            try
            {
                a.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
            catch (Exception ignored)
            {
                // Failure to open the link is ignored.
            }
        }
    }

    public static void launchApp(AppId appId)
    {
        Activity a = NStreamApplication.getCurrentActivity();
        if (a == null) return;

        PackageManager manager = a.getPackageManager();
        // The same launch intent lookup that isInstalled uses; a null means the package is not
        // launchable and nothing happens.
        Intent i = manager.getLaunchIntentForPackage(appId.getPackageName());
        if (i != null)
        {
            // NEW_TASK starts the app in its own task rather than on this app's back stack.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            a.startActivity(i);
        }
    }
}

package com.ralbenor.nstream

import android.content.pm.ProviderInfo
import com.squareup.picasso.PicassoProvider
import org.koin.core.context.stopKoin

/**
 * The app as Robolectric runs it for each test: a test's new application object starts the app's
 * Koin graph again, so the graph of the test before is stopped first. Robolectric starts no content
 * provider of the manifest, so the one the app relies on is started here, before onCreate as Android does.
 */
class TestNStreamApplication : NStreamApplication() {
    override fun onCreate() {
        stopKoin()
        PicassoProvider().attachInfo(this, ProviderInfo().apply { authority = "$packageName.com.squareup.picasso" })
        super.onCreate()
    }
}

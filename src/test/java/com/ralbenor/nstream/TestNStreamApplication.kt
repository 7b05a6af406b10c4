package com.ralbenor.nstream

import org.koin.core.context.stopKoin

/**
 * The app as Robolectric runs it for each test: a test's new application object starts the app's
 * Koin graph again, so the graph of the test before is stopped first.
 */
class TestNStreamApplication : NStreamApplication() {
    override fun onCreate() {
        stopKoin()
        super.onCreate()
    }
}

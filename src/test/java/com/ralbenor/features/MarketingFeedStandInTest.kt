package com.ralbenor.features

import android.app.Application
import android.os.Looper
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.telemetry.InAppLogger
import com.prirador.domain.usecases.PersistentStoreUseCases
import com.prirador.domain.usecases.PersistentStoreUseCases.StringPreference
import com.ralbenor.CommonLib
import com.ralbenor.inappmarketing.model.InAppMarketingModel
import com.ralbenor.nstream.repository.implementations.PersistentStoreUseCasesImpl
import java.net.URL
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.marketing.MarketingFeedStandIn

/** The in-app marketing model reads the feed the marketing test URL setting points at, and its link's page shows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MarketingFeedStandInTest {

    @Test
    fun feedShows() {
        val feed = MarketingFeedStandIn().start()
        CommonLib.setContext(RuntimeEnvironment.getApplication())
        val logger = object : InAppLogger {
            override fun log(group: String, productId: ProductId, message: CharSequence, level: LogLevel) {}
            override fun log(group: String, message: CharSequence, level: LogLevel) {}
        }
        stopKoin() // the graph the app started: this test gives its own
        startKoin { modules(module { single<InAppLogger> { logger }; single<PersistentStoreUseCases> { PersistentStoreUseCasesImpl() }; single { OkHttpClient() } }) }
        val store: PersistentStoreUseCases = GlobalContext.get().get()
        try {
            store.set(StringPreference.MARKETING_TEST_URL, feed.feedUrl)
            val model = InAppMarketingModel.inAppMarketingModel("screen_test")
            val end = System.currentTimeMillis() + 10_000
            while (model.showMarketingIcon().value != true) {
                check(System.currentTimeMillis() < end) { "timed out" }; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
            }
            assertEquals("${feed.baseUrl}/news/news-1?lang=en", model.marketingLink())
            assertTrue(URL(model.marketingLink()).readText().contains("What's new"))
        } finally {
            stopKoin()
            feed.stop()
        }
    }
}

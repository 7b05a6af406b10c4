package com.ralbenor.nstream.ui.browse

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.RoomsUseCases
import com.ralbenor.model.types.implementations.BrowserType
import com.ralbenor.nstream.addProductByIp
import com.ralbenor.nstream.ui.ModuleLauncherStopGapActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import standin.streamer.StreamerStandIn

/**
 * A product's radio source as its home opens it, against the stand-in streamer at 127.0.0.38: an item's context
 * menu plays it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ServerRadioAndMenusTest {

    private val host = "127.0.0.38"
    private lateinit var streamer: StreamerStandIn
    private lateinit var productId: ProductId
    private lateinit var home: Activity

    private fun idle(n: Int = 20) = repeat(n) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }

    private fun until(seconds: Int = 20, shown: () -> Any = { "" }, what: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!what()) { check(System.currentTimeMillis() < end) { "timed out; shown: ${shown()}" }; ShadowLooper.idleMainLooper(); Thread.sleep(20) }
    }

    /** The texts shown, in views and in Compose content. */
    private fun texts(view: View, into: MutableList<String> = mutableListOf()): List<String> {
        if (view.visibility == View.VISIBLE) {
            if (view is TextView && view.text.isNotBlank()) into += view.text.toString()
            if (view is RootForTest) for (node in view.semanticsOwner.getAllSemanticsNodes(true))
                node.config.getOrNull(SemanticsProperties.Text)?.let { t -> into += t.joinToString(" ") { it.text } }
            if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), into)
        }
        return into
    }

    private fun shown(a: Activity) = texts(a.window.decorView)

    private fun settle(a: Activity, text: String) = until(30, { shown(a) }) { text in shown(a) }

    private fun <T : View> views(view: View, type: Class<T>, into: MutableList<T> = mutableListOf()): List<T> {
        if (view.visibility == View.VISIBLE) {
            if (type.isInstance(view)) into += type.cast(view)
            if (view is ViewGroup) for (i in 0 until view.childCount) views(view.getChildAt(i), type, into)
        }
        return into
    }

    private fun textView(a: Activity, text: String) = views(a.window.decorView, TextView::class.java).first { it.text.toString() == text }

    /** Taps the view showing text (its nearest clickable ancestor). */
    private fun tap(a: Activity, text: String) =
        generateSequence<View>(textView(a, text)) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

    /**
     * Opens the menu of the station named text among the radio browser's items (in their order), as a user does: in a
     * grid each item has a view taking its long press, in a list each station has an options button.
     */
    private fun options(a: Activity, text: String, items: List<String> = listOf("Station One", "User stations", "Station Two")) {
        val browser = a.findViewById<View>(com.ralbenor.nstream.R.id.browserRootComposeView)
        val root = views(browser, View::class.java).first { it is RootForTest } as RootForTest
        val shown = root.semanticsOwner.getAllSemanticsNodes(true)
            .mapNotNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text } }.filter { it in items }
        val overlays = views(browser, View::class.java).filter { it !is ViewGroup && it.isLongClickable }
        if (overlays.isNotEmpty()) overlays[shown.indexOf(text)].performLongClick()
        else views(browser, ImageView::class.java).filter { it.hasOnClickListeners() }[shown.filter { it != "User stations" }.indexOf(text)].performClick()
        settle(a, "Play now")
    }

    /** The product is added by its IP address and bound, as the rooms screen does before it opens the product's home. */
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    @Before
    fun connect() {
        streamer = StreamerStandIn(host = host, setupPort = -1).start()
        streamer.put("inputs/radio/2", "object.stream.radio", "Station Two", "stationKey" to "http://$host/radio2")
        productId = addProductByIp(host, ::idle)
        val bound = GlobalScope.async { get<RoomsUseCases>(RoomsUseCases::class.java).bind(productId) }
        repeat(300) { if (!bound.isCompleted) idle(1) }
        home = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun <A : Activity> open(c: ActivityController<A>): A = c.setup().get()

    @After
    fun stop() = streamer.stop()

    /** The browser a home opens for a source it hands to the module browsers (HomeActivity.onSourceSelected). */
    private fun moduleBrowser(type: BrowserType): Activity {
        ModuleLauncherStopGapActivity.start(home, productId, type)
        return open(Robolectric.buildActivity(ModuleLauncherStopGapActivity::class.java, shadowOf(home).nextStartedActivity))
    }

    /** Play now from a station's menu plays it on the streamer. */
    @Test
    fun contextMenuPlays() {
        val radio = moduleBrowser(BrowserType.Radio)
        settle(radio, "Station Two")
        options(radio, "Station Two")
        tap(radio, "Play now")
        until(20, { "${streamer["nowplaying"]}" }) { streamer["nowplaying"]!!["title"] == "Station Two" }
    }
}

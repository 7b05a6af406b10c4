package com.ralbenor.nstream.ui.browse

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.RoomsUseCases
import com.ralbenor.nstream.R
import com.ralbenor.nstream.addProductByIp
import com.ralbenor.nstream.idle
import com.ralbenor.nstream.nodes
import com.ralbenor.nstream.tap
import com.ralbenor.nstream.texts
import com.ralbenor.nstream.ui.HomeActivity
import com.ralbenor.nstream.until
import com.ralbenor.nstream.views
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * A product's home as a user reaches it: the product at host is added by its IP address and bound, as the rooms screen
 * does, and its home opens past its warning that the product's internet radio needs newer software. The screens opened
 * through it are closed by close(), as a user leaves them, so that they stop hearing the app's notifications.
 */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
class ProductHome(host: String) {
    private val opened = mutableListOf<ActivityController<*>>()
    val productId: ProductId = addProductByIp(host, ::idle)
    val home: Activity

    init {
        val bound = GlobalScope.async { get<RoomsUseCases>(RoomsUseCases::class.java).bind(productId) }
        until(30) { bound.isCompleted }
        val rooms = Robolectric.buildActivity(Activity::class.java).setup().get()
        HomeActivity.start(rooms, productId, 0)
        home = open(Robolectric.buildActivity(HomeActivity::class.java, shadowOf(rooms).nextStartedActivity))
        tap(started(home), "Continue")
    }

    fun <A : Activity> open(c: ActivityController<A>): A = c.setup().also { opened += it }.get()

    /** The screen the activity starts (the last one it started), opened. */
    @Suppress("UNCHECKED_CAST")
    fun started(activity: Activity): Activity {
        until(30) { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity.let { open(Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<Activity>, it)) }
    }

    /** Taps the home's tile of a source and opens the browser it starts. */
    fun source(tile: String): Activity {
        settle(home, tile)
        tap(home, tile)
        return started(home)
    }

    fun close() = opened.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
}

fun settle(a: Activity, text: String) = until(30, { texts(a) }) { text in texts(a) }

/**
 * Opens the menu of the station named text among the radio browser's items (in their order), as a user does: in a
 * grid each item has a view taking its long press, in a list each station has an options button.
 */
fun options(a: Activity, text: String, items: List<String> = listOf("Station One", "User stations", "Station Two")) {
    val browser = a.findViewById<View>(R.id.browserRootComposeView)
    val shown = nodes(browser).mapNotNull { (_, n) -> n.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text } }
        .filter { it in items }
    val overlays = views(browser, View::class.java).filter { it !is ViewGroup && it.isLongClickable }
    if (overlays.isNotEmpty()) overlays[shown.indexOf(text)].performLongClick()
    else views(browser, ImageView::class.java).filter { it.hasOnClickListeners() }[shown.filter { it != "User stations" }.indexOf(text)].performClick()
    settle(a, a.getString(R.string.ui_str_nstream_streaming_input_play_now))
}

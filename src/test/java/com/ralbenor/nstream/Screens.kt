package com.ralbenor.nstream

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.ralbenor.nstream.ui.rooms.RoomsActivity
import java.io.File
import java.time.Duration
import java.util.Collections
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.streamer.StreamerStandIn

/*
 * What the screen tests share: moving the main looper on while the stand-ins answer on their own threads, and reading
 * and tapping what a screen shows, in views and in Compose content alike.
 */

/** Moves the main looper and its clock on n steps, giving the stand-ins' threads time between them. */
fun idle(n: Int = 20) = repeat(n) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) }

/** Moves the main looper on until what() holds; fails after seconds, saying what shown() gives. */
fun until(seconds: Int = 20, shown: () -> Any = { "" }, what: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (!what()) { check(System.currentTimeMillis() < end) { "timed out; shown: ${shown()}" }; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) }
}

/** Runs a suspending call off the main thread, moving the main looper on until it ends, and gives its result. */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)
fun <T> pump(block: suspend () -> T): T {
    val job = GlobalScope.async { block() }
    until { job.isCompleted }
    return job.getCompleted()
}

/**
 * The Compose nodes shown, merged as a user sees and touches them (with merged false, each node apart: a row's texts and
 * buttons one by one), each with the view that holds it.
 */
fun nodes(view: View, into: MutableList<Pair<View, SemanticsNode>> = mutableListOf(), merged: Boolean = true): List<Pair<View, SemanticsNode>> {
    if (view.visibility == View.VISIBLE) {
        // A Compose root lays out (and so composes its lazy items) when drawn, which Robolectric does not do.
        (view as? ViewRootForTest)?.measureAndLayoutForTest()
        if (view is RootForTest) into += view.semanticsOwner.getAllSemanticsNodes(merged).map { view to it }
        if (view is ViewGroup) for (i in 0 until view.childCount) nodes(view.getChildAt(i), into, merged)
    }
    return into
}

/** The texts shown, in views and in Compose content (a Compose node's merged, or with merged false each node's own). */
fun texts(view: View, into: MutableList<String> = mutableListOf(), merged: Boolean = true): List<String> {
    if (view.visibility == View.VISIBLE) {
        if (view is TextView && view.text.isNotBlank()) into += view.text.toString()
        (view as? ViewRootForTest)?.measureAndLayoutForTest()
        if (view is RootForTest) for (node in view.semanticsOwner.getAllSemanticsNodes(merged))
            node.config.getOrNull(SemanticsProperties.Text)?.let { t -> into += t.joinToString(" ") { it.text } }
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), into, merged)
    }
    return into
}

fun texts(activity: Activity, merged: Boolean = true) = texts(activity.window.decorView, merged = merged)

/** The views shown of the given type, the view itself included. */
fun <T : View> views(view: View, type: Class<T>, into: MutableList<T> = mutableListOf()): List<T> {
    if (view.visibility == View.VISIBLE) {
        if (type.isInstance(view)) into += type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) views(view.getChildAt(i), type, into)
    }
    return into
}

/** The first text shown (of a view, or one of a Compose node's) that holds part: a label for tap(). */
fun textWith(activity: Activity, part: String): String? =
    nodes(activity.window.decorView).flatMap { (_, n) -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }.firstOrNull { part in it }
        ?: views(activity.window.decorView, TextView::class.java).map { it.text.toString() }.firstOrNull { part in it }

/** The text view shown with exactly this text. */
fun find(view: View, text: String): View? {
    if (view.visibility != View.VISIBLE) return null
    if (view is TextView && view.text.toString() == text) return view
    if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
    return null
}

/**
 * Taps what shows the text, or is described by it, as a user can: the Compose node that takes the click (not when it is
 * disabled or has no size), else the view around it that does (shown, enabled and with a size).
 */
fun tap(activity: Activity, label: String) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    val shown = nodes(activity.window.decorView).firstOrNull { (_, n) ->
        n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true ||
            n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(label) == true }
    var node: SemanticsNode? = shown?.second
    while (node != null && SemanticsActions.OnClick !in node.config) node = node.parent
    if (node != null) {
        check(SemanticsProperties.Disabled !in node.config && node.size.width > 0 && node.size.height > 0) { "$label can't be tapped: disabled or without a size" }
        node.config[SemanticsActions.OnClick].action!!.invoke(); return
    }
    var view: View? = shown?.first ?: find(activity.window.decorView, label) ?: error("nothing shows $label: ${texts(activity)}")
    while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
    check(tappable(view!!)) { "$label can't be tapped (hidden, disabled or without a size): $view" }
    view.performClick()
}

private fun tappable(view: View) = view.isShown && view.isEnabled && view.width > 0 && view.height > 0

/**
 * Taps the view as a finger does: a press and release at its middle, given from its window's root, so that a view lying
 * over it there takes the tap instead (a second after the last tap, as buttons ignore quicker ones). Only a view a user
 * can tap: shown, enabled and with a size.
 */
fun tap(view: View) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    touch(view, 0.5f)
}

/** Drags a finger along the view at its middle, from one point to another given as parts of its width (a slider's thumb). */
fun drag(view: View, from: Float, to: Float) = touch(view, from, *FloatArray(10) { from + (to - from) * (it + 1) / 10 })

private fun touch(view: View, vararg at: Float) {
    check(tappable(view)) { "can't be tapped (hidden, disabled or without a size): $view" }
    val xy = IntArray(2).also { view.getLocationInWindow(it) }
    val time = SystemClock.uptimeMillis()
    at.forEachIndexed { i, x ->
        val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
        for (a in if (i == at.lastIndex) listOf(action, MotionEvent.ACTION_UP).distinct() else listOf(action)) {
            val event = MotionEvent.obtain(time, SystemClock.uptimeMillis(), a, xy[0] + view.width * x, xy[1] + view.height / 2f, 0)
            view.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * The shape drawn where the Compose node described by description shows (needs GraphicsMode NATIVE): which of its pixels
 * stand out from the colour of its corner. To tell icons apart, and see that one shows at all.
 */
fun drawn(activity: Activity, description: String): List<Boolean> {
    val node = nodes(activity.window.decorView).first { (_, n) -> n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true }.second
    val b = node.boundsInWindow
    val px = pixels(activity.window.decorView, b.left.toInt(), b.top.toInt(), b.width.toInt().coerceAtLeast(1), b.height.toInt().coerceAtLeast(1))
    return px.map { p -> (0..16 step 8).sumOf { Math.abs((p shr it and 255) - (px[0] shr it and 255)) } > 96 }
}

/** The pixels of the window's area at x, y, w by h, row by row, as the window draws it (needs GraphicsMode NATIVE). */
fun pixels(root: View, x: Int, y: Int, w: Int, h: Int): IntArray {
    val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
    return IntArray(w * h).also { bitmap.getPixels(it, 0, w, x, y, w, h) }
}

/** The pixels of the view's area, row by row, as its window draws it. */
fun pixels(v: View): IntArray = IntArray(2).also(v::getLocationInWindow).let { pixels(v.rootView, it[0], it[1], v.width, v.height) }

/** Taps the text view shown with exactly this text as a finger does (tap(view)): what lies over it takes the tap. */
fun tapText(activity: Activity, text: String) = tap(find(activity.window.decorView, text) ?: error("nothing shows $text: ${texts(activity)}"))

/**
 * Holds a finger on the view's middle past the long-press time, then moves it down by rows of the view's height (up for
 * fewer than 0) and lifts it there: a long press, or a list's row dragged to another place.
 */
fun hold(view: View, rows: Float = 0f) {
    check(tappable(view)) { "can't be held (hidden, disabled or without a size): $view" }
    val xy = IntArray(2).also { view.getLocationInWindow(it) }
    val root = view.rootView
    val down = SystemClock.uptimeMillis()
    val finger = { action: Int, by: Float ->
        val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, xy[0] + view.width / 2f, xy[1] + view.height * (0.5f + by), 0)
        root.dispatchTouchEvent(event)
        event.recycle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }
    finger(MotionEvent.ACTION_DOWN, 0f)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 100L))
    for (step in 1..20) finger(MotionEvent.ACTION_MOVE, rows * step / 20)
    finger(MotionEvent.ACTION_UP, rows)
}

/** The button the screen shows described by description (its content description), once shown; it must show a picture. */
fun pictureButton(activity: Activity, description: String): View {
    val button = { views(activity.window.decorView, View::class.java).firstOrNull { it.contentDescription?.toString() == description } }
    until(20, { texts(activity) }) { button() != null }
    return button()!!.also { b -> check(views(b, android.widget.ImageView::class.java).any { it.drawable != null }) { "$description shows no picture" } }
}

/**
 * What the view (an activity's or a dialog's window) shows once settled, drawn as on a screen, written to
 * target/screens/name.png; a window not laid out yet is laid out at the screen's size. State animations (a checkbox's
 * tick) are shown at their end, as a screen shows them once run.
 */
fun screenshot(root: View, name: String) {
    idle()
    if (root.width == 0) root.resources.displayMetrics.let {
        root.measure(View.MeasureSpec.makeMeasureSpec(it.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(it.heightPixels, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, it.widthPixels, it.heightPixels)
    }
    root.jumpDrawablesToCurrentState()
    val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    File("target/screens").apply { mkdirs() }.resolve("$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}

/**
 * Opens My devices, switches the streamer off once the page shows it, waits for its card to offer its removal (the product
 * unavailable) and runs then on the page; fails if any exception reached a thread meanwhile.
 */
fun switchOffInMyDevices(launch: Activity, streamer: StreamerStandIn, then: (Activity) -> Unit = {}) {
    val uncaught = Collections.synchronizedList(mutableListOf<Throwable>())
    val before = Thread.getDefaultUncaughtExceptionHandler()
    Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught += e }
    try {
        val rooms = Robolectric.buildActivity(RoomsActivity::class.java,
            RoomsActivity.startIntent(launch, RoomsActivity.RoomsScreen.Searching, false)).setup().get()
        until { streamer.productName in texts(rooms, merged = false) }
        streamer.stop()
        until(30) { nodes(rooms.window.decorView).any { (_, n) -> n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Remove") == true } }
        then(rooms)
        assertEquals(listOf<Throwable>(), uncaught.toList())
    } finally {
        Thread.setDefaultUncaughtExceptionHandler(before)
    }
}

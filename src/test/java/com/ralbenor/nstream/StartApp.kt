package com.ralbenor.nstream

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import standin.streamer.StreamerStandIn
import java.io.File

/**
 * The README's start command, not a test of the suite (its name keeps it out of the default run):
 *     mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * Starts the stand-in streamer on 127.0.0.1:15081, starts LaunchActivity under Robolectric, writes
 * what it shows to target/start/launch.png and prints the visible texts.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {

    @Test
    fun start() {
        val streamer = StreamerStandIn(setupPort = -1).start()
        try {
            @Suppress("UNCHECKED_CAST")
            val launch = Class.forName("com.ralbenor.nstream.LaunchActivity") as Class<out Activity>
            val activity = Robolectric.buildActivity(launch).setup().get()
            repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
            val root = activity.window.decorView
            val out = File("target/start").apply { mkdirs() }
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File(out, "launch.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            val texts = mutableListOf<String>().also { visibleTexts(root, it) }
            File(out, "launch.txt").writeText(texts.joinToString("\n"))
            println("LaunchActivity shows: ${texts.joinToString(" | ")}")
            println("Screenshot: ${File(out, "launch.png").absolutePath}")
        } finally {
            streamer.stop()
        }
    }

    private fun visibleTexts(view: View, into: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) into += view.text.toString()
        if (view is ViewRootForTest) semanticsTexts(view.semanticsOwner.unmergedRootSemanticsNode, into)
        if (view is ViewGroup) for (i in 0 until view.childCount) visibleTexts(view.getChildAt(i), into)
    }

    private fun semanticsTexts(node: SemanticsNode, into: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { if (it.text.isNotBlank()) into += it.text }
        node.children.forEach { semanticsTexts(it, into) }
    }
}

@file:OptIn(InternalResourceApi::class)

package shareduicompose.generated.resources

import kotlin.OptIn
import kotlin.String
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

private const val MD: String = "composeResources/shareduicompose.generated.resources/"

internal val Res.drawable.speakers: DrawableResource by lazy {
      DrawableResource("drawable:speakers", setOf(
        ResourceItem(setOf(), "${MD}drawable/speakers.xml", -1, -1),
      ))
    }

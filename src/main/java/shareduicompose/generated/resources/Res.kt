@file:OptIn(InternalResourceApi::class)
@file:Suppress(
  "RedundantVisibilityModifier",
  "REDUNDANT_VISIBILITY_MODIFIER",
)

package shareduicompose.generated.resources

import kotlin.OptIn
import kotlin.Suppress
import org.jetbrains.compose.resources.InternalResourceApi

internal object Res {
  public object drawable
}

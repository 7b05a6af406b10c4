/*
 * Draws a clickable rounded card for one room's product, with an optional cropped background
 * image, a title header, the caller's content and a centred progress indicator while loading. When
 * an image URI is given, Coil loads it, and its success callback runs Palette over a copy of the
 * bitmap. The resulting muted colour is written into a saveable Int state, animated, and passed to
 * ProductItemTitle as the header tint. If there is no image or no swatch is found, the header
 * keeps the theme's default surface colour. The private previews combine square or not, loading or
 * not, and image or not, each inside NaimTheme for the provider's light or dark values.
 */
package com.ralbenor.nstream.ui.mydevices.components

import android.graphics.Bitmap
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import androidx.palette.graphics.Palette
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.common.ralbenor.ProductIdentity
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.rooms.Product
import com.prirador.domain.entities.rooms.Room
import com.ralbenor.nstream.R
import com.ralbenor.nstream.ui.mydevices.MyDeviceEvent
import com.ralbenor.nstream.ui.mydevices.modifiers.productItemLayout
import com.ralbenor.shareduicompose.presentation.components.ProgressIndicator
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors
import com.ralbenor.shareduicompose.presentation.theme.LocalUseLightColors
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import kotlin.collections.emptyList

/**
 * Room shared by every preview below, built lazily so the dummy product is only made the first
 * time a preview renders.
 */
private val previewRoom: Room by lazy {
    // Anonymous Product whose properties are all fixed values, enough for ProductItemTitle to
    // render a name and type without any real device.
    val dummyProduct = object : Product {
        override val productId: ProductId = ProductIdentity("product identity")
        override val name: String = "muso"
        override val productType: ProductType = ProductType.MUSO
        override val image: String = ""
        override val tags: List<String> = emptyList()
        override val isUpdateAvailable: Boolean = false
        override val isSetupAllowed: Boolean = true
        override val isLegacy: Boolean = false
        override val variant: Int = 0
    }
    Room.Available(
        product = dummyProduct,
        isManuallyAdded = false,
    )
}

/**
 * The caller's content runs in a BoxScope, so it can use align; it is drawn under the progress
 * indicator.
 */
@Composable
fun ProductItemCard(
    onClick: () -> Unit,
    room: Room,
    isLoading: Boolean,
    isSquare: Boolean,
    onEvent: (MyDeviceEvent) -> Unit,
    modifier: Modifier = Modifier,
    backgroundImageUri: String? = null,
    content: @Composable (BoxScope.() -> Unit)
) {
    // Read before the state below, because the state is keyed on it and it picks which Palette
    // swatch is used.
    val useLight = LocalUseLightColors.current
    // Kept as an ARGB Int so it can seed the saveable state and serve as the fallback for every
    // Palette lookup.
    val defaultHeaderColor = LocalExtendedColors.current.productCardHeaderSurface.toArgb()

    // Keyed on useLight, so a theme switch throws away any colour taken from the image and
    // restarts from the new theme's default instead of keeping a swatch chosen for the other
    // theme.
    val headerColorInt = rememberSaveable(useLight) {
        mutableIntStateOf(defaultHeaderColor)
    }
    // Each write to headerColorInt fades to the new colour rather than jumping. Only
    // ProductItemTitle receives this value.
    val animatedHeaderColor by animateColorAsState(Color(headerColorInt.intValue), label = "Header Color")

    // The card's own container always uses the fixed theme surface. The loading flag also turns on
    // the border through productItemLayout.
    Card(
        onClick = { onClick() },
        modifier = modifier.productItemLayout(
            isSquare = isSquare,
            hasBorder = isLoading,
        ),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = LocalExtendedColors.current.productCardHeaderSurface,
        )
    ) {
        Column(
            modifier = Modifier.fillMaxHeight(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Children stack in order, so the background image is drawn first and the title column
            // is drawn over it.
            Box(
                modifier = Modifier.fillMaxHeight(),
                contentAlignment = Alignment.TopStart
            ) {
                // With a null URI no image request is made and onSuccess never fires, so the
                // header stays at defaultHeaderColor.
                backgroundImageUri?.let { uri ->
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(uri)
                            .apply {
                                // True only under tooling such as previews, so the drawable
                                // placeholder appears there, while at runtime no placeholder is
                                // set.
                                if (LocalInspectionMode.current) {
                                    placeholder(R.drawable.how_to_first_bg)
                                }

                            }
                            .build(),
                        modifier = Modifier.fillMaxSize(),
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        onSuccess = {
                            // Tint the header with a muted colour taken from the loaded image
                            Palette.from(
                                it.result.drawable.toBitmap(
                                ).copy(
                                    Bitmap.Config.ARGB_8888,
                                    false
                                )
                            ).generate { palette ->
                                headerColorInt.intValue = palette?.let {
                                    // Light themes take the light muted swatch and dark themes the
                                    // dark one. A missing swatch returns defaultHeaderColor, and a
                                    // null palette falls through the elvis to the same default.
                                    // For example, a dark theme with an image that has no dark
                                    // muted swatch leaves the header at its default. onError never
                                    // writes the state, so a failed load keeps the current colour.
                                    if ( useLight  ) {
                                        palette.getLightMutedColor(defaultHeaderColor)
                                    } else {
                                        palette.getDarkMutedColor(defaultHeaderColor)
                                    }
                                } ?: defaultHeaderColor
                            }
                        },
                        onError = {
                            println("GHB Error loading image: $it")
                        },
                    )
                }
                // Title sits above the content box, both centred horizontally over the image.
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The divider is shown only when there is no background image.
                    ProductItemTitle(
                        room,
                        animatedHeaderColor,
                        showDivider = backgroundImageUri == null,
                        onEvent = onEvent
                    )
                    Box(
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Content is drawn before the indicator, so the spinner overlays it,
                        // centred in this inner Box rather than the whole card.
                        content()
                        if (isLoading) {
                            ProgressIndicator(
                                Modifier
                                    .align(Alignment.Center)
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Plain card: not loading, not square, no image. Each preview runs once per value from
 * LightModePreviewParameterProvider, which NaimTheme uses as the system theme.
 */
@Composable
@Preview
@Preview
private fun ProductItemCardPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightTheme: Boolean,
    ) {
    // The theme provides LocalUseLightColors and LocalExtendedColors, which the card reads for its
    // colours.
    NaimTheme(
        systemIsLightTheme = isLightTheme
    ) {
        ProductItemCard(
            onClick = {},
            room = previewRoom,
            isLoading = false,
            isSquare = false,
            onEvent = {}
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(32.dp)

            )
        }
    }
}

/**
 * Same as the plain card but loading, so the border and the centred progress indicator are shown.
 */
@Composable
@Preview
@Preview
private fun ProductItemCardLoadingPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightTheme: Boolean,
) {
    NaimTheme(
        systemIsLightTheme = isLightTheme
    ) {
        ProductItemCard(
            onClick = {},
            room = previewRoom,
            isLoading = true,
            isSquare = false,
            onEvent = {}
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(32.dp)

            )
        }
    }
}

/**
 * Square layout through productItemLayout, not loading, no image.
 */
@Composable
@Preview
@Preview
private fun ProductItemCardSquarePreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightTheme: Boolean,
) {
    NaimTheme(
        systemIsLightTheme = isLightTheme
    ) {
        ProductItemCard(
            onClick = {},
            room = previewRoom,
            isLoading = false,
            isSquare = true,
            onEvent = {}
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(32.dp)

            )
        }
    }
}

/**
 * Square and loading, so the square layout has both the border and the spinner.
 */
@Composable
@Preview
@Preview
private fun ProductItemCardSquareLoadingPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightTheme: Boolean,
) {
    NaimTheme(
        systemIsLightTheme = isLightTheme
    ) {
        ProductItemCard(
            onClick = {},
            room = previewRoom,
            isLoading = true,
            isSquare = true,
            onEvent = {}
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(32.dp)

            )
        }
    }
}

/**
 * A non-null backgroundImageUri triggers the image path: an AsyncImage with the inspection-mode
 * placeholder, and no title divider.
 */
@Composable
@Preview
@Preview
private fun ProductItemCardCustomImagePreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightTheme: Boolean,
) {
    NaimTheme(
        systemIsLightTheme = isLightTheme
    ) {
        ProductItemCard(
            onClick = {},
            room = previewRoom,
            isLoading = false,
            isSquare = false,
            backgroundImageUri = "asdf",
            onEvent = {}
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(32.dp)

            )
        }
    }
}

/**
 * Image path combined with loading, showing the indicator and border over the background.
 */
@Composable
@Preview
@Preview
private fun ProductItemCardCustomImageLoadingPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightTheme: Boolean,
) {
    NaimTheme(
        systemIsLightTheme = isLightTheme
    ) {
        ProductItemCard(
            onClick = {},
            room = previewRoom,
            isLoading = true,
            isSquare = false,
            backgroundImageUri = "asdf",
            onEvent = {}
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(32.dp)

            )
        }
    }
}

/**
 * Image path in the square layout, not loading.
 */
@Composable
@Preview
@Preview
private fun ProductItemCardCustomImageSquarePreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightTheme: Boolean,
) {
    NaimTheme(
        systemIsLightTheme = isLightTheme
    ) {
        ProductItemCard(
            onClick = {},
            room = previewRoom,
            isLoading = false,
            isSquare = true,
            backgroundImageUri = "asdf",
            onEvent = {}
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(32.dp)

            )
        }
    }
}

/**
 * Image path, square and loading together, covering the last combination of the three flags.
 */
@Composable
@Preview
@Preview
private fun ProductItemCardCustomImageSquareLoadingPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightTheme: Boolean,
) {
    NaimTheme(
        systemIsLightTheme = isLightTheme
    ) {
        ProductItemCard(
            onClick = {},
            room = previewRoom,
            isLoading = true,
            isSquare = true,
            backgroundImageUri = "asdf",
            onEvent = {}
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(32.dp)

            )
        }
    }
}

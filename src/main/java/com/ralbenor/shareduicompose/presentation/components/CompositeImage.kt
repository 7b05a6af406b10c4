/*
 * Shows a list of image URLs either as one image or as a square grid, loading each through Coil.
 * CompositeImage works out the grid side from the number of images, then lays out rows and cells
 * so each takes an equal share of the space left. Every cell goes through the private AsyncImage
 * overload. That overload builds the Coil request with the shared placeholder and passes load
 * failures to the optional suspend callback.
 */
package com.ralbenor.shareduicompose.presentation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.coroutineScope
import coil.compose.AsyncImage
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.ralbenor.shareduicompose.presentation.utils.ArtworkDefaults
import kotlinx.coroutines.launch
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.sqrt

@Composable
fun CompositeImage(
    modifier: Modifier = Modifier,
    images : List<String>,
    placeholder : Int = 0, // 0 = Invalid Drawable Resource, will show nothing
    onError: (suspend () -> Unit)? = null, // Callback for image load errors
) {
    // The grid side is the ceiling of the square root, never below 1: 0 or 1 image gives 1, 2 to 4
    // images give 2, and 5 images give 3, so 9 cells.
    val ComponentCount =  max(ceil(sqrt(images.size.toFloat())), 1f).toInt()

    when (ComponentCount) {
        // An empty list also lands here, because the side is never below 1.
        0, 1 -> {
            // The positional String model picks the private overload below, not Coil's composable.
            AsyncImage(
                modifier,
                images.firstOrNull() ?: "",
                placeholder,
                onError
            )
        }
        else -> {
            val n = ComponentCount
            // index walks all n*n cells and wraps with modulo, so 3 images with n=2 fill the cells
            // with images 0, 1, 2, 0.
            var index = 0
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Each row takes 1/(n-i) of the height still left: with n=3 that is 1/3, then 1/2
                // of the rest, then all of it, giving equal thirds.
                repeat(n) { i ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight(fraction = 1f / (n - i)),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Cell widths are split the same way within each row, so columns come out
                        // equal.
                        repeat(n) { j ->
                            AsyncImage(
                                modifier = Modifier
                                    .fillMaxWidth(fraction = 1f / (n - j))
                                    .fillMaxHeight(),
                                model = images[index++ % images.size],
                                placeholder = placeholder,
                                onError = onError
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun AsyncImage(
    modifier: Modifier,
    model : String,
    placeholder : Int,
    onError: (suspend () -> Unit)?
) {
    val context = LocalContext.current

    // This resolves to Coil's AsyncImage because the model is an ImageRequest; the placeholder
    // resource serves for both the loading and the error state.
    AsyncImage(
        modifier = modifier,
        model = ImageRequest.Builder(context)
            .data(model)
            .error(placeholder)
            .placeholder(placeholder)
            .crossfade(true)
            .listener(object: ImageRequest.Listener {
                override fun onStart(request: ImageRequest) {
                    // Called when the image request starts.
                }

                override fun onError(request: ImageRequest, result: ErrorResult) {
                    if(onError!=null){
                        // The listener callback is not suspending, so the suspend onError is
                        // launched in the request's lifecycle coroutine scope.
                        request.lifecycle.coroutineScope.launch {
                            onError() // Bubble error event
                        }
                    }
                }

                override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                    // Called when the image request succeeds.
                }

                override fun onCancel(request: ImageRequest) {
                    // Called when the image request is cancelled.
                }
            })
            .build(),
        contentDescription = null,
        contentScale = ArtworkDefaults.contentScale
    )
}

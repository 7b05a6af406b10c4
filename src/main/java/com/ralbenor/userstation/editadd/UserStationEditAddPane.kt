/*
 * Builds the screen for adding or editing a user station. The stateful overload collects the view
 * model's UI state, wires the view model's handlers and a system photo picker, and hands them to a
 * stateless overload. The stateless overload draws a scaffold, a loading crossfade and one error
 * dialog per error kind. The content picks a side-by-side row on expanded widths and a stacked,
 * scrolling column otherwise. Success and load-error outcomes reach the caller only through the
 * onSuccess and onLoadError callbacks, and the previews drive the stateless overload with fixed
 * states.
 */
package com.ralbenor.userstation.editadd

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.shareduicompose.presentation.components.LoadingCrossfade
import com.ralbenor.shareduicompose.presentation.components.ThemedTopAppBar
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.shareduicompose.presentation.theme.WindowSize
import com.ralbenor.shareduicompose.presentation.theme.rememberWindowSize
import com.ralbenor.userstation.R
import com.ralbenor.userstation.editadd.components.InputFieldGroup
import com.ralbenor.userstation.editadd.components.StationImage
import com.ralbenor.userstation.editadd.components.SubmitButton

/**
 * Stateful entry point. The default model is obtained through viewModel() with a Factory built
 * from productId and initialName, so recompositions reuse the same view model instead of building
 * a new one.
 */
@Composable
fun UserStationEditAddPane(
    productId: ProductId,
    onSuccess: () -> Unit,
    onLoadError: () -> Unit,
    onBackPress: () -> Unit,
    modifier: Modifier = Modifier,
    initialName: String? = null,
    model: UserStationEditAddViewModel = viewModel(factory = UserStationEditAddViewModel.Factory(productId, initialName))
) {
    val uiState by model.uiState.collectAsStateWithLifecycle()

    // Keyed on the success flag, so the effect reruns only when the flag changes. The caller is
    // therefore not called again on every recomposition while the flag stays true.
    LaunchedEffect(uiState.onSuccess) {
        if (uiState.onSuccess) {
            onSuccess()
        }
    }

    // The context is read during composition because the picker callback runs outside composition
    // and still needs its contentResolver.
    val context = LocalContext.current

    // The callback receives null when the user closes the picker without choosing anything, and
    // that case is ignored.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        if (uri == null) return@rememberLauncherForActivityResult

        // The view model receives both the URI and the content resolver, so it can read the chosen
        // image itself.
        model.onImageSelected(uri, context.contentResolver)
    }

    UserStationEditAddPane(
        uiState = uiState,
        onNameValueChange = model::onNameValueChange,
        onUrlValueChange = model::onUrlValueChange,
        onGenreValueChange = model::onGenreValueChange,
        onLocationValueChange = model::onLocationValueChange,
        onSubmitClick = model::onSubmit,
        onStationImageClick = {
            if (uiState.canClearArtworkImage) {
                // A tap on the image toggles between two actions. When the state allows clearing,
                // the tap removes the current artwork instead of opening the picker.
                model.onClearArtworkImage()
            } else {
                // ImageOnly limits the picker to images, so videos are never offered.
                val mediaRequest = PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                launcher.launch(mediaRequest)
            }
        },
        onErrorDismiss = {
            model.onDialogDismiss()
            if (uiState.errorState == ErrorState.LOAD) {
                // Only a load error makes the caller leave the screen. Image and submit errors
                // just close the dialog and keep the form open.
                onLoadError()
            }
        },
        onBackPress = onBackPress,
        modifier = modifier
    )
}

/**
 * Stateless overload. Everything it shows comes from uiState, and every user action leaves through
 * a lambda, which is what lets the previews render it with empty handlers.
 */
@Composable
fun UserStationEditAddPane(
    uiState: UserStationEditAddUiState,
    onNameValueChange: (String) -> Unit,
    onUrlValueChange: (String) -> Unit,
    onGenreValueChange: (String) -> Unit,
    onLocationValueChange: (String) -> Unit,
    onSubmitClick: () -> Unit,
    onStationImageClick: () -> Unit,
    onErrorDismiss: () -> Unit,
    onBackPress: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The top bar title switches between the add and edit wording through isEdit, and back presses
    // go straight to the caller.
    Scaffold(
        modifier = modifier,
        topBar = { ThemedTopAppBar({ UserStationEditAddTitle(uiState) }, onBackPress) }
    ) { padding ->
        LoadingCrossfade(
            uiState.isLoading,
            Modifier.padding(padding)
        ) {
            // The form is passed to LoadingCrossfade along with isLoading. The scaffold padding is
            // applied to the crossfade, so the form sits below the top bar.
            UserStationEditAddPaneContent(
                uiState, onNameValueChange, onUrlValueChange, onGenreValueChange, onLocationValueChange, onStationImageClick, onSubmitClick
            )
        }
    }

    // The dialog is composed after the scaffold, so it appears over the form. A null errorState
    // shows no dialog. Load and submit errors share the generic body text, and every case uses the
    // same OK label and dismiss handler.
    uiState.errorState?.let { errorState ->
        when (errorState) {
            ErrorState.LOAD -> ErrorDialog(
                stringResource(R.string.ui_str_iradio_user_station_edit_load_error_title),
                stringResource(R.string.ui_str_nstream_general_error_generic_body_text),
                stringResource(R.string.ui_str_nstream_general_ok),
                onErrorDismiss
            )
            ErrorState.IMAGE -> ErrorDialog(
                stringResource(R.string.ui_str_iradio_user_station_unsupported_image_error_title),
                stringResource(R.string.ui_str_iradio_user_station_unsupported_image_error_text),
                stringResource(R.string.ui_str_nstream_general_ok),
                onErrorDismiss
            )
            // For a submit error, the title depends on whether the screen is editing an existing
            // station or adding a new one.
            ErrorState.SUBMIT -> ErrorDialog(
                stringResource(if (uiState.isEdit) R.string.ui_str_iradio_user_station_edit_submit_error_title else R.string.ui_str_iradio_user_station_add_error_title),
                stringResource(R.string.ui_str_nstream_general_error_generic_body_text),
                stringResource(R.string.ui_str_nstream_general_ok),
                onErrorDismiss
            )
        }
    }
}

/**
 * Stacked layout. Reached through the pane content, it serves compact and medium widths. Compact
 * widths get a 250dp image and medium side padding, while wider windows get a 300dp image and
 * xLarge side padding.
 */
@Suppress("LongParameterList")
@Composable
internal fun UserStationAddEditContent(
    state: UserStationEditAddUiState,
    onNameValueChange: (String) -> Unit,
    onUrlValueChange: (String) -> Unit,
    onGenreValueChange: (String) -> Unit,
    onLocationValueChange: (String) -> Unit,
    onStationImageClick: () -> Unit,
    onSubmitClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val isCompact = rememberWindowSize().widthType == WindowSize.WindowType.Compact
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
        ,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The click label comes from a resource ID in the state, so the spoken action can match
        // whichever action the tap performs, picking or clearing.
        StationImage(
            state.artworkImageUri,
            state.artworkImageIconResId,
            state.artworkImageBeingProcessed,
            Modifier
                .height(if (isCompact) 250.dp else 300.dp)
                .clickable(
                    onClickLabel = stringResource(state.artworkImageClickLabelResId),
                    onClick = onStationImageClick
                )
        )
        // The same padding value is reused for the fields and the submit button, so their edges
        // line up.
        val padding = if (isCompact) {
            PaddingValues(LocalSpacing.current.medium, LocalSpacing.current.smallMedium)
        } else {
            PaddingValues(LocalSpacing.current.xLarge, LocalSpacing.current.smallMedium)
        }
        // canSubmit is passed as submitOnDone next to the submit handler. The same flag is also
        // given to the submit button.
        InputFieldGroup(
            name = state.name,
            onNameValueChange = onNameValueChange,
            url = state.url,
            onUrlValueChange = onUrlValueChange,
            genre = state.genre,
            onGenreValueChange = onGenreValueChange,
            location = state.location,
            onLocationValueChange = onLocationValueChange,
            submitOnDone = state.canSubmit,
            onSubmit = onSubmitClick,
            modifier = Modifier
                .padding(padding)
                .fillMaxWidth(),
            spacing = LocalSpacing.current.small
        )
        Spacer(Modifier.weight(1f, fill = true))
        // The button receives isEdit and canSubmit from the state, along with the shared padding.
        SubmitButton(state.isEdit, onSubmitClick, Modifier.padding(padding).fillMaxWidth(), state.canSubmit)
    }
}

/**
 * Row layout for expanded widths. The image takes 40% of the width and the form takes 60%. Only
 * the form column scrolls, so the image stays in view.
 */
@Suppress("LongParameterList")
@Composable
internal fun UserStationAddEditContentExpanded(
    state: UserStationEditAddUiState,
    onNameValueChange: (String) -> Unit,
    onUrlValueChange: (String) -> Unit,
    onGenreValueChange: (String) -> Unit,
    onLocationValueChange: (String) -> Unit,
    onStationImageClick: () -> Unit,
    onSubmitClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = LocalSpacing.current.xLarge, vertical = LocalSpacing.current.medium),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        StationImage(
            state.artworkImageUri,
            state.artworkImageIconResId,
            state.artworkImageBeingProcessed,
            Modifier
                .weight(0.4f)
                .clickable(
                    onClickLabel = stringResource(state.artworkImageClickLabelResId),
                    onClick = onStationImageClick
                )
        )
        // A fixed xLarge gap separates the image from the form column.
        Spacer(modifier = Modifier.width(LocalSpacing.current.xLarge))
        Column(
            modifier = Modifier
                .weight(0.6f)
                .verticalScroll(rememberScrollState())
            ,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            InputFieldGroup(
                name = state.name,
                onNameValueChange = onNameValueChange,
                url = state.url,
                onUrlValueChange = onUrlValueChange,
                genre = state.genre,
                onGenreValueChange = onGenreValueChange,
                location = state.location,
                onLocationValueChange = onLocationValueChange,
                submitOnDone = state.canSubmit,
                onSubmit = onSubmitClick,
                modifier = Modifier
                    .fillMaxWidth(),
                spacing = LocalSpacing.current.smallMedium
            )
            // A fixed large gap sits between the fields and the button here, instead of the
            // weighted spacer the stacked layout uses.
            Spacer(Modifier.height(LocalSpacing.current.large))
            SubmitButton(state.isEdit, onSubmitClick, Modifier.fillMaxWidth(), state.canSubmit)
        }
    }
}

/**
 * The title text is picked from the edit or add string according to isEdit.
 */
@Composable
private fun UserStationEditAddTitle(uiState: UserStationEditAddUiState) = Text(
    stringResource(if (uiState.isEdit) R.string.ui_str_iradio_user_station_edit_title else R.string.ui_str_iradio_user_station_add_title)
)

/**
 * Chooses the layout by width class. Only Expanded gets the row layout, so compact and medium
 * widths both get the stacked column.
 */
@Suppress("LongParameterList")
@Composable
private fun UserStationEditAddPaneContent(
    state: UserStationEditAddUiState,
    onNameValueChange: (String) -> Unit,
    onUrlValueChange: (String) -> Unit,
    onGenreValueChange: (String) -> Unit,
    onLocationValueChange: (String) -> Unit,
    onStationImageClick: () -> Unit,
    onSubmitClick: () -> Unit,
) = if (rememberWindowSize().widthType == WindowSize.WindowType.Expanded) {
    UserStationAddEditContentExpanded(state, onNameValueChange, onUrlValueChange, onGenreValueChange, onLocationValueChange, onStationImageClick, onSubmitClick)
} else {
    UserStationAddEditContent(state, onNameValueChange, onUrlValueChange, onGenreValueChange, onLocationValueChange, onStationImageClick, onSubmitClick)
}

@Composable
private fun ErrorDialogButtonText(text: String) = Text(text)

/**
 * The single confirm button and an outside tap or back press all call the same onDismissRequest.
 * Every way of closing the dialog therefore runs the pane's error dismissal logic.
 */
@Composable
private fun ErrorDialog(
    titleText: String,
    bodyText: String,
    buttonText: String,
    onDismissRequest: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(onDismissRequest) {
                ErrorDialogButtonText(buttonText)
            }
        },
        title = { Text(text = titleText) },
        text = { Text(bodyText) }
    )
}

/**
 * Previews the add form with the remaining state fields at their defaults. The eight empty lambdas
 * fill the event parameters in declaration order.
 */
@Composable
@Preview
@PreviewScreenSizes
private fun AddPreview(@PreviewParameter(LightModePreviewParameterProvider::class) isDarkMode: Boolean) {
    NaimTheme(isDarkMode) {
        UserStationEditAddPane(
            UserStationEditAddUiState(
                isEdit = false,
                artworkImageBeingProcessed = false
            ), {}, {}, {}, {}, {}, {}, {}, {}
        )
    }
}

/**
 * Previews the edit form with a sample name, so both the edit title and a filled field are shown.
 */
@Composable
@Preview
@PreviewScreenSizes
private fun EditPreview(@PreviewParameter(LightModePreviewParameterProvider::class) isDarkMode: Boolean) {
    NaimTheme(isDarkMode) {
        UserStationEditAddPane(
            UserStationEditAddUiState(
                name = "Dummy",
                isEdit = true,
                artworkImageBeingProcessed = false
            ), {}, {}, {}, {}, {}, {}, {}, {}
        )
    }
}

/**
 * Previews the submit error dialog drawn over the form. Its title follows the default isEdit value
 * of the state.
 */
@Composable
@Preview
@PreviewScreenSizes
private fun ErrorPreview(@PreviewParameter(LightModePreviewParameterProvider::class) isDarkMode: Boolean) {
    NaimTheme(isDarkMode) {
        UserStationEditAddPane(
            UserStationEditAddUiState(
                errorState = ErrorState.SUBMIT,
                artworkImageBeingProcessed = false
            ), {}, {}, {}, {}, {}, {}, {}, {}
        )
    }
}

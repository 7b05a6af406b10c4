/*
 * Draws a form of four single-line outlined text fields for a station's name, URL, genre and
 * location, followed by a grey note about required fields. The caller owns every value and gets
 * each edit back through the matching callback, so the group keeps no text state of its own. The
 * keyboard action key on the first three fields moves focus to the next field. The last field does
 * the same unless submitOnDone is set, in which case it shows Done and calls onSubmit. The preview
 * feeds the group from locally remembered strings.
 */
package com.ralbenor.userstation.editadd.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.userstation.R

@Composable
fun InputFieldGroup(
    name: String,
    onNameValueChange: (String) -> Unit,
    url: String,
    onUrlValueChange: (String) -> Unit,
    genre: String,
    onGenreValueChange: (String) -> Unit,
    location: String,
    onLocationValueChange: (String) -> Unit,
    submitOnDone: Boolean,
    onSubmit: () -> Unit,
    modifier: Modifier = Modifier,
    spacing: Dp = LocalSpacing.current.small,
) {
    // Read once per composition; the onNext lambdas below call moveFocus on it when the keyboard
    // action key is pressed.
    val manager = LocalFocusManager.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(spacing)
    ) {
        // Declared as var so the same Next pair serves the name, URL and genre fields and can then
        // be swapped out. The swap must happen after the genre field is built, or genre would also
        // get Done.
        var options = KeyboardOptions(imeAction = ImeAction.Next)
        var actions = KeyboardActions(onNext = { manager.moveFocus(FocusDirection.Next) })
        InputField(
            labelText = stringResource(R.string.ui_str_iradio_user_station_input_name_label),
            value = name,
            onValueChange = onNameValueChange,
            options = options,
            actions = actions
        )
        InputField(
            labelText = stringResource(R.string.ui_str_iradio_user_station_input_url_label),
            value = url,
            onValueChange = onUrlValueChange,
            options = options,
            actions = actions
        )
        InputField(
            labelText = stringResource(R.string.ui_str_iradio_user_station_input_genre_label),
            value = genre,
            onValueChange = onGenreValueChange,
            options = options,
            actions = actions
        )
        // The last field submits the form instead of moving focus on
        if (submitOnDone) {
            // When submitOnDone is false this block is skipped, so location keeps the Next pair
            // and its key only moves focus; no keyboard path then calls onSubmit.
            options = KeyboardOptions(imeAction = ImeAction.Done)
            // A new KeyboardActions with only onDone, so the Next handler no longer applies to the
            // location field.
            actions = KeyboardActions(onDone = { onSubmit() })
        }
        InputField(
            labelText = stringResource(R.string.ui_str_iradio_user_station_input_location_label),
            value = location,
            onValueChange = onLocationValueChange,
            options = options,
            actions = actions
        )
        // Drawn in the theme's extended grey at bodySmall size, below all four fields and spaced
        // like them.
        Text(
            text = stringResource(R.string.ui_str_iradio_user_station_input_required_field),
            color = LocalExtendedColors.current.onBackgroundGrey,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * Builds one full-width field with a label and a decorative edit icon. Its null contentDescription
 * leaves the icon out of accessibility announcements.
 */
@Composable
@Suppress("unused_parameter")
private fun InputField(
    labelText: String,
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    options: KeyboardOptions,
    actions: KeyboardActions
) {
    // singleLine keeps the Enter key from inserting a newline, so the keyboard shows the action
    // given in options and pressing it runs the matching handler in actions.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        label = { Text(labelText) },
        trailingIcon = { Icon(imageVector = Icons.Default.Edit, contentDescription = null) },
        keyboardOptions = options,
        keyboardActions = actions,
        singleLine = true
    )
}

@Preview(showBackground = true)
@Composable
private fun InputFieldGroupPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isDark: Boolean
) {
    // The preview tool renders one copy for each isDark value the provider supplies.
    NaimTheme(isDark) {
        // Each remember holds a String state split into its value and setter, so typing in the
        // preview updates the field; onSubmit below does nothing.
        val (name, setName) = remember { mutableStateOf("name") }
        val (url, setUrl) = remember { mutableStateOf("url") }
        val (genre, setGenre) = remember { mutableStateOf("genre") }
        val (location, setLocation) = remember { mutableStateOf("location") }
        InputFieldGroup(
            name = name,
            onNameValueChange = setName,
            url = url,
            onUrlValueChange = setUrl,
            genre = genre,
            onGenreValueChange = setGenre,
            location = location,
            onLocationValueChange = setLocation,
            submitOnDone = true,
            onSubmit = { }
        )
    }
}

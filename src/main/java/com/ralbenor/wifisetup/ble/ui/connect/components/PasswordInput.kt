/*
 * Renders a single-line password field that asks for focus when it first enters composition and
 * lets the user switch between masked and plain text. The caller owns the text through value and
 * onValueChange. Only the visibility flag is held here, and remember keeps it across
 * recompositions. Pressing the keyboard's Done action clears focus through the given FocusManager
 * and then runs onDone. The preview wraps the field in the app theme for each value from the
 * light-mode parameter provider.
 */
package com.ralbenor.wifisetup.ble.ui.connect.components

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.wifisetup.R

@Composable
fun PasswordInput(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    onDone: () -> Unit = {},
    focusManager: FocusManager = LocalFocusManager.current
) {
    val focusRequester = remember { FocusRequester() }
    // Keyed on Unit, this effect runs once each time the field enters composition, so focus is
    // requested on first display and not on later recompositions.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    // Starts masked; each toggle recomposes the field with the other transformation and the
    // swapped icon.
    var passwordVisible by remember { mutableStateOf(false) }
    val keyboardOptions = KeyboardOptions.Default.copy(
        keyboardType = KeyboardType.Password,
        imeAction = ImeAction.Done,
    )
    // Focus is cleared first, so the caller's onDone runs after the field has lost focus.
    val keyboardActions = KeyboardActions(onDone = {
        focusManager.clearFocus()
        onDone()
    })

    // Only the displayed text is masked; onValueChange still receives the real characters.
    val visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation()
    // Starts from the default colors and changes only the unfocused outline to onSurfaceVariant.
    val colors = OutlinedTextFieldDefaults.colors().copy(
        unfocusedIndicatorColor = MaterialTheme.colorScheme.onSurfaceVariant
    )
    val trailingIcon = @Composable {
        // The icon and its description name the action a tap performs: while the text is visible
        // it offers hiding, otherwise showing.
        val (icon, iconDescription) = if (passwordVisible) {
            R.drawable.baseline_visibility_off_24 to stringResource(R.string.ui_str_ble_wifi_hide_password)
        } else {
            R.drawable.baseline_visibility_24 to stringResource(R.string.ui_str_ble_wifi_show_password)
        }
        IconButton(onClick = { passwordVisible = !passwordVisible }){
            Icon(
                painter = painterResource(icon),
                contentDescription = iconDescription
            )
        }
    }

    // The focusRequester is added to the caller's modifier rather than replacing it, so the focus
    // request above reaches this field.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(stringResource(R.string.ui_str_ble_wifi_password)) },
        trailingIcon = trailingIcon,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        maxLines = 1,
        colors = colors,
        modifier = modifier.focusRequester(focusRequester)
    )
}

@Preview
@Composable
private fun PasswordInputPreview(@PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean) {
    // An empty value and a no-op callback show the field's unfilled state, with only the label.
    NaimTheme(lightMode) {
        PasswordInput(
            value = "",
            onValueChange = {},
        )
    }
}

/*
 * Renders the wired automation settings as one top-aligned column: a preamp type radio dialog, an
 * RC5 modulation toggle shown only on request, and a preamp input radio dialog. All values come in
 * as parameters and every change goes back out through the callbacks, so the caller owns the
 * selection state and this composable keeps nothing but cached labels. Preamp options arrive as
 * string resource ids and are turned into text here, while input options arrive as ready-made
 * strings.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.automation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.ralbenor.settings.R
import com.ralbenor.settings.components.settings.RadioDialogSetting
import com.ralbenor.settings.components.settings.ToggleSetting
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun WiredSettingsContent(
	preampTypeOptions: List<Int>,
	selectedPreampType: Int,
	showRc5Modulation: Boolean,
	rc5ModulationEnabled: Boolean,
	inputOptions: List<String>,
	selectedInput: Int,
	onPreampTypeChange: (Int) -> Unit,
	onRc5ModulationChange: (Boolean) -> Unit,
	onInputChange: (Int) -> Unit,
) {
	// The context is read here so that the non-composable remember block below can look up strings
	// by id.
	val context = LocalContext.current
	// Resolve the preamp type string resources once per options list
	val preampTypeLabels =
		remember(preampTypeOptions) { preampTypeOptions.map { context.getString(it) } }
	Column(
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start,
	) {
		RadioDialogSetting(
			settingTitle = stringResource(R.string.ui_str_nstream_setup_system_automation_preamp_selector),
			selectedIndex = selectedPreampType,
			items = preampTypeLabels,
			onItemClick = onPreampTypeChange,
		)
		// When false, the toggle is left out of the column entirely rather than shown disabled.
		if (showRc5Modulation) {
			ToggleSetting(
				title = stringResource(R.string.ui_str_nstream_setup_system_automation_rc5_modulation),
				checked = rc5ModulationEnabled,
				onCheckedChange = onRc5ModulationChange,
			)
		}

		// Input names are used exactly as given, not looked up from resources, and this dialog
		// also receives the loading string as its placeholder.
		RadioDialogSetting(
			settingTitle = stringResource(R.string.ui_str_nstream_setup_system_automation_preamp_input_selector),
			selectedIndex = selectedInput,
			items = inputOptions,
			placeholder = stringResource(R.string.ui_focalui_about_loading),
			onItemClick = onInputChange,
		)
	}
}

/**
 * Preview with the RC5 toggle visible, the second preamp option selected and the first input
 * chosen; the provider's Boolean is passed on as systemIsLightTheme.
 */
@Preview
@Composable
private fun WiredSettingsContentPreview(
	@PreviewParameter(LightModePreviewParameterProvider::class)
	darkTheme: Boolean,
) {
	NaimTheme(systemIsLightTheme = darkTheme) {
		WiredSettingsContent(
			preampTypeOptions = listOf(
				R.string.ui_str_nstream_setup_system_automation_preamp_none,
				R.string.ui_str_nstream_setup_system_automation_preamp_type_positive,
				R.string.ui_str_nstream_setup_system_automation_preamp_type_negative,
				R.string.ui_str_nstream_setup_system_automation_preamp_type_uniti
			),
			selectedPreampType = 1,
			showRc5Modulation = true,
			rc5ModulationEnabled = true,
			inputOptions = listOf("Phono", "Optical 1", "Optical 2"),
			selectedInput = 0,
			onPreampTypeChange = { },
			onRc5ModulationChange = { },
			onInputChange = { },
		)
	}
}

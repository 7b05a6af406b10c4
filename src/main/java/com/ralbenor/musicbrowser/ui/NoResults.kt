/*
 * Shows a localized no-results message centered in whatever space its parent gives it.
 */
package com.ralbenor.musicbrowser.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.ralbenor.musicbrowser.R

@Composable
internal fun NoResults() {
	// fillMaxSize lets textAlign center the text horizontally, and wrapContentHeight then shrinks
	// the height to the text and centers it vertically.
	Text(
		text = stringResource(R.string.ui_str_nstream_browser_no_results),
		modifier = Modifier
			.fillMaxSize()
			.wrapContentHeight(),
		textAlign = TextAlign.Center,
	)
}

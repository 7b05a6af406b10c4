package com.ralbenor.certificate.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralbenor.shareduicompose.presentation.components.buttons.LargePrimaryButton
import com.ralbenor.strings.R

/** The certificate settings as key/value rows, with a button that closes the view. */
@Composable
fun CertificateDetails(settings: List<Pair<String, String>>, onDismiss: () -> Unit) {
    Column(Modifier.padding(16.dp)) {
        LazyColumn(Modifier.weight(1f, fill = false)) {
            items(settings) { (key, value) ->
                Column(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
                    Text(key, style = MaterialTheme.typography.titleSmall)
                    Text(value, style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
        LargePrimaryButton(textId = R.string.ui_str_nstream_general_ok, onClick = onDismiss)
    }
}

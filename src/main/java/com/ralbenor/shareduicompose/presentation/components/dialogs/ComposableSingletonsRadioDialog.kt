/*
 * Holds the composable content of a sample radio-option dialog and its preview. lambda-1 draws a
 * padded card with a title row showing a return arrow, two body texts, a three-option radio group
 * whose selection is kept in remembered state, and an on/off button bar. lambda-3 calls lambda-1
 * under a BoxScope receiver so that lambda-4 can hand it to PreviewBox as content. lambda-2 is a
 * separate row fragment: an "On" label followed by a top-aligned "Readable" text and a small info
 * icon.
 */
package com.ralbenor.shareduicompose.presentation.components.dialogs

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ralbenor.shareduicompose.R
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

/** Shared composable lambdas of the radio dialog and its preview. */
object `ComposableSingletons$RadioDialogKt` {
  internal val `lambda-1`: @Composable () -> Unit = {
    Card(modifier = Modifier.padding(16.dp)) {
      Column(modifier = Modifier.fillMaxWidth(), 
          horizontalAlignment = Alignment.CenterHorizontally) {
        TitleAndIcon(title = "3D Audio", showReturnArrow = true)
        Text(text = "Short body explanation", 
            modifier = Modifier.padding(14.dp, 0.dp),
            style = bodyMediumStyle())
        Spacer(modifier = Modifier.height(16.dp))
        Text(text = "Detailed body explanation", 
            modifier = Modifier.padding(14.dp, 0.dp),
            style = bodyMediumStyle())
        // Starts on "Example option 2"; remember keeps the value across recompositions, and the
        // callback below writes the tapped item back, so the group redraws with that item checked.
        var selectedValue by remember { mutableStateOf("Example option 2") }
        // Remembered so the same list instance is passed to RadioGroup on every recomposition.
        val options = remember { listOf("Example option 1","Example option 2", "Example option 3") }
        RadioGroup(items = options, selectedItem = selectedValue) {
          selectedValue = it
        }
        // The chosen option is received but not used.
        OnOffButtonBar {
          option -> 
        }
      }
    }
  }

  internal val `lambda-2`: @Composable RowScope.() -> Unit = {
    Text(text = "On") 
    Row(verticalAlignment = Alignment.Top) {
      Text(text = "Readable", style = bodyMediumStyle()) 
      // A null content description marks the 12 dp icon as decorative for accessibility services.
      Image(modifier = Modifier.padding(2.dp).size(12.dp), painter = painterResource(id =
              R.drawable.ic_info), contentDescription = null) 
    }
  }

  internal val `lambda-3`: @Composable BoxScope.() -> Unit = {
    `lambda-1`()
  }

  internal val `lambda-4`: @Composable () -> Unit = {
    PreviewBox(content = `lambda-3`) 
  }
}

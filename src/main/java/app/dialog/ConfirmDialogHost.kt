/*
 * Draws a fixed-size confirm card centered in the space it is given, with an optional title and
 * message above two buttons. ConfirmDialogHost.show is the public entry point, and it only
 * reorders its arguments into renderContent. renderContent lays out a text area that takes all the
 * height the button row leaves free. Each text block is skipped when it is empty, and the buttons
 * hand taps straight to the caller's callbacks; nothing here holds state.
 */
package app.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.DialogButton
import com.garvaren.ui.R

/**
 * Centered confirm card: optional title, message and two buttons side by side.
 */
@Composable
private fun renderContent(
    message: String,
    title: String?,
    confirmText: String,
    cancelText: String,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    // fillMaxSize with center alignment places the card in the middle of whatever space the host
    // provides.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // The card stays 330 by 170 dp whatever the text length. clip comes before background so
        // the fill follows the 10 dp rounded corners, and the padding applies inside that fill.
        Column(
            modifier = Modifier
                .width(330.dp)
                .height(170.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(cpColor(R.color.color_FAF9F4))
                .padding(horizontal = 15.dp, vertical = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // weight(1f) gives this box all the card height the button row does not use, and the
            // text block is centered inside it.
            Box(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // isNullOrEmpty covers both a null and an empty title. The 12 dp gap under the
                    // title is added only when a message follows, so a title-only card stays
                    // vertically centered.
                    if (!title.isNullOrEmpty()) {
                        Text(
                            text = title,
                            modifier = Modifier.fillMaxWidth().padding(bottom = if (message.isNotEmpty()) 12.dp else 0.dp),
                            color = cpColor(R.color.color_292A3B),
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                        )
                    }
                    // If both title and message are empty, the text area is blank but still takes
                    // its weighted height.
                    if (message.isNotEmpty()) {
                        Text(
                            text = message,
                            modifier = Modifier.fillMaxWidth(),
                            color = cpColor(R.color.color_292A3B),
                            fontSize = 16.sp,
                            textAlign = TextAlign.Center,
                            lineHeight = 24.sp,
                        )
                    }
                }
            }
            // Confirm comes first, on the left in left-to-right layouts, with a light fill. Cancel
            // comes second with a dark fill and white text, 15 dp apart.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(15.dp),
            ) {
                DialogButton(
                    text = confirmText,
                    textColor = R.color.color_292A3B,
                    backgroundColor = R.color.color_EFEEEA,
                    fontSize = 15f,
                    onClick = onConfirm,
                )
                DialogButton(
                    text = cancelText,
                    textColor = com.sjnet.R.color.white,
                    backgroundColor = R.color.color_292A3B,
                    fontSize = 17f,
                    onClick = onCancel,
                )
            }
        }
    }
}

/**
 * Entry for GDCommonConfirmDialog: draws the confirm card with the given texts and callbacks.
 */
object ConfirmDialogHost {
    /**
     * Parameters arrive as cancel then confirm. The call below passes them in renderContent's
     * confirm-then-cancel order, so positional callers must follow this signature, not
     * renderContent's.
     */
    @Composable
    fun show(
        content: String,
        title: String?,
        cancelText: String,
        confirmText: String,
        onCancel: () -> Unit,
        onConfirm: () -> Unit,
    ) {
        renderContent(content, title, confirmText, cancelText, onConfirm, onCancel)
    }
}

package app.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.compose.gdClickable
import com.garvaren.ui.R

/**
 * Top bar of a bottom-sheet dialog: the title image centred, a close icon at the end that calls
 * onClose.
 */
@Composable
fun DialogTitleBar(titleRes: Int, onClose: () -> Unit) {
    Box(modifier = Modifier.fillMaxWidth().height(56.dp)) {
        Image(
            painter = painterResource(titleRes),
            contentDescription = null,
            modifier = Modifier.align(Alignment.Center),
        )
        Image(
            painter = painterResource(R.drawable.close_icon),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 15.dp)
                .size(24.dp)
                .gdClickable(onClick = onClose),
        )
    }
}

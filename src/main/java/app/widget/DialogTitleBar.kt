package app.widget

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.bgBox
import app.compose.gdClickable
import com.garvaren.ui.R

/** Top bar of a bottom dialog: the title image in the middle and a close button at the end. */
@Composable
fun DialogTitleBar(@DrawableRes titleRes: Int, onClose: () -> Unit) {
    Box(Modifier.fillMaxWidth().height(58.dp)) {
        bgBox(Modifier.align(Alignment.Center), titleRes, width = 90, height = 28)
        bgBox(
            Modifier.align(Alignment.CenterEnd).padding(end = 15.dp).gdClickable { onClose() },
            R.drawable.close_icon,
            size = 25
        )
    }
}

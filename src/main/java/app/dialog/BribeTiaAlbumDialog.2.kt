package app.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.gdClickable
import app.compose.netOrFileImage
import app.compose.textProgress
import com.garvaren.domain.resp.BribeTiaAlbum
import com.garvaren.ui.R

@Composable
private fun AlbumGeneratingItem() {
    // Placeholder card while a photo is being generated. It uses the same 108x144 dp size and 15
    // dp corners as AlbumPhotoItem, so both kinds of item line up.
    Box(
        modifier = Modifier
            .size(108.dp, 144.dp)
            .clip(RoundedCornerShape(15.dp))
            .background(
                brush = Brush.linearGradient(
                    colors = listOf(
                        cpColor(R.color.color_FFF9BD),
                        cpColor(R.color.color_E8EDF8)
                    )
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        textProgress(stringResource(R.string.couple_photo_album_generating))
    }
}

@Composable
private fun AlbumPhotoItem(
    item: BribeTiaAlbum,
    onClick: () -> Unit,
) {
    // Falls back to the template image while no result image is available
    val imageUrl = item.resultImageUrl?.takeIf { it.isNotEmpty() } ?: item.templateImageUrl
    // An empty resultImageUrl counts as missing, just like null. The image is clipped to the same
    // rounded 108x144 dp frame as the placeholder.
    netOrFileImage(
        imagePath = imageUrl,
        modifier = Modifier
            .size(108.dp, 144.dp)
            .clip(RoundedCornerShape(15.dp))
            .gdClickable(onClick = onClick)
    )
}

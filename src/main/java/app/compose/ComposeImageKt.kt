/*
 * Shows an image from a string that may be a web address, a local path or empty, by hosting a
 * classic ImageView inside Compose. The factory builds the view once and applies scaleType only
 * then, while the update block runs again on recomposition and picks how to load url.
 */
package app.compose

import android.content.Context
import android.widget.ImageView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.bumptech.glide.Glide
import com.garvaren.manager.ImageLoader

@Composable
fun netOrFileImage(
    url: String?,
    modifier: Modifier = Modifier,
    scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP
) {
    AndroidView(
        factory = { ctx: Context ->
            ImageView(ctx).apply {
                this.scaleType = scaleType
            }
        },
        modifier = modifier,
        update = { imageView ->
            when {
                url.isNullOrEmpty() -> {
                    // 清空图片
                    imageView.setImageDrawable(null) // 清空图片
                }
                // 判断是否为网络图片
                url.startsWith("http://") || url.startsWith("https://") -> {
                    // 加载网络图片
                    ImageLoader.loadImageNoFade(imageView.context, url, imageView)
                }
                else -> {
                    // 使用 Glide 加载本地文件
                    Glide.with(imageView)
                        .load(url)
                        .centerCrop()
                        .into(imageView)
                }
            }
        }
    )
}

/*
 * Shows a bottom-anchored dialog, 520dp tall and full width, that lists the host activity's albums
 * in a three-column Compose grid. Three Compose state fields drive the content: a spinner, an
 * empty view, or the grid. The caller feeds results in through showAlbums or finishLoading, and
 * these only take effect while the dialog is showing and not yet dismissed. Pull-to-refresh sets
 * the refreshing flag and calls onRefresh. Tapping a finished album opens a PhotoPreviewDialog,
 * and only one preview is kept at a time. dismiss closes that preview and turns off all later
 * state updates.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import app.compose.GDEmptyView
import app.compose.GDPullRefreshLazyVerticalGrid
import app.compose.noTextProgress
import app.widget.DialogTitleBar
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.domain.resp.BribeTiaAlbum
import com.garvaren.ui.R
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import app.compose.gdClickable
import app.compose.netOrFileImage
import app.compose.textProgress

/**
 * 情侣写真相册弹窗，从底部弹出，用 Compose 展示相册列表。
 */
class BribeTiaAlbumDialog(
    private val hostActivity: FragmentActivity,
    private val onRefresh: () -> Unit,
) : Dialog(hostActivity) {

    /**
     * Compose-backed state, so assigning a new list recomposes the grid; it starts empty.
     */
    private var albums by mutableStateOf<List<BribeTiaAlbum>>(emptyList())
    /**
     * Starts true so the spinner shows from the first frame until showAlbums or finishLoading
     * clears it.
     */
    private var loading by mutableStateOf(true)
    private var refreshing by mutableStateOf(false)
    /**
     * A plain field, not Compose state: it is set false once in dismiss and never reset, so a
     * dismissed instance ignores every later update.
     */
    private var active = true
    private var photoDialog: PhotoPreviewDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(createComposeView())
        configureWindow()
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    private fun createComposeView(): ComposeView = ComposeView(hostActivity).apply {
        // Lifecycle events come from the host activity set below, so the composition is disposed
        // when that activity is destroyed.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        // Dialog 的窗口不会自动带上 ViewTree owner，需手动绑定宿主 Activity
        setViewTreeLifecycleOwner(hostActivity)
        setViewTreeViewModelStoreOwner(hostActivity)
        setViewTreeSavedStateRegistryOwner(hostActivity)
        setContent {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp))
                    .background(colorResource(R.color.color_FAF9F3)),
            ) {
                DialogTitleBar(R.drawable.couple_photo_top_txt2, ::dismiss)
                if (loading) {
                    noTextProgress(Modifier.fillMaxSize())
                } else if (albums.isEmpty()) {
                    GDEmptyView(
                        Modifier.align(Alignment.Center),
                        stringResource(R.string.couple_photo_album_empty),
                        R.drawable.empty_no_card,
                    )
                } else {
                    // The 71dp top padding keeps the grid below the title bar, which is drawn in
                    // the same Box.
                    GDPullRefreshLazyVerticalGrid(
                        refreshing,
                        {
                            // This guard stops a second onRefresh while a load is pending;
                            // refreshing stays true until showAlbums or finishLoading resets it.
                            if (!loading && !refreshing) {
                                refreshing = true
                                onRefresh()
                            }
                        },
                        GridCells.Fixed(3),
                        Modifier
                            .fillMaxSize()
                            .padding(start = 12.dp, top = 71.dp, end = 12.dp, bottom = 32.dp),
                    ) {
                        // Keying by id keeps item identity when the list is replaced; the lazy
                        // grid rejects duplicate ids.
                        items(albums, key = { it.id }) { album ->
                            if (album.processing) {
                                // Albums still processing get a placeholder with no click handler.
                                AlbumGeneratingItem()
                            } else {
                                AlbumPhotoItem(album) { showResultDialog(album) }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun runIfActive(block: () -> Unit) {
        // Calls made before show() or after dismissal are dropped silently, so a response that
        // arrives after the dialog closes changes nothing.
        if (active && isShowing) block()
    }

    @SuppressLint("UseKtx")
    private fun configureWindow() {
        // The transparent window background lets the clipped rounded top corners of the content
        // show.
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes = attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = SizeUtils.dp2px(520f)
                gravity = Gravity.BOTTOM
            }
        }
    }

    /**
     * The url prefers a non-empty result image, then a non-empty template image. For example,
     * result "" and template "x" gives "x". If both are null or empty, nothing opens.
     */
    private fun showResultDialog(album: BribeTiaAlbum) {
        if (!active || !isShowing || album.processing) return
        val url = album.resultImageUrl.takeIf { !it.isNullOrEmpty() }
            ?: album.templateImageUrl.takeIf { !it.isNullOrEmpty() }
            ?: return
        // The previous preview is closed before the new one is created, so at most one stays open.
        photoDialog?.dismiss()
        photoDialog = PhotoPreviewDialog(hostActivity).also {
            it.showPicture(url)
        }
    }

    /**
     * Replaces the whole list and clears both spinners in one step.
     */
    fun showAlbums(list: List<BribeTiaAlbum>) = runIfActive {
        albums = list
        loading = false
        refreshing = false
    }

    /**
     * Clears the spinners but leaves the current albums in place, for when no new list is
     * delivered.
     */
    fun finishLoading() = runIfActive {
        loading = false
        refreshing = false
    }

    override fun dismiss() {
        // Set first so that updates arriving during or after dismissal are ignored; the title
        // bar's close action also comes through here.
        active = false
        photoDialog?.dismiss()
        photoDialog = null
        super.dismiss()
    }
}

/**
 * Uses the same 108x144dp size and corner radius as AlbumPhotoItem so grid cells line up.
 */
@Composable
private fun AlbumGeneratingItem() {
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
    // Unlike showResultDialog, this passes the template url even when it is null or empty.
    netOrFileImage(
        url = imageUrl,
        modifier = Modifier
            .size(108.dp, 144.dp)
            .clip(RoundedCornerShape(15.dp))
            .gdClickable(onClick = onClick)
    )
}

package app.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.domain.resp.BribeTiaCompanionImage
import com.garvaren.domain.resp.BribeTiaHomeResp
import com.garvaren.domain.resp.defaultCompanionImage
import com.garvaren.domain.resp.defaultTemplateId
import bribetia.BribeTiaScreen
import toast.ToastUtil

class BribeTiaDialog(
    private val hostActivity: FragmentActivity,
    private val homeData: BribeTiaHomeResp,
    private val bannerTitle: String?,
    private val bannerSubtitle: String?,
    private val onPickUserPhoto: () -> Unit,
    private val onOpenAlbum: () -> Unit,
    private val onStartPhoto: (templateId: Int, companionId: Int, userPhotoUrl: String?) -> Unit
) : Dialog(hostActivity) {

    private var step by mutableStateOf(PhotoTemplateType.SELECT_TEMPLATE)
    /**
     * An empty stored URL counts as no photo, matching the isNullOrEmpty checks below.
     */
    private var userPhotoUrl by mutableStateOf<String?>(homeData.lastUserPhotoUrl?.ifEmpty { null })
    private var localPath by mutableStateOf<String?>(null)
    private var uploading by mutableStateOf(false)
    private var templateId by mutableStateOf(homeData.defaultTemplateId())
    private var selectedCompanion by mutableStateOf<BribeTiaCompanionImage?>(null)
    private var pendingCompanion by mutableStateOf<BribeTiaCompanionImage?>(null)
    private var companionPanelVisible by mutableStateOf(true)
    private var submitEnabled by mutableStateOf(false)
    private var refreshCount by mutableStateOf(0)

    // Cleared on dismiss so late callbacks no longer touch the state.
    private var active = true

    /**
     * An explicit choice wins; the default is only asked for when the list is non-empty, otherwise
     * null.
     */
    private fun resolveCompanion(): BribeTiaCompanionImage? =
        selectedCompanion ?: if (homeData.companionImages.isNotEmpty()) {
            homeData.defaultCompanionImage()
        } else {
            null
        }

    /**
     * The thumbnail is preferred and the full image is the fallback; empty strings count as
     * absent, and a null image gives null.
     */
    private fun pickImageUrl(image: BribeTiaCompanionImage?): String? =
        image?.thumbUrl?.takeIf { it.isNotEmpty() } ?: image?.imageUrl?.takeIf { it.isNotEmpty() }

    private fun hasCompanionUrl(): Boolean = pickImageUrl(selectedCompanion) != null

    private fun hasAnyPhoto(): Boolean =
        !localPath.isNullOrEmpty() || !userPhotoUrl.isNullOrEmpty()

    private fun showCompanionPicker() {
        // The panel opens only when the current selection has no usable image URL.
        companionPanelVisible = !hasCompanionUrl()
        // Seeded from the current or default companion so confirming without a tap still keeps a
        // choice.
        pendingCompanion = resolveCompanion()
        step = PhotoTemplateType.COMPANION
    }

    private fun confirmStep() {
        when (step) {
            PhotoTemplateType.COMPANION -> {
                // Confirming with nothing pending keeps the previous selection; pending is always
                // cleared so the next picker starts again from resolveCompanion.
                pendingCompanion?.let { selectedCompanion = it }
                pendingCompanion = null
                step = PhotoTemplateType.SELECT_TEMPLATE
                companionPanelVisible = false
                updateSubmitEnabled()
            }

            PhotoTemplateType.SELECT_TEMPLATE -> submit()

            else -> Unit
        }
    }

    private fun submit() {
        // Checks run in a fixed order: upload, own photo, companion, template; each failure shows
        // one toast and stops.
        if (uploading) {
            ToastUtil.show("照片上传中，请稍候")
            return
        }
        val photoUrl = userPhotoUrl
        if (photoUrl.isNullOrEmpty()) {
            ToastUtil.show("请先选择你的形象")
            onPickUserPhoto()
            return
        }
        val companion = selectedCompanion ?: run {
            ToastUtil.show("请选择恋陪形象")
            companionPanelVisible = true
            showCompanionPicker()
            return
        }
        if (!hasCompanionUrl()) {
            ToastUtil.show("请选择恋陪形象")
            companionPanelVisible = true
            showCompanionPicker()
            return
        }
        // Template ids of zero or below are treated as not chosen.
        if (templateId <= 0) {
            ToastUtil.show("请选择合照模板")
            return
        }
        onStartPhoto(templateId, companion.id, photoUrl)
    }

    private fun updateSubmitEnabled() {
        submitEnabled = hasCompanionUrl() && !hasAnyPhoto()
    }

    fun updateUserPhotoUrl(url: String) {
        if (!active) return
        // Callers may be on any thread, so every state write is posted to the UI thread; the outer
        // check only skips posting once dismissed.
        hostActivity.runOnUiThread {
            // Checked again because dismiss can run between posting and running this block.
            if (!active) return@runOnUiThread
            userPhotoUrl = url
            localPath = null
            uploading = false
            submitEnabled = false
            // Bumping the counter changes the key below and rebuilds the content.
            refreshCount += 1
        }
    }

    /**
     * A new local file drops the old URL and marks uploading until updateUserPhotoUrl or reset
     * arrives; submit refuses meanwhile.
     */
    fun updateLocalPath(localPath: String) {
        if (!active) return
        hostActivity.runOnUiThread {
            if (!active) return@runOnUiThread
            userPhotoUrl = null
            this@BribeTiaDialog.localPath = localPath
            uploading = true
            submitEnabled = false
            refreshCount += 1
        }
    }

    fun reset() {
        if (!active) return
        hostActivity.runOnUiThread {
            if (!active) return@runOnUiThread
            userPhotoUrl = null
            this@BribeTiaDialog.localPath = null
            uploading = false
            updateSubmitEnabled()
            refreshCount += 1
        }
    }

    @SuppressLint("UseKtx")
    private fun configureWindow() {
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp: WindowManager.LayoutParams = attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = SizeUtils.dp2px(520f)
            lp.gravity = Gravity.BOTTOM
            setAttributes(lp)
        }
    }

    private fun createComposeView(): ComposeView {
        return ComposeView(hostActivity).apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setViewTreeLifecycleOwner(
                hostActivity
            )
            setViewTreeViewModelStoreOwner(
                hostActivity
            )
            // The dialog window's views do not pick up the activity's saved-state owner, so it is
            // set on the view itself.
            setViewTreeSavedStateRegistryOwner(
                hostActivity
            )
            setContent {
                // Keyed on refreshCount so the content is rebuilt after each photo change.
                key(refreshCount) {
                    BribeTiaScreen(
                        homeData = homeData,
                        page = step,
                        userImageUrl = userPhotoUrl,
                        pickedUserImageUrl = localPath,
                        userUploading = uploading,
                        companionAvatarUrl = bannerSubtitle,
                        userAvatarUrl = bannerTitle,
                        selectedTemplateId = templateId,
                        companionImage = selectedCompanion,
                        pendingCompanionImage = pendingCompanion,
                        companionHighlighted = companionPanelVisible,
                        userHighlighted = submitEnabled,
                        onOpenAlbum = onOpenAlbum,
                        onPickUserPhoto = onPickUserPhoto,
                        onPickCompanionPhoto = ::showCompanionPicker,
                        onTemplateSelect = { templateId = it },
                        onCompanionPick = { pendingCompanion = it },
                        onBottomClick = ::confirmStep
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A window feature must be requested before content is set, so this stays ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(createComposeView())
        configureWindow()
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    override fun dismiss() {
        // Cleared before the real dismiss so any update already queued sees it false and leaves
        // the state alone.
        active = false
        super.dismiss()
    }
}

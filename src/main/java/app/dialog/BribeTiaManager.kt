/*
 * Shows the companion-photo dialogs for a FragmentActivity (compose, album, preview and picker)
 * and feeds CompanionViewModel LiveData into them. Constructing a manager deactivates the previous
 * one and makes it the static instance. Observers are registered once per activity and act only on
 * the current active instance. updateCompanion loads home data, and its arrival opens the compose
 * dialog, plus a preview 300 ms later when a composite URL is present. Picked photos are uploaded,
 * the result flows back to the compose dialog, and each consumed LiveData value is cleared in the
 * view model.
 */
package app.dialog

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.garvaren.domain.resp.BribeTiaHomeResp
import toast.ToastUtil
import app.viewmodel.CompanionViewModel

/**
 * 情侣相片弹窗管理器
 * 统一管理情侣相片、相册、相片展示和选图弹窗
 */
class BribeTiaManager(
    private val activity: FragmentActivity,
    lifecycleOwner: LifecycleOwner,
    private val viewModel: CompanionViewModel = ViewModelProvider(activity)[CompanionViewModel::class.java]
) {

    // 同一时间只允许一个实例生效，切页后旧实例需要自动失效
    companion object {

        private var instance: BribeTiaManager? = null
        /**
         * Activity whose observers are already registered; compared by identity so a second
         * manager on the same activity adds no duplicate observers.
         */
        private var pendingActivity: FragmentActivity? = null

        private fun observeViewModel(activity: FragmentActivity, viewModel: CompanionViewModel) {
            // 每个Activity只注册一次观察者
            if (pendingActivity === activity) return
            pendingActivity = activity
            // On destroy, both statics are cleared only if they still point at this activity, so a
            // newer activity's registration is left intact.
            activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    if (pendingActivity === activity) pendingActivity = null
                    if (instance?.activity === activity) instance = null
                }
            })
            // Every observer below looks up the current instance instead of capturing a manager,
            // so a later manager on the same activity is served by the observers registered first,
            // bound to the view model passed at that time.
            viewModel.toastMessage.observe(activity) { checkPath ->
                val manager = instance ?: return@observe
                if (!manager.active) return@observe
                if (!checkPath.isNullOrEmpty()) {
                    ToastUtil.show(checkPath)
                    // Cleared after display so the same text is not shown again when LiveData
                    // redelivers its last value.
                    viewModel.clearToast()
                }
            }
            viewModel.getBribeTiaHomeLive().observe(activity) { bribeTiaData ->
                val manager = instance ?: return@observe
                if (!manager.active) return@observe //切页后停止回调UI
                bribeTiaData ?: return@observe
                // A zero uid in the response keeps the uid already known, e.g. 42 set by
                // updateCompanion stays 42.
                if (bribeTiaData.companionUid != 0L) {
                    manager.companionUid = bribeTiaData.companionUid
                }
                //显示或更新情侣相片弹窗
                manager.showBribeTiaDialog(bribeTiaData)
                //有合成图时延迟展示
                bribeTiaData.bribeTiaUrl?.takeIf { it.isNotEmpty() }?.let { bribeTiaUrl ->
                    activity.window?.decorView?.postDelayed({
                        // Runs after 300 ms; applyTextFeedback rechecks instance and active
                        // because the manager may have been replaced during the delay.
                        applyTextFeedback(bribeTiaUrl)
                    }, 300)
                }
                //清除当前viewModel状态
                viewModel.clearBribeTiaHome()
            }
            viewModel.getUploadUrlLive().observe(activity) { uploadUrl ->
                val manager = instance ?: return@observe
                if (!manager.active) return@observe
                uploadUrl ?: return@observe
                // Upload results only reach the compose dialog; if it has been dismissed the URL
                // is still cleared and dropped.
                manager.bribeTiaDialog?.updateUserPhotoUrl(uploadUrl)
                viewModel.clearUploadUrl()
            }
            viewModel.getUploadFailedLive().observe(activity) { uploadFailed ->
                val manager = instance ?: return@observe
                if (!manager.active) return@observe
                if (uploadFailed != true) return@observe
                manager.bribeTiaDialog?.reset()
                viewModel.resetUploadFailure()
            }
            viewModel.getBribeTiaCreateLive().observe(activity) { createResult ->
                val manager = instance ?: return@observe
                if (!manager.active) return@observe
                createResult ?: return@observe
                //创建完成后清除状态
                viewModel.clearCreateResult()
            }
            viewModel.getAlbumsLive().observe(activity) { albums ->
                val manager = instance ?: return@observe
                if (!manager.active) return@observe
                albums ?: return@observe
                val dialog = manager.albumDialog ?: return@observe
                // While the album dialog is closed the albums are not cleared, so they remain in
                // the view model.
                if (!dialog.isShowing) return@observe
                dialog.showAlbums(albums)
                //数据消费完清空旧状态
                viewModel.clearAlbums()
            }
            viewModel.getAlbumsErrorLive().observe(activity) { hasError ->
                val manager = instance ?: return@observe
                if (!manager.active) return@observe
                if (hasError != true) return@observe
                val dialog = manager.albumDialog ?: return@observe
                if (!dialog.isShowing) return@observe
                dialog.finishLoading()
                viewModel.resetAlbumError()
            }
        }

        //展示情侣相片
        private fun applyTextFeedback(bribeTiaUrl: String) {
            val manager = instance ?: return
            if (!manager.active) return
            manager.showTextDialog(bribeTiaUrl)
        }
    }

    private var bribeTiaDialog: BribeTiaDialog? = null
    private var albumDialog: BribeTiaAlbumDialog? = null
    private var textDialog: PhotoPreviewDialog2? = null

    private var userAvatar: String? = null
    private var companionAvatar: String? = null
    private var companionUid: Long = 0L
    private var active = false

    /**
     * Synchronized on the class so deactivating the old instance and installing this one happen
     * together; the old manager's dialogs stay open but stop receiving callbacks.
     */
    init {
        synchronized(BribeTiaManager::class.java) {
            instance?.active = false
            instance = this
            active = true
            observeViewModel(activity, viewModel)
        }
    }

    //更新头像并加载情侣相片首页数据
    fun updateCompanion(companionUid: Long, userAvatar: String?, companionAvatar: String?) {
        // A zero uid is ignored entirely: avatars are not stored and nothing is loaded.
        if (companionUid == 0L) return
        this.companionUid = companionUid
        this.userAvatar = userAvatar
        this.companionAvatar = companionAvatar
        viewModel.loadBribeTiaHome(companionUid.toString(), null)
    }

    /**
     * 加载相册
     */
    private fun showAlbumDialog() {
        //如果旧的相册弹窗存在就先消失
        albumDialog?.dismiss()
        // onRefresh reads companionUid at call time, so it uses the latest uid, not the one when
        // the dialog opened.
        val album = BribeTiaAlbumDialog(
            hostActivity = activity,
            onRefresh = {
                val uid = companionUid
                if (uid != 0L) {
                    viewModel.loadAlbums(uid.toString())
                }
            }
        )
        album.setOnDismissListener { albumDialog = null }
        album.show()
        val uid = companionUid
        // Stored after show(); the albums observer delivers data only while this reference is set
        // and the dialog is showing.
        albumDialog = album
        //查询出用户的相册放进去
        if (uid != 0L) {
            viewModel.loadAlbums(uid.toString())
        }
    }

    /**
     * 显示情侣相片合成弹窗
     */
    private fun showBribeTiaDialog(bribeTiaData: BribeTiaHomeResp) {
        // Each home response replaces the compose dialog with a fresh one built from that data,
        // passing companionAvatar as bannerTitle and userAvatar as bannerSubtitle.
        bribeTiaDialog?.dismiss()
        // Applying uses the manager's companionUid, which keeps a known uid when the response has zero.
        val dialog = BribeTiaDialog(
            hostActivity = activity,
            homeData = bribeTiaData,
            bannerTitle = companionAvatar,
            bannerSubtitle = userAvatar,
            onPickUserPhoto = { showImagePicker() },
            onOpenAlbum = { showAlbumDialog() },
            onStartPhoto = { selectedBgImage, selectedBorderImage, userPhotoUrl ->
                viewModel.createBribeTia(
                    selectedBgImage,
                    selectedBorderImage,
                    userPhotoUrl,
                    companionUid
                )
            }
        )
        dialog.setOnDismissListener { bribeTiaDialog = null }
        dialog.show()
        bribeTiaDialog = dialog
    }

    /**
     * 显示情侣相片展示弹窗
     */
    private fun showTextDialog(bribeTiaUrl: String) {
        textDialog?.dismiss()
        val dialog = PhotoPreviewDialog2(activity, bribeTiaUrl)
        dialog.setOnDismissListener { textDialog = null }
        dialog.show()
        textDialog = dialog
    }

    /**
     * 加载拍照图片
     */
    private fun showImagePicker() {
        // The picker is not kept; a selected path is shown in the compose dialog at once and
        // uploaded, with the URL arriving later through the upload observer.
        PhotoPickDialog(
            hostActivity = activity,
            onPhotoSelected = {
                bribeTiaDialog?.updateLocalPath(it)
                //上传选择的图片
                viewModel.uploadDigitalImage(it)
            }
        ).show()
    }
}

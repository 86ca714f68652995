package app.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.domain.resp.GiftRecordItem
import com.garvaren.domain.resp.GiftRecordListResp

/**
 * Paged list of gift records. The caller loads pages through onRefresh and onLoadMore, then
 * answers with updateRecords, or with resetLoadingState on failure.
 */
class GiftRecordDialog(
    private val hostActivity: FragmentActivity,
    private val onRefresh: () -> Unit,
    private val onLoadMore: () -> Unit
) : Dialog(hostActivity) {

    private var active = true

    private val records = mutableStateOf<List<GiftRecordItem>>(emptyList())
    /**
     * True until the first response, so pull-to-refresh is ignored while the initial load runs.
     */
    private val loading = mutableStateOf(true)
    private val refreshing = mutableStateOf(false)
    private val loadingMore = mutableStateOf(false)
    /**
     * False until a response says otherwise, so load-more is ignored before the first page
     * arrives.
     */
    private val hasMore = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(
            createComposeView()
        )
        setupWindow()
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    fun updateRecords(data: GiftRecordListResp, isRefresh: Boolean) {
        runIfActive {
            // A refresh replaces the list, and any other page is appended. For example, 20 shown
            // plus 20 new gives 40.
            records.value = if (isRefresh) data.records else records.value + data.records
            hasMore.value = data.hasMore
            loading.value = false
            refreshing.value = false
            // Any response clears all three flags, whichever request it answers.
            loadingMore.value = false
        }
    }

    override fun dismiss() {
        active = false
        super.dismiss()
    }

    /**
     * Stops all spinners, so the next refresh or load-more is accepted again.
     */
    fun resetLoadingState() {
        runIfActive {
            loading.value = false
            refreshing.value = false
            loadingMore.value = false
        }
    }

    private fun runIfActive(action: () -> Unit) {
        // Because isShowing is checked too, updates are also dropped while the dialog is not
        // showing.
        if (!active || !isShowing) return
        action()
    }

    @SuppressLint("UseKtx")
    private fun setupWindow() {
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val attrs = attributes
            attrs.width = WindowManager.LayoutParams.MATCH_PARENT
            attrs.height = SizeUtils.dp2px(400f)
            attrs.gravity = Gravity.BOTTOM
            attributes = attrs
        }
    }

    private fun createComposeView(): ComposeView {
        return ComposeView(hostActivity).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            setViewTreeLifecycleOwner(hostActivity)
            setViewTreeViewModelStoreOwner(hostActivity)
            setViewTreeSavedStateRegistryOwner(hostActivity)
            setContent {
                GiftRecordDialogContent(
                    records = records.value,
                    loading = loading.value,
                    refreshing = refreshing.value,
                    loadingMore = loadingMore.value,
                    hasMore = hasMore.value,
                    onRefresh = {
                        if (!loading.value && !refreshing.value) {
                            // Set before calling out, so a second gesture during the request is
                            // dropped.
                            refreshing.value = true
                            onRefresh()
                        }
                    },
                    onLoadMore = {
                        if (!loadingMore.value && hasMore.value) {
                            // Set first, so repeated end-of-list triggers start only one request.
                            loadingMore.value = true
                            onLoadMore()
                        }
                    }
                )
            }
        }
    }
}

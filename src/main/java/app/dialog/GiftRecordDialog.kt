/*
 * Shows a 400dp bottom sheet listing gift records, with pull-to-refresh and paging. The host
 * supplies pages through updateRecords and clears a failed request with resetLoadingState. Records
 * and four loading flags live in Compose state that the content reads. The content's gestures
 * raise a flag before calling onRefresh or onLoadMore, and only those two host calls lower it, so
 * a request the host never answers blocks further requests of the same kind.
 */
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
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.GDEmptyView
import app.compose.GDPullRefreshBox
import app.compose.noTextProgress
import com.garvaren.ui.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * onRefresh asks the host for the first page again and onLoadMore asks for the next one; the host
 * answers both through updateRecords.
 */
class GiftRecordDialog(
    private val hostActivity: FragmentActivity,
    private val onRefresh: () -> Unit,
    private val onLoadMore: () -> Unit
) : Dialog(hostActivity) {

    /**
     * Cleared by dismiss and never set back, so a dismissed instance ignores every later update.
     */
    private var active = true

    private val records = mutableStateOf<List<GiftRecordItem>>(emptyList())
    /**
     * Starts true, so the spinner shows until the first updateRecords or resetLoadingState.
     */
    private val loading = mutableStateOf(true)
    private val refreshing = mutableStateOf(false)
    private val loadingMore = mutableStateOf(false)
    /**
     * Starts false, and the load-more guard needs it true, so paging starts only after a page that
     * reports hasMore.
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
            // A refresh replaces the list; otherwise the page is appended, so 20 shown records
            // plus a 20-record page give 40. Record ids must stay unique across pages because the
            // LazyColumn uses them as keys.
            records.value = if (isRefresh) data.records else records.value + data.records
            hasMore.value = data.hasMore
            // Each response clears all three flags, whichever request it answers.
            loading.value = false
            refreshing.value = false
            loadingMore.value = false
        }
    }

    override fun dismiss() {
        active = false
        super.dismiss()
    }

    /**
     * For failed requests: clears the flags without touching the records, so the guards allow
     * another try.
     */
    fun resetLoadingState() {
        runIfActive {
            loading.value = false
            refreshing.value = false
            loadingMore.value = false
        }
    }

    private fun runIfActive(action: () -> Unit) {
        // Also requires isShowing, so results that arrive before show or after the window is
        // hidden are dropped.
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
                            // Raised before the callback, so a second pull during the same request
                            // is ignored. A pull is also ignored while the first load is still
                            // running.
                            refreshing.value = true
                            onRefresh()
                        }
                    },
                    onLoadMore = {
                        if (!loadingMore.value && hasMore.value) {
                            // Only one next-page request runs at a time, and none is made once the
                            // last page reported hasMore as false.
                            loadingMore.value = true
                            onLoadMore()
                        }
                    }
                )
            }
        }
    }
}

/**
 * Gift record sheet: a spinner for the first load, an empty view, or the pull-to-refresh list.
 * Pulling up at the end of the list asks for the next page while hasMore is true.
 */
@Composable
private fun GiftRecordDialogContent(
    records: List<GiftRecordItem>,
    loading: Boolean,
    refreshing: Boolean,
    loadingMore: Boolean,
    hasMore: Boolean,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp))
            .background(cpColor(R.color.color_FAF9F3)),
    ) {
        Text(
            text = stringResource(R.string.gift_record_title),
            modifier = Modifier.fillMaxWidth().padding(vertical = 18.dp),
            color = cpColor(R.color.color_292A3B),
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            textAlign = androidx.compose.ui.text.style.TextAlign.Center,
        )
        Box(modifier = Modifier.fillMaxSize()) {
            // Order matters: the spinner wins over everything, and an empty list shows the empty
            // view in place of the refreshable list.
            when {
                loading -> noTextProgress(Modifier.fillMaxSize())
                records.isEmpty() -> GDEmptyView(
                    Modifier.align(Alignment.Center),
                    stringResource(R.string.gift_record_empty),
                    R.drawable.empty_no_card,
                )
                else -> GDPullRefreshBox(
                    refreshing = refreshing,
                    onRefresh = onRefresh,
                    modifier = Modifier.fillMaxSize(),
                    loadMoreEnabled = true,
                    showFooter = loadingMore,
                    noMoreData = !hasMore,
                    onLoadMore = onLoadMore,
                ) { contentModifier ->
                    LazyColumn(
                        modifier = contentModifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        items(records, key = { it.id }) { item ->
                            GiftRecordRow(item)
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun GiftRecordRow(item: GiftRecordItem) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            // Gift name, empty when null, followed by x and the count.
            Text(
                text = "${item.giftName.orEmpty()} x${item.giftCount}",
                color = cpColor(R.color.color_292A3B),
                fontSize = 15.sp,
            )
            // createTime is read as epoch milliseconds and formatted as year.month.day hour:minute
            // in the default locale and time zone. A new formatter is built for each row.
            Text(
                text = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(Date(item.createTime)),
                color = cpColor(R.color.color_8A8B90),
                fontSize = 12.sp,
            )
        }
        // The intimacy value is shown with a leading plus sign.
        Text(text = "+${item.intimacyValue}", color = cpColor(R.color.color_292A3B), fontSize = 14.sp)
    }
}

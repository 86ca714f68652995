/*
 * Wraps Compose content in a native SmartRefreshLayout to add pull-to-refresh and load-more, and
 * also supplies an empty-state view and a helper that builds an activity-bound ComposeView.
 * GDPullRefreshBox creates the native layout and an inner ComposeView once, in the AndroidView
 * factory, and keeps both in remembered state. From then on, keyed effects and the update block
 * push the caller's current flags into that layout. The inner ComposeView draws the caller's
 * content with a nested-scroll interop modifier, so Compose scrolling drives the native pull
 * gestures. GDPullRefreshLazyVerticalGrid builds on the box and allows refresh only while its grid
 * sits at the very top.
 */
package app.compose

import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSavedStateRegistryOwner
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.garvaren.ui.R
import com.garvaren.ui.view.DefaultPullToRefreshHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener

/**
 * Centered column showing a 160dp image with the text 10dp below it; the image has no content
 * description, so accessibility services skip it.
 */
@Composable
fun GDEmptyView(
    modifier: Modifier = Modifier,
    text: String,
    @DrawableRes iconId: Int
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Image(
            modifier = Modifier.size(160.dp),
            painter = painterResource(id = iconId),
            contentDescription = null
        )
        Text(
            modifier = Modifier.padding(top = 10.dp),
            text = text,
            fontSize = 15.sp,
            color = colorResource(id = R.color.color_292A3B)
        )
    }
}

/**
 * Hosts caller content inside a SmartRefreshLayout. The caller must apply the modifier passed to
 * content to its scrollable, or nested scroll never reaches the layout. A footer is created only
 * if loadMoreEnabled is true when the view is first built; later changes only show or hide an
 * existing footer.
 */
@Composable
fun GDPullRefreshBox(
    refreshing: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    refreshEnabled: Boolean = true,
    loadMoreEnabled: Boolean = false,
    showFooter: Boolean = false,
    noMoreData: Boolean = true,
    onLoadMore: () -> Unit = {},
    content: @Composable (Modifier) -> Unit
) {
    // Null until the factory runs; an effect that runs before then finds null and does nothing.
    val smartRefreshLayout = remember { mutableStateOf<SmartRefreshLayout?>(null) }
    val hostComposeView = remember { mutableStateOf<ComposeView?>(null) }

    // Listeners are registered once in the factory, so they read these holders to always call the
    // latest lambdas without rebuilding the view.
    val currentOnRefresh by rememberUpdatedState(onRefresh)
    val currentOnLoadMore by rememberUpdatedState(onLoadMore)
    val currentContent by rememberUpdatedState(content)
    // Taken from the hosting composition so the inner ComposeView can be given the same owners in
    // update.
    val lifecycleOwner = LocalLifecycleOwner.current
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
    val savedStateRegistryOwner = LocalSavedStateRegistryOwner.current

    // Only the switch to false acts: it ends any running refresh at once, marked as not successful
    // and not out of data. A true value does nothing here, because the refreshing state starts
    // from the user's pull.
    LaunchedEffect(refreshing) {
        if (!refreshing) {
            smartRefreshLayout.value?.finishRefresh(0, false, false)
        }
    }

    // Disabling also hides the header and ends a running refresh, so a half-pulled header cannot
    // stay on screen.
    LaunchedEffect(refreshEnabled) {
        smartRefreshLayout.value?.apply {
            setEnableRefresh(refreshEnabled)
            if (!refreshEnabled) {
                refreshHeader?.view?.visibility = View.INVISIBLE
                finishRefresh(0, false, false)
            }
        }
    }

    // Acts only when showFooter is false. For example, loadMoreEnabled true with noMoreData false
    // calls finishLoadMore(); every other combination calls finishLoadMoreWithNoMoreData().
    LaunchedEffect(showFooter, noMoreData, loadMoreEnabled) {
        smartRefreshLayout.value?.apply {
            if (!showFooter) {
                if (loadMoreEnabled) {
                    if (!noMoreData) {
                        finishLoadMore()
                    } else {
                        finishLoadMoreWithNoMoreData()
                    }
                } else {
                    finishLoadMoreWithNoMoreData()
                }
            }
        }
    }

    // The factory runs once per view; update runs again whenever the state it reads changes.
    AndroidView(
        modifier = modifier,
        factory = { context ->
            SmartRefreshLayout(context).apply {
                setClipChildren(true)
                setClipToPadding(false)
                setRefreshHeader(DefaultPullToRefreshHeader(context))
                // The footer exists only if this is true at creation.
                if (loadMoreEnabled) {
                    setRefreshFooter(
                        ClassicsFooter(context).setDrawableSize(20f)
                    )
                }
                // Transparent primary colors keep the header and footer backgrounds from covering
                // the content.
                setPrimaryColors(ContextCompat.getColor(context, R.color.transparent))
                setEnableRefresh(true)
                setEnableNestedScroll(true)
                setEnablePureScrollMode(false)

                setEnableLoadMore(loadMoreEnabled)
                setEnableLoadMoreWhenContentNotFull(
                    loadMoreEnabled
                )

                // Going through the updated-state holders keeps these callbacks current across
                // recompositions.
                setOnRefreshListener {
                    currentOnRefresh.invoke()
                }
                setOnLoadMoreListener {
                    currentOnLoadMore.invoke()
                }
                // Hides the header whenever the layout returns to RefreshState.None.
                setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
                    override fun onStateChanged(
                        refreshLayout: RefreshLayout,
                        oldState: RefreshState,
                        newState: RefreshState
                    ) {
                        // The header is only shown while a refresh gesture or animation is running.
                        refreshLayout.refreshHeader?.view?.visibility =
                            if (newState == RefreshState.None) View.INVISIBLE else View.VISIBLE
                    }
                })

                // Acts as the layout's content view. Its composition is disposed when the
                // view-tree lifecycle is destroyed, which relies on the lifecycle owner set in
                // update.
                val composeView = ComposeView(context).apply {
                    setClipChildren(true)
                    setClipToPadding(false)
                    setViewCompositionStrategy(
                        ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                    )
                }

                addView(
                    composeView, ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )

                // Publishing both views lets the effects and the update block reach them.
                smartRefreshLayout.value = this
                hostComposeView.value = composeView

                // Deferred until after the first layout pass, then hides the header and clears any
                // refresh state left from setup.
                post {
                    refreshHeader?.view?.visibility = View.INVISIBLE
                    finishRefresh(0, false, false)
                }
            }
        },
        update = { view ->
            view.setEnableRefresh(refreshEnabled)
            view.setEnableLoadMore(loadMoreEnabled)
            view.setEnableLoadMoreWhenContentNotFull(loadMoreEnabled)
            view.setEnableFooterFollowWhenNoMoreData(loadMoreEnabled && !noMoreData)
            view.refreshFooter?.view?.visibility =
                if (loadMoreEnabled) View.VISIBLE else View.GONE

            if (!refreshEnabled) {
                // Repeats the effect's cleanup on every update while refresh is disabled.
                view.refreshHeader?.view?.visibility = View.INVISIBLE
                view.finishRefresh(0, false, false)
            }

            hostComposeView.value?.let { composeView ->
                // The embedded ComposeView takes the owners of the hosting composition.
                composeView.setViewTreeLifecycleOwner(lifecycleOwner)
                // The inner ComposeView gets the view-model and saved-state owners of the hosting
                // composition as well.
                composeView.setViewTreeViewModelStoreOwner(viewModelStoreOwner)
                composeView.setViewTreeSavedStateRegistryOwner(savedStateRegistryOwner)

                // Calling setContent on each update replaces the composition content, and
                // currentContent supplies the latest lambda.
                composeView.setContent {
                    // Connects Compose scrolling to the native nested-scroll parent, which lets
                    // the layout see over-scroll at the top.
                    val pullRefreshModifier = Modifier
                        .nestedScroll(rememberNestedScrollInteropConnection())
                    currentContent(pullRefreshModifier)
                }
            }
        }
    )
}

/**
 * Lazy grid with pull-to-refresh. noMoreData is not passed on, so the box's default of true
 * applies.
 */
@Composable
fun GDPullRefreshLazyVerticalGrid(
    refreshing: Boolean,
    onRefresh: () -> Unit,
    columns: GridCells,
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.spacedBy(8.dp),
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(8.dp),
    refreshEnabled: Boolean = true,
    loadMoreEnabled: Boolean = false,
    showFooter: Boolean = true,
    onLoadMore: () -> Unit = {},
    content: LazyGridScope.() -> Unit
) {
    // The grid state is kept here so isTop can read its scroll position.
    val gridState = rememberLazyGridState()
    // Pull-to-refresh is only allowed while the grid is scrolled to the very top.
    val isTop by remember {
        derivedStateOf {
            // For example, index 0 with offset 0 gives true, while index 0 with offset 5 or index
            // 1 with offset 0 gives false.
            gridState.firstVisibleItemIndex == 0 && gridState.firstVisibleItemScrollOffset == 0
        }
    }

    // When isTop flips, the refreshEnabled passed down changes, which re-runs the box's effect and
    // update to turn refresh on or off.
    GDPullRefreshBox(
        modifier = modifier,
        refreshing = refreshing,
        onRefresh = onRefresh,
        refreshEnabled = refreshEnabled && isTop,
        loadMoreEnabled = loadMoreEnabled,
        showFooter = showFooter,
        onLoadMore = onLoadMore
    ) { contentModifier ->
        LazyVerticalGrid(
            columns = columns,
            modifier = contentModifier.fillMaxSize(),
            state = gridState,
            verticalArrangement = verticalArrangement,
            horizontalArrangement = horizontalArrangement,
            content = content
        )
    }
}

/**
 * Builds a ComposeView outside any Compose hierarchy, bound to the activity's lifecycle,
 * view-model and saved-state owners.
 */
fun createComposeView(
    activity: FragmentActivity,
    content: @Composable () -> Unit
): ComposeView = ComposeView(activity).apply {
    // The composition is disposed when the view is detached from its window.
    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
    // Setting the owners directly means the view does not depend on finding them in a parent view
    // tree.
    setViewTreeLifecycleOwner(activity)
    setViewTreeViewModelStoreOwner(activity)
    setViewTreeSavedStateRegistryOwner(activity)
    setContent(content)
}

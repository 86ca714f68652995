/*
 * Shows the user's houses and the houses for sale as two pages of a ViewPager2, filled from the
 * view model's houseInfo. onCreate sets up the window, pages and listeners, binds any cached house
 * info, asks for fresh data, and subscribes to LiveData and to the toast flow. Each subscription
 * is recorded in observerRemovals and removed in dismiss, and onStart subscribes again when that
 * list is empty. Adapter callbacks pass actions to the view model or open child dialogs. Observers
 * react to the results by sending UnityPlayer messages to "Planet(Clone)", reloading house info
 * and clearing the value they used. The side buttons follow the selected house and stay hidden
 * while a DecorPanelDialog or HouseDecorDialog is open.
 */
package app.house

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.binding.DialogHouseBinding
import app.dialog.BribeTiaManager
import app.ui.adapter.BuyHouseAdapter
import app.ui.adapter.MyHouseAdapter
import app.util.AppHelper
import app.util.UserPrefs
import app.viewmodel.PlanetHouseViewModel
import com.google.gson.Gson
import com.garvaren.domain.resp.HouseInfoResp
import com.garvaren.domain.resp.MyHouseEntity
import com.garvaren.ui.R
import com.unity3d.player.UnityPlayer
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.binding.HousePhotoAlbumDialogBinding
import app.ui.adapter.HouseBoardImageAdapter
import com.garvaren.domain.resp.HouseDisplayBoardImage

/**
 * 我的房屋/买房 Dialog
 */
class HouseDialog(
    context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: PlanetHouseViewModel,
    private val targetUid: String,
    private var pendingHouseId: String?
) : Dialog(context) {

    /**
     * Inflated in onCreate, so any method that touches the views must not run before the dialog is
     * first shown.
     */
    private lateinit var binding: DialogHouseBinding
    private lateinit var myHouseAdapter: MyHouseAdapter
    private lateinit var buyHouseAdapter: BuyHouseAdapter

    // 内部 RecyclerView 视图
    private lateinit var rcMyHouse: RecyclerView
    private lateinit var rcBuyHouse: RecyclerView
    /**
     * The photo-album panel that is open now, or null. The board-image, no-album and board-set
     * observers write into it, and its dismiss listener clears it.
     */
    private var detailDialog: DecorPanelDialog? = null
    /**
     * Stays null unless lifecycleOwner is a Fragment. In that case the panel's couple-photo entry
     * makes no updateCompanion call.
     */
    private var companionBridge: BribeTiaManager? = null
    /**
     * Runs in the owner's lifecycleScope, not the dialog's, so it outlives a dismissed dialog
     * unless dismiss cancels it.
     */
    private var toastJob: Job? = null
    /**
     * Holds one removal lambda for each subscription made through observe. onStart treats an empty
     * list as "no observers registered".
     */
    private val observerRemovals = mutableListOf<() -> Unit>()

    /**
     * Assigned in onCreate before setupRecyclerViews, whose last step binds click listeners to
     * these views.
     */
    private lateinit var sideActionButtons: HouseViews

    init {
        setCanceledOnTouchOutside(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogHouseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        sideActionButtons = HouseViews.bind(binding.rootLayout)
        // requireActivity throws if the Fragment owner is not attached when the dialog is created.
        companionBridge = lifecycleActivity?.let { BribeTiaManager(it,lifecycleOwner) }

        // The order matters. setupRecyclerViews creates the adapters and rcMyHouse that
        // bindHouseInfo uses. loadHouseInfo can call bindHouseInfo at once, before any observer
        // exists.
        setupWindow()
        setupRecyclerViews()
        loadHouseInfo()
        observeViewModel()
        observeToastEvent()
    }

    override fun onStart() {
        super.onStart()
        // On the first show, onCreate has already filled the list, so this adds no duplicate
        // observers. After a dismiss has emptied the list, a later show registers them again. The
        // toast collector is not restarted here.
        if (observerRemovals.isEmpty()) observeViewModel()
    }

    override fun dismiss() {
        // Stops the toast collector and detaches every observer before the window closes, so no
        // late result binds into a dismissed dialog.
        toastJob?.cancel()
        toastJob = null
        observerRemovals.forEach { it() }
        observerRemovals.clear()
        super.dismiss()
    }

    /**
     * Registers against the outer lifecycleOwner, which can outlive this dialog. Keeping the
     * removal lambda lets dismiss detach the observer early.
     */
    private fun <T> observe(liveData: LiveData<T>, observer: Observer<T>) {
        liveData.observe(lifecycleOwner, observer)
        observerRemovals += { liveData.removeObserver(observer) }
    }

    private fun observeToastEvent() {
        toastJob?.cancel()
        // A message that arrives while the dialog is hidden, or an empty one, is dropped without
        // being shown.
        toastJob =         lifecycleOwner.lifecycleScope.launch {
            viewModel.toastFlow.collect { message ->
                if (isShowing && message.isNotEmpty()) {
                    AppHelper.showToast(message)
                }
            }
        }
    }

    private fun refreshEmptyState() {
        // Shows the side buttons for the house whose id the adapter has selected. If nothing is
        // selected, or that id is missing from the current houseInfo, it hides them.
        val currentHouse = findSelectedHouse()
        if (currentHouse != null) {
            showSideButtons(currentHouse)
        } else {
            hideSideButtons()
        }
    }

    private fun bindHouseInfo(info: HouseInfoResp) {
        // The format arguments are placed, total and owned counts, in that order.
        binding.tvOccupancy.text = String.format(
            context.getString(R.string.house_top_occupancy),
            info.placedCount, info.totalPlaceableCount, info.ownedHouseCount
        )

        val myHouses = info.myHouses
        if (myHouses != null) {
            // The pending id is used once, and only when the response has a myHouses list. It is
            // set as the selection before setItems, so the new rows draw with it, and then set to
            // null. toLong throws on non-numeric text.
            pendingHouseId?.let {
                val houseId = it.toLong()
                myHouseAdapter.setSelectedUserHouseId(houseId)
                notifyUnityMushroom(houseId)
                pendingHouseId = null
            }
            myHouseAdapter.setItems(myHouses)
            // Posted so the scroll runs after the RecyclerView has handled the new items.
            rcMyHouse.post {scrollMyHouseToTop() }
        }
        val buyHouses = info.buyHouses
        if (buyHouses != null) {
            buyHouseAdapter.setItems(buyHouses)
            rcBuyHouse.post{scrollBuyHouseToTop()}
        }
        // With a null or empty house list, the pager jumps to the buy page (index 1). The side
        // buttons stay hidden because no house can be selected.
        if (myHouses == null || myHouses.isEmpty()) {
            binding.vpHouse.currentItem = 1
            hideSideButtons()
        } else {
            refreshEmptyState()
        }
    }

    private fun scrollMyHouseToTop(){
        rcMyHouse.scrollToPosition(0)
    }

    private fun scrollBuyHouseToTop(){
        rcBuyHouse.scrollToPosition(0)
    }

    /**
     * Null when the owner is not a Fragment. It throws when the Fragment has no activity.
     */
    private val lifecycleActivity: FragmentActivity? get() =
        (lifecycleOwner as? Fragment)?.requireActivity()

    @SuppressLint("UseKtx")
    private fun setupWindow() {
        // Makes the dialog fill the screen from the bottom with a transparent background. Dimming
        // is off both through dimAmount 0 and by clearing FLAG_DIM_BEHIND.
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            params.gravity = Gravity.BOTTOM
            params.dimAmount = 0f
            attributes = params
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    private fun showHouseDetailDialog(houseEntity: MyHouseEntity) {
        // Closes any earlier panel so that detailDialog always points to the one on screen.
        detailDialog?.dismiss()
        val d = DecorPanelDialog(
            context = context,
            viewModel = viewModel,
            currentUserUid = targetUid,
            myHouseEntity = houseEntity,
            onHouseInfoRefresh = {
                val userInfo = UserPrefs.getLoginInfo()
                companionBridge?.updateCompanion(
                    companionUid = houseEntity.companionUid,
                    companionAvatar = houseEntity.companionAvatar,
                    userAvatar = userInfo.avatar
                )
            }
        )
        d.setOnDismissListener { onDetailDialogDismissed(it) }
        // show comes first: its first call runs the panel's onCreate, which inflates the binding
        // that loadData uses. Albums requested below come back through the displayBoardImages and
        // hasNoAlbums observers.
        d.show()
        detailDialog = d
        d.loadData()

        // 请求 coupleAlbum 数据
        viewModel.fetchBribeTiaAlbums(
            uid = targetUid,
            coupleId = houseEntity.companionUid,
            userHouseId = houseEntity.userHouseId
        )
        hideSideButtons() // 显示详情弹窗时隐藏侧边按钮
    }

    /**
     * Clearing the reference stops later album results from reaching a closed panel.
     */
    private fun onDetailDialogDismissed(dialog: DialogInterface) {
        detailDialog = null
        refreshEmptyState() // 关闭详情，恢复主界面侧边按钮
    }

    private fun notifyUnityMushroom(userHouseId: Long) {
        // UnitySendMessage only carries strings, so the id is sent as decimal text. For example,
        // 42L becomes "42".
        UnityPlayer.UnitySendMessage("Planet(Clone)", "ChangeViewToMushroomBuilding", userHouseId.toString())
    }

    private fun onMyHouseTabClick(v: View) {
        binding.vpHouse.currentItem = 0
    }

    private fun onBuyHouseTabClick(v: View) {
        binding.vpHouse.currentItem = 1
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    /**
     * Position 0 styles the "my houses" tab as selected. Any other position selects the buy tab.
     * It is called from the page callback, so both tab taps and code that sets currentItem restyle
     * the tabs.
     */
    private fun updateTabStyle(position: Int) {
        val colorSelected = context.resources.getColor(R.color.color_292A3B)
        val colorUnselected = context.resources.getColor(R.color.color_8A8B90)

        if (position == 0) {
            binding.tvTabMy.setTextColor(colorSelected)
            binding.tvTabMy.setTypeface(null, Typeface.BOLD)
            binding.vIndicatorMy.visibility = View.VISIBLE

            binding.tvTabBuy.setTextColor(colorUnselected)
            binding.tvTabBuy.setTypeface(null, Typeface.NORMAL)
            binding.vIndicatorBuy.visibility = View.INVISIBLE
        } else {
            binding.tvTabBuy.setTextColor(colorSelected)
            binding.tvTabBuy.setTypeface(null, Typeface.BOLD)
            binding.vIndicatorBuy.visibility = View.VISIBLE

            binding.tvTabMy.setTextColor(colorUnselected)
            binding.tvTabMy.setTypeface(null, Typeface.NORMAL)
            binding.vIndicatorMy.visibility = View.INVISIBLE
        }
    }

    /**
     * 交互处理侧边按钮的点击事件
     */
    private fun setupSideButtons() {
        // The house is looked up when a click happens, not captured here, so clicks act on the
        // current selection. The album click does nothing when no house is selected.
        HouseVisitController.bindClickListeners(
            context = context,
            views = sideActionButtons,
            houseProvider = { findSelectedHouse() },
            onPhotoAlbumClick = {
                val selected = findSelectedHouse()
                if (selected != null) {
                    showHouseDetailDialog(selected)
                }
            }
        )
    }


    // 辅助：根据 selectedUserHouseId 从当前列表找到对应的房屋实体
    private fun findSelectedHouse(): MyHouseEntity? {
        // An id of 0 or less means nothing is selected.
        val selectedId = myHouseAdapter.getSelectedUserHouseId()
        if (selectedId <= 0) return null
        // Looks in the view model's latest houseInfo, not in the adapter's rows. It returns null
        // when there is no info yet or the id is not in myHouses.
        val info = viewModel.houseInfo.value
        return info?.myHouses?.find { it.userHouseId == selectedId }
    }

    private fun hideSideButtons() {
        HouseVisitController.hideButtons(sideActionButtons)
    }

    private fun loadHouseInfo() {
        // The cached value is shown at once while the fetch runs. The fetched value reaches
        // bindHouseInfo through the houseInfo observer.
        viewModel.houseInfo.value?.let { bindHouseInfo(it) }
        viewModel.fetchHouseInfo(targetUid)
    }

    private fun observeViewModel() {
        // 观察房屋信息变更
        observe(viewModel.houseInfo) { info ->
            if (isShowing) info?.let { bindHouseInfo(it) }
        }

        // 观察装配进度: equippedBuildingJson 不为空 → 重置 → 发Unity → 刷新
        observe(viewModel.equippedBuildingJson) { json ->
            if (isShowing && !json.isNullOrEmpty()) {
                // The value is reset to "" first. LiveData hands its latest value to each new
                // observer, so after onStart re-registers, the empty check stops the layout from
                // being sent to Unity again.
                viewModel.equippedBuildingJson.value = ""
                UnityPlayer.UnitySendMessage("Planet(Clone)", "LayoutMushroomBuilding", json)
                loadHouseInfo()
            }
        }

        // 观察卸载进度: unplacedHouseId 不为空 → 发送 Unity 销毁 → 重置 → 刷新
        observe(viewModel.unplacedHouseId) { houseId ->
            if (isShowing && !houseId.isNullOrEmpty()) {
                // Same rule as the equip observer: after the reset, a re-registered observer
                // ignores the id it has already handled.
                UnityPlayer.UnitySendMessage("Planet(Clone)", "DestroyMushroomBuilding", houseId)
                viewModel.unplacedHouseId.value = ""
                loadHouseInfo()
            }
        }

        // 观察 Toast 消息
        observe(viewModel.toastMessage) { msg ->
            if (isShowing && !msg.isNullOrEmpty()) {
                AppHelper.showToast(msg)
                // Clearing the message stops a re-registered observer from showing the same toast
                // twice.
                viewModel.clearToast()
            }
        }

        // 观察展示板图片列表
        observe(viewModel.displayBoardImages) { images ->
            if (!isShowing) return@observe
            if (images != null) {
                // The images go only to a panel that is open. The data is cleared either way, so a
                // result that arrives after the panel closed is dropped.
                detailDialog?.setBoardImages(images)
                viewModel.clearDisplayBoardImagesData()
            }
        }

        // 观察无相册状态
        observe(viewModel.hasNoAlbums) { hasNoAlbums ->
            if (isShowing && hasNoAlbums == true) {
                // Handled like the image list: with no panel open, the flag is still reset.
                detailDialog?.showNoAlbums()
                viewModel.resetHasNoAlbumsData()
            }
        }

        // 观察展示板设置变更
        observe(viewModel.displayBoardSet) { data ->
            if (!isShowing) return@observe
            if (data != null) {
                // The same URL goes to two Unity methods, SetBoardPic first and then
                // SubmitBoardPicChange, and the open panel then marks that URL as in use.
                UnityPlayer.UnitySendMessage("Planet(Clone)", "SetBoardPic", data.displayBoardUrl)
                UnityPlayer.UnitySendMessage("Planet(Clone)", "SubmitBoardPicChange", data.displayBoardUrl)
                detailDialog?.setBoardUrl(data.displayBoardUrl)
                viewModel.clearDisplayBoardSetData()
            }
        }

        // 观察娃娃绑定结果
        observe(viewModel.dollBindResultData) { result ->
            if (!isShowing) return@observe
            if (result != null) {
                // The result is applied through the view model and then cleared, so it is applied
                // once.
                viewModel.applyDollBindResult(result)
                viewModel.clearDollBindResultData()
            }
        }
    }


    private fun setupRecyclerViews() {
        // 我的房屋
        myHouseAdapter = MyHouseAdapter(context)
        // Both pages are built in code. Page 0 is this list and page 1 is the buy grid. The tab
        // handlers, bindHouseInfo and the buy callback all depend on this order.
        rcMyHouse = RecyclerView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            layoutManager = LinearLayoutManager(context)
            adapter = myHouseAdapter
        }

        // 购买房屋
        buyHouseAdapter = BuyHouseAdapter(context)
        rcBuyHouse = RecyclerView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Houses for sale are shown three per row.
            layoutManager = GridLayoutManager(context, 3)
            adapter = buyHouseAdapter
        }

        // 装配 ViewPager 页面适配器
        val pages = listOf(rcMyHouse, rcBuyHouse)
        binding.vpHouse.adapter = HousePagerAdapter(pages)

        // Keeps the tab styling in step with the visible page, however the page was changed.
        binding.vpHouse.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateTabStyle(position)
            }
        })

        // 绑定页签点击切页
        binding.llTabMy.setOnClickListener { onMyHouseTabClick(it) }
        binding.llTabBuy.setOnClickListener { onBuyHouseTabClick(it) }

        // 绑定我的房屋回调
        myHouseAdapter.setOnUnplaceListener { house ->
            viewModel.equipHouse(targetUid, house)
        }
        // A selection moves the Unity view to that house and opens HouseDecorDialog. The side
        // buttons are hidden while it is open and come back through refreshEmptyState when it
        // closes.
        myHouseAdapter.setOnSelectListener { house ->
            notifyUnityMushroom(house.userHouseId)
            refreshEmptyState()
            val dialog = HouseDecorDialog(context, lifecycleOwner, targetUid, house)
            dialog.setOnDismissListener { refreshEmptyState() }
            dialog.show()
            hideSideButtons()
        }
        myHouseAdapter.setOnPlaceListener { house ->
            viewModel.unplaceHouse(targetUid, house)
        }
        myHouseAdapter.setOnInviteListener { house ->
            val placed = viewModel.houseInfo.value?.placedCount ?: 0
            val total = viewModel.houseInfo.value?.totalPlaceableCount ?: 0
            val owned = viewModel.houseInfo.value?.ownedHouseCount ?: 0
            val dialog = CompanionInviteDialog(context, lifecycleOwner,
                viewModel, targetUid, house,
                placed, total, owned
            )
            // The map sends every value to Unity as a JSON string. For example, userHouseId 7
            // becomes "runtimeId":"7". Any exception is printed and swallowed, which also skips
            // the reload.
            dialog.callback = { companion, userHouseId ->
                try {
                    val info = hashMapOf(
                        "runtimeId" to userHouseId.toString(),
                        "nameStr" to companion.companionName,
                        "avatarUrl" to companion.companionAvatar,
                        "cover" to companion.cover,
                        "id" to companion.companionUid.toString()
                    )
                    val json = Gson().toJson(info)
                    if (json != null) {
                        UnityPlayer.UnitySendMessage("Planet(Clone)", "SetLoveCompanionToMushroom", json)
                    }
                    loadHouseInfo()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            dialog.show()
        }
        // Nothing happens when the house has no dollId. isBound true leads to an unbind, and false
        // leads to a bind.
        myHouseAdapter.setOnBindListener { house, isBound ->
            house.dollId?.let { dollId ->
                if (isBound) {
                    viewModel.unbindDollFromHouse(targetUid, dollId, house.userHouseId)
                } else {
                    viewModel.bindDollToHouse(targetUid, dollId, house.userHouseId)
                }
            }
        }

        // 绑定购买房屋回调
        buyHouseAdapter.setItemClickListener { housePrice ->
            BuyHouseDialog(context, lifecycleOwner, viewModel, targetUid, housePrice).apply {
                // After a purchase, the data is fetched again and the pager goes back to page 0.
                onDoneListener = {
                    // 购买成功:刷新数据并切到「我的房屋」tab(索引0)
                    viewModel.fetchHouseInfo(targetUid)
                    binding.vpHouse.currentItem = 0
                }
            }.show()
        }

        // 绑定关闭事件
        binding.rootLayout.setOnClickListener { onCloseClick(it) }

        // 初始化侧边按钮
        setupSideButtons()
    }

    /**
     * 更新侧边按钮显示状态
     *
     * @param myHouseEntity 当前选中房间实体
     */
    fun showSideButtons(myHouseEntity: MyHouseEntity) {
        // Which buttons show for the given house is decided in HouseVisitController.
        HouseVisitController.updateVisibility(sideActionButtons, myHouseEntity)
    }

    /**
     * 内部 Pager 页面适配器
     */
    private class HousePagerAdapter(
        private val pages: List<RecyclerView>
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Each holder starts as an empty full-size FrameLayout. The real page is attached when it
         * is bound.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val container = FrameLayout(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            return object : RecyclerView.ViewHolder(container) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val container = holder.itemView as FrameLayout
            container.removeAllViews() // 清理之前复用的子 View
            // Positions index straight into pages, so position 0 is always the "my houses" list.
            val page = pages[position]
            (page.parent as? ViewGroup)?.removeView(page) // 保险：脱离原父容器，防止重复 addView
            container.addView(page)
        }

        /**
         * Always 2, one for each page built in setupRecyclerViews.
         */
        override fun getItemCount() = pages.size
    }
}

/**
 * The house's photo-album panel: it lists the couple album's images and sets the tapped one as the
 * house's display board. The host fetches the albums and hands the results in through
 * setBoardImages, showNoAlbums and setBoardUrl. The couple-photo entry runs onHouseInfoRefresh.
 */
class DecorPanelDialog(
    context: Context,
    private val viewModel: PlanetHouseViewModel,
    private val currentUserUid: String,
    private val myHouseEntity: MyHouseEntity,
    private val onHouseInfoRefresh: () -> Unit
) : Dialog(context) {

    private lateinit var binding: HousePhotoAlbumDialogBinding
    private lateinit var adapter: HouseBoardImageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = HousePhotoAlbumDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Uses the same full-screen, bottom-aligned, transparent, zero-dim layout as HouseDialog.
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            params.gravity = Gravity.BOTTOM
            params.dimAmount = 0f
            attributes = params
        }
        adapter = HouseBoardImageAdapter(context)
        binding.albumList.layoutManager = GridLayoutManager(context, 3)
        binding.albumList.adapter = adapter
        // Only sends the request. The result comes back through HouseDialog's displayBoardSet
        // observer, which calls setBoardUrl.
        adapter.setOnItemClickListener { image, _ ->
            viewModel.setDisplayBoard(currentUserUid, myHouseEntity.userHouseId, image.imageType, image.imageId)
        }
        // A tap on the backdrop closes the panel. The empty listener on bottomContainer takes taps
        // inside the panel so they do not reach rootContainer.
        binding.rootContainer.setOnClickListener { dismiss() }
        binding.bottomContainer.setOnClickListener { }
        binding.confirmText.setOnClickListener { dismiss() }
        binding.bribeTiaLayout.setOnClickListener { onHouseInfoRefresh() }
    }

    /** Shows the loading state until the host hands in the albums. */
    fun loadData() {
        // Needs the binding, so it may only be called after show.
        binding.loadingProgress.visibility = View.VISIBLE
        binding.emptyText.visibility = View.GONE
        binding.albumList.visibility = View.GONE
    }

    fun setBoardImages(images: List<HouseDisplayBoardImage>) {
        // An empty list shows the no-albums state instead of an empty grid.
        if (images.isEmpty()) {
            showNoAlbums()
            return
        }
        binding.loadingProgress.visibility = View.GONE
        binding.emptyText.visibility = View.GONE
        binding.albumList.visibility = View.VISIBLE
        adapter.setItems(images)
        // Selects the first image marked usedAsDisplayBoard. If none is marked, no selection is
        // set.
        images.firstOrNull { it.usedAsDisplayBoard }?.let { adapter.selectKey(it.itemKey()) }
    }

    fun dismissLoading() {
        binding.loadingProgress.visibility = View.GONE
    }

    fun showNoAlbums() {
        // Hides both the spinner and the grid, so the empty text is the only state shown.
        dismissLoading()
        binding.albumList.visibility = View.GONE
        binding.emptyText.visibility = View.VISIBLE
    }

    /** Marks the image with this URL as the one in use on the display board. */
    fun setBoardUrl(url: String?) {
        // Rebuilds the list from the adapter's current rows and sets the flag only where imageUrl
        // equals url. For example, if url matches the second of three images, only that copy
        // becomes true.
        val images = (0 until adapter.itemCount).mapNotNull { adapter.getItem(it) }
        adapter.setItems(images.map { it.copy(usedAsDisplayBoard = it.imageUrl == url) })
    }
}

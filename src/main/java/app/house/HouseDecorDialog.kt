/*
 * Lets the user browse the owned items, skins and effects of one house, preview them in the Unity
 * scene, and equip them or buy them through PlanetHouseViewModel. onCreate switches the Unity view
 * to the house, builds the three-column grid and requests the decor home data. Observers attached
 * in onStart and removed in onStop turn view model results into list refreshes and Unity messages.
 * Clicks in SKIN or EFFECT preview an item and record it in skinItemId or effectItemId. Clicks in
 * OWNED ask the view model to equip or unequip. dismiss reverts any preview that the last response
 * does not show as equipped.
 */
package app.house

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.HouseDecorDialogBinding
import app.dialog.BribeTiaManager
import app.ui.adapter.DecorItemAdapter
import app.ui.adapter.DecorItemAdapter.DecorTab
import app.util.AppHelper
import app.util.UserPrefs
import app.viewmodel.PlanetHouseViewModel
import com.google.gson.Gson
import com.garvaren.domain.resp.HouseDecorHomeResp
import com.garvaren.domain.resp.HouseDecorItemEntity
import com.garvaren.domain.resp.MyHouseEntity
import com.unity3d.player.UnityPlayer

/**
 * 家园装饰对话框。
 * 支持“已拥有”“皮肤”“特效”三种模式，承载装备与购买逻辑。
 */
class HouseDecorDialog(
    context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val targetUid: String,
    private val houseEntity: MyHouseEntity
) : Dialog(context) {

    private lateinit var binding: HouseDecorDialogBinding
    private lateinit var adapter: DecorItemAdapter
    /**
     * Side buttons found inside rootContainer; HouseVisitController wires their clicks and hides
     * or shows them.
     */
    private lateinit var sideActionButtons: HouseViews
    /**
     * Non-null only while the side panel is showing; its dismiss listener clears it, and the album
     * observers forward data to it only while it is set.
     */
    private var decorPanel: DecorPanelDialog? = null
    /**
     * Created only when lifecycleOwner is a Fragment, so it stays null for any other owner.
     */
    private var companionView: BribeTiaManager? = null

    /**
     * The dialog builds its own view model and passes this same instance to BuyDecorDialog and
     * DecorPanelDialog, so their requests feed the observers below.
     */
    private val viewModel = PlanetHouseViewModel()
    /** 当前切换到的主装模式。 */
    private var currentTab = DecorTab.OWNED
    private var selectedItem: HouseDecorItemEntity? = null
    private var homeResp: HouseDecorHomeResp? = null
    /**
     * Per-tab selections kept across tab switches; -1 means none, and findItemById treats any id
     * <= 0 as no selection.
     */
    private var selectedOwnedId: Long = -1L
    private var selectedSkinId: Long = -1L
    private var selectedEffectId: Long = -1L
    /**
     * Equipped skin and effects from the latest response; releaseEquipments uses them to put the
     * scene back on dismiss.
     */
    private var equippedSkinId: Long = -1L
    private var equippedEffectIds: Set<Long> = emptySet()
    private var contentLayoutParams: ConstraintLayout.LayoutParams? = null
    /**
     * Ids previewed in Unity but not yet confirmed as equipped; null means there is nothing to
     * revert on dismiss.
     */
    private var skinItemId: Long? = null
    private var effectItemId: Long? = null
    /**
     * Wall-clock millisecond deadlines: the first is set after a successful operation, the second
     * by isActionAllowed between previews.
     */
    private var refreshBlockedUntil: Long = 0L
    private var actionBlockedUntil: Long = 0L

    init {
        setCanceledOnTouchOutside(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = HouseDecorDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must run before setupViews, because bindSideActions reads sideActionButtons.
        sideActionButtons = HouseViews.bind(binding.rootContainer)

        getFragmentActivity()?.let { companionView = BribeTiaManager(it, lifecycleOwner) }

        setupWindow()
        // Sends the house id as a string, before any decor data has loaded.
        UnityPlayer.UnitySendMessage("Planet(Clone)","ChangeViewToMushroomBuilding",houseEntity.userHouseId.toString())
        setupViews()
        // The response comes back through the houseDecorHome observer, which onStart registers.
        fetchHouseDecor()
    }

    override fun onStart() {
        super.onStart()
        observeViewModel()
    }

    override fun onStop() {
        // Observers are tied to the outer lifecycleOwner, which outlives this dialog, so they are
        // removed here to keep a later onStart from stacking duplicates.
        viewModel.houseDecorHome.removeObservers(lifecycleOwner)
        viewModel.decorOperate.removeObservers(lifecycleOwner)
        viewModel.toastMessage.removeObservers(lifecycleOwner)
        viewModel.displayBoardImages.removeObservers(lifecycleOwner)
        viewModel.hasNoAlbums.removeObservers(lifecycleOwner)
        viewModel.displayBoardSet.removeObservers(lifecycleOwner)
        super.onStop()
    }

    /** 拉取家园装饰数据。 */
    private fun fetchHouseDecor() {
        viewModel.fetchHouseDecorHome(targetUid, houseEntity.userHouseId)
    }

    private fun observeViewModel() {
        viewModel.houseDecorHome.observe(lifecycleOwner) { resp ->
            if (resp == null) return@observe
            homeResp = resp
            // Equipped state is cached before the list refresh, so the cache always matches the
            // response being shown.
            updateEquippedState(resp)
            // Previews that are now equipped in ownedItems are dropped, so dismiss stops reverting them.
            removeMissingSelections(resp)
            refreshItemList()
        }
        viewModel.decorOperate.observe(lifecycleOwner) { operate ->
            operate ?: return@observe
            // Failed operations are skipped here and change no state.
            if (!operate.success) return@observe
            // Example: a success at 10 000 ms blocks item actions in onItemClicked until 11 000
            // ms.
            refreshBlockedUntil = System.currentTimeMillis() + 1000L
            dispatchEvent(operate)
            // The result is cleared once it has been applied in Unity, then the home data is
            // fetched again so the owned and equipped flags reflect the change.
            viewModel.clearDecorOperateData()
            viewModel.fetchHouseDecorHome(targetUid, houseEntity.userHouseId)
        }
        viewModel.toastMessage.observe(lifecycleOwner) { message ->
            if (!message.isNullOrEmpty()) {
                AppHelper.showToast(message)
            }
        }
        viewModel.displayBoardImages.observe(lifecycleOwner) { images ->
            if (images == null) return@observe
            decorPanel?.setBoardImages(images)
            viewModel.clearDisplayBoardImagesData()
        }
        viewModel.hasNoAlbums.observe(lifecycleOwner) { value ->
            if (value != true) return@observe
            decorPanel?.showNoAlbums()
            viewModel.resetHasNoAlbumsData()
        }
        viewModel.displayBoardSet.observe(lifecycleOwner) { result ->
            if (result == null) return@observe
            // The same URL goes to Unity twice, first to set the board picture and then to submit
            // the change.
            UnityPlayer.UnitySendMessage("Planet(Clone)", "SetBoardPic", result.displayBoardUrl)
            UnityPlayer.UnitySendMessage("Planet(Clone)", "SubmitBoardPicChange", result.displayBoardUrl)
            decorPanel?.setBoardUrl(result.displayBoardUrl)
            viewModel.clearDisplayBoardSetData()
        }
    }

    private fun setupViews() {
        // Cached so that updateTabs can change the bottom margin when the buy button appears or
        // disappears.
        contentLayoutParams = binding.rcHouseDecor.layoutParams as ConstraintLayout.LayoutParams
        adapter = DecorItemAdapter(context)
        binding.rcHouseDecor.layoutManager = GridLayoutManager(context, 3)
        binding.rcHouseDecor.adapter = adapter
        binding.rcHouseDecor.itemAnimator = null
        binding.llTabOwned.setOnClickListener { setMode(DecorTab.OWNED) }
        binding.llTabSkin.setOnClickListener { setMode(DecorTab.SKIN) }
        binding.llTabEffect.setOnClickListener { setMode(DecorTab.EFFECT) }
        adapter.onItemClickListener3 = { entity, _ -> onItemClicked(entity) }
        binding.tvBuy.setOnClickListener { purchaseSelected() }
        // Tapping the empty backdrop closes the dialog; the empty listener on the bottom container
        // takes taps on the panel so they never reach the backdrop.
        binding.rootContainer.setOnClickListener { dismiss() }
        binding.blBottomContainer.setOnClickListener { }
        bindSideActions()
    }

    /** 处理装饰项点击逻辑。 */
    private fun onItemClicked(entity: HouseDecorItemEntity) {
        selectItem(entity)
        // The highlight changes even during the post-operation block; only the action is skipped.
        if (System.currentTimeMillis() < refreshBlockedUntil) return
        when (currentTab) {
            DecorTab.OWNED -> equipOwnedItem(entity)
            DecorTab.SKIN -> applySkin(entity)
            DecorTab.EFFECT -> applyEffect(entity)
        }
    }

    /** 应用/切换皮肤。 */
    private fun applySkin(entity: HouseDecorItemEntity) {
        if (!isActionAllowed()) return
        // The preview id is recorded so that dismiss can switch back to equippedSkinId if this
        // skin never gets equipped.
        UnityPlayer.UnitySendMessage("Planet(Clone)","ChangeSkin",entity.itemId.toString())//切换皮肤
        skinItemId = entity.itemId

    }

    /** 应用/切换特效。 */
    private fun applyEffect(entity: HouseDecorItemEntity) {
        if (!isActionAllowed()) return
        // Only one previewed effect is kept. Example: with 7 previewed, clicking 9 unloads 7 and
        // loads 9, while clicking 7 again only reloads 7.
        if (effectItemId != null && effectItemId != entity.itemId) {
            UnityPlayer.UnitySendMessage("Planet(Clone)","UnloadEffect",effectItemId.toString())
        }
        loadEffect(entity)
        effectItemId = entity.itemId
    }

    /** 装备/卸载已拥有装饰。 */
    private fun equipOwnedItem(entity: HouseDecorItemEntity) {
        // Unowned items do nothing in this tab. A skin (type 1) can only be equipped, so clicking
        // the equipped skin does nothing; an effect (type 2) toggles between equipped and
        // unequipped.
        if (!entity.owned) return
        when (entity.itemType) {
            1 -> if (!entity.equipped) viewModel.equipSkin(targetUid, houseEntity.userHouseId, entity.itemId)
            2 -> if (entity.equipped) viewModel.unequipEffect(targetUid, houseEntity.userHouseId, entity.itemId)
                 else viewModel.equipEffect(targetUid, houseEntity.userHouseId, entity.itemId)
        }
    }

    /** 打开购买弹窗。 */
    private fun purchaseSelected() {
        // Buying is only possible in SKIN and EFFECT; updateTabs hides the buy button in OWNED.
        if (currentTab == DecorTab.OWNED) return
        val item = selectedItem
        if (item == null) {
            AppHelper.showToast(context.getString(com.garvaren.ui.R.string.house_decor_select_tip))
            return
        }
        val dialog = BuyDecorDialog(
            context = context,
            lifecycleOwner = lifecycleOwner,
            viewModel = viewModel,
            targetUid = targetUid,
            houseId = houseEntity.userHouseId,
            tabType = currentTab,
            item = item
        )
        // After a purchase the skin preview is forgotten, so dismiss will not revert it, and the
        // data is fetched again to show the new ownership.
        dialog.onBuyResult = {
            if (currentTab == DecorTab.SKIN) skinItemId = null
            viewModel.fetchHouseDecorHome(targetUid, houseEntity.userHouseId)
        }
        dialog.show()
    }

    /** 打开侧边装饰面板。 */
    private fun openDecorPanel() {
        // Only one panel exists at a time.
        decorPanel?.dismiss()
        val panel = DecorPanelDialog(context, viewModel, targetUid, houseEntity) {
            val info = UserPrefs.getLoginInfo()
            companionView?.updateCompanion(houseEntity.companionUid, companionAvatar = houseEntity.companionAvatar, userAvatar = info.avatar)
        }
        panel.setOnDismissListener {
            decorPanel = null
            // The side buttons hidden when the panel opened are restored according to the house
            // state.
            HouseVisitController.updateVisibility(sideActionButtons, houseEntity)
        }
        panel.show()
        decorPanel = panel
        panel.loadData()
        // The album results come back through the displayBoardImages and hasNoAlbums observers
        // into decorPanel.
        viewModel.fetchBribeTiaAlbums(targetUid, houseEntity.companionUid, houseEntity.userHouseId)
        HouseVisitController.hideButtons(sideActionButtons)
    }

    /** 切换主装模式并刷新列表。 */
    private fun setMode(tab: DecorTab) {
        // Re-selecting the active tab does nothing, which avoids a redundant list rebuild.
        if (currentTab == tab) return
        currentTab = tab
        updateTabs()
        refreshItemList()
    }

    /** 刷新当前模式的数据列表与选中态。 */
    private fun refreshItemList() {
        // Nothing happens until the first response arrives.
        val resp = homeResp ?: return
        val source = when (currentTab) {
            DecorTab.OWNED -> resp.ownedItems.orEmpty()
            DecorTab.SKIN -> resp.skinGoods.orEmpty()
            DecorTab.EFFECT -> resp.effectGoods.orEmpty()
        }
        adapter.setTabType(currentTab)
        adapter.setItems(source)
        val selected = when (currentTab) {
            // OWNED falls back to the equipped item, then to the first item, and remembers that
            // id; SKIN and EFFECT reset their id when the item has left the list, leaving nothing
            // selected.
            DecorTab.OWNED -> findItemById(source, selectedOwnedId) ?: findEquippedItem(source)?.also { selectedOwnedId = it.itemId }
            DecorTab.SKIN -> findItemById(source, selectedSkinId) ?: run { selectedSkinId = -1L; null }
            DecorTab.EFFECT -> findItemById(source, selectedEffectId) ?: run { selectedEffectId = -1L; null }
        }
        selectedItem = selected
        // The key uses the same type_id form as selectItem, for example 2_15 for effect 15.
        adapter.setSelectedKey(selected?.let { "${it.itemType}_${it.itemId}" } ?: "")
        updateTabs()
    }

    /** 更新装备皮肤/特效状态缓存。 */
    private fun updateEquippedState(resp: HouseDecorHomeResp) {
        // The first equipped skin, or -1 when none is equipped or the list is null.
        equippedSkinId = resp.ownedItems
            ?.firstOrNull { it.itemType == 1 && it.equipped }
            ?.itemId ?: -1L
        // Several effects can be equipped at once, so all of their ids are collected.
        equippedEffectIds = resp.ownedItems
            .orEmpty()
            .filter { it.equipped }
            .filter { it.itemType == 2 }
            .map { it.itemId }
            .toSet()
    }

    /** 选中项并同步适配器高亮。 */
    private fun selectItem(item: HouseDecorItemEntity) {
        selectedItem = item
        when (currentTab) {
            DecorTab.OWNED -> selectedOwnedId = item.itemId
            DecorTab.SKIN -> selectedSkinId = item.itemId
            DecorTab.EFFECT -> selectedEffectId = item.itemId
        }
        adapter.setSelectedKey("${item.itemType}_${item.itemId}")
    }

    /** 根据当前模式切换 Tab 样式和购买按钮显隐。 */
    private fun updateTabs() {
        val activeColor = ContextCompat.getColor(context, com.garvaren.ui.R.color.color_292A3B)
        val inactiveColor = ContextCompat.getColor(context, com.garvaren.ui.R.color.color_8A8B90)
        binding.tvBuy.visibility = if (currentTab == DecorTab.OWNED) View.GONE else View.VISIBLE
        // The extra 15dp bottom margin leaves room for the buy button that shows outside OWNED.
        contentLayoutParams?.bottomMargin = if (currentTab == DecorTab.OWNED) 0 else com.blankj.utilcode.util.SizeUtils.dp2px(15f)
        contentLayoutParams?.let { binding.rcHouseDecor.layoutParams = it }
        binding.tvTabOwned.setTextColor(if (currentTab == DecorTab.OWNED) activeColor else inactiveColor)
        binding.tvTabSkin.setTextColor(if (currentTab == DecorTab.SKIN) activeColor else inactiveColor)
        binding.tvTabEffect.setTextColor(if (currentTab == DecorTab.EFFECT) activeColor else inactiveColor)
        binding.tvTabOwned.setTypeface(null, if (currentTab == DecorTab.OWNED) Typeface.BOLD else Typeface.NORMAL)
        binding.tvTabSkin.setTypeface(null, if (currentTab == DecorTab.SKIN) Typeface.BOLD else Typeface.NORMAL)
        binding.tvTabEffect.setTypeface(null, if (currentTab == DecorTab.EFFECT) Typeface.BOLD else Typeface.NORMAL)
        binding.vIndicatorOwned.visibility = if (currentTab == DecorTab.OWNED) View.VISIBLE else View.INVISIBLE
        binding.vIndicatorSkin.visibility = if (currentTab == DecorTab.SKIN) View.VISIBLE else View.INVISIBLE
        binding.vIndicatorEffect.visibility = if (currentTab == DecorTab.EFFECT) View.VISIBLE else View.INVISIBLE
    }

    /** 加载特效到 Unity。允许传入来自不同模式下的数据。 */
    private fun loadEffect(entity: HouseDecorItemEntity) {
        // Name, icon and preview are sent blank; only the id and the transform fields come from
        // the entity, which may come from ownedItems or effectGoods.
        val data = HashMap<String, Any?>().apply {
            put("effectName", "")
            put("effectIcon", "")
            put("previewUrl", "")
            put("effectId", entity.itemId)
            put("position", entity.position)
            put("rotation", entity.rotation)
            put("scale", entity.scale)
        }
        UnityPlayer.UnitySendMessage("Planet(Clone)", "LoadEffect", Gson().toJson(data))
    }

    /** 设置弹窗样式。 */
    @SuppressLint("UseKtx")
    private fun setupWindow() {
        // Full screen, transparent and without dimming, so the Unity scene stays visible behind
        // the panel.
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            params.gravity = Gravity.BOTTOM
            params.dimAmount = 0f
            attributes = params
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    /**
     * Returns null when lifecycleOwner is not a Fragment; requireActivity throws if the fragment
     * is detached.
     */
    private fun getFragmentActivity(): FragmentActivity? = (lifecycleOwner as? Fragment)?.requireActivity() as? FragmentActivity

    private fun bindSideActions() {
        // The house is passed as a provider lambda, so each click reads the current houseEntity.
        HouseVisitController.bindClickListeners(
            context, sideActionButtons,
            { houseEntity },
            { openDecorPanel() }
        )
        HouseVisitController.updateVisibility(sideActionButtons, houseEntity)
    }

    /**
     * 关闭前撤回未被装备的预览效果。
     *
     * 1. 若预览的特效未处于装备状态，则卸载该特效，并重新加载已装备的特效。
     * 2. 若预览的皮肤未处于装备状态，则通知 Unity 切回已装备的皮肤。
     *
     * 该方法在 [dismiss] 时执行。
     */
    private fun releaseEquipments() {
        // Without a loaded response, no preview is reverted.
        val currentResp = homeResp ?: return
        effectItemId?.let { id ->
            val stillEquipped = currentResp.ownedItems
                ?.any { it.itemType == 2 && it.itemId == id && it.equipped } == true
            if (!stillEquipped) {
                UnityPlayer.UnitySendMessage("Planet(Clone)", "UnloadEffect", id.toString())
                equippedEffectIds.forEach { equippedId ->
                    currentResp.ownedItems
                        ?.find { it.itemType == 2 && it.itemId == equippedId }
                        ?.let { loadEffect(it) }
                }
            }
        }
        skinItemId?.let { id ->
            val stillEquipped = currentResp.ownedItems
                ?.any { it.itemType == 1 && it.itemId == id && it.equipped } == true
            // Switches back to the cached equipped skin; when none was equipped, "-1" is sent.
            if (!stillEquipped) UnityPlayer.UnitySendMessage("Planet(Clone)",  "ChangeSkin", equippedSkinId.toString())
        }
    }

    override fun dismiss() {
        // Reverts the previews before the window closes. This runs on every dismiss path,
        // including the outside touch enabled in init.
        releaseEquipments()
        super.dismiss()
    }

    private fun dispatchEvent(operate: PlanetHouseViewModel.HouseDecorOperateResult) {
        // An equipped effect is looked up in effectGoods, so it loads in Unity only if that list
        // contains it.
        if (operate.operateType=="effect_equip") {
            homeResp?.effectGoods?.firstOrNull { it.itemId == operate.effectId }?.let {
                loadEffect(it)
            }
        }
        if (operate.operateType=="effect_unequip")
            UnityPlayer.UnitySendMessage("Planet(Clone)","UnloadEffect",operate.effectId.toString())
        if (operate.operateType == "skin_equip") {
            UnityPlayer.UnitySendMessage("Planet(Clone)","ChangeSkin",operate.skinId.toString())
        }


    }

    /** 预览的皮肤/特效已在已拥有列表中装备时，清除其预览记录。 */
    private fun removeMissingSelections(resp: HouseDecorHomeResp) {
        // A preview that the server now reports as equipped is forgotten, so dismiss will keep it.
        skinItemId?.let { id ->
            if (resp.ownedItems?.any { it.itemType == 1 && it.itemId == id && it.equipped } == true) {
                skinItemId = null
            }
        }
        effectItemId?.let { id ->
            if (resp.ownedItems?.any { it.itemType == 2 && it.itemId == id && it.equipped } == true) {
                effectItemId = null
            }
        }
    }

    /** 根据 ID 查找子项。ID 无效或未找到时返回 null。 */
    private fun findItemById(list: List<HouseDecorItemEntity>, id: Long): HouseDecorItemEntity? {
        // Example: id -1 returns null without searching the list.
        return if (id <= 0) null else list.find { it.itemId == id }
    }

    /** 查找已装备项，没有则取第一项；列表为空时返回 null。 */
    private fun findEquippedItem(list: List<HouseDecorItemEntity>): HouseDecorItemEntity? {
        // An empty list gives null, so OWNED has no selection.
        return list.find { it.equipped } ?: list.firstOrNull()
    }

    /** 刷新冷却期间不可操作，两次预览操作之间至少间隔 1 秒。 */
    private fun isActionAllowed(): Boolean {
        val now = System.currentTimeMillis()
        // Example: a click at 5000 ms passes and blocks until 6000 ms; a click at 5500 ms is
        // refused and does not extend the block.
        if (now < refreshBlockedUntil || now < actionBlockedUntil) return false
        actionBlockedUntil = now + 1000L
        return true
    }

}

/*
 * Renders a companion's phone home response onto two page bindings and a dock, and turns slot taps
 * into actions. renderPage1, renderPage2 and bindDock each index the response's slots by slotKey
 * and bind the known keys to fixed views. The two page renderers then inflate generic icon views
 * for visible slots that no fixed view took. Every tap goes through onSlotClicked, which checks
 * enabled and availability before dispatchAction routes by action type to a web page, a command
 * dialog or a native page. The object's one piece of mutable state is currentDialog, which stops a
 * second house dialog from opening while one is showing.
 */
package com.garvaren.manager

import app.util.UserPrefs
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import core.AppContext
import app.binding.HomeBinding
import app.binding.HomePageBinding
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.domain.LoginResultInfo
import com.garvaren.domain.resp.ChatCompanion
import com.garvaren.domain.resp.CompanionPhoneAction
import com.garvaren.domain.resp.CompanionPhoneHomeResp
import com.garvaren.domain.resp.CompanionPhoneSlot
import com.garvaren.domain.resp.HouseDisplayBoardImage
import com.garvaren.domain.resp.HouseDisplayBoardSetResp
import com.garvaren.domain.resp.HouseInfoResp
import com.garvaren.domain.resp.MyHouseEntity
import com.garvaren.manager.im.ImUser
import com.garvaren.ui.R
import app.dialog.BribeTiaManager
import app.dialog.HeartbeatDialog
import app.house.DecorPanelDialog
import app.richtext.HtmlTextFormatter
import app.util.AppHelper
import toast.ToastUtil
import app.viewmodel.PlanetHouseViewModel

object CompanionPhoneHomeManager {

    /**
     * The house dialog opened by showCompanionHouseDialog. It is set just before show and cleared
     * by the dialog's dismiss listener, so a non-null value that is still showing blocks a new
     * dialog.
     */
    private var currentDialog: DecorPanelDialog? = null

    /**
     * Maps page 1 slot keys to view ids in the page layout. renderPage1 binds each entry, and its
     * key set marks slots as used so addExtraSlots does not add them a second time.
     */
    private val page1SlotIds: Map<String, Int> = mapOf(
        "page1.socialCard" to R.id.slot_social_card,
        "page1.acquaintance" to R.id.slot_acquaintance,
        "page1.app.album" to R.id.slot_album,
        "page1.app.memory" to R.id.slot_memory,
        "page1.app.parallel" to R.id.slot_parallel,
        "page1.app.heartVoice" to R.id.slot_heart_voice,
        "page1.app.status" to R.id.slot_status,
        "page1.app.profile" to R.id.slot_profile,
        "page1.diary" to R.id.slot_diary,
    )
    /**
     * Plays the same role for page 2. The badge, the two mood keys and navigation get their own
     * binders in renderPage2, and the other keys fall through to bindSlotView.
     */
    private val page2SlotIds: Map<String, Int> = mapOf(
        "page2.mood1" to R.id.slot_mood1,
        "page2.mood2" to R.id.slot_mood2,
        "page2.badge" to R.id.fl_ba_ji,
        "page2.app.mail" to R.id.slot_mail,
        "page2.app.files" to R.id.slot_files,
        "page2.app.payment" to R.id.slot_payment,
        "page2.app.memo" to R.id.slot_memo,
        "page2.app.browser" to R.id.slot_browser,
        "page2.app.doll" to R.id.slot_interaction,
        "page2.app.monitor" to R.id.slot_monitor,
        "page2.app.health" to R.id.slot_health,
        "page2.navigation" to R.id.slot_navigation,
    )
    /**
     * Read from UserPrefs each time it is accessed, as the dialogs also do.
     */
    private val loginInfo: LoginResultInfo? get() = UserPrefs.loginInfo

    /**
     * Single entry point for slot taps. A disabled slot only shows a reason toast. Otherwise
     * availability decides: three values return silently, four show a fixed toast, and any other
     * value, null included, dispatches the action. Example: an enabled slot with availability
     * "COMING_SOON" shows a toast and never reaches dispatchAction.
     */
    private fun onSlotClicked(context: Context, resp: CompanionPhoneHomeResp, slot: CompanionPhoneSlot) {
        if (!slot.enabled) {
            showDisabledToast(slot.disabledReason)
            return
        }
        when (slot.availability) {
            "HIDDEN", "NO_ACTION", "COMMAND_UNAVAILABLE" -> return
            "COMING_SOON" -> ToastUtil.showToast("敬请期待")
            "PHONE_CHAT_LOCKED" -> ToastUtil.showToast("功能未解锁")
            "CLIENT_UPGRADE_REQUIRED" -> ToastUtil.showToast("请升级客户端版本")
            "COMMAND_NOT_SUPPORTED" -> ToastUtil.showToast("该指令不存在")
            else -> dispatchAction(context, resp, slot.action)
        }
    }

    /**
     * A null action, or a type other than the three listed, does nothing.
     */
    private fun dispatchAction(context: Context, resp: CompanionPhoneHomeResp, action: CompanionPhoneAction?) {
        action ?: return
        when (action.type) {
            "H5" -> openH5Url(context, action)
            "COMMAND" -> showCommandDialog(context, resp, action)
            "NATIVE_PAGE" -> openNativePage(context, resp, action)
        }
    }

    /**
     * Needs a command id and a positive uid and agentUid. If any is missing or not positive, no
     * dialog opens and nothing is shown. When a purchase is made in the dialog, the charge dialog
     * opens with a zero coin amount.
     */
    private fun showCommandDialog(context: Context, resp: CompanionPhoneHomeResp, action: CompanionPhoneAction) {
        val commandId = action.commandId ?: return
        action.uid.takeIf { it > 0 } ?: return
        action.agentUid.takeIf { it > 0 } ?: return
        HeartbeatDialog(context, action.uid, action.agentUid, commandId, resp.companionAvatar).apply {
            this.onPurchased = object : Function0<Unit> {
                override fun invoke() { AppNavigator.openChargeDialogWithCoin(context, 0L) }
            }
        }.show()
    }

    /**
     * Each param is added as a query parameter from its value's toString, after any query the url
     * already has. Example: a url whose query is a=1 with params {b=2} ends with a=1&b=2.
     */
    private fun openH5Url(context: Context, action: CompanionPhoneAction) {
        val url = action.url ?: return
        val builder = Uri.parse(url).buildUpon()
        action.params?.forEach { (key, value) -> builder.appendQueryParameter(key, value.toString()) }
        AppNavigator.openNewHtml(context, builder.build().toString())
    }

    /**
     * Routes by target: a null target returns at once, and an unknown target does nothing. Numeric
     * ids are passed on as strings via toString.
     */
    private fun openNativePage(context: Context, resp: CompanionPhoneHomeResp, action: CompanionPhoneAction) {
        when (action.target ?: return) {
            "COMPANION_MEMORY" -> AppNavigator.openMemoryList(context, action.uid.toString(), action.agentUid.toString(), resp.companionAvatar, resp.coverUrl)
            "COMPANION_HEART_VOICE" -> AppNavigator.openHeartVoiceList(context, action.uid.toString(), action.agentUid.toString(), resp.companionAvatar)
            "COMPANION_PHONE_CHAT" -> {
                // Phone chat is gated a second time on resp.phoneUnlocked, even after the slot
                // passed the checks in onSlotClicked.
                if (!resp.phoneUnlocked) {
                    ToastUtil.showToast(ResourceLookup.getStringConstant("companion.phone.unlock.alter.text"))
                    return
                }
                AppNavigator.openChat(context, ImUser(action.imUid.toString(), null, resp.companionAvatar, resp.companionName, null, 0L, 0, null, 3))
            }
            "COMPANION_PROFILE" -> AppNavigator.openCompanionHome(context, resp.toChatCompanion())
            "COMPANION_STORY_LIST" -> AppNavigator.openCompanionHomeWithTab(context, resp.toChatCompanion(), true)
            "COMPANION_SMS" -> ToastUtil.showToast("功能即将上线")
            "CHARACTER_CARD", "COMPANION_ALBUM" -> showCompanionHouseDialog(context, resp, action)
            "COUPLE_PHOTO" -> {
                // Only a FragmentActivity can host BribeTiaManager; any other context does
                // nothing.
                val activity = context as? FragmentActivity ?: return
                BribeTiaManager(activity, activity)
                    .updateCompanion(action.companionUid, resp.companionAvatar, UserPrefs.loginInfo?.avatar)
            }
            else -> return
        }
    }

    /**
     * Opens the decoration panel for a companion's house. It needs a FragmentActivity, a logged-in
     * uid other than zero, a positive companionUid and no house dialog already showing. A fresh
     * view model is made for each dialog, and its LiveData are watched with observeForever, which
     * has no lifecycle owner, so the dismiss listener removes every observer. With a positive
     * userHouseId in the params the albums are fetched at once. Without one, the house info is
     * fetched first, and houseInfoObserver picks a house, fills targetHouse, and then fetches the
     * albums.
     */
    private fun showCompanionHouseDialog(context: Context, resp: CompanionPhoneHomeResp, action: CompanionPhoneAction) {
        val owner = context as? FragmentActivity ?: return
        // With no login the uid becomes 0, and the next check then returns early.
        val userUid = (UserPrefs.loginInfo?.uid ?: 0L).toString()
        if (userUid == "0" || action.companionUid <= 0) return
        if (currentDialog?.isShowing == true) return

        val houseViewModel = PlanetHouseViewModel()
        // targetHouse is one mutable object shared by the dialog callback and the observers, so
        // the updates made in houseInfoObserver are what later callbacks read.
        val targetHouse = MyHouseEntity().apply {
            userHouseId = getUserHouseId(action)
            companionUid = action.companionUid
            companionName = resp.companionName
            companionAvatar = resp.companionAvatar
            hasCompanion = true
        }
        val bribeTiaManager = BribeTiaManager(owner, owner)
        // The trailing lambda reads targetHouse when it runs, not when the dialog is built, so it
        // sees the house chosen later.
        val dialog = DecorPanelDialog(context, houseViewModel, userUid, targetHouse) {
            bribeTiaManager.updateCompanion(targetHouse.companionUid, targetHouse.companionAvatar, UserPrefs.loginInfo?.avatar)
        }
        // Each data observer clears its LiveData after applying the value, so the value is applied
        // once. The null check skips the cleared state.
        val albumListObserver = Observer<List<HouseDisplayBoardImage>?> { images ->
            if (images == null) return@Observer
            dialog.setBoardImages(images)
            houseViewModel.clearDisplayBoardImagesData()
        }
        // Only true acts, and the reset after it stops a redelivered true from acting again.
        val noAlbumObserver = Observer<Boolean> { hasNoAlbums ->
            if (hasNoAlbums) {
                dialog.showNoAlbums()
                houseViewModel.resetHasNoAlbumsData()
            }
        }
        val displayBoardObserver = Observer<HouseDisplayBoardSetResp?> { set ->
            if (set == null) return@Observer
            dialog.setBoardUrl(set.displayBoardUrl)
            houseViewModel.clearDisplayBoardSetData()
        }
        val toastObserver = Observer<String> { toast -> if (!toast.isNullOrEmpty()) ToastUtil.showToast(toast) }
        // Prefer the house of this companion, otherwise any house that has a companion.
        val houseInfoObserver = Observer<HouseInfoResp?> { info ->
            val myHouse = info?.myHouses?.firstOrNull { it.companionUid == action.companionUid }
                ?: info?.myHouses?.firstOrNull { it.hasCompanion }
            // A null info, no matching house or a house id that is not positive all show the empty
            // album state and a toast, and no albums are fetched.
            if (myHouse == null || myHouse.userHouseId <= 0) {
                dialog.showNoAlbums()
                ToastUtil.showToast("暂无可用房屋")
                return@Observer
            }
            // The house's name and avatar win when they are not empty; empty ones fall back to the
            // response's values.
            targetHouse.apply {
                userHouseId = myHouse.userHouseId
                companionUid = myHouse.companionUid
                companionName = myHouse.companionName.takeIf { it.isNotEmpty() } ?: resp.companionName
                companionAvatar = myHouse.companionAvatar.takeIf { it.isNotEmpty() } ?: resp.companionAvatar
                hasCompanion = myHouse.hasCompanion
            }
            houseViewModel.fetchBribeTiaAlbums(userUid, targetHouse.companionUid, targetHouse.userHouseId)
        }

        // These four are registered before the fetches below, so their results reach the dialog.
        houseViewModel.displayBoardImages.observeForever(albumListObserver)
        houseViewModel.hasNoAlbums.observeForever(noAlbumObserver)
        houseViewModel.displayBoardSet.observeForever(displayBoardObserver)
        houseViewModel.toastMessage.observeForever(toastObserver)
        // houseInfoObserver is only registered on the lookup path, but LiveData's removeObserver
        // returns without effect for an observer it does not hold.
        dialog.setOnDismissListener {
            houseViewModel.displayBoardImages.removeObserver(albumListObserver)
            houseViewModel.hasNoAlbums.removeObserver(noAlbumObserver)
            houseViewModel.displayBoardSet.removeObserver(displayBoardObserver)
            houseViewModel.toastMessage.removeObserver(toastObserver)
            houseViewModel.houseInfo.removeObserver(houseInfoObserver)
            currentDialog = null
        }
        // currentDialog is set before show, so a second tap while the dialog is opening is turned
        // away by the isShowing check.
        currentDialog = dialog
        dialog.show()
        dialog.loadData()

        if (targetHouse.userHouseId > 0L) {
            houseViewModel.fetchBribeTiaAlbums(userUid, targetHouse.companionUid, targetHouse.userHouseId)
        } else {
            // The house info observer is added only on this path, where no house id came with the
            // action.
            houseViewModel.houseInfo.observeForever(houseInfoObserver)
            houseViewModel.fetchHouseInfo(userUid)
        }
    }

    /**
     * Accepts userHouseId as a Number or a numeric String. Example: "42" gives 42, 42.9 gives 42
     * through toLong, and "abc", a missing key or null params give 0, which sends
     * showCompanionHouseDialog to the house lookup.
     */
    private fun getUserHouseId(action: CompanionPhoneAction): Long {
        return when (val value = action.params?.get("userHouseId")) {
            is Number -> value.toLong()
            is String -> value.toLongOrNull() ?: 0L
            else -> 0L
        }
    }

    /**
     * Spins the view one full turn every 10 seconds, with no end. The animator is stored as a view
     * tag under R.id.fl_ba_ji so stopRotation can find it. Calling stopRotation first means a
     * rebind never leaves two animators on one view.
     */
    private fun startRotation(view: View) {
        stopRotation(view)
        val animator: ObjectAnimator = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, 360f)
        animator.duration = 10000
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.interpolator = LinearInterpolator()
        animator.start()
        view.setTag(R.id.fl_ba_ji, animator)
    }

    /**
     * Cancels the stored animator if the tag holds one, clears the tag and sets rotation back to 0
     * so the view comes to rest upright.
     */
    private fun stopRotation(view: View) {
        (view.getTag(R.id.fl_ba_ji) as? ObjectAnimator)?.cancel()
        view.setTag(R.id.fl_ba_ji, null)
        view.rotation = 0f
    }

    /**
     * Turns a disabledReason into toast text. Two reasons share one message, and the locked case
     * uses the same ResourceLookup key as the phone chat gate in openNativePage.
     */
    private fun showDisabledToast(reason: String?) {
        ToastUtil.showToast(
            when (reason) {
                "PHONE_NOT_OPENED" -> "敬请期待"
                "COMING_SOON" -> "敬请期待"
                "CLIENT_UPGRADE_REQUIRED" -> "请升级客户端后使用"
                "PHONE_CHAT_LOCKED" -> ResourceLookup.getStringConstant("companion.phone.unlock.alter.text")
                else -> ""
            }
        )
    }

    /**
     * Builds a ChatCompanion for the companion home screens. Only the name, the ids, the blurb,
     * the avatar, the cover and the unlock state come from the response; the other arguments are
     * fixed.
     */
    private fun CompanionPhoneHomeResp.toChatCompanion(): ChatCompanion {
        return ChatCompanion(
            0,
            companionName,
            companionUid.toString(),
            0,
            companionBlurb,
            companionAvatar,
            coverUrl,
            null,
            "",
            null,
            "",
            0,
            0,
            0,
            0,
            0,
            imUid.toString(),
            phoneUnlocked,
            if (phoneUnlocked) 1 else 0,
        )
    }

    /**
     * The avatar, background and rotation are set up even when the slot is null, and this method
     * never changes the badge's visibility. A tap is ignored when the slot is null or its action
     * type is "NONE"; any other tap goes through onSlotClicked.
     */
    private fun bindBadgeSlot(binding: HomeBinding, slot: CompanionPhoneSlot?, resp: CompanionPhoneHomeResp) {
        ImageLoader.loadRoundedImageWithStroke(binding.root.context, resp.companionAvatar, SizeUtils.dp2px(1.5f), com.sjnet.R.color.white, binding.ivBadgeAvatar)
        ImageLoader.loadImage(binding.root.context, slot?.backImageUrl, binding.ivBackground)
        startRotation(binding.flContainer)
        binding.flContainer.setOnClickListener {
            if (slot == null || slot.action?.type == "NONE") return@setOnClickListener
            onSlotClicked(binding.root.context, resp, slot)
        }
    }

    /**
     * Binds each page 1 key, where a null slot hides its view, then fills the three cards, then
     * adds the unmatched visible slots to llTabTwo. If two slots share a key, associateBy keeps
     * the last one.
     */
    fun renderPage1(binding: HomePageBinding, home: CompanionPhoneHomeResp) {
        val slotMap = home.page(1)?.slots.orEmpty().associateBy { it.slotKey }
        page1SlotIds.forEach { (slotKey, viewId) ->
            bindSlotView(binding.root.context, binding.root.findViewById(viewId), slotMap[slotKey], home)
        }
        bindPage1Slots(binding, home, slotMap)
        addExtraSlots(binding.llTabTwo, slotMap, page1SlotIds.keys, home)
    }

    /**
     * Loads the companion avatar into three image views, binds each page 2 key with the binder for
     * its kind, and adds the unmatched visible slots to llContent.
     */
    fun renderPage2(binding: HomeBinding, home: CompanionPhoneHomeResp) {
        val slotMap = home.page(2)?.slots.orEmpty().associateBy { it.slotKey }
        ImageLoader.loadRoundedImageWithStroke(binding.root.context, home.companionAvatar, SizeUtils.dp2px(1.5f), com.sjnet.R.color.white, binding.ivLeft)
        ImageLoader.loadRoundedImageWithStroke(binding.root.context, home.companionAvatar, SizeUtils.dp2px(1.5f), com.sjnet.R.color.white, binding.ivRight)
        ImageLoader.loadRoundedImageWithStroke(binding.root.context, home.companionAvatar, SizeUtils.dp2px(1.5f), com.sjnet.R.color.white, binding.ivBottom)
        page2SlotIds.forEach { (slotKey, viewId) ->
            val slot = slotMap[slotKey]
            val context = binding.root.context
            when (slotKey) {
                "page2.badge" -> bindBadgeSlot(binding, slot, home)
                "page2.mood1", "page2.mood2" -> bindTextSlot(context, binding.root.findViewById<TextView>(viewId), slot, home)
                "page2.navigation" -> bindNavigationSlot(binding, slot, home)
                else -> bindSlotView(context, binding.root.findViewById(viewId), slot, home)
            }
        }
        addExtraSlots(binding.llContent, slotMap, page2SlotIds.keys, home)
    }

    /**
     * A null or hidden slot makes the view INVISIBLE, so it keeps its place in the layout. Only
     * the listed icon ids are bound further. Any other id mapped in page1SlotIds or page2SlotIds
     * only has its visibility set here.
     */
    private fun bindSlotView(context: Context, view: View?, slot: CompanionPhoneSlot?, resp: CompanionPhoneHomeResp) {
        view ?: return
        view.visibility = if (slot == null || slot.isHidden) View.INVISIBLE else View.VISIBLE
        if (slot == null || slot.isHidden) return
        when (view.id) {
            R.id.slot_album,
            R.id.slot_memory,
            R.id.slot_parallel,
            R.id.slot_heart_voice,
            R.id.slot_status,
            R.id.slot_profile,
            R.id.slot_mail,
            R.id.slot_files,
            R.id.slot_payment,
            R.id.slot_memo,
            R.id.slot_browser,
            R.id.slot_monitor,
            R.id.slot_health,
            R.id.slot_interaction -> bindIconSlot(context, view, slot, resp)
        }
    }

    private fun bindPage1Slots(
        binding: HomePageBinding,
        resp: CompanionPhoneHomeResp,
        slotMap: Map<String, CompanionPhoneSlot>,
    ) {
        val context = binding.root.context
        val socialCardSlot = slotMap["page1.socialCard"]
        // The three cards below follow the same rule: a null or hidden slot makes the card
        // INVISIBLE and skips its binding and click listener.
        binding.blockFour.visibility = if (socialCardSlot == null || socialCardSlot.isHidden) View.INVISIBLE else View.VISIBLE
        if (socialCardSlot != null && !socialCardSlot.isHidden) {
            // A scale factor, not a width: the card is sized as 335 by 255 units. If the screen
            // width minus SizeUtils.dp2px(40f) is 670 px, the factor is 2 and the height is 510 px.
            val width = (AppHelper.getScreenWidth() - SizeUtils.dp2px(40f)) / 335f
            val layoutParams = binding.blockFour.layoutParams
            layoutParams.height = (255f * width).toInt()
            binding.blockFour.layoutParams = layoutParams
            ImageLoader.loadGranularRoundedImage(context, resp.companionAvatar, intArrayOf(SizeUtils.dp2px(21f), SizeUtils.dp2px(40f), SizeUtils.dp2px(21f), SizeUtils.dp2px(21f)), binding.ivIconFour)
            ImageLoader.loadRoundedImageWithStroke(context, resp.companionAvatar, SizeUtils.dp2px(1.5f), com.sjnet.R.color.white, binding.ivIconThree)
            binding.tvSeven.text = resp.companionName
            binding.tvSix.text = resp.companionBlurb
            binding.blockFour.setOnClickListener { onSlotClicked(context, resp, socialCardSlot) }
        }
        val acquaintanceSlot = slotMap["page1.acquaintance"]
        binding.llBlockTwo.visibility = if (acquaintanceSlot == null || acquaintanceSlot.isHidden) View.INVISIBLE else View.VISIBLE
        if (acquaintanceSlot != null && !acquaintanceSlot.isHidden) {
            // A date such as yyyy-MM-dd is shown as yyyy.MM.dd, and a missing date shows "--".
            val firstChatDate = resp.firstChatDate?.replace("-", ".") ?: "--"
            binding.tvOne.text = context.getString(R.string.companion_phone_first_meet, firstChatDate)
            val normalColor = context.resources.getColor(R.color.color_292A3B)
            val highlightColor = context.resources.getColor(R.color.color_FF4A7D)
            // acquaintanceDays is cut down to an Int before it is shown.
            val days = resp.acquaintanceDays.toInt()
            val text = SpannableStringBuilder()
            HtmlTextFormatter.appendColoredText(
                text,
                context.getString(R.string.companion_phone_acquaintance) + "\n",
                normalColor,
                14f
            )
            // start marks where the number begins, so the three spans cover only the digits.
            // Example: if the label and newline are 7 chars long and days is 120, the spans run
            // from 7 to 10.
            val start = text.length
            text.append(days.toString())
            text.setSpan(ForegroundColorSpan(highlightColor), start, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            text.setSpan(AbsoluteSizeSpan(SizeUtils.dp2px(28f)), start, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            text.setSpan(StyleSpan(Typeface.BOLD), start, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            HtmlTextFormatter.appendColoredText(
                text,
                context.getString(R.string.companion_phone_day_unit),
                normalColor,
                14f
            )
            binding.tvTwo.text = text
            ImageLoader.loadRoundedImageWithStroke(context, resp.companionAvatar, SizeUtils.dp2px(1.5f), com.sjnet.R.color.white, binding.ivIconOne)
            ImageLoader.loadRoundedImageWithStroke(context, loginInfo?.avatar, SizeUtils.dp2px(1.5f), com.sjnet.R.color.white, binding.ivIconTwo)
            binding.llBlockTwo.setOnClickListener { onSlotClicked(context, resp, acquaintanceSlot) }
        }
        val diarySlot = slotMap["page1.diary"]
        binding.blockThree.visibility = if (diarySlot == null || diarySlot.isHidden) View.INVISIBLE else View.VISIBLE
        if (diarySlot != null && !diarySlot.isHidden) {
            binding.tvThree.text = diarySlot.text ?: ""
            binding.blockThree.setOnClickListener { onSlotClicked(context, resp, diarySlot) }
        }
    }

    /**
     * Shows the slot's text, or its title when the text is null. A null or hidden slot hides the
     * view and adds no click listener.
     */
    private fun bindTextSlot(context: Context, view: TextView, slot: CompanionPhoneSlot?, resp: CompanionPhoneHomeResp) {
        view.visibility = if (slot == null || slot.isHidden) View.INVISIBLE else View.VISIBLE
        if (slot == null || slot.isHidden) return
        view.text = slot.text ?: slot.title
        view.setOnClickListener { onSlotClicked(context, resp, slot) }
    }

    /**
     * The view must contain iv_icon and tv_title. The icon loads only when resolveIconUrl gives a
     * non-empty url; otherwise the ImageView keeps whatever it showed before.
     */
    private fun bindIconSlot(context: Context, view: View, slot: CompanionPhoneSlot, resp: CompanionPhoneHomeResp) {
        val iconView = view.findViewById<ImageView>(R.id.iv_icon)
        view.findViewById<TextView>(R.id.tv_title).text = slot.title
        slot.resolveIconUrl()?.takeIf { it.isNotEmpty() }?.let { ImageLoader.loadImage(context, it, iconView) }
        view.setOnClickListener { onSlotClicked(context, resp, slot) }
    }

    /**
     * The container is cleared first, so repeated renders do not pile up views. Each visible slot
     * whose key is not in usedSlotKeys gets an inflated icon view, in the order of slotMap, which
     * is the order the keys first appeared.
     */
    private fun addExtraSlots(
        container: LinearLayout,
        slotMap: Map<String, CompanionPhoneSlot>,
        usedSlotKeys: Set<String>,
        resp: CompanionPhoneHomeResp,
    ) {
        container.removeAllViews()
        slotMap.values
            .filter { it.slotKey !in usedSlotKeys && !it.isHidden }
            .forEach { slot ->
                val view = LayoutInflater.from(container.context).inflate(R.layout.view_companion_phone_icon_slot, container, false)
                bindIconSlot(container.context, view, slot, resp)
                container.addView(view)
            }
    }

    private fun bindNavigationSlot(binding: HomeBinding, slot: CompanionPhoneSlot?, resp: CompanionPhoneHomeResp) {
        // The overlay becomes INVISIBLE for a null or hidden slot; otherwise it shows the slot
        // title and sends taps through onSlotClicked.
        binding.flOverlay.visibility = if (slot == null || slot.isHidden) View.INVISIBLE else View.VISIBLE
        if (slot == null || slot.isHidden) return
        binding.tvSecond.text = slot.title
        binding.flOverlay.setOnClickListener { onSlotClicked(binding.root.context, resp, slot) }
    }

    /**
     * Shows at most three dock slots, always in the fixed order below, whatever order the response
     * uses. Missing or hidden keys are skipped, and any other dock keys are ignored.
     */
    fun bindDock(dockRoot: LinearLayout, home: CompanionPhoneHomeResp) {
        val slots = home.layout?.dock.orEmpty().associateBy { it.slotKey }
        val orderedSlotKeys = listOf(
            "dock.sms",
            "dock.bribeTia",
            "dock.privateChat",
        )

        dockRoot.removeAllViews()
        orderedSlotKeys.forEach { slotKey ->
            val slot = slots[slotKey] ?: return@forEach
            if (slot.isHidden) return@forEach
            val slotView = LayoutInflater.from(dockRoot.context).inflate(R.layout.view_companion_phone_icon_slot, dockRoot, false).apply {
                // A width of 0 with weight 1 gives each shown slot an equal share of the dock's
                // width.
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f).apply {
                    leftMargin = SizeUtils.dp2px(12.5f)
                    rightMargin = SizeUtils.dp2px(12.5f)
                }
            }
            bindIconSlot(dockRoot.context, slotView, slot, home)
            // Dock icons are shown without their titles.
            slotView.findViewById<View>(R.id.tv_title).visibility = View.GONE
            dockRoot.addView(slotView)
        }
    }

}

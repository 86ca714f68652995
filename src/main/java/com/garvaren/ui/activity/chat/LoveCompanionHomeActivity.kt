/*
 * Shows a companion's profile page. It reads the companion from the launching intent, fills the
 * header images and icons, and hosts an about tab and a story tab as two fragments in one
 * container. From here the user can message, share or report the companion, or view the intimacy
 * rules. `companion` is lateinit and is assigned in initView, so every method that reads it must
 * run after that. The view model reloads on each resume, and EventBus events replace the companion
 * when their uid matches the one shown.
 */
package com.garvaren.ui.activity.chat

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import androidx.core.view.isVisible
import app.base.BaseActivity
import app.share.ShareCallback
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.garvaren.domain.bean.IntimacyRuleBean
import com.garvaren.domain.bean.ReportType
import com.garvaren.domain.event.LoveCompanionEvent
import com.garvaren.domain.resp.ChatCompanion
import com.garvaren.domain.resp.getRealCompanionUid
import com.garvaren.manager.AppNavigator
import com.garvaren.manager.ImageLoader
import com.garvaren.manager.ResourceLookup
import com.garvaren.manager.im.ImUser
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import com.garvaren.ui.fragment.LoveCompanionAboutFragment
import com.garvaren.ui.fragment.LoveCompanionStoryFragment
import app.binding.ActivityProfileBinding
import app.dialog.GDCommonConfirmDialog
import app.dialog.IntimacyRuleDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.dialog.ClickHelper
import kotlin.math.abs
import org.greenrobot.eventbus.ThreadMode
import app.overlay.TransitionAnimManager
import app.share.AuthParams
import app.activityresult.ShareDispatcher
import toast.ToastUtil
import app.util.AppHelper
import app.util.StatusBarUtil
import app.util.UserPrefs
import app.viewmodel.CharacterCardViewModel

class LoveCompanionHomeActivity : BaseActivity<ActivityProfileBinding>() {
    companion object

    private lateinit var companion: ChatCompanion
    private lateinit var viewModel: CharacterCardViewModel

    /**
     * Both stay null until addFragments runs, and switchTab does nothing while either one is null.
     */
    private var aboutFragment: LoveCompanionAboutFragment? = null
    private var storyFragment: LoveCompanionStoryFragment? = null
    /**
     * Kept so showVipDialog does not stack a second dialog and so onDestroy can dismiss it.
     */
    private var vipDialog: GDCommonConfirmDialog? = null

    override fun createViewModelConfig(): BindingConfig {
        viewModel = getViewModel(CharacterCardViewModel::class.java)
        // Assigns the lateinit viewModel as a side effect, so every later use of viewModel depends
        // on this method having run first.
        return BindingConfig(R.layout.activity_love_companion_home, 29, viewModel)
    }

    override fun initView() {
        // Registered here and unregistered in onDestroy, so onGetEvent receives events for the
        // activity's lifetime.
        EventBus.getDefault().register(this)
        // A non-null cast, so a missing extra or an extra of another type throws here.
        companion = intent.getSerializableExtra("companion") as ChatCompanion
        
        StatusBarUtil.setTransparent(this, null)
        // 状态栏图标为暗色
        StatusBarUtil.setDarkMode(this, true)
        // The chat button is visible only when imStatus is exactly 1. Any other value hides it.
        binding.followButton.isVisible = companion.imStatus == 1// 发送消息

        // Must come before the switchTab calls, which return early while the fragment references
        // are null.
        addFragments()


        binding.llTabAbout.setOnClickListener { switchTab(true) }
        binding.llTabStory.setOnClickListener { switchTab(false) }

        val selectStoryTab = intent.getBooleanExtra("select_story_tab", false)
        // The extra defaults to false, so the about tab opens unless the caller asks for the story
        // tab; passing true leads to switchTab(false).
        switchTab(!selectStoryTab)
    }

    override fun initData() {
        // Also called again from onGetEvent after a matching update, so every step here has to be
        // safe to repeat.
        ImageLoader.loadCircleImage(this, companion.avatar, binding.animationView)
        val loginInfo = UserPrefs.getLoginInfo()
        if (loginInfo != null && !loginInfo.avatar.isNullOrEmpty())
            ImageLoader.loadCircleImage(this, loginInfo.avatar, binding.ivUserAvatar)
        // Gender 1 picks the male icon. Every other value, including unknown ones, shows the
        // female icon.
        binding.vGender.background = if (companion.gender == 1)
            resources.getDrawable(R.drawable.icon_male) else resources.getDrawable(R.drawable.icon_female)
        viewModel.setCompanion(companion)
        // The frame is shown only when the login info has a frame URL that AppHelper accepts as an
        // animation file. Otherwise it is hidden, which also clears a frame shown by an earlier
        // call.
        val cloudUrl = loginInfo?.avatarFrameUrl
        if (cloudUrl != null && AppHelper.isAnimationFile(cloudUrl)) {
            binding.lavAvatarFrame.isVisible = true
            binding.lavAvatarFrame.setAnimationFromUrl(cloudUrl)
        } else binding.lavAvatarFrame.isVisible = false
    }

    override fun initObserver() {
        viewModel.cardHomeLiveData.observe(this) {
            // Null results are ignored, so the last loaded card image stays in place.
            it?.let { item -> ImageLoader.loadImage(this, item.equippedCardImageUrl, binding.avatarView) }
        }
    }

    override fun initListener() {
        binding.ivBack.setOnClickListener { finish() }
        binding.shareText.setOnClickListener {
            // shareText plays a transition for this companion's uid. The share dialog is opened by
            // ivShare instead.
            TransitionAnimManager.getInstance(this)
                .playTransition(this, companion.uid, false)
        }
        binding.followButton.setOnClickListener {
            // Without an unlocked phone the chat does not open, and a configured message is shown
            // instead.
            if (!companion.phoneUnlocked) {
                ToastUtil.show(ResourceLookup.getStringConstant("companion.phone.unlock.alter.text"))
                return@setOnClickListener
            }
            // Chat is keyed by the companion's imUid, not its uid, with type 3 and null or zero
            // for the remaining fields.
            AppNavigator.openCompanionsChat(this, ImUser(
                companion.imUid,
                null,
                companion.avatar,
                companion.name,
                null,
                0L,
                0,
                type = 3
            ))
        }

        // 监听AppBarLayout滚动，动态调整状态栏样式
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val totalScrollRange = appBarLayout.totalScrollRange
            // Runs from 0 when fully expanded to 1 when fully collapsed. For example, an offset of
            // -150 with a scroll range of 300 gives 0.5: a half-visible title background and a
            // tint midway between white and black.
            val percentage = abs(verticalOffset).toFloat() / totalScrollRange
            binding.vTitleBg.alpha = percentage
            val color = android.animation.ArgbEvaluator().evaluate(percentage, android.graphics.Color.WHITE, android.graphics.Color.BLACK) as Int
            val colorStateList = ColorStateList.valueOf(color)
            binding.ivBack.backgroundTintList = colorStateList
            binding.ivShare.imageTintList = colorStateList
            binding.ivReport.imageTintList = colorStateList
            // Above 0.8 the status bar switches to dark mode; at exactly 0.8 or below it stays in
            // light mode.
            if (percentage > 0.8f) {
                StatusBarUtil.setDarkMode(this, true)
            } else {
                StatusBarUtil.setLightMode(this, true)
            }
        })

        binding.ivShare.setOnClickListener {
            // Each share target maps to a channel code passed to shareTo. Any other view id is
            // ignored.
            ClickHelper.showShareDialog(this@LoveCompanionHomeActivity) { view ->
                when (view.id) {
                    R.id.share_qq -> shareTo(1)
                    R.id.share_qzone -> shareTo(11)
                    R.id.share_wx -> shareTo(2)
                    R.id.share_wxf -> shareTo(22)
                }
            }
        }
        binding.ivReport.setOnClickListener {
            // Reports by the companion's id converted to Long, with ReportType.DEFAULT.
            AppNavigator.openReport(
                this,
                null,
                companion.id.toLong(),
                null,
                ReportType.DEFAULT
            )
        }
        
        binding.tvIntimacyRule.setOnClickListener {
            // The rule is JSON in a config constant. A missing or empty constant does nothing, and
            // parse errors are printed and swallowed, so no dialog appears.
            val ruleConstant = ResourceLookup.getConstant("closeness.rule")
            if (!ruleConstant.isNullOrEmpty()) {
                try {
                    val rule = Gson().fromJson(ruleConstant, IntimacyRuleBean::class.java)
                    if (rule != null) {
                        IntimacyRuleDialog(this, rule).show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun addFragments() {
        // After recreation the FragmentManager already holds the tagged fragments, so they are
        // picked up by tag rather than added twice. Both are created only when no about fragment
        // is found.
        aboutFragment = aboutFragment ?: supportFragmentManager.findFragmentByTag("love_companion_about") as? LoveCompanionAboutFragment
        storyFragment = storyFragment ?: supportFragmentManager.findFragmentByTag("love_companion_story") as? LoveCompanionStoryFragment
        if (aboutFragment != null) return

        aboutFragment = LoveCompanionAboutFragment()
        storyFragment = LoveCompanionStoryFragment()

        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fragment_container, aboutFragment!!, "love_companion_about")
        transaction.add(R.id.fragment_container, storyFragment!!, "love_companion_story")
        // Story starts hidden, so only about is visible before switchTab runs.
        transaction.hide(storyFragment!!)
        // commitNow applies the adds at once, so both fragments are in place when switchTab shows
        // and hides them right after.
        transaction.commitNowAllowingStateLoss()
    }

    private fun switchTab(isAboutTab: Boolean) {
        val about = aboutFragment ?: return
        val story = storyFragment ?: return

        val transaction = supportFragmentManager.beginTransaction()
        if (isAboutTab) {
            transaction.show(about)
            transaction.hide(story)
        } else {
            transaction.hide(about)
            transaction.show(story)
        }
        transaction.commitAllowingStateLoss()

        // Update UI
        binding.tvTabAbout.setTextColor(resources.getColor(if (isAboutTab) R.color.color_292A3B else R.color.color_8A8B90))
        // The selected tab's label uses color_292A3B, bold text and its indicator; the other tab
        // uses color_8A8B90 with no indicator.
        binding.tvTabStory.setTextColor(resources.getColor(if (isAboutTab) R.color.color_8A8B90 else R.color.color_292A3B))
        binding.tvTabAbout.paint.isFakeBoldText = isAboutTab
        binding.tvTabStory.paint.isFakeBoldText = !isAboutTab
        binding.vTabAboutIndicator.isVisible = isAboutTab
        binding.vTabStoryIndicator.isVisible = !isAboutTab
    }


    override fun onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity's window.
        vipDialog?.dismiss()
        vipDialog = null
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because both branches update views or the view model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: LoveCompanionEvent) {
        when (event.type) {
            LoveCompanionEvent.Type.UPDATE_COMPANION -> {
                val newCompanion = event.data as ChatCompanion
                // Events for other companions are ignored. A matching UPDATE_COMPANION redraws the
                // header through initData, while UPDATE_INTIMACY only passes the new data to the
                // view model.
                if (newCompanion.uid == companion.uid) {
                    companion = newCompanion
                    initData()
                }
            }

            LoveCompanionEvent.Type.UPDATE_INTIMACY -> {
                val newCompanion = event.data as ChatCompanion
                if (newCompanion.uid == companion.uid) {
                    companion = newCompanion
                    viewModel.setCompanion(companion)
                }
            }
            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from chat or another screen refreshes all four loads.
        // The id comes from getRealCompanionUid, not from uid.
        viewModel.setCompanionId(companion.getRealCompanionUid())
        viewModel.loadHomeInfo()
        viewModel.loadCardHome()
        viewModel.loadUserInfo()
    }

    private fun shareTo(channel: Int) {
        val content = buildShareContent()
        // Null means no share URL template is configured.
        if (content == null) {
            ToastUtil.show("分享内容为空!")
            return
        }
        ShareDispatcher.shareContent(
            channel,
            100003,
            this,
            content,
            object : ShareCallback(this@LoveCompanionHomeActivity) {
                override fun onSuccess() {
                    super.onSuccess()
                    // Only a successful share is reported back through the view model.
                    viewModel.shareCompanion(companion.uid)
                }
            })
    }

    private fun buildShareContent(): AuthParams? {
        val templateURL =
            ResourceLookup.getStringConstant("ai.companion.share.h5.url")
        if (templateURL.isNullOrEmpty()) {
            return null
        }
        // Appends aiCompanionUid with "&" if the template already has a "?", and with "?"
        // otherwise, then always adds shareUid. For example, a template with no query gets
        // ?aiCompanionUid=<uid>&shareUid=<login uid>.
        val url = (if (templateURL.contains("?")) {
            "$templateURL&aiCompanionUid=${companion.uid}"
        } else {
            "$templateURL?aiCompanionUid=${companion.uid}"
        }) + "&shareUid=${viewModel.getLoginInfo()!!.uid}"

        val content = AuthParams()
        // The share payload carries the backstory, name, built URL and avatar in the fields
        // assigned here.
        content.appKey = companion.backstory
        content.appId = companion.name
        content.sign = url
        content.nonce = companion.avatar
        return content
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 12001 with RESULT_OK reloads the card home data. Every result, including that
        // one, is also passed to ShareDispatcher.
        if (requestCode == 12001 && resultCode == Activity.RESULT_OK) {
            viewModel.loadCardHome()
        }
        ShareDispatcher.handleActivityResult(requestCode, resultCode, data)
    }

    fun showVipDialog() {
        // Returns while a dialog from an earlier call is still showing. Otherwise a new dialog
        // replaces the reference, and confirming it opens the VIP card page.
        vipDialog?.let {
            if (it.isShowing) return
        }
        val dialog = GDCommonConfirmDialog(
            hostActivity = this,
            content = getString(R.string.companion_mask_vip_message),
            confirmText = getString(R.string.companion_mask_vip_confirm),
            onConfirm = { AppNavigator.openVipCard(this) }
        )
        dialog.show()
        vipDialog = dialog
    }
}

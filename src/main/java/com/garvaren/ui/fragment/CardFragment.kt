/*
 * Shows a user's profile card: it works out which user to show from its arguments, asks
 * UserCardViewModel to load that user on every resume, and redraws the card when the view model's
 * state LiveData reports a finished load. Controls for the owner (settings, notes, mall,
 * invitation code, coins and related views) appear only when the view model reports that the card
 * is the logged-in user's own. Taps on those controls, the avatar and the introduction open other
 * screens through AppNavigator. The view model is assigned in createBindingConfig and every later
 * step reads it, so that method must run before initViewData, the observers and onResume.
 */
package com.garvaren.ui.fragment

import app.analytics.AnalyticsEventBuilder
import app.analytics.EventTracker
import app.analytics.EventType
import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.garvaren.manager.AppNavigator
import com.garvaren.manager.ImageLoader
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import app.util.AppHelper
import app.util.UserPrefs
import app.binding.BaseDataBinding
import toast.ToastUtil
import app.viewmodel.UserCardViewModel
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

@SuppressLint("SetTextI18n")
class CardFragment : BaseFragment<BaseDataBinding>() {

    companion object {
        /**
         * Packs the user id and the tab flag into the arguments under the same keys that
         * initViewData reads back, so the key strings must stay in step.
         */
        fun newInstance(uid: Long, embeddedInTab: Boolean): CardFragment {
            val fragment = CardFragment()
            fragment.arguments = Bundle().apply {
                putLong("uid", uid)
                putBoolean("embedded_in_tab", embeddedInTab)
            }
            return fragment
        }
    }

    /**
     * Assigned in initViewData from a bundled font asset and applied only to the coin count.
     */
    private lateinit var numberFont: Typeface
    lateinit var viewModel: UserCardViewModel
    /**
     * When true, initViewData hides the back button and onViewBound gives it no click listener.
     */
    private var embeddedInTab = false

    /**
     * Called from initViewData and again after each bound load, so the owner-only controls follow
     * whatever isSelf reports at that moment.
     */
    private fun updateVisibility() {
        val isSelf = viewModel.isSelf()
        binding.blFriendDay.visibility = if (isSelf) View.VISIBLE else View.GONE
        binding.clNote.visibility = if (isSelf) View.VISIBLE else View.GONE
        binding.clEarth.visibility = if (isSelf) View.VISIBLE else View.GONE
        binding.blCorn.visibility = if (isSelf) View.VISIBLE else View.GONE
        binding.vSetting.visibility = if (isSelf) View.VISIBLE else View.GONE
        binding.vEditIntro.visibility = if (isSelf) View.VISIBLE else View.GONE
        binding.blInvitationCode.visibility = if (isSelf) View.VISIBLE else View.GONE
        binding.clMall.visibility = if (isSelf) View.VISIBLE else View.GONE
    }

    /**
     * Shared by the avatar and introduction taps; on another user's card it does nothing, and on
     * one's own card it logs a click event before opening the editor with the loaded user.
     */
    private fun openSelfEditInfo() {
        if (viewModel.isSelf()) {
            EventTracker.getInstance().track(
                AnalyticsEventBuilder.create()
                    .withCategory("ViewPerDetail")
                    .withPage("PerPage")
                    .withAction("Button")
                    .withType(EventType.Click)
                    .build()
            )
            AppNavigator.openEditInfo(requireContext(), viewModel.getCardUser())
        }
    }

    private fun handleBackClick(view: View) {
        requireActivity().finish()
    }

    private fun openGoldCoinPage(view: View) {
        AppNavigator.openMallTab(requireContext(), 1)
    }

    private fun openSettings(view: View) {
        AppNavigator.openSettings(requireContext())
    }

    private fun openEditIntro(view: View) {
        AppNavigator.openDiaryList(requireContext())
    }

    private fun openCharacterPage(view: View) {
        // The appearance page opens only once the login info has finishTest set; otherwise a toast
        // is shown and the screen stays.
        if (viewModel.loginInfo.finishTest) {
            AppNavigator.openOurAppearance(requireContext(), false)
        } else {
            ToastUtil.show("请先完成性格测试哦")
        }
    }

    private fun openFollowList(view: View) {
        AppNavigator.openMall(requireContext())
    }

    private fun handleAvatarClick(view: View) {
        openSelfEditInfo()
    }

    private fun handleIntroClick(view: View) {
        openSelfEditInfo()
    }

    private fun openInvitation(view: View) {
        AppNavigator.openEditInvitationCode(requireContext())
    }

    private fun openRecharge(view: View) {
        // Opens the mall at tab index 2 and records the click through AppHelper.
        AppNavigator.openMallTab(requireContext(), 2)
        AppHelper.postRequest("RechargeGoldCoin", "personInfo", "Button", EventType.Click)
    }

    private fun observeViewModel() {
        // The card is redrawn only when the state value equals 2 and isInfoLoaded is true; any
        // other state leaves the views as they are.
        viewModel.getStateLiveData().observe(viewLifecycleOwner) { state ->
            if (state == 2 && viewModel.isInfoLoaded()) {
                bindUserInfo()
                updateVisibility()
            }
        }

        viewModel.getClosenessLiveData().observe(viewLifecycleOwner) { closeness ->
            if (closeness != null) {
                // The bar width is the full bar's width scaled by progress over the span between
                // the two level thresholds: a 300 px bar with progress 50, previous level 100 and
                // next level 200 gets 300 * 50 / 100 = 150 px. The 1.0f factor makes the division
                // floating point, so only the final toInt drops the fraction.
                val params = binding.blFriendLevelProgress.layoutParams as RelativeLayout.LayoutParams
                params.width = (binding.blFriendLevelProgressMax.width * closeness.progress * 1.0f /
                    (closeness.nextLevelCloseness - closeness.preLevelCloseness)).toInt()
                binding.tvFriendLevel.text = "星球繁荣度\nLv.${closeness.currentLevel}"
                binding.tvFriendMinLevel.text = "" + closeness.preLevelCloseness
                binding.tvFriendMaxLevel.text = "" + closeness.nextLevelCloseness
                ImageLoader.loadImageNoFade(requireContext(), closeness.nextLevelReward, binding.vFriendLevelIcon)
            }
        }
    }

    /**
     * When expireAt is 0 the label is hidden. Otherwise expireAt is read as seconds and multiplied
     * by 1000 into milliseconds, then formatted as year.month.day after the given prefix.
     */
    fun setExpireText(textView: TextView, expireAt: Long, head: String) {
        if (expireAt == 0L) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            textView.text = "${head}有效期：${SimpleDateFormat("yyyy.MM.dd").format(Date(expireAt * 1000))}"
        }
    }

    private fun bindUserInfo() {
        // Returns without touching any view while the view model has no card user. A null or empty
        // introduction keeps the current text on another user's card and shows a prompt on one's
        // own.
        val info = viewModel.getCardUser() ?: return

        val intro = info.introduction
        if (intro != null && intro != "") {
            binding.tvIntroduce.text = intro
        } else if (viewModel.isSelf()) {
            binding.tvIntroduce.text = "点击填写你的资料吧~"
        }

        ImageLoader.loadCircleImage(requireContext(), info.avatar, binding.ivAvatar)
        ImageLoader.loadLottieAnimation(info.avatarFrameUrl, binding.ivAvatarFrame)
        binding.tvNickName.text = info.nickname + "&" + info.agentName
        binding.tvCorn.text = "" + info.goldCoinNum
        val memberTier = info.memberTier
        // Energy is shown as a number in small text only when memberTier is exactly 0 and member
        // is false. A null tier, any other tier, or tier 0 with member set shows a larger infinity
        // sign moved down by 1 dp.
        if (memberTier != null && memberTier == 0) {
            if (!info.member) {
                binding.tvEnergy.textSize = 12.0f
                binding.tvEnergy.translationY = 0.0f
                binding.tvEnergy.text = info.totalRemaining.toString()
            } else {
                binding.tvEnergy.textSize = 20.0f
                binding.tvEnergy.translationY = SizeUtils.dp2px(1.0f).toFloat()
                binding.tvEnergy.text = "∞"
            }
        } else {
            binding.tvEnergy.textSize = 20.0f
            binding.tvEnergy.translationY = SizeUtils.dp2px(1.0f).toFloat()
            binding.tvEnergy.text = "∞"
        }
        binding.tvFollowCount.text = "" + info.followeeCount
        binding.tvFansCount.text = "" + info.realFanCount
        // All VIP views are hidden first because bindUserInfo runs again after every reload. The
        // branches below then show only what the current data calls for, and any expiry label the
        // loop does not fill stays hidden.
        binding.vVip.visibility = View.GONE
        binding.tvVip.visibility = View.GONE
        binding.tvVip2.visibility = View.GONE
        binding.tvVip3.visibility = View.GONE
        binding.vTopVipBg.visibility = View.GONE

        val memberTier2 = info.memberTier
        // Tiers 1 and 2 each get their own badge and top background; with neither tier, a member
        // still gets the older badge but no top background.
        if (memberTier2 != null && memberTier2 == 1) {
            binding.vVip.visibility = View.VISIBLE
            binding.vVip.background = resources.getDrawable(R.drawable.card_vip_new)
            binding.vTopVipBg.visibility = View.VISIBLE
            binding.vTopVipBg.background = resources.getDrawable(R.drawable.card_vip_bg)
        } else {
            val memberTier3 = info.memberTier
            if (memberTier3 != null && memberTier3 == 2) {
                binding.vVip.visibility = View.VISIBLE
                binding.vVip.background = resources.getDrawable(R.drawable.card_vip_new2)
                binding.vTopVipBg.visibility = View.VISIBLE
                binding.vTopVipBg.background = resources.getDrawable(R.drawable.card_svip_bg)
            } else if (info.member) {
                binding.vVip.visibility = View.VISIBLE
                binding.vVip.background = resources.getDrawable(R.drawable.card_vip_old)
            }
        }

        // Labels are filled in the order the memberships arrive: the first goes to tvVip, the
        // second to tvVip2 and the third to tvVip3.
        val labelViews = ArrayList<TextView>()
        labelViews.add(binding.tvVip)
        labelViews.add(binding.tvVip2)
        labelViews.add(binding.tvVip3)

        // Only the first three memberships get an expiry label
        var index = 0
        for (membership in info.memberships) {
            if (index > 2) break
            // Any type other than 0, 1 or 2 gets an empty prefix before the validity text.
            val typeName = when (membership.type) {
                0 -> "星灵"
                1 -> "星辉"
                2 -> "星芒"
                else -> ""
            }
            setExpireText(labelViews[index], membership.expireAt, typeName)
            index++
        }

        Glide.with(this).load(info.agentImage).into(binding.ivDigitalMan)
    }

    override fun createBindingConfig(): BindingConfig {
        viewModel = getViewModel(UserCardViewModel::class.java)
        return BindingConfig(R.layout.activity_card, 6, viewModel)
    }

    override fun initViewData() {
        // Missing arguments fall back to not embedded.
        embeddedInTab = arguments?.getBoolean("embedded_in_tab", false) ?: false
        numberFont = Typeface.createFromAsset(requireActivity().assets, "Oswald-Regular.ttf")
        binding.tvCorn.typeface = numberFont

        // A missing, zero or negative uid falls back to the logged-in user's id, so the card then
        // shows the owner's own profile.
        var userId = arguments?.getLong("uid", 0L) ?: 0L
        if (userId <= 0) {
            userId = UserPrefs.getLoginInfo().uid
        }
        viewModel.setUserId(userId)
        binding.ivBack.visibility = if (embeddedInTab) View.GONE else View.VISIBLE
        updateVisibility()
    }

    override fun setupViews() {
        // The observers are tied to the view lifecycle, so they stop when the view is destroyed
        // and are registered again with each new view.
        observeViewModel()
    }

    override fun onViewBound() {
        if (!embeddedInTab) {
            binding.ivBack.setOnClickListener { view -> handleBackClick(view) }
        }
        binding.vSetting.setOnClickListener { view -> openSettings(view) }
        binding.clEarth.setOnClickListener { view -> openCharacterPage(view) }
        binding.clNote.setOnClickListener { view -> openEditIntro(view) }
        binding.clMall.setOnClickListener { view -> openFollowList(view) }
        binding.ivAvatar.setOnClickListener { view -> handleAvatarClick(view) }
        binding.tvIntroduce.setOnClickListener { view -> handleIntroClick(view) }
        binding.blInvitationCode.setOnClickListener { view -> openInvitation(view) }
        // A tap on the coin count opens the recharge tab, and a tap on the energy count opens the
        // mall at tab index 1.
        binding.tvCorn.setOnClickListener { view -> openRecharge(view) }
        binding.tvEnergy.setOnClickListener { view -> openGoldCoinPage(view) }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so changes made on screens opened from here appear on return;
        // closeness is fetched only for one's own card.
        viewModel.loadUserInfo()
        if (viewModel.isSelf()) {
            viewModel.loadCloseness()
        }
    }
}

/*
 * Builds three horizontal lists from CharacterCardViewModel: role detail images, appearance cards
 * and mask entries. initViewData creates the adapters and click handlers, then fills the mask
 * section from a default result. setupViews observes companionData, cardHomeLiveData and maskHome
 * and rebuilds the matching section on each emission. The member flag from maskHome decides
 * whether a mask click opens the editor or the host activity's VIP dialog. Click handlers read the
 * companion uid when tapped and fall back to 0 when it is missing or not numeric.
 */
package com.garvaren.ui.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.CompanionProfileBaseBinding
import app.ui.adapter.CompanionMaskAdapter
import app.ui.adapter.DirectCardAdapter
import app.ui.adapter.RoleDetailAdapter
import app.util.UserPrefs
import app.viewmodel.CharacterCardViewModel
import com.garvaren.domain.resp.CharacterCardHomeResp
import com.garvaren.domain.resp.CharacterCardItem
import com.garvaren.domain.resp.ChatCompanion
import com.garvaren.domain.resp.CompanionMaskHomeResult
import com.garvaren.domain.resp.CompanionMaskListItem
import com.garvaren.domain.resp.DirectCard
import com.garvaren.manager.AppNavigator
import com.garvaren.manager.ResourceLookup
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import com.garvaren.ui.activity.chat.LoveCompanionHomeActivity

/**
 * 伴侣简介 Fragment
 * 展示伴侣外观列表、头像列表、我的设定列表
 */
class LoveCompanionAboutFragment : BaseFragment<CompanionProfileBaseBinding>() {

    /**
     * Assigned in createBindingConfig. Every other method reads it, so it must be set before they
     * run or they throw.
     */
    private lateinit var viewModel: CharacterCardViewModel
    private lateinit var appearanceAdapter: DirectCardAdapter
    private lateinit var companionAvatarAdapter: RoleDetailAdapter
    private lateinit var maskAdapter: CompanionMaskAdapter
    /**
     * Stays false until maskHome first emits, so mask clicks before then show the VIP dialog.
     */
    private var member: Boolean = false

    override fun createBindingConfig(): BindingConfig {
        // The non-null assertion throws if the lookup returns null.
        viewModel = getActivityViewModel(CharacterCardViewModel::class.java)!!
        return BindingConfig(
            R.layout.fragment_love_companion_about,
            29,
            viewModel
        )
    }

    override fun initViewData() {
        // 初始化外观适配器
        appearanceAdapter = DirectCardAdapter(requireContext())
        binding.appearanceList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.appearanceList.adapter = appearanceAdapter

        // 初始化伴侣头像适配器
        companionAvatarAdapter = RoleDetailAdapter(requireContext(), true)
        binding.avatarsList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.avatarsList.adapter = companionAvatarAdapter
        // The logged-in user's avatar is passed as is and may be null when there is no login info.
        maskAdapter = CompanionMaskAdapter(requireContext(), UserPrefs.getLoginInfo()?.avatar)
        binding.mySettingsList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.mySettingsList.adapter = maskAdapter
        // The labeled lambda lets the non-member branch return from this handler only.
        maskAdapter.onItemSelected = setOnItemSelected@{ item ->
            if (!member) {
                (activity as? LoveCompanionHomeActivity)?.showVipDialog()
                return@setOnItemSelected
            }
            // The uid is read at click time. A missing or non-numeric uid becomes 0L and
            // navigation still happens.
            val companionUid = viewModel.companionData.value?.uid?.toLongOrNull() ?: 0L
            when (item) {
                is CompanionMaskListItem.Create -> AppNavigator.openCompanionMaskEdit(activity, companionUid)
                is CompanionMaskListItem.Mask -> AppNavigator.openCompanionMaskEditWithId(activity, companionUid, item.data.id)
            }
        }

        appearanceAdapter.setItemClickListener { card ->
            val companionUid = viewModel.companionData.value?.uid?.toLongOrNull() ?: 0L
            AppNavigator.openCharacterCard(requireContext(), companionUid, card.id.toLong())
        }
        // Fills the settings title and list before maskHome emits, using a default-constructed
        // result.
        updateMaskSection(CompanionMaskHomeResult())

    }

    override fun setupViews() {
        // 观察伴侣数据变化
        viewModel.companionData.observe(viewLifecycleOwner) { companion ->
            val roleDetails = companion?.roleDetails
            // This check also covers a null companion, which hides the avatar list.
            if (!roleDetails.isNullOrEmpty()) {
                binding.avatarsList.visibility = View.VISIBLE
                companionAvatarAdapter.setItems(roleDetails)
            } else {
                binding.avatarsList.visibility = View.GONE
            }
        }

        // 观察抽卡数据变化
        viewModel.cardHomeLiveData.observe(viewLifecycleOwner) { cardData ->
            if (cardData != null) {
                // Falls back to an empty URL when the constant is absent, for both image and
                // thumb.
                val defaultImageUrl = ResourceLookup.getConstant("draw.card.image.url") ?: ""
                if (!cardData.characterCardUnlocked) {
                    // 未解锁，隐藏外观区域
                    binding.appearanceLayout.visibility = View.GONE
                } else {
                    // 构建外观列表
                    val cards = mutableListOf<DirectCard>()

                    // 随机抽卡选项（开启抽卡时显示）
                    if (cardData.characterCardDrawEnabled) {
                        // Takes a snapshot of companionData. If the companion arrives after this
                        // emission, the random entry keeps uid 0 and an empty name until
                        // cardHomeLiveData emits again.
                        val companion = viewModel.companionData.value
                        // The random-draw entry uses id -1. Tapping it passes -1L as the card id
                        // to openCharacterCard through the appearance click listener.
                        cards.add(
                            DirectCard(
                                id = -1,
                                cardDefId = 0,
                                companionUid = companion?.uid?.toLongOrNull() ?: 0,
                                companionName = companion?.name ?: "",
                                cardName = "随机抽卡",
                                imageUrl = defaultImageUrl,
                                videoUrl = null,
                                thumbUrl = defaultImageUrl,
                                price = cardData.drawPrice,
                                saleType = 0
                            )
                        )
                    }

                    // 直购卡片
                    if (cardData.characterCardBuyEnabled && !cardData.directCards.isNullOrEmpty()) {
                        // Each direct card is copied field by field, with ids narrowed by toInt.
                        cardData.directCards.forEach { direct ->
                            cards.add(
                                DirectCard(
                                    id = direct.id.toInt(),
                                    cardDefId = direct.cardDefId.toInt(),
                                    companionUid = direct.companionUid,
                                    companionName = direct.companionName,
                                    cardName = direct.cardName,
                                    imageUrl = direct.imageUrl,
                                    videoUrl = direct.videoUrl,
                                    thumbUrl = direct.thumbUrl,
                                    price = direct.price,
                                    saleType = direct.saleType,
                                    totalStock = direct.totalStock,
                                    soldCount = direct.soldCount,
                                    soldOut = direct.soldOut,
                                    owned = direct.owned,
                                    equipped = direct.equipped,
                                    createTimestamp = direct.createTimestamp
                                )
                            )
                        }
                    }

                    // The random entry counts toward the total. For example, draw enabled plus two
                    // direct cards shows "3套".
                    if (cards.isNotEmpty()) {
                        binding.appearanceLayout.visibility = View.VISIBLE
                        binding.appearanceCountText.text = "${cards.size}套"
                        appearanceAdapter.setItems(cards)
                    } else {
                        binding.appearanceLayout.visibility = View.GONE
                    }
                }
            } else {
                binding.appearanceLayout.visibility = View.GONE
            }
        }
        // A null emission is treated as an empty result, so member becomes whatever that empty
        // result defaults to.
        viewModel.maskHome.observe(viewLifecycleOwner) { data ->
            val home = data ?: CompanionMaskHomeResult(emptyList())
            // member is updated before the list is rebuilt, so the click gate and the adapter's
            // flag agree.
            member = home.member
            updateMaskSection(home)
        }
    }

    private fun updateMaskSection(data: CompanionMaskHomeResult) {
        // The title shows count against maxCount from the result.
        binding.mySettingsTitleText.text = getString(R.string.companion_my_settings_count, data.count, data.maxCount)
        // The second argument is true exactly when the user is not a member.
        maskAdapter.submitList(buildMaskItems(data), !data.member)
    }

    private fun buildMaskItems(data: CompanionMaskHomeResult): List<CompanionMaskListItem> {
        val items = data.masks.orEmpty().map { CompanionMaskListItem.Mask(it) }.toMutableList<CompanionMaskListItem>()
        // Create is appended only while count is below maxCount. For example, count 3 and maxCount
        // 3 adds none. The check uses count, not the size of masks.
        if (data.count < data.maxCount) {
            items.add(CompanionMaskListItem.Create)
        }
        return items
    }

    override fun onViewBound() {
        // The provider is evaluated on each click, so it picks up the latest companion rather than
        // the one present at binding time.
        val companionUidProvider = {
            viewModel.companionData.value?.uid?.toLongOrNull() ?: 0L
        }
        binding.drawCardText.setOnClickListener {
            // Card id 0L is used here, while appearance items pass their own id, including -1 for
            // the random entry.
            AppNavigator.openCharacterCard(requireContext(), companionUidProvider(), 0L)
        }
        binding.drawCardArrow.setOnClickListener {
            AppNavigator.openCharacterCard(requireContext(), companionUidProvider(), 0L)
        }
    }

}

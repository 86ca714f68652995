/*
 * Runs a shop screen with six fragment pages in a ViewPager2 kept in step with a TabLayout, and
 * sends payments from a pay SDK listener into ShopViewModel. initView builds the pages, tabs and
 * pay listener, registers for EventBus, and shows the first energy text. State codes from the
 * ViewModel then hand either a pay URL or WeChat prepay fields to PayManager. Pay results,
 * ChargeEvents and initData reload the balance and energy. Energy info is copied into the shared
 * PageReporter.imChannel, which updateEnergyText reads to show the quota or "∞".
 */
package com.garvaren.ui.activity.charge

import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import pay.PayListener
import app.im.chat.MessageType
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.garvaren.domain.event.ChargeEvent
import com.garvaren.domain.resp.EnergyInfo
import com.garvaren.manager.AppNavigator
import com.garvaren.manager.PageReporter
import com.garvaren.manager.im.IMMessage
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import com.garvaren.ui.fragment.MallBagFragment
import com.garvaren.ui.fragment.MallChargeEnergyFragment
import com.garvaren.ui.fragment.MallChargeFragment
import com.garvaren.ui.fragment.MallPrivateChatFragment
import com.garvaren.ui.fragment.MallPrivilegeFragment
import com.garvaren.ui.fragment.MallPropFragment
import com.torvefen.sjpaysdk.PayManager
import app.binding.HomeTabsBinding
import app.dialog.MallRecordMenuDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pay.PayCallback
import pay.PayResult
import app.util.StatusBarUtil
import toast.ToastUtil
import app.viewmodel.ShopViewModel

class MallActivity : BaseActivity<HomeTabsBinding>() {

    lateinit var viewModel: ShopViewModel
    /**
     * Bound to the main looper so the delayed plan reset runs on the UI thread; onDestroy clears
     * it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The fragments are kept as fields so the pay listener, the observers and the adapter all use
     * these same instances.
     */
    private lateinit var mallPrivilegeFragment: MallPrivilegeFragment
    private lateinit var mallChargeFragment: MallChargeFragment
    private lateinit var mallChargeEnergyFragment: MallChargeEnergyFragment
    private lateinit var mallPrivateChatFragment: MallPrivateChatFragment
    private lateinit var mallPropFragment: MallPropFragment
    private lateinit var mallBagFragment: MallBagFragment

    override fun createViewModelConfig(): BindingConfig {
        viewModel = getViewModel(ShopViewModel::class.java)
        return BindingConfig(R.layout.activity_mall, 42, viewModel)
    }

    override fun initView() {
        StatusBarUtil.setTranslucentStatus(this, null)
        StatusBarUtil.setLightStatusBar(this, true)
        // Paired with the unregister in onDestroy; while registered, onGetEvent receives
        // ChargeEvents.
        EventBus.getDefault().register(this)
        mallPrivilegeFragment = MallPrivilegeFragment()
        mallChargeFragment = MallChargeFragment()
        mallChargeEnergyFragment = MallChargeEnergyFragment()
        mallPrivateChatFragment = MallPrivateChatFragment()
        mallPropFragment = MallPropFragment()
        mallBagFragment = MallBagFragment()
        // The list order fixes the page positions (0 privilege, 1 energy, 2 charge, and so on),
        // which the "tabIndex" extra and titleList both follow, so the two lists must keep the
        // same order and length.
        val fragmentList = listOf(mallPrivilegeFragment, mallChargeEnergyFragment, mallChargeFragment, mallPrivateChatFragment, mallPropFragment, mallBagFragment)
        val titleList = listOf("特权中心", "能量补给", "充值", getString(R.string.mall_tab_private_chat), getString(R.string.mall_tab_prop), getString(R.string.mall_tab_bag))
        binding.viewPager.setAdapter(object : androidx.viewpager2.adapter.FragmentStateAdapter(this) {
            // Returns the prebuilt instance for each position rather than making a new one.
            override fun createFragment(position: Int): Fragment = fragmentList[position]
            override fun getItemCount(): Int = fragmentList.size
        })
        // attach calls bindTabView once per page, giving each tab an inflated custom view with its
        // title.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            bindTabView(titleList, tab, position)
        }.attach()
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = setTabTextState(tab, true)
            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabUnselected(tab: TabLayout.Tab) = setTabTextState(tab, false)
        })
        // Posting waits for the next main-loop pass, so the pager and tabs are set up before the
        // starting page is chosen.
        binding.tabLayout.post {
            selectInitialTab()
        }
        PayManager.getInstance().init(this)
        PayManager.getInstance().setListener(object : PayListener("MallPage") {
            override fun onPayEvent(payType: Int, amount: Int, scale: Double, payUrlIndex: Int) {
                // Only a payment started from the privilege tab carries its coupon bag
                viewModel.couponBagId = if (fragmentList[binding.viewPager.getCurrentItem()] == mallPrivilegeFragment) mallPrivilegeFragment.getCouponBagId() else null
                // Any other payType value starts no payment.
                when (payType) {
                    116 -> viewModel.payAlipay(amount)
                    131 -> viewModel.payWeixin(amount)
                }
            }

            override fun onPayResult(payType: Int, payResult: PayResult) {
                super.onPayResult(payType, payResult)
                if (payResult == PayResult.Success) {
                    ToastUtil.show("充值成功")
                    viewModel.loadUserCard()
                    viewModel.loadEnergy()
                } else {
                    ToastUtil.show("充值失败")
                }
                // Runs on both success and failure, so the charge tab always leaves its paying
                // state.
                mallChargeFragment.setPaying(false)
                // After 500 ms the privilege plan selection resets; if the activity is destroyed
                // first, onDestroy drops this callback.
                handler.postDelayed({
                    mallPrivilegeFragment.resetPlanSelection()
                }, 500L)
            }

            override fun onSourceReceived(appIdUrlSign: String, checkResult: PayCallback) {}
        })
        val typeface = Typeface.createFromAsset(assets, "Oswald-Regular.ttf")
        binding.subtitleText.setTypeface(typeface)
        binding.titleText.setTypeface(typeface)
        updateEnergyText()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing all callbacks keeps the delayed reset from touching fragments after the screen
        // is gone.
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread. REFRESH_ENERGY_MONEY reloads both values, and other types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: ChargeEvent) {
        when (event.type) {
            ChargeEvent.Type.REFRESH_MONEY -> viewModel.loadUserCard()
            ChargeEvent.Type.REFRESH_ENERGY -> viewModel.loadEnergy()
            ChargeEvent.Type.REFRESH_ENERGY_MONEY -> {
                viewModel.loadUserCard()
                viewModel.loadEnergy()
            }
            else -> {}
        }
    }

    override fun initListener() {
        // lineView closes the screen; leftView opens a menu whose two choices open charge record
        // tab 0 or tab 1.
        binding.lineView.setOnClickListener { finish() }
        binding.leftView.setOnClickListener {
            val dialog = MallRecordMenuDialog(this)
            dialog.onConfirm = { AppNavigator.openChargeRecordTab(this, 0) }
            dialog.onCancel = { AppNavigator.openChargeRecordTab(this, 1) }
            dialog.show()
        }
    }

    override fun initData() {
        // Loads the first balance and energy; the results arrive through the observers in
        // initObserver.
        viewModel.loadUserCard()
        viewModel.loadEnergy()
    }

    override fun initObserver() {
        viewModel.messageLive.observe(this) { message ->
            message?.let { ToastUtil.show(it) }
        }
        viewModel.stateLiveData.observe(this) { stateCode ->
            when (stateCode) {
                // State 0 writes the coin count into the title only once a card user is present.
                0 -> if (viewModel.hasCardUser) {
                    binding.titleText.setText(viewModel.cardUser.getGoldCoinNum().toString())
                }
                // Codes 2 and 3 start a payment only when their payload is non-null, and code 8
                // only shows a toast.
                3 -> viewModel.wxPayInfo?.let {
                    PayManager.getInstance().prepareWxPay(
                        it.mchId, it.prepayId, it.nonceStr, it.timeStamp, it.sign,
                    )
                }
                2 -> viewModel.payUrl?.let {
                    PayManager.getInstance().pay(this, it)
                }
                8 -> ToastUtil.show("余额不足，请先在能玉米充值页面充值")
            }
        }
        viewModel.energyLive.observe(this) { info: EnergyInfo? ->
            info?.let {
                // Energy info is copied only when imChannel exists. updateEnergyText in initView
                // normally creates it, so this branch runs after the first load.
                PageReporter.imChannel?.let { imMessage ->
                    imMessage.remainingQuota = it.getTotalRemaining()
                    imMessage.isVipUser = it.isVipUser()
                    imMessage.isMember = it.isMember()
                    imMessage.batteryTotalRemaining = it.getBatteryTotalRemaining()
                    // The private chat tab picks its category from the battery total remaining.
                    mallPrivateChatFragment.selectCategory(it.getBatteryTotalRemaining())
                    updateEnergyText()
                }
            }
        }
    }

    /**
     * Reads the shared imChannel and, if there is none, creates one with empty ids and a zero
     * timestamp. Any later reader of PageReporter.imChannel then gets this instance.
     */
    private fun updateEnergyText() {
        // Creates and stores a placeholder when no message state exists yet
        val imMessage = PageReporter.imChannel ?: IMMessage(
            messageId = "", groupId = null, isGroupMessage = false, receiverId = "", senderId = viewModel.currentUser.uid.toString(),
            messageType = MessageType.UNKNOWN, content = "", timestamp = 0L,
            status = -1, msgData = null,
        ).also { PageReporter.imChannel = it }
        // VIP users or members see "∞" at 23sp, moved up 5dp; everyone else sees remainingQuota at
        // 14sp with no offset.
        if (imMessage.isVipUser || imMessage.isMember) {
            binding.subtitleText.setTextSize(23F)
            binding.subtitleText.setTranslationY(SizeUtils.dp2px(-5f).toFloat())
            binding.subtitleText.setText("∞")
        } else {
            binding.subtitleText.setTextSize(14F)
            binding.subtitleText.setTranslationY(0f)
            binding.subtitleText.setText(imMessage.remainingQuota.toString())
        }
    }

    private fun setTabTextState(tab: TabLayout.Tab?, selected: Boolean) {
        // Does nothing when the tab or its custom view is missing, or the view has no tvMallTab.
        val textView = tab?.customView?.findViewById<TextView>(R.id.tvMallTab) ?: return
        textView.setTextColor(resources.getColor(if (selected) R.color.color_292A3B else R.color.color_8A8B90))
        // A fake-bold paint marks the selected tab without loading a bold font; invalidate redraws
        // it with the new paint.
        textView.paint.setFakeBoldText(selected)
        textView.invalidate()
    }

    private fun bindTabView(titleList: List<String>, tab: TabLayout.Tab, position: Int) {
        // Inflated with attachToRoot false because TabLayout adds the custom view itself.
        tab.customView = layoutInflater.inflate(R.layout.item_mall_tab, binding.tabLayout, false).apply {
            findViewById<TextView>(R.id.tvMallTab).text = titleList[position]
        }
    }

    private fun selectInitialTab() {
        val tabIndex = intent.getIntExtra("tabIndex", 0)
        // Example: with six tabs, a tabIndex of 2 jumps to the charge page without animation,
        // while 7 or -1 fails the range check and stays on page 0.
        val selected = tabIndex in 0 until binding.tabLayout.tabCount
        if (selected) binding.viewPager.setCurrentItem(tabIndex, false)
        // Highlights the starting tab directly, because the selection listener was added after the
        // mediator had already selected tab 0, so starting there fires no onTabSelected.
        setTabTextState(binding.tabLayout.getTabAt(if (selected) tabIndex else 0), true)
    }
}

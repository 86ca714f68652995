/*
 * Runs a recharge page where the user picks a top-up item from a three-column grid, chooses WeChat
 * or Alipay, and pays through the PayManager singleton. A tap on submit sends a type code to
 * PayManager, whose listener maps it back to a view model call. The view model then reports
 * through stateLiveData, and states 2 and 3 hand a pay URL or WeChat prepay fields to PayManager.
 * The paying flag spans this whole round trip and blocks a second submit until onPayResult or
 * state 4 clears it.
 */
package com.garvaren.ui.activity.charge

import app.util.StatusBarUtil
import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.garvaren.manager.AppNavigator
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import com.torvefen.sjpaysdk.PayManager
import common.StringUtil2
import app.richtext.HtmlTextFormatter
import app.ui.adapter.ChargeItemAdapter
import app.binding.PageBaseBinding
import app.dialog.ConfirmDialog
import app.base.BaseActivity
import pay.PayResult
import pay.PayCallback
import pay.PayListener
import app.viewmodel.ShopViewModel
import toast.ToastUtil

class ChargeActivity : BaseActivity<PageBaseBinding>() {

    /**
     * Assigned in createViewModelConfig, so that call must come before initView, initData or
     * initObserver touch it.
     */
    private lateinit var viewModel: ShopViewModel
    private lateinit var adapter: ChargeItemAdapter
    /**
     * Set true by a submit and cleared by onPayResult or observer state 4; while it is set,
     * further submits only show a toast.
     */
    private var paying = false
    /**
     * Read from the coinNo intent extra (default 0) and passed to the adapter with each item list.
     */
    private var coinNo = 0L
    private lateinit var numberFont: Typeface
    /**
     * From the isBackCharge extra; when true, leaving asks for confirmation and a successful
     * payment finishes the page instead of reloading the card.
     */
    private var backCharge = false

    override fun createViewModelConfig(): BindingConfig {
        viewModel = getViewModel(ShopViewModel::class.java)
        // The field is set before the config is built, so the config carries the same view model
        // instance that the rest of the page uses.
        return BindingConfig(R.layout.activity_charge, 11, viewModel)
    }

    /**
     * One instance is shared by every view registered in initListener; a click whose id matches no
     * branch does nothing.
     */
    inner class ClickHandler : View.OnClickListener {

        @SuppressLint("NonConstantResourceId")
        override fun onClick(view: View) {
            when (view.id) {
                R.id.v_nav_left -> {
                    if (backCharge) {
                        // Here finish is only called from the dialog's confirm callback.
                        val dialog = ConfirmDialog(
                            this@ChargeActivity,
                            "提示",
                            "确定要退出充值吗",
                            confirmCallback = {
                                finish()
                            })
                        dialog.show()
                    } else {
                        finish()
                    }
                }
                R.id.vip_subscribe -> {
                    AppNavigator.openChargeVip(this@ChargeActivity)
                }
                R.id.bl_wx -> {//点击微信
                    // rlFirst and rlSecond act as a two-way choice: each branch selects one,
                    // deselects the other and tells the adapter the method, which later picks the
                    // type code at submit.
                    binding.rlSecond.setSelected(false)
                    binding.rlFirst.setSelected(true)
                    adapter.setWechatPay(true)
                }
                R.id.bl_zfb -> {//点击支付宝
                    binding.rlSecond.setSelected(true)
                    binding.rlFirst.setSelected(false)
                    adapter.setWechatPay(false)
                }
                R.id.tv_charge_record -> {
                    AppNavigator.openChargeRecord(this@ChargeActivity)
                }
                R.id.tv_submit -> {
                    // Checks run in order: no selection first, then a payment already in flight;
                    // paying is set only after both pass and before the PayManager call.
                    val _item = adapter.selectedItem
                    if (_item == null) {
                        ToastUtil.show("请选择金额")
                        return
                    }
                    if (paying) {
                        ToastUtil.show("正在充值中，请稍后")
                        return
                    }
                    paying = true
                    // The type passed here (131 or 116) comes back as payType in onPayEvent,
                    // which picks the matching view model call. The two must stay in step.
                    PayManager.getInstance().onPayEvent(
                        this@ChargeActivity,
                        if (adapter.isWechatPay()) 131 else 116,
                        _item!!.productId,
                        (_item!!.money / 100).toDouble(),
                        0
                    )
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtil.setStatusBarColor(this, null)
        StatusBarUtil.setLightStatusBar(this, true)
        coinNo = intent.getLongExtra("coinNo", 0)
        backCharge = intent.getBooleanExtra("isBackCharge", false)
        // Loaded once from assets and shared by the adapter and tvCount, so the item numbers and
        // the balance use the same font.
        numberFont = Typeface.createFromAsset(assets, "Oswald-Regular.ttf")

        // The listener is set right after init; its onPayEvent is what turns a submit into a view
        // model request.
        PayManager.getInstance().init(this)
        PayManager.getInstance().setListener(object : PayListener("ChargePage") {
            override fun onPayEvent(payType: Int, productId: Int, gcPrice: Double, goldNum: Int) {
                when (payType) {
                    116 -> {
                        viewModel.payAlipay(productId)
                    }
                    131 -> {
                        viewModel.payWeixin(productId)
                    }
                }
            }

            override fun onPayResult(requestCode: Int, result: PayResult) {
                super.onPayResult(requestCode, result)
                if (result == PayResult.Success) {
                    ToastUtil.show("充值成功")
                    if (backCharge) {
                        finish()
                    } else {
                        // When the page stays open, the user card is reloaded instead of
                        // finishing.
                        viewModel.loadUserCard()
                    }
                }
                // Cleared on every result, not only on success, so a failed payment lets the user
                // submit again.
                paying = false
            }

            override fun onSourceReceived(appIdUrlSign: String, checkResult: PayCallback) {
                // The sign check result is not used on this page
            }
        })

        // Starts in the same state the bl_zfb branch sets, with btnAction unselected; the
        // adapter's callback selects btnAction once an item is chosen.
        binding.rlSecond.setSelected(true)
        binding.btnAction.setSelected(false)
        adapter = ChargeItemAdapter(this, numberFont) {
            binding.btnAction.setSelected(true)
        }
        val layoutManager = GridLayoutManager(this, 3)
        binding.rcList.setLayoutManager(layoutManager)
        binding.rcList.setAdapter(adapter)
        binding.rlFirst.setVisibility(View.VISIBLE)
        binding.tvCount.setTypeface(numberFont)
        binding.tvTitle.setText(
            HtmlTextFormatter.colorClickableTexts(
                this,
                "我已阅读并同意《用户充值协议》",
                listOf("《用户充值协议》"),
                listOf { logAgreementClick() },
                R.color.color_545462
            )
        )
    }

    override fun initData() {
        // Both loads start here; the observer reads their results in states 0 and 1.
        viewModel.loadUserCard()
        viewModel.loadChargeItems()
    }

    override fun initListener() {
        val click = ClickHandler()
        binding.vLine.setOnClickListener(click)
        binding.btnAction.setOnClickListener(click)
        binding.rlSecond.setOnClickListener(click)
        binding.rlFirst.setOnClickListener(click)
        binding.tvSubtitle.setOnClickListener(click)
        binding.btnExtra.setOnClickListener(click)
    }

    override fun initObserver() {
        viewModel.stateLiveData.observe(this,  { it: Int ->
            when (it) {
                0 -> {
                    // The count is written only when the view model has a card user; otherwise
                    // tvCount keeps its previous text.
                    if (viewModel.hasCardUser) {
                        binding.tvCount.setText(viewModel.cardUser.goldCoinNum.toString())
                    }
                }
                1 -> {
                    adapter.updateItems(viewModel.chargeItems1, viewModel.chargeItems2, coinNo)
                }
                2 -> {
                    // An empty pay URL returns here without calling PayManager, and paying stays
                    // set until a result or state 4 arrives.
                    if (StringUtil2.isEmpty(viewModel.payUrl)) return@observe
                    PayManager.getInstance().pay(
                        this,
                        viewModel.payUrl
                    )
                }
                3 -> {
                    // A null wxPayInfo ends this observer call without starting WeChat pay.
                    val wxPayInfo = viewModel.wxPayInfo ?: return@observe
                    PayManager.getInstance().prepareWxPay(
                        wxPayInfo.mchId,
                        wxPayInfo.prepayId,
                        wxPayInfo.nonceStr,
                        wxPayInfo.timeStamp,
                        wxPayInfo.sign
                    )
                }
                4 -> {
                    // State 4 only clears the in-flight flag, which lets the user submit again.
                    paying = false
                }
            }
        }
    )
    }

    /**
     * Runs when the agreement link in tvTitle is tapped and only shows a toast.
     */
    private fun logAgreementClick() {
        ToastUtil.show("点击了协议")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key, so the page stays until the dialog is confirmed;
        // other keys, or back without backCharge, go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && backCharge) {
            val dialog = ConfirmDialog(
                this,
                "提示",
                "确定要退出充值吗",
                confirmCallback = {
                    finish()
                })
            dialog.show()
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }
}

/*
 * Shows a purchase sheet at the bottom of the screen for one PropInfoEntity. It previews the item
 * according to its type and sets the buy label from the card-user data held by the ShopViewModel.
 * onCreate inflates the binding, positions the window and calls refreshContent, which fills the
 * views and wires the close and buy buttons. Buying either opens the VIP card screen, opens the
 * recharge dialog, or asks the view model to buy the item. The dialog observes the view model's
 * state LiveData while it is started, and state 9 closes it.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.binding.DialogBuyPropBinding
import toast.ToastUtil
import app.util.AppHelper
import app.viewmodel.ShopViewModel
import com.garvaren.domain.resp.PropInfoEntity
import com.garvaren.manager.AppNavigator
import com.garvaren.manager.ImageLoader
import com.garvaren.ui.R
import org.json.JSONObject

/**
 * 道具购买弹窗
 */
class PropPurchaseDialog(
    context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: ShopViewModel,
    private val item: PropInfoEntity // 商品详情实体
) : Dialog(context) {

    /**
     * Set in onCreate. performPurchase reads it, so it may only be called after the dialog has
     * been created.
     */
    private lateinit var binding: DialogBuyPropBinding

    /**
     * 关闭弹窗回调
     */
    var dismissCallback: (() -> Unit)? = null

    /**
     * The emitted value is compared with the Int 9, so any other value, including null, is
     * ignored.
     */
    private val stateObserver = Observer<Any?> {
        when (it) {
            9 -> {
                dismiss()
            }
        }
    }

    init {
        setCanceledOnTouchOutside(true)
    }

    private fun refreshContent() {
        // The first label applies only to VIP-exclusive items when the card user has tier 0 and is
        // not a member. A null card user fails this check and moves on to the coin comparison.
        if (item.vipExclusive && viewModel.cardUser?.memberTier == 0 && viewModel.cardUser?.member == false) {
            binding.tvBuyProp.text = "开通特权并购买"
        } else {
            // When cardUser is null, let yields null, so the comparison is not true and the plain
            // buy label is used. For example, a price of 500 against 300 gold coins shows the
            // recharge label, while 300 against 300 shows 购买.
            if (viewModel.cardUser?.let { item.coin > it.goldCoinNum } == true) {
                binding.tvBuyProp.text = "充值并购买"
            } else {
                binding.tvBuyProp.text = "购买"
            }
        }

        // 检查道具类型，切换预览视图
        if (item.type == 5) { // 判断是否是聊天气泡类型（type=5）
            // 隐藏道具图标
            binding.ivPropImage.visibility = View.GONE
            // Type 5 shows a chat-bubble preview whose text colour and background come from the
            // item's bubble fields.
            binding.rlAvatarContainer.visibility = View.GONE
            // 显示聊天气泡预览
            binding.rlChatBubble.visibility = View.VISIBLE
            // 解析bubbleUseDesc中的normalColor字段并设置文本颜色
            val bubbleUseDesc = item.bubbleUseDesc
            if (!bubbleUseDesc.isNullOrEmpty()) {
                // optString returns an empty string when normalColor is missing, so no colour is
                // set. A malformed JSON string or an unparsable colour throws, is caught here, and
                // leaves the default text colour.
                try {
                    val jsonObject = JSONObject(bubbleUseDesc)
                    val normalColor = jsonObject.optString("normalColor")
                    if (normalColor.isNotEmpty()) {
                        // 解析颜色值并设置给tvChatBubbleText
                        binding.tvChatBubbleText.setTextColor(android.graphics.Color.parseColor(normalColor))
                    }
                } catch (e: Exception) {
                    // 解析失败时不设置颜色，保持默认
                    e.printStackTrace()
                }
            }
            // 气泡背景图地址
            val bubbleIconUrl = AppHelper.toNinePatchPath(item.bubbleIcon) ?: ""
            // 加载气泡背景
            ImageLoader.loadBackgroundDrawable(context, bubbleIconUrl, binding.rlChatBubble, null)
        } else if (item.type == 11) { // 头像框类型（type=11）
            // 隐藏普通道具图标和聊天气泡
            binding.ivPropImage.visibility = View.GONE
            binding.rlChatBubble.visibility = View.GONE
            // 显示头像框容器
            binding.rlAvatarContainer.visibility = View.VISIBLE
            // 加载动画到LottieAnimationView
            val svgaUrl = item.showUrl ?: item.propIcon
            // showUrl falls back to propIcon only when it is null. An empty showUrl is kept and
            // then skipped, so no animation is loaded.
            if (!svgaUrl.isNullOrEmpty()) {
                binding.ltPropImage.setAnimationFromUrl(svgaUrl)
            }
            // 加载用户头像到背景
            val userAvatar = viewModel.getCurrentUser()?.avatar
            // The frame is previewed around the current user's own avatar.
            ImageLoader.loadCircleImage(context, userAvatar, binding.ivAvatar)
        } else {
            // 其他类型道具，隐藏预览，显示图标
            binding.rlAvatarContainer.visibility = View.GONE
            binding.rlChatBubble.visibility = View.GONE
            // Every other type shows the plain item icon.
            binding.ivPropImage.visibility = View.VISIBLE
            // 加载道具图标
            ImageLoader.loadImageNoFade(context, item.propIcon, binding.ivPropImage)
        }

        // 设置道具信息
        binding.tvPropName.text = item.propName // 绑定道具名称

        // effectiveTime fills the placeholder in the valid-days string resource.
        binding.tvValidDays.text = context.getString(R.string.buy_prop_valid_days, item.effectiveTime) // 绑定有效期

        binding.tvPropDesc.text = item.propDesc ?: "" // 绑定道具描述
        // 设置价格信息：只显示金币数额
        binding.tvBuyPrice.text = item.coin.toString() // 显示金币价格

        // 设置关闭按钮点击事件
        binding.btnCancel.setOnClickListener { onCloseClick(it) }

        // 设置购买按钮点击事件
        binding.btnBuy.setOnClickListener { onBuyClick(it) }

        // The observer is tied to lifecycleOwner and is removed when the dialog stops. State 9
        // closes the dialog; all other states are ignored.
        viewModel.getStateLiveData().observe(lifecycleOwner, stateObserver)
    }

    /**
     * The observer is attached again on every start, so a dialog shown again still closes on state
     * 9. onStop detaches it.
     */
    override fun onStart() {
        super.onStart()
        viewModel.getStateLiveData().observe(lifecycleOwner, stateObserver)
    }

    override fun onStop() {
        super.onStop()
        viewModel.getStateLiveData().removeObserver(stateObserver)
    }

    /**
     * 关闭按钮点击事件
     */
    private fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * 购买按钮点击事件
     */
    private fun onBuyClick(view: View) {
        // Both users are required. The forced unwraps below depend on this check, since cardUser
        // is non-null inside this branch.
        if (viewModel.getCurrentUser() != null && viewModel.cardUser != null) {
            // The same VIP condition as the label in refreshContent, so the action always matches
            // the text shown on the button.
            if (item.vipExclusive && viewModel.cardUser?.memberTier == 0 && viewModel.cardUser?.member == false) {
                // 仅VIP可买，打开开通界面
                AppNavigator.openVipCard(context)
                return
            }
            if (item.coin > viewModel.cardUser!!.goldCoinNum) {
                // 打开充值界面
                AppNavigator.openChargeDialogWithCoin(context, 0)
                return
            }

            // 购买道具
            viewModel.buyProp(viewModel.getCurrentUser()!!.userId.toString(), item.propId.toInt())
        } else {
            ToastUtil.show("用户信息为空，无法购买")
        }
    }

    /**
     * 设置弹窗样式：屏幕底部
     */
    @SuppressLint("UseKtx")
    private fun setupWindow() {
        // Same bottom, full-width, wrap-content placement as the login sheet. The attributes are
        // assigned back so the changes apply.
        window?.let { window ->
            // 设置背景透明
            window.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(Color.TRANSPARENT))
            // 设置弹窗尺寸和位置（屏幕底部，宽度占满，高度自适应）
            val params = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.BOTTOM
            window.attributes = params
        }
    }

    /**
     * 重写dismiss方法，确保回调被调用
     */
    override fun dismiss() {
        // The callback runs after the dialog is already dismissed, and it runs for every path that
        // calls dismiss(), including the close button and state 9.
        super.dismiss()
        // 触发关闭回调
        dismissCallback?.invoke()
    }

    /**
     * Recomputes the button label with the same conditions as refreshContent, then fires the buy
     * listener, which runs onBuyClick.
     */
    fun performPurchase() {
        if (item.vipExclusive && viewModel.cardUser?.memberTier == 0 && viewModel.cardUser?.member == false) {
            binding.tvBuyProp.text = "开通特权并购买"
        } else {
            if (item.coin > viewModel.cardUser!!.goldCoinNum) {
                binding.tvBuyProp.text = "充值并购买"
            } else {
                binding.tvBuyProp.text = "购买"
            }
        }
        binding.btnBuy.performClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requesting the feature has to happen before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // 初始化 ViewBinding
        binding = DialogBuyPropBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupWindow()
        // Runs last because it reads the binding assigned just above.
        refreshContent()
    }
}

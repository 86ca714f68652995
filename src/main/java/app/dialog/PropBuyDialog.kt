/*
 * Shows a bottom dialog that previews one shop prop and lets the current user equip or unequip it
 * through ShopViewModel. bindContent picks one of three preview areas by item type, fills in name,
 * validity and description, and wires the action button to equipProp. While the dialog is started
 * it watches stateLiveData and closes when the value is 10. dismissCallback runs after each
 * dismiss.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.binding.DialogBuyPropBinding
import app.viewmodel.ShopViewModel
import com.garvaren.domain.resp.PropInfoEntity
import com.garvaren.manager.ImageLoader
import com.garvaren.ui.R
import org.json.JSONObject
import toast.ToastUtil
import app.util.AppHelper

class PropBuyDialog(
    context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: ShopViewModel,
    private val item: PropInfoEntity
) : Dialog(context) {

    private lateinit var binding: DialogBuyPropBinding
    var dismissCallback: (() -> Unit)? = null
    /**
     * Holds the removal of the one registered observer. A non-null value means an observer is
     * live, and observeStatus then adds no second one.
     */
    private var removeStatusObserver: (() -> Unit)? = null

    init {
        setCanceledOnTouchOutside(true)
    }

    override fun dismiss() {
        super.dismiss()
        dismissCallback?.invoke()

    }

    /**
     * bindContent already registered an observer during onCreate, so on the first start this call
     * returns early. After onStop has cleared the observer, it registers again here.
     */
    override fun onStart() {
        super.onStart()
        observeStatus(viewModel.stateLiveData)
    }

    override fun onStop() {
        super.onStop()
        removeStatusObserver?.invoke()
        removeStatusObserver = null
    }

    /**
     * Registers at most one observer at a time. LiveData hands its latest value to a newly added
     * observer once lifecycleOwner is active, so a value already at 10 closes the dialog at once.
     * The observer is bound to lifecycleOwner, not to this dialog.
     */
    private fun <T> observeStatus(data: LiveData<T>) {
        if (removeStatusObserver != null) return
        val observer = Observer<T> { status ->
            if (status == 10) {
                dismiss()
            }
        }
        data.observe(lifecycleOwner, observer)
        removeStatusObserver = { data.removeObserver(observer) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogBuyPropBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupWindow()
        bindContent()
    }

    @SuppressLint("UseKtx")
    private fun setupWindow() {
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                gravity = Gravity.BOTTOM
            }
        }
    }

    private fun bindContent() {
        binding.tvTitle.text = context.getString(R.string.buy_prop_title)
        val type = item.type
        // Only isUse == 1 counts as equipped. This picks both the button label and the isUse
        // sent.
        val isEquipped = item.isUse == 1
        when (type) {
            // Bubble props hide the image and avatar areas and show a chat bubble whose background
            // and text colour both come from the item.
            5 -> { // 气泡
                binding.ivPropImage.visibility = View.GONE
                binding.rlAvatarContainer.visibility = View.GONE
                binding.rlChatBubble.visibility = View.VISIBLE
                // 处理气泡文本颜色
                val bubbleDesc = item.bubbleUseDesc
                if (!bubbleDesc.isNullOrEmpty()) {
                    try {
                        // bubbleUseDesc is read as JSON. A normalColor such as #FF3366 sets the
                        // text colour, while a missing key, bad JSON or a bad colour leaves the
                        // layout colour and only prints the error.
                        val jsonObj = JSONObject(item.bubbleUseDesc)
                        val normalColor = jsonObj.optString("normalColor")
                        if (normalColor.isNotEmpty()) {
                            binding.tvChatBubbleText.setTextColor(Color.parseColor(normalColor))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                val propIcon = item.propIcon ?: ""
                // The nine-patch name is built by inserting .9 before the last dot, so bubble.png
                // becomes bubble.9.png. A name with no dot is used unchanged.
                val lastIndex = propIcon.lastIndexOf(".")
                val stringBuilder = StringBuilder()
                val title = if (lastIndex != -1) {
                    val iconName = propIcon.substring(0, lastIndex)
                    val iconType = propIcon.substring(lastIndex)
                    stringBuilder.append(iconName).append(".9").append(iconType)
                    stringBuilder.toString()
                } else {
                    propIcon
                }
                ImageLoader.loadBackgroundDrawable(context, title, binding.rlChatBubble, null)
            }

            11 -> { // 动画道具
                binding.ivPropImage.visibility = View.GONE
                binding.rlChatBubble.visibility = View.GONE
                binding.rlAvatarContainer.visibility = View.VISIBLE
                // showUrl wins over propIcon. When both are null or empty no animation is loaded,
                // and the user's avatar is shown either way.
                val url = item.showUrl ?: item.propIcon
                if (!url.isNullOrEmpty()) binding.ltPropImage.setAnimationFromUrl(url)
                ImageLoader.loadCircleImage(context, viewModel.currentUser?.avatar, binding.ivAvatar)
            }

            else -> {
                binding.rlAvatarContainer.visibility = View.GONE
                binding.rlChatBubble.visibility = View.GONE
                binding.ivPropImage.visibility = View.VISIBLE
                ImageLoader.loadImage(context, item.propIcon, binding.ivPropImage)
            }
        }
        binding.tvPropName.text = item.propName
        // VIP-only props show a fixed validity text. Otherwise an expireDateline of 0 or below
        // reads as permanent, and a positive one is formatted and appended to the until label.
        if (item.vipExclusive) {
            binding.tvValidDays.text = "有效期：特权期间"
        } else {
            if (item.expireDateline <= 0) {
                binding.tvValidDays.text = context.getString(R.string.bag_valid_permanent)
            } else {
                val dateline = AppHelper.formatDate(item.expireDateline)
                binding.tvValidDays.text = context.getString(R.string.bag_valid_until) + dateline
            }
        }

        binding.tvPropDesc.text = item.propDesc ?: ""

        binding.tvBuyProp.text =
            context.getString(if (isEquipped) R.string.str_put_down else R.string.use)
        binding.btnCancel.setOnClickListener { dismiss() }
        binding.tvBuyProp.setOnClickListener {
            val myLoginData = viewModel.currentUser
            // Sends 0 to take an equipped prop off and 1 to put it on, keyed by the user id as a
            // string. With no current user, only a toast appears and nothing is sent.
            if (myLoginData != null) {
                viewModel.equipProp(
                    myLoginData.userId.toString(),
                    item.propId,
                    if (isEquipped) 0 else 1
                )
            } else {
                ToastUtil.show("用户信息为空")
            }
        }
        // Only status 10 closes the dialog. The observer is bound to lifecycleOwner and removed
        // when the dialog stops.
        observeStatus(viewModel.stateLiveData)
    }
}
